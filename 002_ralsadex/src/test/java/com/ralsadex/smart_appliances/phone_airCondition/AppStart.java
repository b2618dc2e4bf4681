package com.ralsadex.smart_appliances.phone_airCondition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts one launcher activity under Robolectric and keeps the main looper running, starting the
 * activities the app itself starts, as Android would:
 * mvn -q test -Dtest=AppStart -Dactivity=com.menu.archmenu.MainActivity -Dseconds=5
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Runs the main looper for the given time, starting each activity the app asks for. */
	@SuppressWarnings("unchecked")
	public static Activity run(Activity current, long millis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				System.out.println("AppStart: starting " + cls.getName());
				current = Robolectric.buildActivity(cls, next).setup().get();
			}
		}
		return current;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void start() throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(System.getProperty("activity"));
		Activity last = run(Robolectric.buildActivity(cls).setup().get(), 1000L * Integer.parseInt(System.getProperty("seconds", "5")));
		System.out.println("AppStart: on screen " + last.getClass().getName());
	}
}
