package com.ralsadex.smart_home.communication_lib.impl;

import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.io.IOException;

/**
 * 通过云端控制的一台设备（XMPP 账号 "<mac>_device"）
 */
public class XmppDevice implements TCLDevice, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private final String deviceId;
	private String deviceName;
	private final String deviceType;
	private final boolean deviceLock;
	private final boolean online;

	public XmppDevice(String deviceId, String deviceName, String deviceType, boolean deviceLock, boolean online) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.deviceType = deviceType;
		this.deviceLock = deviceLock;
		this.online = online;
	}

	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	@Override
	public String getDeviceType() {
		return deviceType;
	}

	@Override
	public int getCommType() {
		return COMM_TYPE_XMPP;
	}

	@Override
	public boolean isDeviceLock() {
		return deviceLock;
	}

	public boolean isOnline() {
		return online;
	}

	/**
	 * Shared by every device; the first number handed out is 1001.
	 */
	private static final java.util.concurrent.atomic.AtomicInteger seq = new java.util.concurrent.atomic.AtomicInteger(1000);

	/** 发给设备账号 "<mac>_device"，":::" 换成新的 seq，返回 seq；应答以广播到达。没有登录云端时抛出异常 */
	@Override
	public String send(String xml) throws IOException {
		String number = String.valueOf(seq.incrementAndGet());
		// Text before the first underscore, lowercased, then "_device@" and the domain:
		// "AABBCC_DEVICE" gives "aabbcc_device@" plus the domain. An id with no '_' makes
		// substring throw.
		String account = deviceId.substring(0, deviceId.indexOf('_')).toLowerCase() + "_device@" + XmppComm.domain();
		if (!XmppComm.getInstance().send(account, xml.replace(":::", number))) {
			throw new IOException("not sent to " + account);
		}
		return number;
	}

	@Override
	public void setFreindName(String name) {
		try {
			send("<msg msgid=\"SetMessage\" type=\"Control\" seq=\":::\"><SetMessage><DeviceName>" + name
					+ "</DeviceName></SetMessage></msg>");
			// Cached once XmppComm has sent the message, without waiting for the device to
			// confirm.
			deviceName = name;
		} catch (IOException e) {
			android.util.Log.e("XmppDevice", "setFreindName: " + e.getMessage());
		}
	}
}
