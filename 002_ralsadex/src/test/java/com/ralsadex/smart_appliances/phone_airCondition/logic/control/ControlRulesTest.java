/*
 * Checks Judge's per-mode availability rules, SuperUtil's switch into and out of powerful mode,
 * and the message PublicFunction builds for precise timers. Each test starts from a new Status
 * singleton with powerful, ECO and sleep off. mode writes the base mode into that singleton, and
 * Judge's checks that take no argument read it too, which is why their answers change with the
 * mode. The timer test reads PublicFunction's private msg field through reflection to see the
 * built message.
 */
package com.ralsadex.smart_appliances.phone_airCondition.logic.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsadex.smart_appliances.phone_airCondition.activity.onekey_configuration.ConfigNotic;
import com.ralsadex.smart_appliances.phone_airCondition.common.SuperUtil;
import com.ralsadex.smart_appliances.phone_airCondition.entity.PreciseTiming;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.PublicFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** Judge's mode rules and powerful (super) mode's save and restore. */
@RunWith(RobolectricTestRunner.class)
public class ControlRulesTest {
	private final Judge judge = Judge.getInstance();
	private Status status;

	@Before
	public void freshStatus() {
		Status.createNewInstance();
		status = Status.getInstance();
		status.setOpt_super("off");
		status.setOpt_ECO("off");
		status.setOpt_sleepMode("off");
	}

	private void mode(String baseMode) {
		status.setBaseMode(baseMode);
	}

	@Test
	public void modeRules() {
		// The arrays are read by column: entry i holds the expected answers for modes[i], and the
		// mode name is the failure message, so a wrong entry points at its mode.
		String[] modes = { "selfFeel", "dehumi", "fan", "heat", "cool" };
		boolean[] temp = { false, false, false, true, true };
		boolean[] eco = { false, false, false, true, true };
		boolean[] heating = { false, false, false, true, false };
		boolean[] sleep = { true, false, false, true, true };
		boolean[] powerful = { false, true, true, true, true };
		boolean[] wind = { true, false, true, true, true };
		boolean[] autoWind = { true, true, false, true, true };
		for (int i = 0; i < modes.length; i++) {
			mode(modes[i]);
			assertEquals(modes[i], temp[i], judge.isTempAdjustable(status));
			assertEquals(modes[i], eco[i], judge.isECOAvailable(status));
			assertEquals(modes[i], heating[i], judge.isElectriCheatAvailable(status));
			assertEquals(modes[i], sleep[i], judge.isSleepAvailable(status));
			assertEquals(modes[i], powerful[i], judge.isOpt_superAvailable(status));
			assertEquals(modes[i], wind[i], judge.WindSpeedAdjustable());
			assertEquals(modes[i], autoWind[i], judge.WindSpeedAutoAdjustable());
		}
		mode("cool");
		status.setOpt_ECO("on");
		// Beyond the mode itself, ECO blocks sleep, and any sleep mode blocks powerful mode and
		// fan speed.
		assertFalse("no sleep with ECO on", judge.isSleepAvailable(status));
		status.setOpt_ECO("off");
		status.setOpt_sleepMode("sleepMode1");
		assertFalse("no powerful while sleeping", judge.isOpt_superAvailable(status));
		assertFalse("no fan speed while sleeping", judge.WindSpeedAdjustable());
		status.setOpt_sleepMode("off");
		status.setSetTemp("25");
		status.setLimitTemp("31.0");
		status.setFloorTemp("16.0");
		// 25 lies within 16.0 to 31.0; 32 is above the limit.
		assertTrue(judge.isTemRangeWithin());
		status.setSetTemp("32");
		assertFalse(judge.isTemRangeWithin());
	}

	@Test
	public void powerfulModeSavesAndRestoresTheSettings() {
		SuperUtil util = new SuperUtil(Robolectric.buildActivity(ConfigNotic.class).setup().get());
		mode("cool");
		status.setSetTemp("25.5");
		status.setWindSpeed("Low");
		status.setWindDirection_H("on");
		status.setWindDirection_V("off");
		status.setOpt_StereoWind("off");
		status.setInfrared_Direct("avoidMan");

		// Switching on must record the current settings before overriding them. The off call below
		// restores 25.5, Low and avoidMan even though Status by then holds 16 and Auto.
		HashMap<String, String> on = util.SendSuperState("on", null);
		assertEquals("16.0", on.get("SetTemp"));
		assertEquals("Auto", on.get("WindSpeed"));
		assertEquals("off", on.get("Degree_Half"));
		assertEquals("off", on.get("Opt_ECO"));
		assertEquals("off", on.get("Infrared_Direct"));

		status.setOpt_super("on");
		status.setSetTemp("16");
		status.setWindSpeed("Auto");
		HashMap<String, String> off = util.SendSuperState("off", null);
		assertEquals("25.5", off.get("SetTemp"));
		// Degree_Half comes back on because the restored 25.5 is a half degree.
		assertEquals("on", off.get("Degree_Half"));
		assertEquals("Low", off.get("WindSpeed"));
		assertEquals("on", off.get("WindDirection_H"));
		assertEquals("off", off.get("WindDirection_V"));
		assertEquals("avoidMan", off.get("Infrared_Direct"));

		mode("heat");
		status.setOpt_super("off");
		// In heat, powerful mode goes to the other end: 31.0 instead of 16.0.
		assertEquals("31.0", util.SendSuperState("on", null).get("SetTemp"));
	}

	/** A precise timer without a temperature, or with one outside the table, goes out without SetTemp. */
	@Test
	public void timersWithoutAKnownTemperatureAreSentWithoutOne() throws Exception {
		ArrayList<PreciseTiming> timers = new ArrayList<PreciseTiming>();
		for (String temp : new String[] { null, "20", "77" }) { // the device's Fahrenheit
			PreciseTiming timer = new PreciseTiming();
			timer.setOpenTime("07:30");
			timer.setTemp(temp);
			timers.add(timer);
		}
		PublicFunction send = new PublicFunction();
		send.sendPreciseTimingList(timers);
		java.lang.reflect.Field built = PublicFunction.class.getDeclaredField("msg");
		built.setAccessible(true);
		String msg = (String) built.get(send);
		// split with limit -1 keeps trailing empty pieces, so n matches give n + 1 pieces. All
		// three timers have a startTime tag, but only the one with 77 carries SetTemp.
		assertEquals(3, msg.split("<startTime>07:30</startTime>", -1).length - 1);
		assertEquals(1, msg.split("<SetTemp>", -1).length - 1);
		assertTrue(msg.contains("<SetTemp>77</SetTemp>"));
	}
}
