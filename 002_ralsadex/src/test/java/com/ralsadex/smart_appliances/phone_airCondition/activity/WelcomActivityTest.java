/*
 * Checks that the splash screen moves on to an empty device list when no device answers.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.DeviceListActivity;

import com.ralsadex.smart_home.communication_lib.impl.UdpComm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {

	@After
	public void finish() {
		AppStart.finishAll();
	}

	@Test
	public void splashOpensAnEmptyDeviceListWhenNoDeviceAnswers() throws Exception {
		// Discovery is pointed at a local port with no listener, and the devices already found are
		// cleared, so the list can only be empty. The splash has six seconds to hand over.
		System.setProperty("aircon.discovery.address", "127.0.0.1");
		System.setProperty("aircon.discovery.port", "10179"); // nothing answers there
		UdpComm.getInstance().clearDevices();
		Activity shown = AppStart.run(AppStart.start(WelcomActivity.class), 6000);
		assertTrue(shown instanceof DeviceListActivity);
		ListView list = (ListView) shown.findViewById(R.id.lv_devices);
		assertEquals(0, list.getAdapter().getCount());
	}
}
