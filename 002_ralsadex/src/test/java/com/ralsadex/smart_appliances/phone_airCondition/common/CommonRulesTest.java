/*
 * Checks conversions in BaseUtil, Comm and CommonUnit: the Celsius and Fahrenheit tables,
 * half-degree detection, timer text, week-day codes and on/off wording. The last test feeds
 * timer-query replies to XMPPParse and reads the result from the Status singleton.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {
	private final BaseUtil bu = BaseUtil.getInstance();

	@Test
	public void celsiusAndFahrenheitTablesGoBothWays() {
		// Each entry is the Fahrenheit value rounded: 16 °C is 60.8, stored as 61; 31 °C is 87.8,
		// stored as 88.
		assertEquals(Integer.valueOf(61), Comm.getTemptoF().get(16));
		assertEquals(Integer.valueOf(77), Comm.getTemptoF().get(25));
		assertEquals(Integer.valueOf(88), Comm.getTemptoF().get(31));
		// Every Celsius value from 0 to 50 must come back through the reverse table, so no two of
		// them may round to the same Fahrenheit value.
		for (int c = 0; c <= 50; c++) {
			assertEquals(Integer.valueOf(c), Comm.getFtoTemp().get(Comm.getTemptoF().get(c)));
		}
		assertEquals("25", bu.FtoC("77"));
		assertEquals("25.0", bu.FtoC_AsFloat("77"));
		assertEquals("16", bu.FtoC("61"));
	}

	@Test
	public void halfDegrees() {
		// Only a .5 fraction counts as a half degree; 24 and 24.0 do not.
		assertTrue(bu.isDegree_Half("24.5"));
		assertFalse(bu.isDegree_Half("24.0"));
		assertFalse(bu.isDegree_Half("24"));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("SetTemp", "26.5");
		// getDegree_Half reads SetTemp from the map and answers on or off under Degree_Half.
		assertEquals("on", bu.getDegree_Half(map).get("Degree_Half"));
		map.put("SetTemp", "26");
		assertEquals("off", bu.getDegree_Half(map).get("Degree_Half"));
	}

	@Test
	public void timerTextRoundTrips() {
		assertEquals("00:00", CommonUnit.builderTimerStr("0", "0"));
		// Both parts are padded to two digits, and parseTimerStr keeps the padding. That is why
		// the hour is compared after parseInt while the minute is compared as 05.
		assertEquals("07:05", CommonUnit.builderTimerStr("7", "5"));
		assertEquals("7", String.valueOf(Integer.parseInt(CommonUnit.parseTimerStr(0, "07:05"))));
		assertEquals("05", CommonUnit.parseTimerStr(1, "07:05"));
		// The text is checked only by splitting it back into 13 and 40 and by comparing it with
		// toTime, so its exact layout is not fixed here.
		String shown = CommonUnit.toTimeString(null, 13, 40);
		assertEquals(13, Integer.parseInt(CommonUnit.splitString(shown, 0)));
		assertEquals(40, Integer.parseInt(CommonUnit.splitString(shown, 1)));
		assertEquals(CommonUnit.toTime(13, 40), shown);
	}

	@Test
	public void weekDayCodesGoBothWays() {
		String[] names = { "周一", "周三", "周日" };
		// Monday is 1 and Sunday 7; a name or code outside the week passes through unchanged.
		String[] codes = CommonUnit.WeekDays2Bytes(names);
		assertArrayEquals(new String[] { "1", "3", "7" }, codes);
		assertArrayEquals(names, CommonUnit.Bytes2WeekDays(codes));
		assertArrayEquals(new String[] { "x" }, CommonUnit.WeekDays2Bytes(new String[] { "x" }));
		assertArrayEquals(new String[] { "9" }, CommonUnit.Bytes2WeekDays(new String[] { "9" }));
		// Bytes2String skips empty and null entries and joins the rest with commas.
		assertEquals("1,3", CommonUnit.Bytes2String(new String[] { "1", "", "3", null }));
		assertTrue(CommonUnit.getCurWeekDays().startsWith("周"));
	}

	@Test
	public void onOffAndTrueNormalise() {
		// isOn maps ON and true to on, and off and null to off, and gives the same answer when
		// applied to its own result.
		assertEquals("on", bu.isOn("ON"));
		assertEquals("on", bu.isOn("true"));
		assertEquals("off", bu.isOn("off"));
		assertEquals("off", bu.isOn(null));
		assertEquals(bu.isOn("on"), bu.isOn(bu.isOn("on")));
		assertTrue(bu.isTrue("on"));
		assertTrue(bu.isTrue("true"));
		assertFalse(bu.isTrue("off"));
		assertFalse(bu.isTrue(""));
	}

	@Test
	public void timerQueryRepliesReplaceTheList() throws Exception {
		String reply = "<msg msgid=\"queryGBTimerTask\" type=\"Notify\" seq=\"55\"><queryGBTimerTask>%s</queryGBTimerTask></msg>";
		new XMPPParse().researchXML2(String.format(reply,
				"<item id=\"a_0\" loop=\"no\"><startTime>07:30</startTime><weekDays>1</weekDays><TurnOn>on</TurnOn></item>"));
		assertEquals(1, Status.getInstance().getPreciseTimingList().size());
		assertEquals("07:30", Status.getInstance().getPreciseTimingList().get(0).getOpenTime());
		// An empty reply empties the list, so each reply replaces the stored timers rather than
		// adding to them.
		new XMPPParse().researchXML2(String.format(reply, "")); // all deleted, on this phone or another
		assertEquals(0, Status.getInstance().getPreciseTimingList().size());
	}
}
