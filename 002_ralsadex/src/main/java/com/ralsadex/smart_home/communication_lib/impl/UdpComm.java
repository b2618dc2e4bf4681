package com.ralsadex.smart_home.communication_lib.impl;

import android.content.Intent;
import android.util.Log;

import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 局域网通信：发现设备（探测发到设置 aircon.discovery.address:aircon.discovery.port），
 * 监听设备的应答和主动推送，定时同步当前设备的状态。
 */
public class UdpComm {
	private static final String TAG = "UdpComm";
	public static final String UDP_NOTIFY_RECEIVER = "com.ralsadex.udp.UDP_NOTIFY_RECEIVER";
	public static final String UDP_PING_MESSAGE = "com.ralsadex.udp.UDP_PING_MESSAGE";
	public static final String UDP_DEVICE_CHANGED = "com.ralsadex.udp.UDP_DEVICE_CHANGED";
	static final String PROBE = "<msg msgid=\"DiscoverReq\" type=\"Notify\" seq=\"0\"><DiscoverReq></DiscoverReq></msg>";
	static final String PING = "<msg msgid=\"SyncStatusReq\" type=\"Control\"  seq=\"44\"><SyncStatusReq></SyncStatusReq></msg>";
	private static final long FIND_PERIOD_MS = 3000;
	private static final long PING_PERIOD_MS = 5000;
	/** 三轮发现都没有应答的设备被移除 */
	private static final long EXPIRE_MS = 3 * FIND_PERIOD_MS + 1000;

	private static final UdpComm instance = new UdpComm();
	/**
	 * Keyed by the DeviceId in each discovery reply, and touched only inside synchronized
	 * (devices), a lock separate from the instance lock the timer and listener methods use.
	 */
	private final Map<String, UDPDevice> devices = new HashMap<String, UDPDevice>();
	/**
	 * One socket for both probing and listening, so replies sent to the probe's source port reach
	 * the listener.
	 */
	private DatagramSocket socket;
	private Thread listener;
	private Timer findTimer;
	private Timer pingTimer;

	private UdpComm() {
	}

	public static UdpComm getInstance() {
		return instance;
	}

	private synchronized DatagramSocket socket() throws IOException {
		// A missing or closed socket is replaced. Broadcast is enabled so probes may go to a
		// broadcast address.
		if (socket == null || socket.isClosed()) {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
		}
		return socket;
	}

