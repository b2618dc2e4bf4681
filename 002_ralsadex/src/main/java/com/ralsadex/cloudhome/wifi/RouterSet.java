/*
 * Starts a one-key Wi-Fi configuration. It first checks that the SSID and IP are valid strings,
 * then probes local ports upward from a static starting port until a ServerSocket can bind, and
 * stores that port. A background thread then calls the native routerSet with the SSID and port
 * joined by ":::", plus the password and the IP. The port field is static, so each later call
 * starts probing from the last free port found. Cancelling goes through the native
 * routerSetCancel.
 */
package com.ralsadex.cloudhome.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class RouterSet {
	BaseUtil bu = BaseUtil.getInstance();
	public static Thread  oneKeyConfig_SendThread;
	public static boolean oneKeyConfig_SendThread_STOP_TAG = false;

	/**
	 * Shared by all instances. It is both the start of the port search and the port sent to the
	 * native side, and it changes through the search or setOneKeyBackPort.
	 */
	private static int oneKeyBackPort = 8951;

	
	public void doOnkeyConfig(final Context context,final String SSID,final String passW,final String  ip){
		if (!bu.isValidString(SSID)||!bu.isValidString(ip)) {
			TCLog.getInstance().TCLogRunner("e", "SSID or IP was not available!");
			return;
		}
		// Example: if 8951 is taken and 8952 binds, oneKeyBackPort becomes 8952. The socket is
		// closed at once, so the port is only tested, not held. If no port below 15000 binds, the
		// old value stays.
		int i = 	oneKeyBackPort;
			// Look for the first free local port starting at the current one
			 while(i<15000){
				try { 
					ServerSocket ss = new ServerSocket(i); 
					oneKeyBackPort = i;
					ss.close();  
					break;
				} catch (IOException e) {
					TCLog.getInstance().TCLogDebug("端口被占用"+i);
				}
				i++;
			}
		
			oneKeyConfig_SendThread= new Thread(  new Runnable() {
				public void run() {
					TCLog.getInstance().TCLogDebug(SSID+":::"+oneKeyBackPort+":::"+ip);
					// The native side gets SSID and port as one string, e.g. "Home:::8952". A
					// result of 1 counts as success and any other value as failure.
					int OKFlag = routerSet(SSID+":::"+oneKeyBackPort, 
											passW,
											ip);
					if(OKFlag ==1){
						System.out.println("Wifi Device router set OK!");
					}else{
						System.out.println("Wifi Device router set failed!");
					}
				}
			});
			oneKeyConfig_SendThread.start();
	}
	

	/**
	 * The int from WifiInfo holds the address low byte first, so 0x0101A8C0 becomes 192.168.1.1.
	 * Returns null if the lookup throws.
	 */
	private InetAddress getLocalIpAddress(Context context){
	    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	    int ipAddress = wifiInfo.getIpAddress();
	    try
	    {
	        InetAddress inetAddress = InetAddress.getByName(String.format("%d.%d.%d.%d",
	                (ipAddress & 0xff),(ipAddress >> 8 & 0xff),
	                (ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff)));
	        return inetAddress;
	    }
	    catch (Exception e)
	    {
	        Log.d ( "111", e.getLocalizedMessage());
	    }
	    return null;
	}
	
	 public native int routerSet(String SSID,String passwd,String IP); 
	 public native void routerSetCancel();
	    
		static {
			// Runs when the class is initialised; if the library cannot be loaded, the class
			// cannot be used.
			System.loadLibrary("routerset");
		}

	/**
	 * @return the oneKeyBackPort
	 */
	public static int getOneKeyBackPort() {
		return oneKeyBackPort;
	}

	/**
	 * @param oneKeyBackPort the oneKeyBackPort to set
	 */
	public static void setOneKeyBackPort(int oneKeyBackPort) {
		RouterSet.oneKeyBackPort = oneKeyBackPort;
	}

	public void doRouterSetCancel() {
		this.routerSetCancel() ;
	}
	 
	 
}
