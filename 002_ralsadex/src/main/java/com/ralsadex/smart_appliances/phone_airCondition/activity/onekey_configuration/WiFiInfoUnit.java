/*
 * Keeps the last Wi-Fi name and password in the private preferences file "WIFI_INFO_FILE" and
 * starts the router's one-key setup. The constructor loads both values, or null when absent, into
 * fields. config overwrites them, reads the phone's Wi-Fi IPv4 address and, only when BaseUtil
 * accepts it, hands the credentials and address to RouterSet. The getters return the cached
 * fields, not fresh reads.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.onekey_configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ralsadex.cloudhome.wifi.RouterSet;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;

import java.net.InetAddress;

/**
 * @todo 通过配网功能，使获取的数据存在共享数据中
 *       提供数据存取
 */
public class WiFiInfoUnit {

	private SharedPreferences mUserInfoPreferences;
	private String userName;
	private String password;
	private Context context;

	public WiFiInfoUnit(Context context) {
		this.context = context;
		mUserInfoPreferences = context.getSharedPreferences("WIFI_INFO_FILE", Context.MODE_PRIVATE);
		setUserName(mUserInfoPreferences.getString("userName", null));
		setPassword(mUserInfoPreferences.getString("password", null));
	}

	/**
	 * Credentials are saved before the IP check, so they are stored even when this returns false.
	 */
	public boolean config(Context mContext, String userName, String password) {

		SharedPreferences.Editor edit = mUserInfoPreferences.edit();
		edit.putString("userName", userName);
		// "NULL" stands for no password and is saved as "".
		if ("NULL".equals(password)) {
			edit.putString("password", "");
		} else {
			edit.putString("password", password);
		}
		edit.commit();
		setUserName(userName);
		// Read back from the preferences so the field holds "" rather than the "NULL" marker.
		setPassword(mUserInfoPreferences.getString("password", null));

		String ip = null;
		try {
			ip = getIp(mContext);
		} catch (Exception e) {
			ip = null;
		}
		if (BaseUtil.getInstance().isValidString(ip)) {
			// The password goes to RouterSet exactly as received, so the "NULL" marker reaches it
			// while "" is stored.
			new RouterSet().doOnkeyConfig(mContext, userName, password, ip);
			return true;
		}
		return false;
	}

	/**
	 * Builds the address with the same byte order as intToIp and returns null if InetAddress can't
	 * parse it.
	 */
	private InetAddress getLocalIpAddress(Context context) {  

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
		int ipAddress = wifiInfo.getIpAddress();  
		try {  
			InetAddress ip  = InetAddress.getByName(String.format("%d.%d.%d.%d",  
		             (ipAddress & 0xff), (ipAddress >> 8 & 0xff),  
		             (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff)));  
		  
		        return ip;  
		    } catch (Exception ex) {  
		         
		    	 Log.d("111", ex.getLocalizedMessage());  
		    }  
		    return null;  
		}  

	public String getPassword() {
		return password;
	}

	public String getUserName() {

		return userName;
	}

	public void setPassword(String password) {

		this.password = password;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 获取当前WiFi的IP
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	private String getIp(Context context) throws Exception {

		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A Wi-Fi that is switched off throws here; config catches this and returns false.
		if (!wm.isWifiEnabled()) {
			throw new Exception("wifi not open!!");
		}
		WifiInfo wi = wm.getConnectionInfo();
		int ipAdd = wi.getIpAddress();
		String ip = intToIp(ipAdd);
		return ip;
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}
}
