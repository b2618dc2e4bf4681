package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.util.Log;

public class TCLog {
	// Whether debug log is printed
	boolean isDebugLog = true;
	// Whether key log is printed
	boolean isRunnerLog = true;
	/**
	 * Lazy singleton without synchronization, so concurrent first calls may create separate
	 * instances.
	 */
	private static TCLog tclog = null;

	private TCLog() {
	}

	public static TCLog getInstance() {
		if (tclog == null)
			tclog = new TCLog();
		return tclog;
	}

	/**
	 * print debug msg
	 * 
	 * @param logMsg
	 */
	public void TCLogDebug(String logMsg) {
		if (isDebugLog) {
			Log.d("TCLogDebug", logMsg);
		}
	}

	/**
	 * print key msg
	 * 
	 * @param logLevel
	 * @param logMsg
	 */
	public void TCLogRunner(String logLevel, String logMsg) {
		// Only the levels "e", "w", "i" and "d" are logged; any other level, including null, is
		// silently dropped. Appending "" lets a null message print as "null".
		if (isRunnerLog) {
			if ("e".equals(logLevel)) {
				Log.e("TCLogRunner", logMsg + "");
			} else if ("w".equals(logLevel)) {
				Log.w("TCLogRunner", logMsg + "");
			} else if ("i".equals(logLevel)) {
				Log.i("TCLogRunner", logMsg + "");
			} else if ("d".equals(logLevel)) {
				// Debug level uses a different tag from the other levels, so filters on
				// "TCLogRunner" alone miss these lines.
				Log.d("TCLogRunner1", logMsg + "");
			}
		}
	}
}
