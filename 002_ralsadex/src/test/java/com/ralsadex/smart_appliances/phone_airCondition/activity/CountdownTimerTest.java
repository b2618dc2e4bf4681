/*
 * Drives the home page's countdown timers end to end under Robolectric by clicking real views.
 * Each test starts a StandInAircon on PORT, opens its home page, and goes through
 * OffTimeSetDetailActivity to the device. AppStart.run advances the app for the given milliseconds
 * and returns the activity then in front, which is how each step sees the editor open or close. A
 * change is confirmed twice: on the device state, read back by port, and on the page's own text.
 * The teardown finishes every activity before stopping the device.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_appliances.phone_airCondition.entity.AccurateTimerEntity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.SetTimerEntity;
import com.ralsadex.smart_appliances.phone_airCondition.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The closed page's countdown timers, set in OffTimeSetDetailActivity and shown on the page. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {
	/**
	 * Must equal the last field of the spec string given to StandInAircon, since awaitState and
	 * state look the device up by this port.
	 */
	private static final int PORT = 10191;
	private StandInAircon standIn;
	private HomePageActivity home;

	@Before
	public void openTheDevice() throws Exception {
		standIn = new StandInAircon("0a00000000ea:客厅:27:" + PORT);
		// With a single spec string, the first device is the one on PORT, so the returned home
		// page drives it.
		home = StandInAircon.openFirstDevice();
	}

	@After
	public void stopStandIn() {
		AppStart.finishAll();
		standIn.stop();
	}

	@Test
	public void setAndClearTheOnTimer() throws Exception {
		home.findViewById(R.id.cb_close_enableOn).performClick();
		Activity editor = AppStart.run(home, 1000);
		assertTrue(editor instanceof OffTimeSetDetailActivity);
		editor.findViewById(R.id.btn_ok).performClick();
		AppStart.run(editor, 200);
		// OK pressed before any wheel is turned is refused with this toast and the editor stays
		// open, so the same editor is used again below.
		assertEquals("请输入有效值！", ShadowToast.getTextOfLatestToast());

		((WheelView) editor.findViewById(R.id.wheel_hour)).setCurrentItem(2);
		((WheelView) editor.findViewById(R.id.wheel_minute)).setCurrentItem(30);
		// Wheel positions are the values themselves: hour item 2 and minute item 30 give the on
		// timer 02:30, zero-padded as the device state holds it.
		editor.findViewById(R.id.btn_ok).performClick();
		assertTrue(StandInAircon.awaitState(PORT, "Countdown_Timer_On", "02:30"));
		// Once the device has the value, the editor closes and the home page is in front again;
		// its label is polled for up to ten seconds rather than read at once.
		assertTrue(AppStart.run(editor, 1000) == home);
		assertTrue(StandInAircon.idleUntil(
				() -> "02:30".equals(((TextView) home.findViewById(R.id.tv_close_timeon)).getText().toString()), 10000));

		home.findViewById(R.id.cb_close_enableOff).performClick(); // an off timer as well
		Activity offEditor = AppStart.run(home, 1000);
		((WheelView) offEditor.findViewById(R.id.wheel_hour)).setCurrentItem(3); // after the on timer
		offEditor.findViewById(R.id.btn_ok).performClick();
		// Only the hour wheel was turned, so the minutes stay at 0 and the off timer is 03:00.
		assertTrue(StandInAircon.awaitState(PORT, "Countdown_Timer_Off", "03:00"));
		assertTrue(AppStart.run(offEditor, 1000) == home);
		// A second click on the on timer's checkbox clears it. The device gets 00:00 for the on
		// timer and keeps 03:00 for the off timer.
		home.findViewById(R.id.cb_close_enableOn).performClick();
		assertTrue(StandInAircon.awaitState(PORT, "Countdown_Timer_On", "00:00"));
		assertEquals("the off timer stays", "03:00", StandInAircon.state(PORT).get("Countdown_Timer_Off"));
		assertEquals("00:00", ((TextView) home.findViewById(R.id.tv_close_timeon)).getText().toString());
	}

	@Test
	public void overviewOpensTheEditorAndShowsTheNewValue() throws Exception {
		// The overview takes its values from this entity, passed in the intent under the key
		// SetTimerEntity: 1 h 30 min and 2 h 0 min show as 01:30 and 02:00.
		SetTimerEntity timers = new SetTimerEntity();
		timers.setCommonTimeOnHour(1);
		timers.setCommonTimeOnMin(30);
		timers.setCommonTimeOffHour(2);
		timers.setCommonTimeOffMin(0);
		AccurateTimerEntity precise = new AccurateTimerEntity();
		precise.setAccuratetTime("00:00");
		precise.setTurnOn("定时开");
		precise.setWeekDays("");
		ArrayList<AccurateTimerEntity> list = new ArrayList<AccurateTimerEntity>();
		list.add(precise);
		timers.setAccurateTimerEntityList(list);
		Intent intent = new Intent(home, OffTimeSetActivity.class);
		intent.putExtra("SetTimerEntity", timers);
		Activity overview = AppStart.run(AppStart.start(OffTimeSetActivity.class, intent), 500);
		assertEquals("01:30", ((TextView) overview.findViewById(R.id.tv_time_on)).getText().toString());
		assertEquals("02:00", ((TextView) overview.findViewById(R.id.tv_time_off)).getText().toString());

		overview.findViewById(R.id.layout_time_off).performClick();
		Activity editor = AppStart.run(overview, 500);
		// The editor opens prefilled from the overview's off timer, with the hour wheel at 2.
		// Turning it to 3 with the minutes left at 0 sends 03:00, and the overview shows the new
		// value without being reopened.
		assertEquals(2, ((WheelView) editor.findViewById(R.id.wheel_hour)).getCurrentItem());
		((WheelView) editor.findViewById(R.id.wheel_hour)).setCurrentItem(3);
		editor.findViewById(R.id.btn_ok).performClick();
		assertTrue(StandInAircon.awaitState(PORT, "Countdown_Timer_Off", "03:00"));
		assertTrue(AppStart.run(editor, 1000) == overview);
		assertEquals("03:00", ((TextView) overview.findViewById(R.id.tv_time_off)).getText().toString());

		overview.findViewById(R.id.layout_accurate_time).performClick(); // precise timers need the cloud
		AppStart.run(overview, 300);
		// Compared with the string resource rather than a literal, so the check follows the app's
		// own text.
		assertEquals(overview.getString(R.string.no_remote), ShadowToast.getTextOfLatestToast());
	}
}
