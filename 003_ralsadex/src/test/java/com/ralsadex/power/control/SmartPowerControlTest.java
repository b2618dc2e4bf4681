/*
 * Tests SmartPowerControlInterface against a StandInStrip, which is started once for the class
 * with loads on ports 1 and 3 and stopped after all tests. The library finds the strip through the
 * wslk.discovery.address property. Each test creates the control, waits for the strip to come
 * online, and destroys the control afterwards. The tests cover identity, switching, the 1 to 4
 * port range, release of the UDP port on destroy, and going offline after silence.
 */
package com.ralsadex.power.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;

@RunWith(RobolectricTestRunner.class)
public class SmartPowerControlTest {

	/**
	 * A singleton shared by all the tests, which is why every test destroys it afterwards.
	 */
	private final SmartPowerControlInterface strip = SmartPowerControlInterface.getInstance();

	@BeforeClass
	public static void startStrip() throws Exception {
		// Must be set before the first create, because the library reads the strip's address from
		// it.
		System.setProperty("wslk.discovery.address", StandInStrip.ADDRESS);
		StandInStrip.run("up", "--loads", "1,3");
	}

	@AfterClass
	public static void stopStrip() throws Exception {
		StandInStrip.run("down");
	}

	@Before
	public void create() throws Exception {
		// A result of 1 means the control was created. Each test then waits up to 5 seconds for
		// the strip.
		assertEquals(1, strip.creatSmartPowerControl());
		assertTrue("strip found", StandInStrip.await(true, 5));
	}

	@After
	public void destroy() {
		strip.destroySmartPowerControl();
	}

	@Test
	public void findsTheStrip() {
		assertEquals("0a1b2c3d4e5f", strip.getSmartPowerMac());
		assertEquals(StandInStrip.ADDRESS, strip.getSmartPowerIp());
		assertEquals("0.0.1", strip.getSmartPowerControlVersion());
	}

	@Test
	public void switchesPortsAndReadsTheirState() {
		assertEquals(1, strip.setSmartPowerControl(1, 2, true));
		assertEquals(1, strip.setSmartPowerControl(1, 3, true));
		assertEquals(1, strip.setSmartPowerControl(1, 1, false));
		assertTrue(strip.getSmartPowerStatus(1, 2));
		assertTrue(strip.getSmartPowerStatus(1, 3));
		assertFalse(strip.getSmartPowerStatus(1, 1));
		// working: switched on with a load (the stand-in has loads on 1 and 3)
		assertTrue(strip.isDeviceWorking(1, 3));
		// Port 2 is on but has no load, so it is not working.
		assertFalse(strip.isDeviceWorking(1, 2));
		assertFalse(strip.isDeviceWorking(1, 1));
		// Switching port 3 off also ends its working state.
		assertEquals(1, strip.setSmartPowerControl(1, 3, false));
		assertFalse(strip.getSmartPowerStatus(1, 3));
		assertFalse(strip.isDeviceWorking(1, 3));
	}

	@Test
	public void refusesPortsOutsideOneToFour() {
		// Ports 0 and 5 are refused with 0. Reading them gives false and does not throw.
		assertEquals(0, strip.setSmartPowerControl(1, 0, true));
		assertEquals(0, strip.setSmartPowerControl(1, 5, true));
		assertFalse(strip.getSmartPowerStatus(1, 5));
		assertFalse(strip.isDeviceWorking(1, 0));
	}

	@Test
	public void destroyClosesTheSocketAndForgetsTheStrip() throws Exception {
		strip.destroySmartPowerControl();
		Thread.sleep(200); // the receive thread lets go of the port
		// Binding port 50008 throws if the library still holds it, which would fail the test.
		new DatagramSocket(50008).close();
		assertFalse(strip.isSmartPowerOnline());
		assertNull(strip.getSmartPowerMac());
		// Once destroyed, commands are refused just as they are for a strip that is offline.
		assertEquals(0, strip.setSmartPowerControl(1, 1, true));
	}

	@Test
	public void silentStripGoesOfflineAfterThreeRounds() throws Exception {
		StandInStrip.run("stop");
		try {
			// After 12 silent seconds the strip must still count as online, and it must go offline
			// within the next 15.
			Thread.sleep(12000);
			assertTrue("still online after two silent rounds", strip.isSmartPowerOnline());
			assertTrue("offline after three silent rounds", StandInStrip.await(false, 15));
			assertEquals(0, strip.setSmartPowerControl(1, 1, true));
			assertFalse(strip.getSmartPowerStatus(1, 1));
			assertNull(strip.getSmartPowerIp());
		} finally {
			// The strip is restarted even if an assertion fails, so later tests find it up.
			StandInStrip.run("up", "--loads", "1,3");
		}
	}
}
