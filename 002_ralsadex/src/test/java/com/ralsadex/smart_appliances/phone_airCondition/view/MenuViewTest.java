/*
 * Opens each row of the home page's menu and checks what appears. Some rows start an app screen,
 * which is then closed through its back button. Others launch a dial or browse intent, read from
 * the shadow application. The sound row is also checked in both directions against a StandInAircon
 * at PORT: a page change reaches the device, and a device change comes back to the page. The
 * energy check reads LineGraph's private data by reflection.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_appliances.phone_airCondition.activity.EnergyActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.FAQActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.SoundActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.UserGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu page's rows, each opening its screen or intent. */
@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {
	private static final int PORT = 10190;
	private StandInAircon standIn;
	private HomePageActivity home;

	@Before
	public void openTheDevice() throws Exception {
		standIn = new StandInAircon("0a00000000e9:客厅:27:" + PORT);
		home = StandInAircon.openFirstDevice();
	}

	@After
	public void stopStandIn() {
		AppStart.finishAll();
		standIn.stop();
	}

	/**
	 * Clicks a menu row and returns whatever activity is in front after a one-second run.
	 */
	private Activity open(int row) throws Exception {
		home.findViewById(row).performClick();
		return AppStart.run(home, 1000);
	}

	/**
	 * Clicks the screen's back control and returns the activity in front afterwards, which the
	 * tests expect to be the home page.
	 */
	private Activity back(Activity screen, int backId) throws Exception {
		screen.findViewById(backId).performClick();
		return AppStart.run(screen, 500);
	}

	@Test
	public void soundSwitchReachesTheDeviceAndARefreshDoesNotSendAgain() throws Exception {
		SoundActivity sound = (SoundActivity) open(R.id.layout_menu_sound);
		CheckBox beep = (CheckBox) sound.findViewById(R.id.iv_sound_switch);
		assertTrue(beep.isChecked()); // the stand-in beeps
		beep.performClick();
		// Unchecking the box must send BeepEnable off to the device.
		assertTrue(StandInAircon.awaitState(PORT, "BeepEnable", "off"));
		AppStart.run(sound, 2000);
		// After the two-second run the box must still be unchecked, so the device's reply does not
		// flip it back.
		assertFalse(beep.isChecked());
		// the device turns the beep on by itself: the page follows and sends nothing back
		int sent = standIn.setMessages.get();
		StandInAircon.set(PORT, "BeepEnable", "on");
		assertTrue(StandInAircon.idleUntil(beep::isChecked, 10000));
		AppStart.run(sound, 2000);
		// An unchanged count shows that the refresh did not trigger a new command.
		assertEquals(sent, standIn.setMessages.get());
		assertTrue(back(sound, R.id.iv_back) instanceof HomePageActivity);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void energyTabsDrawTheirGraphs() throws Exception {
		EnergyActivity energy = (EnergyActivity) open(R.id.layout_menu_energy);
		LineGraph graph = (LineGraph) energy.findViewById(R.id.energe_line);
		// The graph's lines are read through reflection on the private field, because the test
		// needs the number of points drawn.
		java.lang.reflect.Field lines = LineGraph.class.getDeclaredField("lines");
		lines.setAccessible(true);
		// Each row pairs a tab with the point count expected in the first line: today 24, week 7,
		// month 5 and year 12.
		int[][] tabs = { { R.id.energe_today, 24 }, { R.id.energe_week, 7 }, { R.id.energe_month, 5 }, { R.id.energe_year, 12 } };
		for (int[] tab : tabs) {
			energy.findViewById(tab[0]).performClick();
			assertEquals(tab[1], ((java.util.List<Line>) lines.get(graph)).get(0).getSize());
		}
	}

	@Test
	public void faqAndUserGuideLoadTheirPages() throws Exception {
		FAQActivity faq = (FAQActivity) open(R.id.layout_menu_complain);
		WebView web = (WebView) faq.findViewById(R.id.user_guide_WebView);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http"));
		// The progress callback is fired by hand, and the page's progress bar must follow it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(60, ((ProgressBar) faq.findViewById(R.id.user_guide_progressbar)).getProgress());
		assertTrue(back(faq, R.id.common_title_back) instanceof HomePageActivity);

		UserGuideActivity guide = (UserGuideActivity) open(R.id.layout_menu_specification);
		web = (WebView) guide.findViewById(R.id.wv_user_guide);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http"));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
		assertEquals(30, ((ProgressBar) guide.findViewById(R.id.web_progressbar)).getProgress());
		assertTrue(back(guide, R.id.iv_back) instanceof HomePageActivity);
	}

	@Test
	public void phoneWebAndAboutRows() throws Exception {
		home.findViewById(R.id.layout_menu_phoneService).performClick();
		// A dial intent does not open an app screen here, so it is read from the application's
		// queue of started activities.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel", dial.getData().getScheme());
		home.findViewById(R.id.layout_menu_officialWebs).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http", web.getData().getScheme());
		assertTrue(open(R.id.layout_menu_aboutSoft) instanceof AboutSoft);
	}
}
