/*
 * Turns a port command or a status query into a request packet and sends it by UDP to the IP of
 * PlugsManage's current plug. Nothing is sent unless that plug is marked online. The packet and
 * its body are kept in fields that each call resets and overwrites.
 */
package com.ralsadex.power.control;

import android.util.Log;

import com.ralsadex.common.define.SmartPowerControlConst;
import com.ralsadex.common.message.MessageUnit;
import com.ralsadex.common.message.PacketMessage;
import com.ralsadex.socket.udp.UdpSocketUnit;

public class PlugsControl {

	private final String TAG = "====zgx====PlugsControl====";

	private PacketMessage mPacket;
	private static PlugsControl mPlugsControl = null;
	private static UdpSocketUnit mUdpSocketUnit;
	private byte[] controlByte;

	public PlugsControl() {

	}

	/**
	 * The instance is created once, but every call replaces the shared socket with its argument,
	 * so later sends use whichever socket was passed last.
	 */
	public static PlugsControl getInstance(UdpSocketUnit localUdpSocketUnit) {

		if (null == mPlugsControl) {
			mPlugsControl = new PlugsControl();

		}
		mUdpSocketUnit = localUdpSocketUnit;
		return mPlugsControl;
	}

	/**
	 * The int opcode is compared against byte constants, which widen to the same values. For
	 * example, control of interface 3 with true builds the body {0x03, 0x01} and the wire bytes 16
	 * 00 00 02 03 01.
	 */
	public void sendMessageToWlsk(int localOpcode, int localPowerPort,
			boolean localCtlOnOffState) {

		controlByte = null;
		mPacket = null;

		switch (localOpcode) {
		case SmartPowerControlConst.OP_POWER_CONTROL:
			controlByte = new byte[2];
			switch (localPowerPort) {
			case SmartPowerControlConst.D_DEVICE_POWER_ONE:
				controlByte[0] = SmartPowerControlConst.PLUG_PORT_1;
				break;
			case SmartPowerControlConst.D_DEVICE_POWER_TWO:
				controlByte[0] = SmartPowerControlConst.PLUG_PORT_2;
				break;
			case SmartPowerControlConst.D_DEVICE_POWER_THREE:
				controlByte[0] = SmartPowerControlConst.PLUG_PORT_3;
				break;
			case SmartPowerControlConst.D_DEVICE_POWER_FOUR:
				controlByte[0] = SmartPowerControlConst.PLUG_PORT_4;
				break;
			// An unrecognised interface number leaves the port byte at 0x00 while still sending
			// the packet.
			default:
				break;
			}
			if (localCtlOnOffState)
				controlByte[1] = SmartPowerControlConst.PLUG_STATE_ON;
			else
				controlByte[1] = SmartPowerControlConst.PLUG_STATE_OFF;

			mPacket = MessageUnit.ConvertToPacketMsg(
					SmartPowerControlConst.OP_POWER_CONTROL,
					SmartPowerControlConst.TYPE_REQUEST, controlByte);
			break;
		// Queries have no body, so localPowerPort and localCtlOnOffState play no part in them.
		case SmartPowerControlConst.OP_POWER_ALL_STATUS:
			mPacket = MessageUnit.ConvertToPacketMsg(
					SmartPowerControlConst.OP_POWER_ALL_STATUS,
					SmartPowerControlConst.TYPE_REQUEST);
			break;
		case SmartPowerControlConst.OP_POWER_ALL_WORKING:
			mPacket = MessageUnit.ConvertToPacketMsg(
					SmartPowerControlConst.OP_POWER_ALL_WORKING,
					SmartPowerControlConst.TYPE_REQUEST);
			break;
		// Any other opcode returns before anything is sent.
		default:
			return;
		}

		// Skipping the send while offline means callers waiting for a reply time out instead.
		if (PlugsManage.getInstance().currentControlPlugs.isPlugsOnline) {
			/* 向当前要操作的Plugs发送控制的数据包 */
			mUdpSocketUnit.udpSocketTransmitMessage(MessageUnit
					.packetMessageToByteData(mPacket),
					PlugsManage.getInstance().currentControlPlugs.IP);
			Log.i(TAG,
					"====PlugsControl==== MAC:"
							+ PlugsManage.getInstance().currentControlPlugs.MAC
							+ " IP:"
							+ PlugsManage.getInstance().currentControlPlugs.IP
							+ " OP:" + mPacket.opCode);
		}
	}

	/**
	 * Overload that accepts only the two all-port queries, which need no port or state argument.
	 */
	public void sendMessageToWlsk(int localOpcode) {
		/* 查看电源口开关或工作状态 */
		controlByte = null;
		mPacket = null;

		switch (localOpcode) {
		case SmartPowerControlConst.OP_POWER_ALL_STATUS:
			mPacket = MessageUnit.ConvertToPacketMsg(
					SmartPowerControlConst.OP_POWER_ALL_STATUS,
					SmartPowerControlConst.TYPE_REQUEST);
			break;
		case SmartPowerControlConst.OP_POWER_ALL_WORKING:
			mPacket = MessageUnit.ConvertToPacketMsg(
					SmartPowerControlConst.OP_POWER_ALL_WORKING,
					SmartPowerControlConst.TYPE_REQUEST);
			break;
		default:
			return;
		}

		if (PlugsManage.getInstance().currentControlPlugs.isPlugsOnline) {
			/* 向当前要操作的Plugs发送控制的数据包 */
			mUdpSocketUnit.udpSocketTransmitMessage(MessageUnit
					.packetMessageToByteData(mPacket),
					PlugsManage.getInstance().currentControlPlugs.IP);
			Log.i(TAG,
					"====PlugsControl==== MAC:"
							+ PlugsManage.getInstance().currentControlPlugs.MAC
							+ " IP:"
							+ PlugsManage.getInstance().currentControlPlugs.IP
							+ " OP:" + mPacket.opCode);
		}
	}
}
