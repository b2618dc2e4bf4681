package com.ralsadex.smart_appliances.phone_airCondition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.Util;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.DeviceParaSet;
import com.ralsadex.smart_appliances.phone_airCondition.view.WheelView;
import com.ralsadex.smart_home.communication_lib.impl.XmppDevice;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Devices bound to the phone's account in the cloud's stand-in, and controlled through it. */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceTest {
	private static final String CLOUD = "127.0.0.1:15222:cloud.local";
	private static final int PORT = 10191;
	/**
	 * MAC:NAME:ROOM_C:PORT. PORT is where the tests ask for state and timers.
	 */
	private static final String DEVICE = "0a00000000c1:书房:27:" + PORT;
	private StandInAircon standIn;

	@Before
	public void startTheCloud() throws Exception {
		CloudAccountTest.prosody("up");
	}

	/** The cloud's devices that the app keeps in static fields go with the cloud, for the tests after these. */
	@After
	public void stopAll() throws Exception {
		AppStart.finishAll();
		standIn.stop();
		CloudAccountTest.prosody("down");
		// Util keeps these maps in private static fields, so reflection sets them to null.
		for (String kept : new String[] { "cloudDeviceMap", "offLineDeviceMap" }) {
			java.lang.reflect.Field field = Util.class.getDeclaredField(kept);
			field.setAccessible(true);
			field.set(null, null);
		}
		DeviceParaSet.getInstance().setCloudDeviceMapFormat(null);
		DeviceParaSet.getInstance().setOffLinecloudDeviceMapFormat(null);
		CommFac.currDevice = null;
	}

	/**
	 * Measures and lays out the list at 480x800 so that its rows exist as children. Returns null
	 * when there is no row at that position.
	 */
	private static View row(Activity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.lv_devices);
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		return lv.getChildAt(position);
	}

	private static boolean cloudMark(Activity list) {
		View row = row(list, 0);
		// The first row counts as reachable through the cloud when its name's left drawable came
		// from device_online_cloud. The result stays false while the list is empty.
		return row != null && shadowOf(((TextView) row.findViewById(R.id.tv_devicename)).getCompoundDrawables()[0])
				.getCreatedFromResId() == R.drawable.device_online_cloud;
	}

	/** The device on the LAN and in the cloud, bound to the phone's account: its page opens through the cloud. */
	private HomePageActivity openTheCloudDevice(String turnOn) throws Exception {
		standIn = new StandInAircon(StandInAircon.DISCOVERY_PORT, CLOUD, DEVICE);
		// Sets the power state from outside before the app starts, so the page opens showing that
		// state.
		StandInAircon.set(PORT, "TurnOn", turnOn);
		Activity list = AppStart.run(AppStart.start(WelcomActivity.class), 9000);
		// Allows up to 30 seconds for the app to report the device and for the cloud to bind it.
		assertTrue(StandInAircon.idleUntil(() -> cloudMark(list), 30000));
		row(list, 0).findViewById(R.id.ib_bgButton).performClick();
		HomePageActivity home = (HomePageActivity) AppStart.run(list, 5000);
		assertTrue(CommFac.currDevice instanceof XmppDevice);
		return home;
	}

	private static boolean deviceTimer(String key, String value) throws Exception {
		return StandInAircon.idleUntil(() -> {
			try {
				return java.util.Objects.equals(value, StandInAircon.timers(PORT).get(key));
			} catch (Exception e) {
				return false;
			}
		}, 8000);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void timePopupSetsAndDeletesThePreciseTimer() throws Exception {
		HomePageActivity home = openTheCloudDevice("on");
		home.findViewById(R.id.iv_open_openView_time).performClick();
		AppStart.run(home, 500);
		// The time popup is found as the latest PopupWindow that Robolectric recorded.
		View time = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		time.findViewById(R.id.ivtime_accurate_timer).performClick(); // checked: the precise wheels open
		assertEquals(View.VISIBLE, time.findViewById(R.id.time_layout_set_accurate).getVisibility());
		((WheelView) time.findViewById(R.id.time_hour_accurate)).setCurrentItem(7);
		((WheelView) time.findViewById(R.id.time_min_accurate)).setCurrentItem(30);
		time.findViewById(R.id.ivtoset_accurate_ok).performClick();
		AppStart.run(home, 300);
		// Confirming with no weekday chosen must only bring up the prompt to pick one.
		assertEquals(home.getString(R.string.time_set_choose_week), ShadowToast.getTextOfLatestToast());
		time.findViewById(R.id.ivmonday).performClick();
		time.findViewById(R.id.ivtoset_accurate_ok).performClick();
		assertTrue(deviceTimer("startTime", "07:30"));
		assertEquals("on", StandInAircon.timers(PORT).get("TurnOn"));
		// Monday alone is stored on the device as weekDays "1".
		assertEquals("1", StandInAircon.timers(PORT).get("weekDays"));
		assertEquals("07:30", text(time.findViewById(R.id.tvtime_accurate_first)));
		assertEquals(View.VISIBLE, time.findViewById(R.id.time_layout).getVisibility());
		assertTrue(((android.widget.CheckBox) time.findViewById(R.id.ivtime_accurate_timer)).isChecked());
		time.findViewById(R.id.ivtime_accurate_timer).performClick(); // unchecked: deleted on the device
		assertTrue(deviceTimer("startTime", null));
	}

	@Test
	public void closedPageSetsThePreciseTimerInTheEditorAndUncheckingDeletesIt() throws Exception {
		HomePageActivity home = openTheCloudDevice("off");
		home.findViewById(R.id.cb_close_accurate_enableOff).performClick();
		Activity editor = AppStart.run(home, 1000);
		assertTrue(editor instanceof OffTimeSetDetailActivity);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_set_detail_accurate).getVisibility());
		((WheelView) editor.findViewById(R.id.wheel_hour_accurate)).setCurrentItem(22);
		((WheelView) editor.findViewById(R.id.wheel_minute_accurate)).setCurrentItem(15);
		editor.findViewById(R.id.rb_accurate_turn_off).performClick();
		editor.findViewById(R.id.btn_ok).performClick();
		AppStart.run(editor, 300);
		assertEquals(editor.getString(R.string.timer_please_select_wish_circulate_times), ShadowToast.getTextOfLatestToast());
		editor.findViewById(R.id.checkbox_week_two).performClick(); // 周一
		editor.findViewById(R.id.checkbox_week_seven).performClick(); // 周六
		editor.findViewById(R.id.btn_ok).performClick();
		assertTrue(deviceTimer("endTime", "22:15"));
		assertEquals("off", StandInAircon.timers(PORT).get("TurnOn"));
		// Monday and Saturday together are stored as "1,6".
		assertEquals("1,6", StandInAircon.timers(PORT).get("weekDays"));
		// After saving, the editor finishes and the home page is back on top. The page then shows
		// the closing time and its flag.
		assertTrue(AppStart.run(editor, 2000) == home);
		assertTrue(StandInAircon.idleUntil(() -> "22:15".equals(text(home.findViewById(R.id.tv_close_accurate_time))), 8000));
		assertEquals("定时关", text(home.findViewById(R.id.tv_close_accurate_flag)));

		home.findViewById(R.id.cb_close_accurate_enableOff).performClick();
		assertTrue(deviceTimer("endTime", null));
	}

	/**
	 * The app reports the device it finds on the LAN and the cloud binds it to the phone's account; then
	 * the device leaves the LAN and the app is started afresh: the list holds it from the cloud alone, and
	 * its page works through the cloud.
	 */
	@Test
	public void boundDeviceIsListedFromTheCloudAndControlledThroughIt() throws Exception {
		// First run: the device is on the LAN, so the app reports it and the cloud binds it.
		standIn = new StandInAircon(StandInAircon.DISCOVERY_PORT, CLOUD, DEVICE);
		Activity first = AppStart.run(AppStart.start(WelcomActivity.class), 9000);
		assertTrue(StandInAircon.idleUntil(() -> cloudMark(first), 30000));
		standIn.stop();
		standIn = new StandInAircon(StandInAircon.DISCOVERY_PORT + 100, CLOUD, DEVICE);
		Activity list = AppStart.run(AppStart.start(WelcomActivity.class), 9000);
		assertTrue(StandInAircon.idleUntil(() -> cloudMark(list), 20000));
		assertEquals("书房", text(row(list, 0).findViewById(R.id.tv_devicename)));
		row(list, 0).findViewById(R.id.ib_bgButton).performClick();
		HomePageActivity home = (HomePageActivity) AppStart.run(list, 5000);
		assertTrue(CommFac.currDevice instanceof XmppDevice);
		// On the closed page this click powers the device on through the cloud.
		home.findViewById(R.id.iv_close).performClick();
		assertTrue(StandInAircon.awaitState(PORT, "TurnOn", "on"));
		assertTrue(StandInAircon.idleUntil(() -> home.findViewById(R.id.frame_open).getVisibility() == View.VISIBLE, 5000));

		standIn.stop(); // it leaves the cloud too
		// Once the device has left the cloud, the page must report it offline within ten seconds.
		assertTrue(StandInAircon.idleUntil(
				() -> home.getString(R.string.current_device_offline).equals(ShadowToast.getTextOfLatestToast()), 10000));
	}
}
