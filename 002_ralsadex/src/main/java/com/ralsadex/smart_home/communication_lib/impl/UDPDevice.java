package com.ralsadex.smart_home.communication_lib.impl;

import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * 局域网中的一台设备：请求发到设备自己的地址和端口，设备应答发送方
 */
public class UDPDevice implements TCLDevice, java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/** 等待应答的时间 */
	static final int REPLY_TIMEOUT_MS = 5000;

	private final String deviceId;
	private String deviceName;
	private final String deviceType;
	private boolean deviceLock;
	private final String ip;
	private final int port;
	/**
	 * Time in milliseconds of the last discovery reply; UdpComm drops the device once this is
	 * older than its expiry window.
	 */
	transient long lastSeen;

	public UDPDevice(String deviceId, String deviceName, String deviceType, boolean deviceLock, String ip, int port) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.deviceType = deviceType;
		this.deviceLock = deviceLock;
		this.ip = ip;
		this.port = port;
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
		return COMM_TYPE_UDP;
	}

	@Override
	public boolean isDeviceLock() {
		return deviceLock;
	}

	void setDeviceLock(boolean lock) {
		deviceLock = lock;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	/** 发送并等待设备的应答；超时或出错时抛出异常 */
	@Override
	public String send(String xml) throws IOException {
		// A new unbound socket per call, so the reply comes back to this socket's own port rather
		// than to UdpComm's listener.
		DatagramSocket socket = new DatagramSocket();
		try {
			socket.setSoTimeout(REPLY_TIMEOUT_MS);
			byte[] data = xml.getBytes("UTF-8");
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
			byte[] buf = new byte[8192];
			DatagramPacket reply = new DatagramPacket(buf, buf.length);
			// Takes the first datagram to reach this socket, up to 8192 bytes; longer datagrams
			// are truncated.
			socket.receive(reply);
			return new String(reply.getData(), 0, reply.getLength(), "UTF-8");
		} catch (SocketTimeoutException e) {
			// A timeout becomes an IOException naming the device, other I/O errors pass through
			// unchanged, and the socket is closed either way.
			throw new IOException(deviceId + " did not answer within " + REPLY_TIMEOUT_MS + " ms");
		} finally {
			socket.close();
		}
	}

	@Override
	public void setFreindName(final String name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					send("<msg msgid=\"SetMessage\" type=\"Control\" seq=\"0\"><SetMessage><DeviceName>" + name
							+ "</DeviceName></SetMessage></msg>");
					// Set on the worker thread only after send returned a reply.
					deviceName = name;
				} catch (IOException e) {
					android.util.Log.e("UDPDevice", "setFreindName: " + e.getMessage());
				}
			}
		}).start();
	}
}
