/*
 * Exercises the device list against two StandInAircon devices on ports 10185 and 10186, started
 * before each test and stopped after every activity is finished. Each test enters through
 * WelcomActivity and waits up to nine seconds for the list. Rows are reached through row, which
 * lays the ListView out so its child views exist. A command is checked on the port that receives
 * it, which tells which device a page drives. The edit test also reads the list's static show tag
 * and adapter, and the stored device table.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.OffTimeSetActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db.DeviceDB;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db.DeviceListDBService;
import com.ralsadex.smart_appliances.phone_airCondition.activity.WelcomActivity;

import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
	private StandInAircon standIn;

	@Before
	public void startStandIns() throws Exception {
		standIn = new StandInAircon("0a00000000d1:客厅:28:10185", "0a00000000d2:卧室:22:10186");
	}

	@After
	public void stopStandIns() {
		AppStart.finishAll();
		standIn.stop();
	}

	/**
	 * A ListView creates its row views only during layout, so measure and layout run before every
	 * lookup, or getChildAt returns null. Running it on each call also picks up adapter changes
	 * such as a deleted row.
	 */
	private static View row(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position);
	}

	@Test
	public void listShowsTheStandInsAndATapOpensTheHomePage() throws Exception {
		Activity shown = AppStart.run(AppStart.start(WelcomActivity.class), 9000);
		assertTrue(shown instanceof DeviceListActivity);
		ListView list = (ListView) shown.findViewById(R.id.lv_devices);
		assertEquals(2, list.getAdapter().getCount());
		TextView name = (TextView) row(list, 0).findViewById(R.id.tv_devicename);
		assertEquals("客厅", name.getText().toString());
		// The first compound drawable is the left one; its resource id is device_online_lan here
		// and device_offline in the last test.
		assertEquals(R.drawable.device_online_lan, shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId());
		row(list, 0).findViewById(R.id.ib_bgButton).performClick();
		shown = AppStart.run(shown, 5000);
		// The class name is the failure message, so a wrong page is named in the report.
		assertTrue(shown.getClass().getName(), shown instanceof HomePageActivity);
	}

	/** Back runs the app's own finish(): the page that comes next follows its own device. */
	@Test
	public void afterBackThePageOnScreenFollowsItsDevice() throws Exception {
		Activity list = AppStart.run(AppStart.start(WelcomActivity.class), 9000);
		ListView lv = (ListView) list.findViewById(R.id.lv_devices);
		row(lv, 0).findViewById(R.id.ib_bgButton).performClick();
		HomePageActivity home = (HomePageActivity) AppStart.run(list, 5000);
		home.findViewById(R.id.iv_close_edit).performClick();
		Activity timers = AppStart.run(home, 1000);
		assertTrue(timers instanceof OffTimeSetActivity);
		timers.findViewById(R.id.iv_layout_back).performClick();
		assertTrue(AppStart.run(timers, 1000) == home);
		// Turning the first device on reaches port 10185. This shows that the home page reached
		// after a trip to the timers and back still drives its own device.
		home.findViewById(R.id.iv_close).performClick();
		assertTrue(StandInAircon.awaitState(10185, "TurnOn", "on"));
		assertTrue(StandInAircon.idleUntil(() -> home.findViewById(R.id.frame_open).getVisibility() == View.VISIBLE, 5000));

		home.onBackPressed();
		assertTrue(AppStart.run(home, 1000) == list);
		row(lv, 1).findViewById(R.id.ib_bgButton).performClick();
		HomePageActivity other = (HomePageActivity) AppStart.run(list, 5000);
		// The current device id is the row's MAC with _DEVICE appended, so after back the shared
		// CommFac.currDevice has moved to the second row's device.
		assertEquals("0a00000000d2_DEVICE", CommFac.currDevice.getDeviceId());
		other.findViewById(R.id.iv_close).performClick();
		// The command lands on port 10186, not 10185, so the new page does not keep the first
		// page's device.
		assertTrue(StandInAircon.awaitState(10186, "TurnOn", "on"));
		assertTrue(StandInAircon.idleUntil(() -> other.findViewById(R.id.frame_open).getVisibility() == View.VISIBLE, 5000));
	}

	/**
	 * Reads the text from the latest toast's own view, at R.id.toastmessage, rather than from the
	 * toast's text.
	 */
	private static String toastMgrText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastmessage)).getText().toString();
	}

	@Test
	public void editModeLocksRenamesAndDeletes() throws Exception {
		DeviceListActivity list = (DeviceListActivity) AppStart.run(AppStart.start(WelcomActivity.class), 9000);
		ListView lv = (ListView) list.findViewById(R.id.lv_devices);
		assertEquals(2, lv.getAdapter().getCount());

		// lock the first device: LockDevice reaches it
		row(lv, 0).findViewById(R.id.iv_lock).performClick();
		assertTrue(StandInAircon.awaitState(10185, "LockDevice", "on"));

		list.findViewById(R.id.btn_edit).performClick();
		// The first edit click switches the static show tag to AIRLIST_EDIT; a second click later
		// returns it to AIRLIST_SHOW.
		assertEquals(DeviceListActivity.AIR_LIST_TAG.AIRLIST_EDIT, DeviceListActivity.getListShowTag());
		row(lv, 0).findViewById(R.id.iv_delete).performClick();
		// The lock set above is what blocks this delete, so the adapter still counts both rows.
		assertEquals(list.getString(R.string.cannot_delete_locked), toastMgrText());
		assertEquals(2, DeviceListActivity.getDeviceAdapter().getCount());

		// rename the second device: an empty name is refused, OK saves and pushes the name
		row(lv, 1).findViewById(R.id.ib_bgButton).performClick();
		// In edit mode a tap on the row's button opens DeviceEditActivity instead of the home
		// page.
		Activity edit = AppStart.run(list, 500);
		assertTrue(edit instanceof DeviceEditActivity);
		((EditText) edit.findViewById(R.id.ed_changeName)).setText("");
		edit.findViewById(R.id.ok).performClick();
		assertEquals(list.getString(R.string.device_name_empty), toastMgrText());
		((EditText) edit.findViewById(R.id.ed_changeName)).setText("书房");
		edit.findViewById(R.id.ok).performClick();
		assertTrue(AppStart.run(edit, 500) instanceof DeviceListActivity);
		assertTrue(StandInAircon.awaitState(10186, "DeviceName", "书房"));
		// The stored table is keyed by the bare MAC, without the _DEVICE suffix, and the new name
		// is polled there for up to fifteen seconds.
		assertTrue(StandInAircon.idleUntil(() -> "书房".equals(
				DeviceListDBService.getInstance(list).getAllMap(DeviceDB.getTBname()).get("0a00000000d2").getName()), 15000));

		// delete the unlocked device; done saves the list
		row(lv, 1).findViewById(R.id.iv_delete).performClick();
		assertEquals(1, DeviceListActivity.getDeviceAdapter().getCount());
		// Leaving edit mode writes the list to storage, so the table then holds only the one
		// remaining device.
		list.findViewById(R.id.btn_edit).performClick();
		assertEquals(DeviceListActivity.AIR_LIST_TAG.AIRLIST_SHOW, DeviceListActivity.getListShowTag());
		assertEquals(1, DeviceListDBService.getInstance(list).getAll(DeviceDB.getTBname()).size());

		// back twice leaves the app
		list.onBackPressed();
		// The first back does not finish the list; the second does.
		assertTrue(!list.isFinishing());
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}

	@Test
	public void aDeviceThatStopsAnsweringShowsOfflineAndCannotBeOpened() throws Exception {
		Activity list = AppStart.run(AppStart.start(WelcomActivity.class), 8000);
		ListView lv = (ListView) list.findViewById(R.id.lv_devices);
		// The devices stop after the list is shown. Within 25 seconds the first row's icon turns
		// to device_offline, and a tap then gives the device_offline toast instead of opening a
		// page.
		standIn.stop();
		assertTrue(StandInAircon.idleUntil(() -> {
			TextView name = (TextView) row(lv, 0).findViewById(R.id.tv_devicename);
			return shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.device_offline;
		}, 25000));
		row(lv, 0).findViewById(R.id.ib_bgButton).performClick();
		AppStart.run(list, 300);
		assertEquals(list.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
	}
}
