package com.ralsadex.smart_appliances.phone_airCondition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralsadex.smart_home.communication_lib.impl.UdpComm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts one launcher activity under Robolectric and keeps the main looper running, starting,
 * stopping and destroying the activities as Android would:
 * mvn -q test -Dtest=AppStart -Dactivity=com.menu.archmenu.MainActivity -Dseconds=5
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * Activities still open, with the top one at index 0.
	 */
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/** Builds and shows an activity, stopping the one below it. */
	public static Activity start(Class<? extends Activity> cls, Intent intent) {
		// Every screen still showing is paused and stopped, because the new one covers it.
		for (ActivityController<? extends Activity> below : stack) {
			if (!below.get().isFinishing()) {
				below.pause().stop();
			}
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		stack.add(0, controller);
		return controller.get();
	}

	public static Activity start(Class<? extends Activity> cls) {
		// A fresh start forgets the screens of an earlier run without destroying them.
		stack.clear();
		return start(cls, null);
	}

	/**
	 * Stops the device search and destroys the activities still open, as when the app's process
	 * ends, so that no timer outlives the test.
	 */
	public static void finishAll() {
		UdpComm.getInstance().stopFindDeviceBC();
		UdpComm.getInstance().setRunDevicePingBC(false);
		// Only the top screen is paused. The ones below were already stopped when they were
		// covered.
		if (!stack.isEmpty()) {
			stack.get(0).pause().stop();
		}
		for (ActivityController<? extends Activity> c : stack) {
			c.destroy();
		}
		stack.clear();
	}

	/** Runs the main looper for the given time; returns the activity on top. */
	@SuppressWarnings("unchecked")
	public static Activity run(Activity current, long millis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Sleeps in real time too, so the app's own threads (sockets, timers) run between
			// looper slices.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Loops over a copy, because finished entries are removed from the stack inside the
			// loop.
			for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(stack)) {
				if (c.get().isFinishing()) {
					boolean top = stack.indexOf(c) == 0;
					stack.remove(c);
					c.pause().stop().destroy();
					if (top && !stack.isEmpty()) { // the screen below comes back, with the result
						Activity below = stack.get(0).get();
						// The result is delivered only when the finished screen called setResult.
						if (shadowOf(c.get()).getResultIntent() != null) {
							shadowOf(below).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(),
									shadowOf(c.get()).getResultIntent());
						}
						stack.get(0).restart().resume();
					}
				}
			}
			// An activity the app started is built and put on top, at most one per 50 ms tick.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				System.out.println("AppStart: starting " + next.getComponent().getClassName());
				start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
			}
		}
		// If every screen has finished, the activity passed in is returned.
		return stack.isEmpty() ? current : stack.get(0).get();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void start() throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(System.getProperty("activity"));
		// -Dseconds defaults to 5, so the default run is 5000 ms of looper time.
		Activity last = run(start(cls), 1000L * Integer.parseInt(System.getProperty("seconds", "5")));
		System.out.println("AppStart: on screen " + last.getClass().getName());
	}
}
