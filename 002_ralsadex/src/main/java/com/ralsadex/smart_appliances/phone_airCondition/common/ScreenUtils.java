/*
 * Reads the screen size in pixels and the status bar height from resources, and passes dp
 * conversion on to CommonUnit.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's own dimen resource; 0 when the platform does not define it.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(Context context, float dp) {
		return CommonUnit.dip2px(context, dp);
	}
}
