/*
 * Wraps the device table in a process-wide singleton that saves, lists, maps, clears and counts
 * locally stored devices. Each of save, getAll, getAllMap, clearTB and getCount holds the static
 * lock, opens the database through the helper and closes it before returning. As a result, calls
 * from different threads run one at a time, and no connection stays open between calls. Reads copy
 * columns into LocalDevice by position, which relies on the column order set by the helper's
 * create statement.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceListDBService {
	/**
	 * Static, so the lock is shared by every caller, even though only one instance is normally
	 * created.
	 */
	private static Object lock = new Object();
	private DeviceDB dbOpenHelper;
	public static  DeviceListDBService  deviceListDBService;
	
	private DeviceListDBService(Context context){
		this.dbOpenHelper = new DeviceDB(context);
	}
	
	/**
	 * Keeps the Context from the first call only; later contexts are ignored once the instance
	 * exists.
	 */
	public static synchronized DeviceListDBService getInstance(Context context){
		if(deviceListDBService == null){
			deviceListDBService =new DeviceListDBService(context);
		}
		return deviceListDBService;
	}
	
	
	/**
	 * 保存数据，通过事务的处理来提升操作效率
	 * @param list
	 */
	public void save(ArrayList<LocalDevice> list) {
		synchronized (lock) {
			// A null or empty list does nothing and never opens the database.
			if (null != list && list.size() > 0) {
				SQLiteDatabase sqliteDataBase = dbOpenHelper.getWritableDatabase();
				TCLog.getInstance().TCLogRunner("i", "datebase operation: save()");
					// All inserts go in one transaction, so SQLite commits once for the whole list
					// rather than once per row.
					sqliteDataBase.beginTransaction();
					for (LocalDevice user : list) {
						// Plain inserts with no key check, so saving a mac that is already stored
						// adds a second row for it.
						String sql = "insert into "+DeviceDB.getTBname()+" (name,mac,type,status,lock)values(?,?,?,?,?)";
						sqliteDataBase.execSQL(
								sql,
								new Object[] {
												user.getName(),
												user.getMac(),
												user.getType(), 
												user.getStatus(),
												user.getLock()});
					}
					sqliteDataBase.setTransactionSuccessful();
					sqliteDataBase.endTransaction();
					// Closing here means the helper has to reopen the database on the next call.
					sqliteDataBase.close();
			}
		}
	}

	

	/**
	 * 利用游标查询，获得所有符合条件的数据群，然后实例化成为 LocalDevice 返回 
	 * @return
	 */
	public ArrayList<LocalDevice> getAll(String TB_Name) {
		synchronized (lock) {
			SQLiteDatabase sqliteDataBase = dbOpenHelper.getWritableDatabase();
		TCLog.getInstance().TCLogRunner("i", "datebase operation: getAll()");
			sqliteDataBase.beginTransaction();
			String sql="select * from "+TB_Name;
			Cursor cursor = sqliteDataBase.rawQuery(sql, null);
			LocalDevice ld=null;
			// Stays null when the table has no rows, so callers get null rather than an empty
			// list.
			ArrayList<LocalDevice> ldList = null;
			while (cursor.moveToNext()) {   
				if(null==ldList){
					ldList = new ArrayList<LocalDevice>();
				}
				ld=new LocalDevice();
				ld.setMac(cursor.getString(0));  
				ld.setName(cursor.getString(1));  
				ld.setType(cursor.getString(2));
				ld.setStatus(cursor.getString(3));
				ld.setLock(cursor.getString(4));
				ldList.add(ld);
			}
			cursor.close();
			sqliteDataBase.setTransactionSuccessful();
			sqliteDataBase.endTransaction();
			sqliteDataBase.close();
			return ldList;
		}
	}
	
	private boolean isDateBaseUseAble(SQLiteDatabase sqliteDataBase) {
		if(!sqliteDataBase.isOpen()){
			TCLog.getInstance().TCLogRunner("i", "datebase useAble!!");
			return true;
		}
		TCLog.getInstance().TCLogRunner("e", "datebase unUseAble!!");
		return false;
	}

	/**
	 * 利用游标查询，获得所有符合条件的数据群，然后实例化成为 LocalDevice 返回
	 * 结果集以Map对象呈现,key为MAC
	 * @return
	 */
	public HashMap<String, LocalDevice> getAllMap(String TB_Name) {
		synchronized (lock) {
			SQLiteDatabase sqliteDataBase = dbOpenHelper.getWritableDatabase();
		TCLog.getInstance().TCLogRunner("i", "datebase operation: getAllMap()");
			sqliteDataBase.beginTransaction();
			String sql="select * from "+TB_Name;
			Cursor cursor = sqliteDataBase.rawQuery(sql, null);
			LocalDevice ld=null;
			HashMap<String, LocalDevice> hm=null;
			while (cursor.moveToNext()) {   
				if(null==hm){
					hm=new HashMap<String, LocalDevice>();
				}
				ld=new LocalDevice();
				String deviceMac = cursor.getString(0);
				// Keeps only the part before the first underscore and lowercases it, e.g.
				// "AABBCC_2" becomes "aabbcc"; a mac with no underscore keeps its stored case.
				if(deviceMac!=null &&deviceMac.contains("_")){
					deviceMac=deviceMac.split("_")[0].toLowerCase();
				}
				ld.setMac(deviceMac);  
				ld.setName(cursor.getString(1));  
				ld.setType(cursor.getString(2));
				ld.setStatus(cursor.getString(3));
				ld.setLock(cursor.getString(4));
				// Rows whose trimmed macs match share a key, so the later row read replaces the
				// earlier one. The map is null when the table is empty.
				hm.put(ld.getMac(), ld);
			}
			cursor.close();
			sqliteDataBase.setTransactionSuccessful();
			sqliteDataBase.endTransaction();
			sqliteDataBase.close();
			return hm;
		}
	}
	
	/**
	 * 清空数据表
	 */
	public void clearTB(String TB_Name){
		synchronized (lock) {
			SQLiteDatabase sqliteDataBase = dbOpenHelper.getWritableDatabase();
			sqliteDataBase.beginTransaction();
			// Deletes every row but keeps the table; the table name is concatenated in, so callers
			// must pass a real table name.
			String sql="delete from "+TB_Name;
			sqliteDataBase.execSQL(sql);
			sqliteDataBase.setTransactionSuccessful();
			sqliteDataBase.endTransaction();
			sqliteDataBase.close();
		}
	}
	/**
	 * 返回数据表中数据的条数
	 * @return
	 */
	public long getCount() {
		
		synchronized (lock) {
			SQLiteDatabase sqliteDataBase = dbOpenHelper.getReadableDatabase();
			Cursor cursor = sqliteDataBase.rawQuery(
					"select count(*) from "+DeviceDB.getTBname(), null);
			// count(*) always yields one row, so moveToFirst is enough before reading column 0.
			cursor.moveToFirst();
			long count = cursor.getLong(0);
			cursor.close();
			sqliteDataBase.close();
			return count;
		}
	}
	
}
