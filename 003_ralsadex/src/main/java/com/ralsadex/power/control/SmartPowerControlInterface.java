/*
 * Public entry point for the plug-control code. Construction obtains the UDP socket unit, with a
 * receive callback that forwards every datagram to ReceiveMessageHandler, and binds PlugsControl
 * to that socket. creatSmartPowerControl opens the port and starts discovery, and
 * destroySmartPowerControl undoes both. Each port call checks that the current plug is online and
 * that the interface is 1–4, clears a completion flag and sends a request. It then polls the flag
 * every 50 ms and reads the answer from SingletonMessage, blocking the caller for up to about a
 * second.
 */
package com.ralsadex.power.control;

import com.ralsadex.common.define.SmartPowerControlConst;
import com.ralsadex.common.message.SingletonMessage;
import com.ralsadex.socket.udp.UdpSocketReceiveHandlerInterface;
import com.ralsadex.socket.udp.UdpSocketUnit;

public class SmartPowerControlInterface {

	private static SmartPowerControlInterface mSmartPowerControlInterface = null;

	/* Udp Socket Management */
	private UdpSocketUnit mUdpSocketUnit;
	private PlugsControl mPlugsControl;

	/* Smart Power Controller Version */
	private final String VERSION = "0.0.1";

	/* 处理socket接收到的数据 */
	private UdpSocketReceiveHandlerInterface mSocketReceiveHandlerInterface = new UdpSocketReceiveHandlerInterface() {
		@Override
		public void udpReceiveMessageHandler(byte[] localData,
				String localRemoteAddr) {
			/* 处理Cmd接收到的数据 */
			ReceiveMessageHandler.getInstance().receiveMessageHandler(localData,
					localRemoteAddr);
		}
	};

	public static SmartPowerControlInterface getInstance() {

		if (null == mSmartPowerControlInterface) {
			mSmartPowerControlInterface = new SmartPowerControlInterface();
		}
		return mSmartPowerControlInterface;
	}

	/**
	 * The socket unit must exist first, because PlugsControl.getInstance stores it for all later
	 * sends.
	 */
	public SmartPowerControlInterface() {

		mUdpSocketUnit = UdpSocketUnit.getInstance(mSocketReceiveHandlerInterface);
		mPlugsControl = PlugsControl.getInstance(mUdpSocketUnit);
	}

	/**
	 * @category 创建电源监控模块
	 * @return int
	 */
	public int creatSmartPowerControl() {

		// Only a result of 1 sets isPlugsOpen and starts the monitor; the flag has to be true
		// before the thread reaches its loop, or the thread exits after the initial broadcasts.
		int ret = mUdpSocketUnit
				.udpSocketOpen(SmartPowerControlConst.SOCKET_PORT_PLUGS);

		if (ret == 1) {
			SingletonMessage.getInstance().isPlugsOpen = true;
			/* 开启智能电源速控模块检测线程 */
			PlugsManage.getInstance().startPlugsMonitor();
		}

		return ret;
	}

	/**
	 * @category 关闭电源监控模块
	 * @return int
	 */
	public int destroySmartPowerControl() {

		// The flag is cleared before stopPlugsMonitor so that the interrupted monitor loop sees
		// false and ends.
		int ret = mUdpSocketUnit.udpSocketClose();
		if (ret == 1) {

			SingletonMessage.getInstance().isPlugsOpen = false;
			/* 关闭智能电源速控模块检测线程 */
			PlugsManage.getInstance().stopPlugsMonitor();
		}

		return ret;
	}

	/**
	 * @category 获取电源监控模块的版本号信息
	 * @return String
	 */
	public String getSmartPowerControlVersion() {

		return VERSION;
	}

	/**
	 * @category 获取电源监控模块是否在线
	 * @return boolean
	 */
	public boolean isSmartPowerOnline() {

		// Reflects the first discovered plug, which stays offline until a second discovery reply
		// arrives for it.
		return PlugsManage.getInstance().currentControlPlugs.isPlugsOnline;
	}

	/**
	 * @category 获取电源监控模块Mac
	 * @return String
	 */
	public String getSmartPowerMac() {

		// Returns null while the current plug is offline.
		String MAC = null;
		if (PlugsManage.getInstance().currentControlPlugs.isPlugsOnline)
			MAC = PlugsManage.getInstance().currentControlPlugs.MAC;
		return MAC;
	}

	/**
	 * @category 获取电源监控模块IP
	 * @return String
	 */
	public String getSmartPowerIp() {

		String IP = null;
		if (PlugsManage.getInstance().currentControlPlugs.isPlugsOnline)
			IP = PlugsManage.getInstance().currentControlPlugs.IP;
		return IP;
	}

