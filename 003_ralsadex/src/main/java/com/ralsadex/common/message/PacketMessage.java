package com.ralsadex.common.message;

/**
 * In-memory form of one packet. MessageUnit.packetMessageToByteData turns it into bytes.
 */
public class PacketMessage {
	/**
	 * 智能中枢包结构
	 */
	public byte opCode = 0x00; // 操作码
	public byte opType = 0x00; // 数据类型
	public byte[] payLoadDataLen; // 有效负载数据长度
	public byte[] payLoadData; // 有效负载数据

}
