package com.ralsadex.smart_home.communication_lib.interfaces;

/**
 * 一台可控制的设备（局域网 UDP 或云端 XMPP）
 */
public interface TCLDevice {
	/**
	 * These are the values getCommType returns. For XMPP, send gives back only the seq, and the
	 * reply arrives later.
	 */
	int COMM_TYPE_UDP = 1;
	int COMM_TYPE_XMPP = 2;

	/** "<MAC>_DEVICE" */
	String getDeviceId();

	String getDeviceName();

	/** "AirCond" */
	String getDeviceType();

	/** 1 = UDP, 2 = XMPP */
	int getCommType();

	boolean isDeviceLock();

	/**
	 * UDP：阻塞发送，返回设备的应答（10 秒内，否则抛出异常）；XMPP：返回消息的 seq，应答以广播到达
	 */
	String send(String xml) throws Exception;

	/** 把友好名字推送给设备 (SetMessage DeviceName) */
	void setFreindName(String name);
}
