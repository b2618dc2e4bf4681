/*
 * Holds the app Context and the selected device as shared statics, and hands out the XmppComm
 * singleton.
 */
package com.ralsadex.smart_home.communication_lib.interfaces;

import android.content.Context;

import com.ralsadex.smart_home.communication_lib.impl.XmppComm;

/**
 * 通信库入口：应用的 Context、当前选中的设备和云端连接
 */
public class CommFac {
	public static Context app;
	public static volatile TCLDevice currDevice;

	public static XmppComm getXmppConnection() {
		return XmppComm.getInstance();
	}
}
