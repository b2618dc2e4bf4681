package com.ralsadex.smart_appliances.phone_airCondition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts one launcher activity under Robolectric and keeps the main looper running:
 * mvn -q test -Dtest=AppStart -Dactivity=com.menu.archmenu.MainActivity -Dseconds=5
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@SuppressWarnings("unchecked")
	@Test
	public void start() throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(System.getProperty("activity"));
		long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("seconds", "5"));
		Robolectric.buildActivity(cls).setup();
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