	/**
	 * @category 智能中枢端口开关控制
	 * @param PowerID---智能中枢唯一标识
	 * @param Powerinterface---电源接口
	 * @param Open---true-开启，flase-关闭
	 * @return int 1:成功，0:失败
	 */
	public int setSmartPowerControl(int PowerID, int Powerinterface,
			boolean Open) {

		/* 如果设备是离线状态，返回假 */
		if (!(PlugsManage.getInstance().currentControlPlugs.isPlugsOnline)) {
			// PowerID is never used; every request goes to currentControlPlugs.
			return 0;
		}

		// Holds the return value: 1 when the success reply arrived in time, otherwise 0.
		int iPort = 0;
		switch (Powerinterface) {
		case SmartPowerControlConst.D_DEVICE_POWER_ONE:
		case SmartPowerControlConst.D_DEVICE_POWER_TWO:
		case SmartPowerControlConst.D_DEVICE_POWER_THREE:
		case SmartPowerControlConst.D_DEVICE_POWER_FOUR:
			break;
		default:
			return 0;
		}

		// Cleared before sending, so a success left over from an earlier call is not read as this
		// call's answer.
		SingletonMessage.getInstance().isWlskOnOffControlOver = false;
		mPlugsControl.sendMessageToWlsk(
				SmartPowerControlConst.OP_POWER_CONTROL, Powerinterface, Open);

		/* 等待一秒，如果控制完成，跳出这个循环 */
		for (int i = 0; !SingletonMessage.getInstance().isWlskOnOffControlOver
				&& i <= 20; i++) {
			// The loop runs while i ranges over 0..20, giving up to 21 sleeps of 50 ms, about 1.05
			// s.
			try {
				Thread.sleep(50);

			} catch (InterruptedException e1) {
				// An interrupt is swallowed and polling goes on, so it only shortens one sleep.
				e1.printStackTrace();
			}
		}

		// A reply arriving after the timeout still sets the flag later, but this call has already
		// returned 0.
		if (SingletonMessage.getInstance().isWlskOnOffControlOver)
			iPort = 1;
		else
			iPort = 0;

		return iPort;

	}

	/**
	 * @category 查看电源监控模块电源口开关状态
	 * @param PowerID---智能中枢唯一标识
	 * @param Powerinterface---电源接口
	 * @return boolean true:开，flase:关
	 */
	public boolean getSmartPowerStatus(int PowerID, int Powerinterface) {

		/* 如果设备是离线状态，返回假 */
		if (!(PlugsManage.getInstance().currentControlPlugs.isPlugsOnline)) {
			return false;
		}

		boolean result = false;
		switch (Powerinterface) {
		case SmartPowerControlConst.D_DEVICE_POWER_ONE:
		case SmartPowerControlConst.D_DEVICE_POWER_TWO:
		case SmartPowerControlConst.D_DEVICE_POWER_THREE:
		case SmartPowerControlConst.D_DEVICE_POWER_FOUR:
			break;
		default:
			return false;
		}

		/* 查看电源口是否打开 */
		SingletonMessage.getInstance().isWlskOnOffStateCheckOver = false;
		mPlugsControl
				.sendMessageToWlsk(SmartPowerControlConst.OP_POWER_ALL_STATUS);

		/* 等待一秒，如果控制完成，跳出这个循环 */
		for (int i = 0; !SingletonMessage.getInstance().isWlskOnOffStateCheckOver
				&& i <= 20; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		// The interface number selects one of the four stored on/off fields; a timeout returns
		// false, the same as "off".
		if (SingletonMessage.getInstance().isWlskOnOffStateCheckOver) {
			switch (Powerinterface) {
			case SmartPowerControlConst.D_DEVICE_POWER_ONE:
				result = SingletonMessage.getInstance().wlskOnOffStatePort1;
				break;
			case SmartPowerControlConst.D_DEVICE_POWER_TWO:
				result = SingletonMessage.getInstance().wlskOnOffStatePort2;
				break;
			case SmartPowerControlConst.D_DEVICE_POWER_THREE:
				result = SingletonMessage.getInstance().wlskOnOffStatePort3;
				break;
			case SmartPowerControlConst.D_DEVICE_POWER_FOUR:
				result = SingletonMessage.getInstance().wlskOnOffStatePort4;
				break;
			default:
				break;
			}
		} else
			result = false;

		return result;

	}

	/**
	 * @category 查看电源监控模块电源口当前工作状态
	 * @param PowerID---智能中枢唯一标识
	 * @param Powerinterface---电源接口
	 * @return boolean true:工作,flase:不工作
	 */
	public boolean isDeviceWorking(int PowerID, int Powerinterface) {

		/* 如果设备是离线状态，返回假 */
		if (!(PlugsManage.getInstance().currentControlPlugs.isPlugsOnline)) {
			return false;
		}

		boolean bWorking = false;
		switch (Powerinterface) {
		case SmartPowerControlConst.D_DEVICE_POWER_ONE:
		case SmartPowerControlConst.D_DEVICE_POWER_TWO:
		case SmartPowerControlConst.D_DEVICE_POWER_THREE:
		case SmartPowerControlConst.D_DEVICE_POWER_FOUR:
			break;
		default:
			return false;
		}

		/* 查看电源口是否在工作 */
		SingletonMessage.getInstance().isWlskWorkStateCheckOver = false;
		mPlugsControl
				.sendMessageToWlsk(SmartPowerControlConst.OP_POWER_ALL_WORKING);

		/* 等待一秒，如果控制完成，跳出这个循环 */
		for (int i = 0; !SingletonMessage.getInstance().isWlskWorkStateCheckOver
				&& i <= 20; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		// A timeout returns false, which cannot be told apart from "not working".
		if (SingletonMessage.getInstance().isWlskWorkStateCheckOver) {
			switch (Powerinterface) {
			case SmartPowerControlConst.D_DEVICE_POWER_ONE:
				bWorking = SingletonMessage.getInstance().wlskWorkStatePort1;
				break;
			case SmartPowerControlConst.D_DEVICE_POWER_TWO:
				bWorking = SingletonMessage.getInstance().wlskWorkStatePort2;
				break;
			case SmartPowerControlConst.D_DEVICE_POWER_THREE:
				bWorking = SingletonMessage.getInstance().wlskWorkStatePort3;
				break;
			case SmartPowerControlConst.D_DEVICE_POWER_FOUR:
				bWorking = SingletonMessage.getInstance().wlskWorkStatePort4;
				break;
			default:
				break;
			}
		} else
			bWorking = false;

		return bWorking;
	}

}
