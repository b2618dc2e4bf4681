/*
 * Holds the numeric codes shared by the plug-control code. These are the UDP port, the
 * caller-facing interface numbers and their wire port bytes, the on/off bytes, the reply result
 * codes, the opcodes, the request and reply types, and the device-type tags found in discovery
 * replies.
 */
package com.ralsadex.common.define;

public  class SmartPowerControlConst{

	/**
	 * Local port that creatSmartPowerControl opens; all requests and replies travel over this one
	 * socket.
	 */
	public final static int SOCKET_PORT_PLUGS = 50008;
	/* UDP SOCKET 的状态 */
	public final static int UDP_SOCKET_STATE_CLOSE = 0;
	public final static int UDP_SOCKET_STATE_OPEN = 1;
	/* 线程状态 */
	public final static int THREAD_STATE_OFF = 0;
	public final static int THREAD_STATE_ON = 1;
	/* 电源接口类型 */
	public final static int D_DEVICE_POWER_ONE = 1;
	public final static int D_DEVICE_POWER_TWO = 2;
	public final static int D_DEVICE_POWER_THREE = 3;
	public final static int D_DEVICE_POWER_FOUR = 4;
	/* 电源口 */
	public final static byte PLUG_PORT_1 = 0x01;
	public final static byte PLUG_PORT_2 = 0x02;
	public final static byte PLUG_PORT_3 = 0x03;
	public final static byte PLUG_PORT_4 = 0x04;
	/* 电源口开关状态 */
	public final static byte PLUG_STATE_OFF = 0x00;
	public final static byte PLUG_STATE_ON = 0x01;
	/* 电源口状态获取结果 */
	public final static byte STATE_FAILED = 0x00; // 0:失败
	/**
	 * STATE_SUCCESS is the only result that ReceiveMessageHandler acts on; any other code leaves
	 * the control-complete flag unset.
	 */
	public final static byte STATE_SUCCESS = 0x01; // 1:成功
	public final static byte STATE_NO_DEVICE = 0x02; // 2:未连接
	public final static byte STATE_NO_FEEDBACK = 0x03; // 3:未反馈
	/* 操作码 */
	public final static byte OP_DEVICE_IP_INFO = 0x11; // 设备IP信息
	/**
	 * Opcodes go in byte 0 of every packet, and the receiver switches on that byte.
	 */
	public final static byte OP_POWER_CONTROL = 0x16; // 电源口开关控制
	public final static byte OP_POWER_WORKING = 0x17; // 查看插口工作状态
	public final static byte OP_POWER_ALL_STATUS = 0x19; // 查看所有插口是否在打开
	public final static byte OP_POWER_ALL_WORKING = 0x1A; // 查看所有插口是否工作
	/* 请求类型 */
	public final static byte TYPE_REQUEST = 0x00;
	public final static byte TYPE_RESPOND = 0x01;
	public final static byte TYPE_RETRY = 0x02;
	/* 设备类型 */
	public final static byte DEVICE_MANAGER_TYPE_NULL = 0x00;
	public final static byte DEVICE_MANAGER_TYPE_REPEATER = 0x01;
	/**
	 * Only IP-info replies whose byte 14 equals WSLK are added to the device list.
	 */
	public final static byte DEVICE_MANAGER_TYPE_WSLK = 0x02;
	public final static byte DEVICE_MANAGER_TYPE_TV = 0x03;
	public final static byte DEVICE_MANAGER_TYPE_MOBILE = 0x04;

}
