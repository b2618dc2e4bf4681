/*
 * Drives mainActivity under Robolectric against a StandInAircon on port 10183, and checks that its
 * on and off buttons change the device's TurnOn state. Before any click, the test waits up to 15
 * seconds until CommFac.currDevice is set and SmartAirConditioner returns a status, so that the
 * clicks have a device to reach.
 */
package com.ralsadex.smart_appliances.phone_airCondition;

import static org.junit.Assert.assertTrue;

import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mainActivityTest {
	private StandInAircon standIn;

	@Before
	public void startStandIn() throws Exception {
		// The last field of the spec string is the port that awaitState queries below.
		standIn = new StandInAircon("0a00000000b1:书房:26:10183");
	}

	@After
	public void stopStandIn() {
		SmartAirConditioner.getInstance().destroySmartAirConditioner();
		standIn.stop();
	}

	@Test
	public void buttonsPowerTheSelectedStandInOnAndOff() throws Exception {
		mainActivity screen = Robolectric.buildActivity(mainActivity.class).setup().get();
		assertTrue(StandInAircon.idleUntil(() -> CommFac.currDevice != null
				&& SmartAirConditioner.getInstance().getAirconditionerStatus(0, 2) != null, 15000));
		screen.findViewById(R.id.on_off_but).performClick();
		assertTrue(StandInAircon.awaitState(10183, "TurnOn", "on"));
		screen.findViewById(R.id.off_but).performClick();
		assertTrue(StandInAircon.awaitState(10183, "TurnOn", "off"));
	}
}
