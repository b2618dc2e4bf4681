/*
 * Stateless helpers behind one eagerly created instance. They cover value checks and on/off
 * normalisation for status maps, Fahrenheit conversion, network and MAC lookups, and a blocking
 * HTTP GET. Some also read the shared Status, the current device and the activity stack. HttpGet1
 * can block for up to two 10 s timeouts, so it cannot run on Android's main thread.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.MActivityManager;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_home.communication_lib.impl.XmppDevice;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公用工具类(单例)
 */
public class BaseUtil {
	private static final BaseUtil baseUtil = new BaseUtil();

	private BaseUtil() {
	}

	public static BaseUtil getInstance() {
		return baseUtil;
	}

	/**
	 * Whitespace-only text counts as invalid: "  " gives false.
	 */
	public boolean isValidString(String s) {
		return s != null && s.trim().length() > 0;
	}

	public boolean isValidMap(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}

	public boolean isValidList(List<?> list) {
		return list != null && !list.isEmpty();
	}

	/** 统一成 "on"/"off" */
	public String isOn(String value) {
		// Anything other than true or on, including null, becomes off.
		return isTrue(value) ? Comm.ON_OFF.on.toString() : Comm.ON_OFF.off.toString();
	}

	public boolean isTrue(String value) {
		// Case-insensitive after trimming: " ON " and "True" are true, "1" is not.
		return value != null && ("true".equalsIgnoreCase(value.trim()) || "on".equalsIgnoreCase(value.trim()));
	}

	/**
	 * (77 − 32) × 5 / 9 = 25. Float math is rounded half up, so 78 gives 25.56 and then 26. Throws
	 * on null or non-numeric text.
	 */
	private int fToC(String f) {
		return Math.round((Float.parseFloat(f.trim()) - 32) * 5 / 9);
	}

	/** 华氏 -> 摄氏整数度，如 "77" -> "25" */
	public String FtoC(String f) {
		return String.valueOf(fToC(f));
	}

	/** 华氏 -> 摄氏，如 "77" -> "25.0" */
	public String FtoC_AsFloat(String f) {
		// The value is rounded to a whole degree first, so the fraction is lost: "78" gives
		// "26.0".
		return String.valueOf((float) fToC(f));
	}

	/**
	 * True only for a fraction of exactly +0.5: "25.5" is true and "25.0" is false. "-1.5" leaves
	 * -0.5, so it is false. Non-numeric text throws.
	 */
	public boolean isDegree_Half(String temp) {
		if (!isValidString(temp)) {
			return false;
		}
		float t = Float.parseFloat(temp);
		return t - (int) t == 0.5f;
	}

	/** 按 SetTemp 是否有 .5 设置 Degree_Half */
	public HashMap<String, String> getDegree_Half(HashMap<String, String> map) {
		// Falls back to the cached status only when the map has no SetTemp. The map is changed in
		// place and also returned.
		String temp = map.get(StatusLabel.SetTemp);
		if (temp == null) {
			temp = Status.getInstance().getSetTemp();
		}
		map.put(StatusLabel.Degree_Half, isDegree_Half(temp) ? Comm.ON_OFF.on.toString() : Comm.ON_OFF.off.toString());
		return map;
	}

	/** 发消息给当前界面；没有界面时不做任何事 */
	public void sendHandle1(int what, long delay) {
		BaseActivity a = MActivityManager.getInstance().getLastActivity();
		if (a != null) {
			// The delay is narrowed to int before it is passed on.
			a.sendHandler(what, (int) delay);
		}
	}

	/** 把状态消息解析到 Status */
	public Status getXML_XMPP(String msg) throws Exception {
		return new XMPPParse().researchXML(msg);
	}

	public String getVersionName() {
		try {
			// Any failure, including a missing application object, gives an empty string.
			return CommFac.app.getPackageManager().getPackageInfo(CommFac.app.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 本机联网网卡的 MAC，"xx:xx:xx:xx:xx:xx" */
	public String getLocalMacFromIp(Context context) {
		try {
			// Returns the MAC of the first interface that is up, not loopback, has a six-byte
			// hardware address and has at least one four-byte (IPv4) address. Returns null if none
			// matches or on error. The context is not used.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (ni.isLoopback() || !ni.isUp() || mac == null || mac.length != 6) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address.getAddress().length == 4) {
						return formatMac(mac);
					}
				}
			}
		} catch (Exception e) {
			TCLog.getInstance().TCLogRunner("e", "getLocalMacFromIp: " + e.getMessage());
		}
		return null;
	}

	public String getLocalMacFromWifiManager(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Null when the service or the connection info is missing.
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}

	private String formatMac(byte[] mac) {
		StringBuilder sb = new StringBuilder();
		for (byte b : mac) {
			// Each byte is masked to 0..255 and printed as two lower-case hex digits joined by
			// colons: {0x0a, 0xff} gives "0a:ff".
			sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isRemoteDevice() {
		// False also when no device is selected, since instanceof on null is false.
		return CommFac.currDevice instanceof XmppDevice;
	}

	/**
	 * 缓存的状态是否可用：不需要缓存状态的界面，或没有选中设备，或 Status 中有设备状态
	 */
	public boolean isCacheStatusAvailable(String rule) {
		return "cannotCacheStatusRule".equals(rule) || CommFac.currDevice == null
				|| isValidString(Status.getInstance().getTurnOn());
	}

	public void killMyProcess() {
		// Ends the process at once; no lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** 阻塞的 GET，返回内容，失败返回 null */
	public String HttpGet1(String url) {
		HttpURLConnection conn = null;
		try {
			// Connecting and reading each time out after 10 s.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The loop ends when read returns -1 at end of stream, or 0.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			TCLog.getInstance().TCLogRunner("e", "HttpGet1 " + url + ": " + e.getMessage());
			return null;
		} finally {
			// Disconnecting in finally releases the connection on every path, including the early
			// returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
