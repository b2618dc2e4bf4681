package com.ralsadex.smart_appliances.phone_airCondition.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The drawer's swing and sleep popups, each reaching the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowsTest {
	/**
	 * Must match the port field of the spec string.
	 */
	private static final int PORT = 10192;
	private StandInAircon standIn;
	private HomePageActivity home;

	@Before
	public void openTheDevice() throws Exception {
		standIn = new StandInAircon("0a00000000eb:客厅:27:" + PORT);
		StandInAircon.set(PORT, "TurnOn", "on");
		home = StandInAircon.openFirstDevice();
	}

	@After
	public void stopStandIn() {
		AppStart.finishAll();
		standIn.stop();
	}

	/**
	 * Clicks a drawer item, checks that a popup window is showing, and returns its content view
	 * for further taps.
	 */
	private View popup(int drawerItem) throws Exception {
		home.findViewById(drawerItem).performClick();
		AppStart.run(home, 500);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/**
	 * Clicks a view inside a popup and then runs the home page's looper for 1.5 seconds.
	 */
	private void tap(View popup, int id) throws Exception {
		popup.findViewById(id).performClick();
		AppStart.run(home, 1500);
	}

	@Test
	public void swingChoicesAndTheirExclusions() throws Exception {
		View swing = popup(R.id.iv_open_openView_swing);
		tap(swing, R.id.iv_hswing);
		assertTrue(StandInAircon.awaitState(PORT, "WindDirection_H", "on"));
		tap(swing, R.id.iv_fan3D); // 3D wind switches both swings off
		assertTrue(StandInAircon.awaitState(PORT, "Opt_StereoWind", "on"));
		// The 3D wind state has already been awaited, so the horizontal swing is read directly
		// without waiting.
		assertEquals("off", StandInAircon.state(PORT).get("WindDirection_H"));
		tap(swing, R.id.iv_fan_avoid);
		assertTrue(StandInAircon.awaitState(PORT, "Infrared_Direct", "avoidMan"));
		tap(swing, R.id.iv_fan_face);
		assertTrue(StandInAircon.awaitState(PORT, "Infrared_Direct", "followMan"));
	}

	@Test
	public void sleepModesAndTheCustomCurve() throws Exception {
		View sleep = popup(R.id.iv_open_openView_sleep); // the stand-in runs in cool
		tap(sleep, R.id.rb_sleepMode2);
		// The value is the mode name followed by ten numbers, all zero for a preset mode.
		assertTrue(StandInAircon.awaitState(PORT, "Opt_sleepMode", "sleepMode2:0:0:0:0:0:0:0:0:0:0"));
		tap(sleep, R.id.rb_sleepMode4);
		// Picking mode 4 shows the curve editor, and OK then sends its curve.
		assertEquals(View.VISIBLE, sleep.findViewById(R.id.dlg_sleep_curve).getVisibility());
		tap(sleep, R.id.iv_sleep_ok);
		// With the editor left untouched, the default curve of ten temperatures is sent.
		assertTrue(StandInAircon.awaitState(PORT, "Opt_sleepMode", "sleepMode4:24:25:26:27:27:27:27:27:26:26"));
		tap(sleep, R.id.rb_off);
		assertTrue(StandInAircon.awaitState(PORT, "Opt_sleepMode", "off:0:0:0:0:0:0:0:0:0:0"));

		// sleep is refused in fan mode
		sleep.findViewById(R.id.iv_sleep_cancel).performClick();
		StandInAircon.set(PORT, "BaseMode", "fan");
		// The tap must wait until the app's Status holds fan mode, or the sleep item would still
		// be accepted.
		assertTrue(StandInAircon.idleUntil(() -> "fan".equals(Status.getInstance().getBaseMode()), 15000));
		home.findViewById(R.id.iv_open_openView_sleep).performClick();
		AppStart.run(home, 300);
		assertEquals(home.getString(R.string.mode_change_hint_tips), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timePopupSetsTheCountdownOnTheWheels() throws Exception {
		View time = popup(R.id.iv_open_openView_time);
		time.findViewById(R.id.ivtime_normal_timer_on).performClick(); // checked: the wheels open
		assertEquals(View.VISIBLE, time.findViewById(R.id.time_layout_set).getVisibility());
		tap(time, R.id.ivtoset_ok);
		// OK is answered with this toast before any wheel has been moved.
		assertEquals("请输入有效值！", ShadowToast.getTextOfLatestToast());
		((WheelView) time.findViewById(R.id.time_hour)).setCurrentItem(1);
		((WheelView) time.findViewById(R.id.time_min)).setCurrentItem(15);
		tap(time, R.id.ivtoset_ok);
		// Hour item 1 and minute item 15 are sent as 01:15.
		assertTrue(StandInAircon.awaitState(PORT, "Countdown_Timer_On", "01:15"));

		// the precise timer needs the cloud: on a LAN device the box stays unchecked
		View precise = time.findViewById(R.id.ivtime_accurate_timer);
		precise.performClick();
		AppStart.run(home, 300);
		assertEquals(home.getString(R.string.setting_connectService), ShadowToast.getTextOfLatestToast());
		// The toast asks for a server connection, and the box is left unchecked.
		assertTrue(!((android.widget.CheckBox) precise).isChecked());
	}
}
