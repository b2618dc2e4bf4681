/*
 * Sends messages to Android's Log under the fixed tag "MenuLog" at the chosen level, only while
 * CommonPara.isLogShow is true.
 */
package com.menu.archmenu.logic;

import android.util.Log;

public class MenuLog {
	String TAG = "MenuLog";

	public static enum MenuLogLevel {
		d, i, w, e
	};

	public static void log(MenuLogLevel level, String msg) {
		if (CommonPara.isLogShow) {
			switch (level) {
			case d:
				// Appending "" turns a null message into the text "null".
				Log.d("MenuLog", msg + "");
				break;
			case i:
				Log.i("MenuLog", msg + "");
				break;
			case w:
				Log.w("MenuLog", msg + "");
				break;
			case e:
				Log.e("MenuLog", msg + "");
				break;
			default:
				break;
			}
		}
	}
}
