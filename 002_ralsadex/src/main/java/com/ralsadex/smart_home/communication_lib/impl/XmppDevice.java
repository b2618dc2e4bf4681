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

	/** 发给设备账号，返回 seq；没有登录云端时抛出异常 */
	@Override
	public String send(String xml) throws IOException {
		throw new IOException("not logged in to the cloud");
	}

	@Override
	public void setFreindName(String name) {
		this.deviceName = name;
	}
}
