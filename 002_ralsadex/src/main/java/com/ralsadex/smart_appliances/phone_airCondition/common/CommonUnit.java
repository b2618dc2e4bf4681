/*
 * Static UI helpers: toasts posted to the main thread with the application as fallback context,
 * "HH:mm" timer text and its split, weekday names to the device's 1..7 codes and back, and checks
 * for email and Wi-Fi.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 公用静态方法：提示、定时时间文字、星期转换
 */
public class CommonUnit {

	/** 界面上的星期名（含 一..日）与设备的星期代码 1..7 */
	private static final String[] DAY_CHARS = { "一", "二", "三", "四", "五", "六", "日" };

	public static void toastShow(Context context, final int resId) {
		// A null context falls back to the application; if that is also null, nothing is shown.
		final Context ctx = context != null ? context : CommFac.app;
		if (ctx != null) {
			toastShow(ctx, ctx.getString(resId));
		}
	}

	public static void toastShow(Context context, final String text) {
		final Context ctx = context != null ? context : CommFac.app;
		if (ctx == null) {
			return;
		}
		// Posting to the main looper lets background threads show a toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** "HH:mm"；("0","0") 为 "00:00" */
	public static String builderTimerStr(String hour, String min) {
		// Values are zero-padded: ("7", "5") gives "07:05". Non-numeric text throws.
		return toTime(Integer.parseInt(hour.trim()), Integer.parseInt(min.trim()));
	}

	/** 取 "HH:mm" 的第 idx 段（0 时，1 分） */
	public static String parseTimerStr(int idx, String timer) {
		return splitString(timer, idx);
	}

	public static String toTime(int hour, int min) {
		return String.format("%02d:%02d", hour, min);
	}

	/** 倒计时的显示文字，splitString 可读回 */
	public static String toTimeString(Context context, int hour, int min) {
		return toTime(hour, min);
	}

	public static String splitString(String text, int idx) {
		// Throws when the text has no segment idx, e.g. idx 1 of "12".
		return text.split(":")[idx].trim();
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, then
		// 5.0, then 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void doTimeTask(MyTimer timer, MyTimeTask task, int ms) {
		timer.doTimeTask(task, ms);
	}

	/** 今天的星期名，如 "周三" */
	public static String getCurWeekDays() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // 1 = 周日
		// (day + 5) % 7 maps Sunday (1) to index 6 and Monday (2) to index 0.
		return "周" + DAY_CHARS[(day + 5) % 7];
	}

	/** 星期名 -> 设备星期代码 1..7（周一..周日）；不认识的原样返回 */
	public static String[] WeekDays2Bytes(String[] names) {
		String[] codes = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			codes[i] = names[i];
			for (int d = 0; d < DAY_CHARS.length; d++) {
				// Every day character is checked without breaking, so a name containing two of
				// them keeps the later match. "周日" contains 日 and gives "7". A null entry throws.
				if (names[i].contains(DAY_CHARS[d])) {
					codes[i] = String.valueOf(d + 1);
				}
			}
		}
		return codes;
	}

	/** 设备星期代码 1..7 -> 星期名；不认识的原样返回 */
	public static String[] Bytes2WeekDays(String[] codes) {
		String[] names = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			String c = codes[i].trim();
			// Only one digit 1..7 after trimming is converted: "3" gives 周三, while "8" stays "8".
			names[i] = c.matches("[1-7]") ? "周" + DAY_CHARS[Integer.parseInt(c) - 1] : codes[i];
		}
		return names;
	}

	/** 非空项用 "," 连接 */
	public static String Bytes2String(String[] items) {
		ArrayList<String> kept = new ArrayList<String>();
		for (String s : items) {
			if (s != null && s.trim().length() > 0) {
				kept.add(s);
			}
		}
		return String.join(",", kept);
	}

	public static boolean isEmail(String email) {
		// The address is trimmed first and needs at least one dot after the @, so a@b is rejected.
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	public static boolean isWifiConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// False when the only connection is mobile data.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
