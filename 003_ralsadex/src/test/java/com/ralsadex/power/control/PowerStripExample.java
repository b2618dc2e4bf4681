/*
 * Runs SmartPowerControlInterface by hand against a live strip, printing instead of asserting. The
 * flow is create, wait up to 10 seconds for a strip, switch one port, print all four ports, and
 * destroy. The destroy call runs whether or not a strip was found.
 */
package com.ralsadex.power.control;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of the power-strip library, with the stand-in strip up (stubs/wslk_netns.sh up):
 * mvn -q test -Dtest=PowerStripExample -Dwslk.discovery.address=10.208.0.2 -Dport=2 [-Don=false]
 */
@RunWith(RobolectricTestRunner.class)
public class PowerStripExample {

	@Test
	public void run() throws Exception {
		SmartPowerControlInterface strip = SmartPowerControlInterface.getInstance();
		strip.creatSmartPowerControl();
		// If no strip comes online in time, only a message is printed and the port steps are
		// skipped.
		if (!StandInStrip.await(true, 10)) {
			System.out.println("no strip online");
		} else {
			System.out.println("MAC " + strip.getSmartPowerMac() + ", IP " + strip.getSmartPowerIp()
					+ ", version " + strip.getSmartPowerControlVersion());
			// The port defaults to 1, and the switch defaults to on.
			int port = Integer.parseInt(System.getProperty("port", "1"));
			boolean on = Boolean.parseBoolean(System.getProperty("on", "true"));
			System.out.println("switch port " + port + (on ? " on: " : " off: ") + strip.setSmartPowerControl(1, port, on));
			// The first argument stays 1, and ports are numbered 1 to 4.
			for (int i = 1; i <= 4; i++) {
				System.out.println("port " + i + ": " + (strip.getSmartPowerStatus(1, i) ? "on" : "off")
						+ (strip.isDeviceWorking(1, i) ? ", working" : ", not working"));
			}
		}
		strip.destroySmartPowerControl();
	}
}
