package com.ralsadex.smart_appliances.phone_airCondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SmartAirConditioner's jobs without any activity, the way SmartHome uses it. */
@RunWith(RobolectricTestRunner.class)
public class SmartAirConditionerTest {
	private StandInAircon standIn;

	@Before
	public void startStandIns() throws Exception {
		standIn = new StandInAircon("0a00000000a1:客厅:28:10181", "0a00000000a2:卧室:22:10182");
	}

	@After
	public void stopStandIns() {
		standIn.stop();
	}

	@Test
	public void controlsTheFirstStandIn() throws Exception {
		SmartAirConditioner ac = SmartAirConditioner.getInstance();
		ac.createSmartAirConditioner(RuntimeEnvironment.getApplication());
		try {
			assertTrue("first device selected", StandInAircon.idleUntil(() -> CommFac.currDevice != null, 15000));
			String id = CommFac.currDevice.getDeviceId();
			int port = id.startsWith("0a00000000a1") ? 10181 : 10182;
			String room = port == 10181 ? "28.0" : "22.0";
			assertTrue("status read", StandInAircon.idleUntil(() -> room.equals(ac.getAirconditionerStatus(0, 2)), 10000));
			assertEquals("off", ac.getAirconditionerStatus(0, 0));

			ac.PowerOn();
			assertTrue(StandInAircon.awaitState(port, "TurnOn", "on"));
			assertEquals(1, ac.setAirconditionerModel(0, 4));
			assertTrue(StandInAircon.awaitState(port, "BaseMode", "cool"));
			assertEquals(1, ac.setAirconditionerTemperature(0, 20));
			assertTrue(StandInAircon.awaitState(port, "SetTemp", "68"));
			assertEquals(1, ac.setAirconditionerChange(0, 0, 2));
			assertTrue(StandInAircon.awaitState(port, "SetTemp", "72"));
			assertEquals(1, ac.setAirconditionerFan(0, 2));
			assertTrue(StandInAircon.awaitState(port, "WindSpeed", "High"));
			assertEquals("cool", ac.getAirconditionerStatus(0, 3));
			assertEquals("High", ac.getAirconditionerStatus(0, 4));
			assertEquals("22.0", ac.getAirconditionerStatus(0, 1));
			ac.PowerOff();
			assertTrue(StandInAircon.awaitState(port, "TurnOn", "off"));
			assertEquals("off", ac.getAirconditionerStatus(0, 0));

			ac.selectDevice(1); // the other stand-in
			assertTrue(StandInAircon.idleUntil(() -> !id.equals(CommFac.currDevice.getDeviceId()), 5000));
			int other = port == 10181 ? 10182 : 10181;
			ac.PowerOn();
			assertTrue(StandInAircon.awaitState(other, "TurnOn", "on"));
			// The first device must stay off, which shows that commands now go only to the newly
			// selected one.
			assertEquals("off", StandInAircon.state(port).get("TurnOn"));
		} finally {
			ac.destroySmartAirConditioner();
		}
	}

	/** Destroyed before any device is found: no status, no change sent, and no device chosen later. */
	@Test
	public void destroyedBeforeADeviceIsFound() throws Exception {
		CommFac.currDevice = null;
		Status.createNewInstance();
		SmartAirConditioner ac = SmartAirConditioner.getInstance();
		ac.createSmartAirConditioner(RuntimeEnvironment.getApplication());
		assertEquals(0, ac.setAirconditionerChange(0, 0, 2));
		ac.destroySmartAirConditioner();
		// Six seconds of looper time without any selection show that destroying also stops a later
		// pick of a device.
		assertFalse(StandInAircon.idleUntil(() -> CommFac.currDevice != null, 6000));
	}
}
