package com.ralsadex.smart_appliances.phone_airCondition.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.PowerAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The control page as a user drives it, against a stand-in air conditioner. */
@RunWith(RobolectricTestRunner.class)
public class ControlViewTest {
	private static final int PORT = 10187;
	private StandInAircon standIn;
	private HomePageActivity home;

	@Before
	public void openTheDevice() throws Exception {
		standIn = new StandInAircon("0a00000000e1:客厅:28:" + PORT);
		// Every test starts on the home page of the first device in the list.
		home = StandInAircon.openFirstDevice();
	}

	@After
	public void stopStandIn() {
		AppStart.finishAll();
		standIn.stop();
	}

	/**
	 * Clicks a view on the home page and then lets the looper run 600 ms, so the click's handlers
	 * finish before the next step.
	 */
	private void tap(int id) throws Exception {
		home.findViewById(id).performClick();
		AppStart.run(home, 600);
	}

	private boolean device(String key, String value) throws Exception {
		return StandInAircon.awaitState(PORT, key, value);
	}

	@Test
	public void powerModesTemperatureFanAndEco() throws Exception {
		// The device starts off, so the closed panel is visible until the power button is tapped.
		assertEquals(View.VISIBLE, home.findViewById(R.id.linear_close).getVisibility());
		tap(R.id.iv_close);
		assertTrue(device("TurnOn", "on"));
		assertTrue(StandInAircon.idleUntil(() -> home.findViewById(R.id.frame_open).getVisibility() == View.VISIBLE, 5000));

		// the arc menu: open it, pick cool (item5)
		AppStart.run(home, 1000);
		tap(R.id.tv_touch);
		// Gives the opened menu time to lay out before an item in it is tapped.
		AppStart.run(home, 1500);
		tap(R.id.item5);
		assertTrue(device("BaseMode", "cool"));
		assertEquals("制冷", ((TextView) home.findViewById(R.id.tv_open_mode)).getText().toString());

		// plus goes up by half a degree: whole degrees F on the wire, the half as Degree_Half
		float before = Float.parseFloat(((OverlapText) home.findViewById(R.id.ot_temp)).getText());
		tap(R.id.iv_open_temp_plus);
		float shown = Float.parseFloat(((OverlapText) home.findViewById(R.id.ot_temp)).getText());
		assertEquals(before + 0.5f, shown, 0.01f);
		// Only the whole degrees go out, in Fahrenheit. For example, 26.5 shown becomes (int) 26,
		// then 26 * 9 / 5f + 32 = 78.8, which rounds to 79. Degree_Half is on because 26.5 % 1 is
		// 0.5.
		assertTrue(device("SetTemp", String.valueOf(Math.round((int) shown * 9 / 5f + 32))));
		assertTrue(device("Degree_Half", shown % 1 == 0 ? "off" : "on"));

		tap(R.id.iv_open_open_fanspeed_high);
		assertTrue(device("WindSpeed", "High"));
		tap(R.id.iv_open_open_fanspeed_Low);
		assertTrue(device("WindSpeed", "Low"));

		tap(R.id.iv_open_openView_ECO);
		assertTrue(device("Opt_ECO", "on"));

		// fan mode: the temperature cannot be changed
		tap(R.id.tv_touch);
		AppStart.run(home, 1500);
		tap(R.id.item3);
		assertTrue(device("BaseMode", "fan"));
		tap(R.id.iv_open_temp_plus);
		// In fan mode the plus button is answered with the mode_change_hint_tips toast instead of
		// a new temperature.
		assertEquals(home.getString(R.string.mode_change_hint_tips), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void titlePowerActionSwitchesOff() throws Exception {
		tap(R.id.iv_close);
		assertTrue(device("TurnOn", "on"));
		AppStart.run(home, 1000);
		// The title bar's power control is found by its PowerAction tag rather than by an id.
		powerAction((ViewGroup) home.findViewById(R.id.TitleBar)).performClick();
		assertTrue(device("TurnOn", "off"));
	}

	@Test
	public void pushedStatusShowsAndTheDrawerTogglesReachTheDevice() throws Exception {
		// This checks the opposite direction: the device changes its own state, and the page must
		// show the open panel and heat mode without any tap.
		StandInAircon.set(PORT, "BaseMode", "heat");
		StandInAircon.set(PORT, "TurnOn", "on");
		assertTrue(StandInAircon.idleUntil(() -> home.findViewById(R.id.frame_open).getVisibility() == View.VISIBLE
				&& "制热".equals(((TextView) home.findViewById(R.id.tv_open_mode)).getText().toString()), 10000));

		tap(R.id.iv_open_openView_electricheating);
		// Each toggle is followed by a one-second run so the previous command settles before the
		// next one is sent.
		assertTrue(device("Opt_heating", "on"));
		AppStart.run(home, 1000);
		tap(R.id.iv_open_openView_health);
		assertTrue(device("Opt_healthy", "on"));
		AppStart.run(home, 1000);
		tap(R.id.iv_open_openView_powerful);
		assertTrue(device("Opt_super", "on"));
		assertTrue(device("SetTemp", "88")); // powerful heat: 31 degrees
	}

	@Test
	public void anUnansweredCommandFailsAndRollsBack() throws Exception {
		tap(R.id.iv_close);
		assertTrue(device("TurnOn", "on"));
		AppStart.run(home, 1500);
		// Records the wind speed held before the command, to compare once the failure has been
		// handled.
		String before = Status.getInstance().getWindSpeed();
		standIn.stop();
		tap(R.id.iv_open_open_fanspeed_high);
		// Status takes the new value as soon as the tap happens, before any reply.
		assertEquals("High", Status.getInstance().getWindSpeed());
		assertTrue(StandInAircon.idleUntil(() -> home.getString(R.string.Faile).equals(ShadowToast.getTextOfLatestToast()), 15000));
		// After the failure toast, Status must be back at the value read before the tap.
		assertEquals(before, Status.getInstance().getWindSpeed());
	}

	/**
	 * Searches depth-first for the first descendant whose tag is a PowerAction and returns that
	 * view. Children are visited in order, and each nested group is searched fully before its
	 * later siblings. It returns null when nothing matches.
	 */
	private static View powerAction(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			View found = child.getTag() instanceof PowerAction ? child
					: child instanceof ViewGroup ? powerAction((ViewGroup) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
