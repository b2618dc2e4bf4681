/*
 * Checks how Util.getAllDevice2 merges the stored device table with the devices a UDP discovery
 * broadcast finds. Two devices are saved, f1 and f2, and two StandInAircon devices answer, f2
 * under a new name and f3. The merge must therefore give three entries: 2 + 2, less the one shared
 * MAC. CommFac.app is set first because both the database service and the merge are handed it.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db.DeviceDB;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db.DeviceListDBService;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.DeviceParaSet;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_home.communication_lib.impl.UdpComm;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** The device list merges the stored devices with those found on the LAN. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMergeTest {

	/**
	 * Builds a stored device with the given MAC and name and fixed type, status and lock values,
	 * so stored rows differ only in MAC and name.
	 */
	private static LocalDevice stored(String mac, String name) {
		LocalDevice d = new LocalDevice();
		d.setMac(mac);
		d.setName(name);
		d.setType("AirCond");
		d.setStatus("OFF");
		d.setLock("OFF");
		return d;
	}

	@Test
	public void storedAndLanDevicesAreMerged() throws Exception {
		StandInAircon standIn = new StandInAircon("0a00000000f2:新名字:25:10188", "0a00000000f3:卧室:25:10189");
		try {
			CommFac.app = RuntimeEnvironment.getApplication();
			ArrayList<LocalDevice> db = new ArrayList<LocalDevice>();
			db.add(stored("0a00000000f1", "旧空调"));
			db.add(stored("0a00000000f2", "我的空调"));
			DeviceListDBService.getInstance(CommFac.app).save(db);
			UdpComm.getInstance().doFindDeviceBroadcast();
			// Waits up to five seconds for both answers, so the merges below see f2 and f3.
			assertTrue(StandInAircon.idleUntil(() -> UdpComm.getInstance().getDevices().size() == 2, 5000));

			LocalDevice.setChangedLockDelay(true); // a lock change is pending: new devices still come in
			try {
				assertEquals(3, Util.getInstance().getAllDevice2(CommFac.app).size());
			} finally {
				// Reset in finally, so the flag does not carry into the next call or test even
				// when the assertion fails.
				LocalDevice.setChangedLockDelay(false);
			}
			ArrayList<LocalDevice> list = Util.getInstance().getAllDevice2(CommFac.app);
			HashMap<String, String> names = new HashMap<String, String>();
			for (LocalDevice d : list) {
				names.put(d.getMac(), d.getName());
			}
			assertEquals(3, list.size());
			assertEquals("旧空调", names.get("0a00000000f1")); // stored, not on the LAN: kept
			assertEquals("新名字", names.get("0a00000000f2")); // the name the device reports wins
			assertEquals("卧室", names.get("0a00000000f3")); // new on the LAN: added
			// The merge also writes back: the table now holds all three rows.
			assertEquals(3, DeviceListDBService.getInstance(CommFac.app).getAll(DeviceDB.getTBname()).size());
			// Only devices that answered on the LAN get an entry in DeviceParaSet's UDP map. f1 is
			// stored only; f2 answered.
			assertNull(DeviceParaSet.getInstance().getUdpDeviceMapFormat().get("0a00000000f1"));
			assertNotNull(DeviceParaSet.getInstance().getUdpDeviceMapFormat().get("0a00000000f2"));
		} finally {
			standIn.stop();
		}
	}
}
