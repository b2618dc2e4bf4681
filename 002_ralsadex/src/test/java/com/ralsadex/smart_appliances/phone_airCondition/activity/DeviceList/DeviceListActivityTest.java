package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList;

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
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.WelcomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
	private StandInAircon standIn;

	@Before
	public void startStandIns() throws Exception {
		standIn = new StandInAircon("0a00000000d1:客厅:28:10185", "0a00000000d2:卧室:22:10186");
	}

	@After
	public void stopStandIns() {
		standIn.stop();
	}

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
		assertEquals(R.drawable.device_online_lan, shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId());
		row(list, 0).findViewById(R.id.ib_bgButton).performClick();
		shown = AppStart.run(shown, 5000);
		assertTrue(shown.getClass().getName(), shown instanceof HomePageActivity);
	}
}
