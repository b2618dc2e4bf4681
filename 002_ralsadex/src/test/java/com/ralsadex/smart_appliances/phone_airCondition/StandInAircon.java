package com.ralsadex.smart_appliances.phone_airCondition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.DeviceListActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db.DeviceDB;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db.DeviceListDBService;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.MActivityManager;
import com.ralsadex.smart_appliances.phone_airCondition.activity.WelcomActivity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_home.communication_lib.impl.UdpComm;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs stubs/aircon.py on this machine and reads a stand-in's state over the LAN protocol. */
public class StandInAircon {
	public static final int DISCOVERY_PORT = 10180;
	private final Process process;
	/** SetMessages the app sent (the tests' own carry seq 1) */
	public final java.util.concurrent.atomic.AtomicInteger setMessages = new java.util.concurrent.atomic.AtomicInteger();

	/**
	 * Each device is "MAC:NAME:ROOM_C:PORT". The app's static state left by earlier tests in this
	 * JVM (screens, stored and found devices, the selected device and its status) is cleared first.
	 */
	public StandInAircon(String... devices) throws Exception {
		this(DISCOVERY_PORT, null, devices);
	}

	/**
	 * The devices answer discovery on the given port; with cloud "HOST:PORT:DOMAIN" they also log in
	 * to the cloud's stand-in (Debian's python3, where python3-slixmpp is).
	 */
	public StandInAircon(int discoveryPort, String cloud, String... devices) throws Exception {
		// Static state is cleared before the process starts, so nothing left by an earlier test is
		// found or shown.
		MActivityManager.getInstance().clearAllActivity();
		UdpComm.getInstance().clearDevices();
		CommFac.currDevice = null;
		Status.createNewInstance();
		DeviceListDBService.getInstance(RuntimeEnvironment.getApplication()).clearTB(DeviceDB.getTBname());
		DeviceListActivity.setDeviceAdapter(null);
		DeviceListActivity.setListShowTag(DeviceListActivity.AIR_LIST_TAG.AIRLIST_SHOW);
		LocalDevice.setChangedLockDelay(false);
		LocalDevice.setChangedCusNameDelay(false);
		java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList(
				"/usr/bin/python3", "stubs/aircon.py", "--discovery-port", String.valueOf(discoveryPort)));
		if (cloud != null) {
			cmd.add("--xmpp");
			cmd.add(cloud);
		}
		for (String device : devices) {
			cmd.add("--device");
			cmd.add(device);
		}
		process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		for (int i = 0; i < (cloud == null ? 1 : 2) * devices.length; i++) {
			String line = out.readLine();
			// A null line means the process ended. It is stopped, and the error shows the last
			// line read.
			if (line == null || !(line.startsWith("air conditioner") || line.endsWith("in the cloud"))) {
				process.destroy();
				throw new IllegalStateException("stand-in did not start: " + line);
			}
			System.out.println("stand-in: " + line);
		}
		// Keeps reading the output, so the process does not block on a full pipe, and counts the
		// app's SetMessages.
		new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					System.out.println("stand-in: " + line);
					// The helpers here always send seq 1, so their own messages are not counted.
					if (line.contains("<SetMessage>") && !line.contains("seq=\"1\"")) {
						setMessages.incrementAndGet();
					}
				}
			} catch (java.io.IOException stopped) {
				// the stand-in was stopped
			}
		}).start();
		System.setProperty("aircon.discovery.address", "127.0.0.1");
		System.setProperty("aircon.discovery.port", String.valueOf(DISCOVERY_PORT));
		System.setProperty("xmpp.server.host", "127.0.0.1");
		System.setProperty("xmpp.server.port", "15222");
		System.setProperty("xmpp.domain", "cloud.local");
	}

	public void stop() {
		process.destroy();
	}

	/** Sets one leaf on the stand-in from outside the app, as its own remote control would. */
	public static void set(int port, String key, String value) throws Exception {
		ask(port, "<msg msgid=\"SetMessage\" type=\"Control\" seq=\"1\"><SetMessage><" + key + ">" + value + "</" + key
				+ "></SetMessage></msg>");
	}

	/** The stand-in's own state, asked with SyncStatusReq. */
	public static Map<String, String> state(int port) throws Exception {
		return ask(port, "<msg msgid=\"SyncStatusReq\" type=\"Control\" seq=\"1\"><SyncStatusReq></SyncStatusReq></msg>");
	}

	/** The stand-in's precise timers (the leaves of its items), asked with queryGBTimerTask. */
	public static Map<String, String> timers(int port) throws Exception {
		return ask(port, "<msg msgid=\"queryGBTimerTask\" type=\"Notify\" seq=\"1\"><queryGBTimerTask/></msg>");
	}

	/**
	 * Uses a new socket per call and waits up to 3 s for one reply datagram. A timeout throws.
	 */
	private static Map<String, String> ask(int port, String xml) throws Exception {
		try (DatagramSocket s = new DatagramSocket()) {
			s.setSoTimeout(3000);
			byte[] q = xml.getBytes("UTF-8");
			s.send(new DatagramPacket(q, q.length, InetAddress.getLoopbackAddress(), port));
			// Any reply longer than 8192 bytes is cut off.
			DatagramPacket p = new DatagramPacket(new byte[8192], 8192);
			s.receive(p);
			Map<String, String> state = new HashMap<String, String>();
			// Captures only leaf elements, flattened into one map. A name that occurs twice keeps
			// its last value.
			Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(new String(p.getData(), 0, p.getLength(), "UTF-8"));
			while (m.find()) {
				state.put(m.group(1), m.group(2));
			}
			return state;
		}
	}

	/** Runs the main looper until the condition holds; false after the time runs out. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) throws Exception {
		// The condition is checked once more after the time runs out, so a change in the last tick
		// still counts.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return condition.getAsBoolean();
	}

	/** Waits until the stand-in's state holds the value. */
	public static boolean awaitState(int port, String key, String value) throws Exception {
		return idleUntil(() -> {
			try {
				return value.equals(state(port).get(key));
			} catch (Exception e) {
				return false;
			}
		}, 8000);
	}

	/** Starts the app as a user does and taps the first device of the list: its home page. */
	public static HomePageActivity openFirstDevice() throws Exception {
		Activity list = AppStart.run(AppStart.start(WelcomActivity.class), 9000);
		ListView lv = (ListView) list.findViewById(R.id.lv_devices);
		// The list has no window here, so it is measured and laid out at 480×800 by hand to create
		// its rows.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		lv.getChildAt(0).findViewById(R.id.ib_bgButton).performClick();
		return (HomePageActivity) AppStart.run(list, 5000);
	}
}
