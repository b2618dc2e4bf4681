package com.ralsadex.rosesmarthome;

import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example of the SmartHome facade, with the stand-ins running (see README):
 * mvn -q test -Dtest=SmartHomeExample -Daircon.discovery.address=127.0.0.1
 *     -Dwslk.discovery.address=10.208.0.2 -Dcommands=AIR_CONDITION_OPEN,DEVICE_ONE_POWER_OPEN
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeExample {

	@Test
	public void run() throws Exception {
		SmartHome home = new SmartHome();
		home.createSmartHome(RuntimeEnvironment.getApplication());
		StandInAircon.idleUntil(() -> home.getAirconditionerStatus(0, 2) != null, 15000);
		System.out.println("indoor temperature " + home.getAirconditionerStatus(0, 2));
		for (String command : System.getProperty("commands", "AIR_CONDITION_OPEN").split(",")) {
			System.out.println(command + ": " + home.setSmartHomeCommand(command, 0));
			// The condition is never true, so this only pauses 3000 ms before the next command.
			StandInAircon.idleUntil(() -> false, 3000);
		}
		for (int type = 0; type <= 4; type++) {
			System.out.println("air conditioner status " + type + ": " + home.getAirconditionerStatus(0, type));
		}
		for (int port = 1; port <= 4; port++) {
			System.out.println("power port " + port + ": " + (home.getSmartPowerStatus(0, port) ? "on" : "off"));
		}
		home.destorySmartHome();
	}
}
