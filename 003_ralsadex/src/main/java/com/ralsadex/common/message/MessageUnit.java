/*
 * Builds request packets and flattens them into wire bytes, and also holds small helpers for
 * decoding replies. A packet on the wire is the opcode, then the type, then a two-byte big-endian
 * payload length, then the payload itself.
 */
package com.ralsadex.common.message;

public class MessageUnit {
	/**
	 * 将操作和指令打包成数据包
	 * 
	 * @param bOpera---操作码
	 * @param bType---类型
	 */
	public static PacketMessage ConvertToPacketMsg(byte bOpera, byte bType) {

		PacketMessage mPacket = new PacketMessage();
		/* 数据操作码 */
		mPacket.opCode = bOpera;
		/* 数据类型 */
		mPacket.opType = bType;
		// Queries carry no body, so the length field is set explicitly to zero.
		byte bpayload_len[] = { 0x00, 0x00 };
		mPacket.payLoadDataLen = bpayload_len;

		return mPacket;
	}

	/**
	 * 将操作和指令打包成数据包
	 * 
	 * @param bOpera---操作码
	 * @param bType---类型
	 * @param bData---数据体
	 */
	public static PacketMessage ConvertToPacketMsg(byte bOpera, byte bType,
			byte[] bData) {

		// A null body returns a packet whose opcode and type stay 0 and whose length array stays
		// unset.
		PacketMessage mPacket = new PacketMessage();
		if (bData == null)
			return mPacket;
		int bData_len = bData.length;
		/* 数据操作码 */
		mPacket.opCode = bOpera;
		/* 数据类型 */
		mPacket.opType = bType;
		/* 数据体长度 */
		mPacket.payLoadDataLen = IntToByte(bData_len);
		/* 数据体 */
		mPacket.payLoadData = bData;

		return mPacket;
	}

	/**
	 * payLoadDataLen must hold two bytes. For example, a control packet with a 2-byte body becomes
	 * 6 bytes: 16 00 00 02 port state.
	 */
	public static byte[] packetMessageToByteData(PacketMessage sour_msg) {

		int iDataLength = 0;
		if (sour_msg.payLoadData != null) {
			iDataLength = 4 + sour_msg.payLoadData.length;
		} else {
			iDataLength = 4;
		}

		byte[] temp_data = new byte[iDataLength];

		// packetMessage Transmit Byte
		temp_data[0] = sour_msg.opCode;
		temp_data[1] = sour_msg.opType;
		temp_data[2] = sour_msg.payLoadDataLen[0];
		temp_data[3] = sour_msg.payLoadDataLen[1];
		for (int i = 4; i < temp_data.length; i++)
			temp_data[i] = sour_msg.payLoadData[i - 4];

		return temp_data;

	}

	/**
	 * Keeps the low 16 bits, high byte first, so 300 becomes {0x01, 0x2C}; values above 65535 lose
	 * their upper bits.
	 */
	public static byte[] IntToByte(int iData) {

		byte[] bData = new byte[2];
		bData[0] = (byte) (iData >> 8 & 0xff);
		bData[1] = (byte) (iData & 0xff);

		return bData;
	}

	public static int ByteToInt(byte byteData) {

		int iData = 0;
		// The mask reads the byte as unsigned, so (byte)0xC0 gives 192 instead of -64.
		iData = byteData & 0xff;

		return iData;
	}

	public static String ByteToHexString(byte dataByte) {

		String dataString;
		dataString = Integer.toHexString(dataByte & 0xff);
		// Pads to two lowercase digits, so 0x0A gives "0a".
		if (dataString.length() == 1)
			dataString = '0' + dataString;

		return dataString;
	}

}
