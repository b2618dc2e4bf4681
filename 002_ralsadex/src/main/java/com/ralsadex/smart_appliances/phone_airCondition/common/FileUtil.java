/*
 * Writes a string as UTF-8 to a file, either in the app's private storage or at a given path,
 * replacing any earlier content. Errors are logged and swallowed, so callers get no failure
 * signal.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 写日志文件
 */
public class FileUtil {

	/** 写到应用私有目录 */
	public static void writeFileData(Context context, String name, String text) {
		try {
			write(context.openFileOutput(name, Context.MODE_PRIVATE), text);
		} catch (Exception e) {
			TCLog.getInstance().TCLogRunner("e", "writeFileData: " + e.getMessage());
		}
	}

	/** 写到 SD 卡上的路径，先建上级目录 */
	public static void writeFile2Sdcard(String path, String text) {
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			write(new FileOutputStream(file), text);
		} catch (Exception e) {
			TCLog.getInstance().TCLogRunner("e", "writeFile2Sdcard: " + e.getMessage());
		}
	}

	private static void write(OutputStream out, String text) throws Exception {
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
