/*
 * Opens the SQLite database that stores the local device list and, on first creation, builds its
 * single table of five text columns. The table name is exposed statically so other code can build
 * SQL against it, and the version stays at 1.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeviceDB extends SQLiteOpenHelper {
	private static String dbname = "TCL_smarthome";
	private static String tbname = "DeviceListTB";
	private static int version = 1;

	public static String getTBname() {
		return tbname;
	}

	public DeviceDB(Context context) {
		super(context, dbname, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order mac, name, type, status, lock is load-bearing: readers use select * and
		// fetch columns by index 0 to 4.
		String initSql = "CREATE TABLE IF NOT EXISTS "+ tbname+" (mac varchar(20) , name varchar(20), " +
																	"type varchar(20), " +
																	"status varchar(20), " +
																	"lock varchar(20)"+")";
		db.execSQL(initSql);

	}

	public void update() {
		// TODO 进行数据库更新
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// TODO 升级数据库
	}

}
