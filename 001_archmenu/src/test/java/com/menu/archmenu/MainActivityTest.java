/*
 * Runs MainActivity under Robolectric and checks the arc menu. A tap on the touch view opens the
 * five items along the arc, and a second tap hides them and returns them to their starting places.
 * Taps on items switch the drawable of imageButton1. Each test resets the static
 * MenuLogic.isMenuProcess flag and waits out the delayed menu setup before it asserts anything.
 */
package com.menu.archmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.menu.archmenu.logic.MenuLogic;
import com.ralsadex.smart_appliances.phone_airCondition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	/**
	 * Advances the main looper in 50 ms steps and sleeps the same 50 ms in real time at each step;
	 * ms is rounded up to a multiple of 50, so 60 runs two steps.
	 */
	private void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private MainActivity start() throws Exception {
		// The flag is static and outlives a test, so it is cleared before the activity is built.
		MenuLogic.isMenuProcess.set(false);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(1500); // the menu is set up 800 ms after onCreate
		assertNotNull(MenuLogic.commonPara);
		return activity;
	}

	/**
	 * Packs the positions pairwise: index 2i holds the left of view i and 2i+1 its top.
	 */
	private int[] lefts(int... ids) {
		int[] l = new int[ids.length * 2];
		for (int i = 0; i < ids.length; i++) {
			View v = activity.findViewById(ids[i]);
			l[2 * i] = v.getLeft();
			l[2 * i + 1] = v.getTop();
		}
		return l;
	}

	@Test
	public void touchOpensAndClosesTheMenu() throws Exception {
		start();
		int[] items = { R.id.iv_item1, R.id.iv_item2, R.id.iv_item3, R.id.iv_item4, R.id.iv_item5 };
		int[] before = lefts(items);
		int w = activity.findViewById(R.id.iv_item1).getWidth();
		// The expected radius is 2.5 item widths, truncated: a 40 px item gives 100 px.
		int r = (int) (2.5f * w);

		activity.findViewById(R.id.tv_touch).performClick();
		idle(1500);
		int[] open = lefts(items);
		for (int i = 0; i < items.length; i++) {
			assertEquals(View.VISIBLE, activity.findViewById(items[i]).getVisibility());
		}
		// item1 sits at 180 degrees: straight left by the radius
		assertEquals(before[0] - r, open[0]);
		assertEquals(before[1], open[1]);
		// item2 at 206 degrees: left and up
		assertEquals(before[2] - (int) (r * Math.cos(Math.toRadians(26))), open[2]);
		// sin 26° ≈ 0.438, so with r = 100 the top rises by 43 px.
		assertEquals(before[3] - (int) (r * Math.sin(Math.toRadians(26))), open[3]);

		activity.findViewById(R.id.tv_touch).performClick();
		idle(1500);
		for (int i = 0; i < items.length; i++) {
			assertEquals(View.INVISIBLE, activity.findViewById(items[i]).getVisibility());
		}
		// Closing must put every item back exactly where it started; the packed positions are
		// compared as strings.
		assertEquals(java.util.Arrays.toString(before), java.util.Arrays.toString(lefts(items)));
	}

	@Test
	public void itemTapsChangeTheIcon() throws Exception {
		start();
		ImageButton icon = (ImageButton) activity.findViewById(R.id.imageButton1);
		// getCreatedFromResId reports which drawable resource the background was loaded from.
		assertEquals(R.drawable.composer_camera, shadowOf(icon.getBackground()).getCreatedFromResId());
		activity.findViewById(R.id.iv_item2).performClick();
		assertEquals(R.drawable.composer_music, shadowOf(icon.getBackground()).getCreatedFromResId());
		activity.findViewById(R.id.iv_item3).performClick();
		// Tapping item3 starts an animation on it but leaves the icon unchanged.
		assertNotNull(activity.findViewById(R.id.iv_item3).getAnimation());
		assertEquals(R.drawable.composer_music, shadowOf(icon.getBackground()).getCreatedFromResId());
		activity.findViewById(R.id.iv_item1).performClick();
		assertEquals(R.drawable.composer_camera, shadowOf(icon.getBackground()).getCreatedFromResId());
	}
}