	/** 发一次发现探测 */
	public void doFindDeviceBroadcast() {
		// Makes sure the listener is running before the probe goes out, so replies are read.
		doListenerDeviceBroadcast();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = PROBE.getBytes("UTF-8");
					// Address and port come from system properties, falling back to the defaults
					// written here.
					InetAddress to = InetAddress.getByName(System.getProperty("aircon.discovery.address", "255.255.255.255"));
					socket().send(new DatagramPacket(data, data.length, to, Integer.getInteger("aircon.discovery.port", 10075)));
				} catch (IOException e) {
					Log.e(TAG, "discovery probe: " + e.getMessage());
				}
				// Expiry runs after every probe, whether or not the send failed.
				expireDevices();
			}
		}).start();
	}

	/** 周期发现 */
	public synchronized void startFindDeviceBC() {
		if (findTimer == null) {
			// Daemon timer whose first probe comes after one period, then every 3 seconds; calling
			// again while it runs does nothing.
			findTimer = new Timer("udp-find", true);
			findTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					doFindDeviceBroadcast();
				}
			}, FIND_PERIOD_MS, FIND_PERIOD_MS);
		}
	}

	public synchronized void stopFindDeviceBC() {
		if (findTimer != null) {
			findTimer.cancel();
			findTimer = null;
		}
	}

	/** 监听设备的应答与推送（只启动一次） */
	public synchronized void doListenerDeviceBroadcast() {
		// Together with the synchronized method, this keeps at most one thread reading the socket.
		if (listener != null && listener.isAlive()) {
			return;
		}
		listener = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[8192];
				while (true) {
					try {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						socket().receive(p);
						onMessage(new String(p.getData(), 0, p.getLength(), "UTF-8"), p.getAddress().getHostAddress(), p.getPort());
					} catch (IOException e) {
						Log.e(TAG, "listener: " + e.getMessage());
						// Any receive error ends this thread; the next doListenerDeviceBroadcast
						// call starts a new one.
						return;
					}
				}
			}
		}, "udp-listener");
		listener.setDaemon(true);
		listener.start();
	}

	private void onMessage(String xml, String ip, int port) {
		// Any datagram containing DiscoverResp counts as a discovery reply, and one without a
		// DeviceId is dropped. Other datagrams count only if they come from the current device's
		// address and port.
		if (xml.contains("DiscoverResp")) {
			String id = tag(xml, "DeviceId");
			if (id == null) {
				return;
			}
			boolean lock = "on".equalsIgnoreCase(tag(xml, "LockDevice"));
			String name = tag(xml, "DeviceName");
			boolean changed;
			synchronized (devices) {
				UDPDevice old = devices.get(id);
				// A changed lock, name, address or port gets a new object. String.valueOf lets a
				// null old name compare as "null". An unchanged device keeps its object and only
				// gets a fresh lastSeen.
				changed = old == null || old.isDeviceLock() != lock || !String.valueOf(old.getDeviceName()).equals(name)
						|| !old.getIp().equals(ip) || old.getPort() != port;
				// DeviceType is read only when a new object is built.
				UDPDevice device = changed ? new UDPDevice(id, name, tag(xml, "DeviceType"), lock, ip, port) : old;
				device.lastSeen = System.currentTimeMillis();
				devices.put(id, device);
			}
			if (changed) {
				// Sent outside the lock and only on a real change, so repeated identical replies
				// raise no intent.
				broadcast(new Intent(UDP_DEVICE_CHANGED).putExtra("DEVICE_ID", id));
			}
		} else if (isCurrentDevice(ip, port)) {
			broadcast(new Intent(UDP_NOTIFY_RECEIVER).putExtra("Message", xml));
		}
	}

	private boolean isCurrentDevice(String ip, int port) {
		// Only a UDP device can be current here; otherwise unsolicited datagrams are dropped.
		if (!(CommFac.currDevice instanceof UDPDevice)) {
			return false;
		}
		UDPDevice d = (UDPDevice) CommFac.currDevice;
		return d.getIp().equals(ip) && d.getPort() == port;
	}

	private void expireDevices() {
		long now = System.currentTimeMillis();
		synchronized (devices) {
			for (Iterator<UDPDevice> it = devices.values().iterator(); it.hasNext();) {
				UDPDevice d = it.next();
				// With 3000 ms probes the window is 10000 ms; a device silent longer is removed
				// and a change is broadcast for its id.
				if (now - d.lastSeen > EXPIRE_MS) {
					it.remove();
					broadcast(new Intent(UDP_DEVICE_CHANGED).putExtra("DEVICE_ID", d.getDeviceId()));
				}
			}
		}
	}

	/** 打开时定时向当前设备同步状态，应答以 UDP_PING_MESSAGE 广播 */
	public synchronized void setRunDevicePingBC(boolean run) {
		// Starting twice keeps one timer; stopping cancels and clears it so a later start makes a
		// new one.
		if (run && pingTimer == null) {
			pingTimer = new Timer("udp-ping", true);
			pingTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Checked on every tick because the current device can change while the timer
					// runs. Each ping blocks this timer thread for up to the UDPDevice reply
					// timeout.
					if (CommFac.currDevice instanceof UDPDevice) {
						try {
							String reply = CommFac.currDevice.send(PING);
							broadcast(new Intent(UDP_PING_MESSAGE).putExtra("Message", reply));
						} catch (Exception e) {
							Log.w(TAG, "ping: " + e.getMessage());
						}
					}
				}
			}, PING_PERIOD_MS, PING_PERIOD_MS);
		} else if (!run && pingTimer != null) {
			pingTimer.cancel();
			pingTimer = null;
		}
	}

	/** 当前找到的设备（副本） */
	public Map<String, UDPDevice> getDevices() {
		synchronized (devices) {
			// A snapshot, so callers iterate without the lock; the UDPDevice objects themselves
			// are shared.
			return new HashMap<String, UDPDevice>(devices);
		}
	}

	public void clearDevices() {
		synchronized (devices) {
			devices.clear();
		}
	}

	private void broadcast(Intent intent) {
		// Broadcasts are dropped until CommFac.app is set; setPackage keeps them inside this app.
		if (CommFac.app != null) {
			intent.setPackage(CommFac.app.getPackageName());
			CommFac.app.sendBroadcast(intent);
		}
	}

	static String tag(String xml, String name) {
		// Returns the first matching element's text, non-greedy and across newlines, or null when
		// absent; e.g. tag("<A>x</A><A>y</A>", "A") gives "x".
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : null;
	}
}
