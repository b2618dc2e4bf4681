/*
 * Checks the app's update prompt and the AboutSoft screen under Robolectric. Before each test it
 * starts a StandInAircon on port 10193 and a Python server process on port 10094, and it tears
 * both down afterwards. The app is pointed at that server through the upgrade.server.url system
 * property. Accepted updates are counted as DownloadManager requests through Robolectric's shadow.
 * The second test covers the Wi-Fi module versions and checks that the update button pushes the
 * new version to the device.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.DeviceListActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.WelcomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** App updates against the stand-in upgrade server (stubs/servers.py offers 1.1; the app is 1.0). */
@RunWith(RobolectricTestRunner.class)
public class AboutSoftTest {
	private StandInAircon standIn;
	private Process servers;

	@Before
	public void startStandIns() throws Exception {
		standIn = new StandInAircon("0a00000000ec:客厅:27:10193");
		servers = new ProcessBuilder("python3", "stubs/servers.py", "--port", "10094", "--latest", "1.1").inheritIO().start();
		// This fixed pause gives the Python process time to bind its port before the first update
		// check runs.
		Thread.sleep(700);
		System.setProperty("upgrade.server.url", "http://127.0.0.1:10094/upgrade");
	}

	@After
	public void stopStandIns() {
		AppStart.finishAll();
		standIn.stop();
		servers.destroy();
	}

	/**
	 * Returns how many requests the shadowed DownloadManager has recorded, so each accepted update
	 * shows up as one more.
	 */
	private static int downloads() {
		DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		return shadowOf(dm).getRequestCount();
	}

	@Test
	public void updatePromptAndAboutScreen() throws Exception {
		// The test starts at the welcome screen and runs up to 8 seconds. It expects to end on the
		// device list with the update prompt already raised.
		DeviceListActivity list = (DeviceListActivity) AppStart.run(AppStart.start(WelcomActivity.class), 8000);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(list.getString(R.string.isUpdate), ((TextView) prompt.findViewById(R.id.tv_msg)).getText().toString());
		// Cancelling must close the prompt and enqueue no download, so the count stays at zero.
		prompt.findViewById(R.id.bu_cancel).performClick();
		assertTrue(!prompt.isShowing());
		assertEquals(0, downloads());

		list.sendHandler(12, 0); // the update callback raises the prompt again
		// This short run processes the handler message, so the new prompt exists before
		// getLatestDialog fetches it.
		AppStart.run(list, 300);
		ShadowDialog.getLatestDialog().findViewById(R.id.bu_sure).performClick();
		// Confirming the prompt enqueues exactly one download.
		assertEquals(1, downloads());

		list.startActivity(new Intent(list, AboutSoft.class));
		AboutSoft about = (AboutSoft) AppStart.run(list, 3000);
		// The app reports 1.0 and the server offers 1.1, so the latest-version label ends in 1.1
		// and the update icon is shown.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		assertEquals(about.getString(R.string.last_version) + "1.1",
				((TextView) about.findViewById(R.id.tv_latest_version)).getText().toString());
		View update = about.findViewById(R.id.iv_update);
		assertEquals(View.VISIBLE, update.getVisibility());
		update.performClick();
		// The click adds a second download and hides the icon.
		assertEquals(2, downloads());
		assertEquals(View.GONE, update.getVisibility());
	}

	@Test
	public void wifiModuleFirmwareFromTheDevice() throws Exception {
		StandInAircon.openFirstDevice(); // the device list asks the module's version (QueryVersionInfo)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutSoft.class);
		// AboutSoft is opened directly after the device, and the one-second run lets the version
		// labels fill in.
		AboutSoft about = (AboutSoft) AppStart.run(AppStart.start(AboutSoft.class, intent), 1000);
		assertEquals(about.getString(R.string.current_version) + "1.0.0",
				((TextView) about.findViewById(R.id.tv_current_wifipc_version)).getText().toString());
		assertEquals(about.getString(R.string.server_version) + "1.2.0",
				((TextView) about.findViewById(R.id.tv_server_wifipc_version)).getText().toString());
		about.findViewById(R.id.ib_update_wifipc_version).performClick();
		// The update button must leave the device reporting WifiVer SV1.2.0, in line with the
		// 1.2.0 server version shown above.
		assertTrue(StandInAircon.awaitState(10193, "WifiVer", "SV1.2.0"));
	}
}
