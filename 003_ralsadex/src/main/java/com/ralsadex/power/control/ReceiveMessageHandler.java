/*
 * Decodes each datagram that arrives on the plug socket, using the opcode in byte 0 and the type
 * in byte 1, and drops request packets. IP-info replies add entries to, or refresh entries in,
 * PlugsManage's device list. Control and status replies write into SingletonMessage and raise the
 * completion flag that the waiting call in SmartPowerControlInterface polls.
 */
package com.ralsadex.power.control;

import android.util.Log;

import com.ralsadex.common.define.SmartPowerControlConst;
import com.ralsadex.common.message.MessageUnit;
import com.ralsadex.common.message.SingletonMessage;

public class ReceiveMessageHandler {

	private final String TAG = "====zgx====ReceiveMessageHandler====";

	private static ReceiveMessageHandler mReceiveMessageHandler = null;

	public ReceiveMessageHandler() {

	}

	public static ReceiveMessageHandler getInstance() {
		if (null == mReceiveMessageHandler) {
			mReceiveMessageHandler = new ReceiveMessageHandler();
		}
		return mReceiveMessageHandler;

	}

	/**
	 * Bytes 0 and 1 are read unconditionally, so localData needs at least two bytes.
	 * localRemoteAddr is not used; the plug's IP is taken from the payload instead.
	 */
	public void receiveMessageHandler(byte[] localData, String localRemoteAddr) {

		String MAC = "";
		String IP = "";
		byte opCode = localData[0];
		byte opType = localData[1];

		switch (opCode) {
		// IP-info reply layout: bytes 4–9 hold the MAC, bytes 10–13 the IPv4 address and byte 14
		// the device type, so at least 15 bytes are required.
		case SmartPowerControlConst.OP_DEVICE_IP_INFO:
			if (localData.length < 15)
				return;
			/* 信号类型是请求时，不进一步解析 */
			if (opType == SmartPowerControlConst.TYPE_REQUEST)
				return;
			/* 不是WSLK设备的信息不处理 */
			if (localData[14] != SmartPowerControlConst.DEVICE_MANAGER_TYPE_WSLK)
				return;
			MAC = "";
			IP = "";
			PlugsUnit mPlugsUnit = new PlugsUnit();

			// The MAC becomes 12 lowercase hex digits with no separators; for example, 0A 0B 0C 0D
			// 0E 0F gives "0a0b0c0d0e0f".
			MAC = MessageUnit.ByteToHexString(localData[4])
					+ MessageUnit.ByteToHexString(localData[5])
					+ MessageUnit.ByteToHexString(localData[6])
					+ MessageUnit.ByteToHexString(localData[7])
					+ MessageUnit.ByteToHexString(localData[8])
					+ MessageUnit.ByteToHexString(localData[9]);
			IP = String.valueOf(MessageUnit.ByteToInt(localData[10])) + "."
					+ String.valueOf(MessageUnit.ByteToInt(localData[11]))
					+ "." + String.valueOf(MessageUnit.ByteToInt(localData[12]))
					+ "."
					+ String.valueOf(MessageUnit.ByteToInt(localData[13]));
			// A new entry keeps isPlugsOnline false; it only goes online when a later reply
			// matches its MAC in the loop below.
			mPlugsUnit.MAC = MAC;
			mPlugsUnit.IP = IP;

			/* 检查设备是否已经存在 */
			for (int i = 0; i < PlugsManage.getInstance().plugsUnitList.size(); i++) {

				// Entries are matched by MAC. A match refreshes the IP, marks the plug online and
				// resets its miss counter, and the early return stops a duplicate from being
				// added.
				if (mPlugsUnit.MAC
						.equals(PlugsManage.getInstance().plugsUnitList.get(i).MAC)) {
					/* 判断IP是否有改变,有则更改 */
					if (!PlugsManage.getInstance().plugsUnitList.get(i).IP
							.equals(mPlugsUnit.IP)) {
						PlugsManage.getInstance().plugsUnitList.get(i).IP = mPlugsUnit.IP;
						Log.i(TAG,
								"====OP_DEVICE_IP_INFO==Change Device IP== MAC:"
										+ PlugsManage.getInstance().plugsUnitList
												.get(i).MAC
										+ " IP:"
										+ PlugsManage.getInstance().plugsUnitList
												.get(i).IP);
					}
					/* 同时认为设备还在线 */
					PlugsManage.getInstance().plugsUnitList.get(i).isPlugsOnline = true;
					PlugsManage.getInstance().plugsUnitList.get(i).undiscoveredCount = 0;
					return;
				}
			}
			/* 如果找不到，把它添加到列表中 */
			PlugsManage.getInstance().plugsUnitList.add(mPlugsUnit);
			Log.i(TAG, "====OP_DEVICE_IP_INFO==Add Device== MAC:"
					+ mPlugsUnit.MAC + " IP:" + mPlugsUnit.IP);

			break;
		// For control replies, byte 4 holds the result code.
		case SmartPowerControlConst.OP_POWER_CONTROL:
			if (opType == SmartPowerControlConst.TYPE_REQUEST)
				return;

			Log.i(TAG, "====OP_POWER_CONTROL====");

			if (localData.length < 5)
				return;

			// The codes are below 0x80, so the unsigned value compares equal to the byte
			// constants. Failure, no-device or no-feedback results leave the flag false, so the
			// caller times out and returns 0.
			switch (MessageUnit.ByteToInt(localData[4])) {
			case SmartPowerControlConst.STATE_SUCCESS:
				SingletonMessage.getInstance().isWlskOnOffControlOver = true;
				break;
			}
			break;
		case SmartPowerControlConst.OP_POWER_ALL_STATUS:
			if (opType == SmartPowerControlConst.TYPE_REQUEST)
				return;

			Log.i(TAG, "====OP_POWER_ALL_STATUS====");

			// The reply must be exactly 8 bytes: the 4-byte header plus one byte per port. A port
			// counts as on only when its byte is 0x01. Any other length returns without raising
			// the flag.
			if (localData.length == 8) {
				SingletonMessage.getInstance().wlskOnOffStatePort1 = MessageUnit
						.ByteToInt(localData[4]) == SmartPowerControlConst.PLUG_STATE_ON;
				SingletonMessage.getInstance().wlskOnOffStatePort2 = MessageUnit
						.ByteToInt(localData[5]) == SmartPowerControlConst.PLUG_STATE_ON;
				SingletonMessage.getInstance().wlskOnOffStatePort3 = MessageUnit
						.ByteToInt(localData[6]) == SmartPowerControlConst.PLUG_STATE_ON;
				SingletonMessage.getInstance().wlskOnOffStatePort4 = MessageUnit
						.ByteToInt(localData[7]) == SmartPowerControlConst.PLUG_STATE_ON;
			} else
				return;

			// The flag is raised only after all four ports are stored, so the polling caller reads
			// a complete set.
			SingletonMessage.getInstance().isWlskOnOffStateCheckOver = true;
			break;
		case SmartPowerControlConst.OP_POWER_ALL_WORKING:
			if (opType == SmartPowerControlConst.TYPE_REQUEST)
				return;

			Log.i(TAG, "====OP_POWER_ALL_WORKING====");

			// Same 8-byte layout as the status reply, but the bytes report whether each port is
			// working.
			if (localData.length == 8) {
				SingletonMessage.getInstance().wlskWorkStatePort1 = MessageUnit
						.ByteToInt(localData[4]) == SmartPowerControlConst.PLUG_STATE_ON;
				SingletonMessage.getInstance().wlskWorkStatePort2 = MessageUnit
						.ByteToInt(localData[5]) == SmartPowerControlConst.PLUG_STATE_ON;
				SingletonMessage.getInstance().wlskWorkStatePort3 = MessageUnit
						.ByteToInt(localData[6]) == SmartPowerControlConst.PLUG_STATE_ON;
				SingletonMessage.getInstance().wlskWorkStatePort4 = MessageUnit
						.ByteToInt(localData[7]) == SmartPowerControlConst.PLUG_STATE_ON;
			} else
				return;

			SingletonMessage.getInstance().isWlskWorkStateCheckOver = true;
			break;
		default:
			// Unknown opcodes are ignored.
			break;
		}
	}

	/**
	 * Formats every byte as a space-prefixed two-digit hex value; for example, {0x11, 0x01} gives
	 * " 11 01".
	 */
	private void printReceiveData(byte[] data, String ip) {

		String dataString;
		String str = "";

		for (int i = 0; i < data.length; i++) {
			dataString = Integer.toHexString(data[i] & 0xff);
			if (dataString.length() == 1)
				dataString = '0' + dataString;

			str = str + ' ' + dataString;
		}

		Log.i(TAG, "====Receive Data==== IP:" + ip + " DATA:" + str);
	}

}
