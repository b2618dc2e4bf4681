/*
 * Discovers plugs and tracks whether they are still alive. A monitor thread broadcasts IP-info
 * requests, and ReceiveMessageHandler adds or refreshes entries in plugsUnitList from the replies.
 * The thread then picks the first entry as currentControlPlugs and ages every entry. Its loop runs
 * only while SingletonMessage.isPlugsOpen is true, so that flag must be set before
 * startPlugsMonitor and cleared before stopPlugsMonitor.
 */
package com.ralsadex.power.control;

import android.util.Log;

import com.ralsadex.common.define.SmartPowerControlConst;
import com.ralsadex.common.message.MessageUnit;
import com.ralsadex.common.message.PacketMessage;
import com.ralsadex.common.message.SingletonMessage;
import com.ralsadex.socket.udp.UdpSocketUnit;

import java.util.ArrayList;
import java.util.List;

public class PlugsManage {

	private final String TAG = "====zgx====PlugsManage====";
	/**
	 * Number of discovery rounds a plug may miss before it is marked offline.
	 */
	private final int PLUGS_OFF_LINE_NUM = 3;

	private static PlugsManage mPlugsManage = null;
	public List<PlugsUnit> plugsUnitList;
	/**
	 * Starts as a blank, offline unit, so the public queries report not-online until discovery
	 * picks a plug.
	 */
	public PlugsUnit currentControlPlugs = new PlugsUnit();
	private PlugsDeviceMonitorThread mPlugsDeviceMonitorThread;

	public static PlugsManage getInstance() {

		if (null == mPlugsManage) {
			mPlugsManage = new PlugsManage();
		}
		return mPlugsManage;
	}

	public PlugsManage() {
		plugsUnitList = new ArrayList<PlugsUnit>();
	}

	public void startPlugsMonitor() {

		/* 创建新的监测模块线程 */
		mPlugsDeviceMonitorThread = new PlugsDeviceMonitorThread();
		/* 监测模块开始工作 */
		mPlugsDeviceMonitorThread.start();
	}

	/**
	 * Empties the list and replaces the current plug with a blank offline one. The interrupt only
	 * cuts short the thread's current sleep; its loop ends once isPlugsOpen is false.
	 */
	public void stopPlugsMonitor() {

		if (null != plugsUnitList)
			plugsUnitList.clear();
		currentControlPlugs = new PlugsUnit();

		if (null != mPlugsDeviceMonitorThread) {
			mPlugsDeviceMonitorThread.interrupt();
			mPlugsDeviceMonitorThread = null;
		}
	}

	public class PlugsDeviceMonitorThread extends Thread {
		private PacketMessage mPacket;

		public void run() {

			Log.i(TAG, "====PlugsDeviceMonitorThread  Start====");
			mPacket = MessageUnit.ConvertToPacketMsg(
					SmartPowerControlConst.OP_DEVICE_IP_INFO,
					SmartPowerControlConst.TYPE_REQUEST);

			/* 向网系统内广播，获取IP信息 */
			for (int i = 0; i < 2; i++) {
				/* 发送获取IP的请求包 */
				UdpSocketUnit.getInstance().udpSocketTransmitMessage(
						MessageUnit.packetMessageToByteData(mPacket),
						System.getProperty("wslk.discovery.address", "255.255.255.255"));

				// Two initial broadcasts one second apart. The target comes from the
				// wslk.discovery.address property and falls back to the limited broadcast address.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

			while (SingletonMessage.getInstance().isPlugsOpen) {

				// Always picks index 0, even when that entry is offline. Entries are only removed
				// by stopPlugsMonitor, so this stays the first plug discovered.
				if (plugsUnitList.size() > 0)
					/* 设定当前控制的电源 */
					currentControlPlugs = plugsUnitList.get(0);

				/* 每隔5s向网系统内广播，获取IP信息 */
				try {
					// An interrupt is caught here and the loop goes on, so stopping depends on the
					// isPlugsOpen flag.
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				/* 发送获取IP的请求包 */
				UdpSocketUnit.getInstance().udpSocketTransmitMessage(
						MessageUnit.packetMessageToByteData(mPacket),
						System.getProperty("wslk.discovery.address", "255.255.255.255"));

				// A reply resets the counter to 0. Later rounds raise it to 1, 2 and 3, and the
				// fourth round without a reply marks the plug offline, roughly 20 s after the last
				// reply.
				for (int i = 0; i < plugsUnitList.size(); i++) {
					/* 设备已经三次无应答，认为设备掉线 */
					if (plugsUnitList.get(i).undiscoveredCount >= PLUGS_OFF_LINE_NUM) {
						plugsUnitList.get(i).isPlugsOnline = false;
					} else
						plugsUnitList.get(i).undiscoveredCount++;
				}

			}

			Log.i(TAG, "====PlugsDeviceMonitorThread  End====");
		}
	}

}
