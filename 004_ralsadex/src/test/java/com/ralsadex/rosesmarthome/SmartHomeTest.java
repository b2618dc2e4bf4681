package com.ralsadex.rosesmarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralsadex.power.control.StandInStrip;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SmartHome maps command strings onto the stand-in strip and the stand-in air conditioner. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest {
	private StandInAircon aircon;

	@Before
	public void startStandIns() throws Exception {
		aircon = new StandInAircon("0a00000000c1:客厅:27:10184");
		System.setProperty("wslk.discovery.address", StandInStrip.ADDRESS);
		StandInStrip.run("up", "--loads", "2");
	}

	@After
	public void stopStandIns() throws Exception {
		aircon.stop();
		// Throws if the script exits non-zero, so a failed teardown fails the test.
		StandInStrip.run("down");
	}

	@Test
	public void commandsReachTheStripAndTheAirConditioner() throws Exception {
		SmartHome home = new SmartHome();
		home.createSmartHome(RuntimeEnvironment.getApplication());
		try {
			// Commands are sent only after discovery finishes: status type 2 must read "27.0"
			// within 15 s and the strip must be online within 5 s.
			assertTrue(StandInAircon.idleUntil(() -> "27.0".equals(home.getAirconditionerStatus(0, 2)), 15000));
			assertTrue(StandInStrip.await(true, 5));

			assertEquals(1, home.setSmartHomeCommand("AIR_CONDITION_OPEN", 0));
			assertTrue(StandInAircon.awaitState(10184, "TurnOn", "on"));
			assertEquals(1, home.setSmartHomeCommand("AIR_CONDITION_MODLE_HEAT", 0));
			assertTrue(StandInAircon.awaitState(10184, "BaseMode", "heat"));
			assertEquals(1, home.setSmartHomeCommand("AIR_CONDITION_TEMP_SET", 24));
			assertTrue(StandInAircon.awaitState(10184, "SetTemp", "75"));
			assertEquals(1, home.setSmartHomeCommand("AIR_CONDITION_TEMP_SUB_L", 0));
			assertTrue(StandInAircon.awaitState(10184, "SetTemp", "72"));
			assertEquals(1, home.setSmartHomeCommand("AIR_CONDITION_FAN_LOW", 0));
			assertTrue(StandInAircon.awaitState(10184, "WindSpeed", "Low"));

			assertEquals(1, home.setSmartHomeCommand("DEVICE_TWO_POWER_OPEN", 0));
			// Power status is read right after the command, with no wait, unlike the air
			// conditioner checks.
			assertTrue(home.getSmartPowerStatus(0, 2));
			assertTrue(home.isDeviceWorking(0, 2));
			assertEquals(1, home.setSmartHomeCommand("DEVICE_TWO_POWER_CLOSE", 0));
			assertEquals(false, home.getSmartPowerStatus(0, 2));

			assertEquals(0, home.setSmartHomeCommand("NO_SUCH_COMMAND", 0));
			assertEquals(1, home.setSmartHomeCommand("AIR_CONDITION_CLOSE", 0));
			assertTrue(StandInAircon.awaitState(10184, "TurnOn", "off"));
		} finally {
			// The facade is destroyed even when an assertion fails.
			home.destorySmartHome();
		}
	}
}
