/*
 * Checks that both ways out of the account screen finish it: the title bar's back action and the
 * ib_back button. A ConfigNotic screen is built first as the root and must stay open.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.onekey_configuration.ConfigNotic;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultBackAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

	/**
	 * Depth-first search for the first view whose tag is a DefaultBackAction. Returns null if the
	 * tree holds none.
	 */
	private static View backAction(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			View found = child.getTag() instanceof DefaultBackAction ? child
					: child instanceof ViewGroup ? backAction((ViewGroup) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void titleBarBackAndBackButtonLeave() {
		// Clears screens left by earlier tests in this JVM, so only the screens built here are
		// tracked.
		MActivityManager.getInstance().clearAllActivity();
		ConfigNotic root = Robolectric.buildActivity(ConfigNotic.class).setup().get();
		AccountManageActivity screen = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		backAction((ViewGroup) screen.findViewById(R.id.titlebar)).performClick(); // back to the root screen
		assertTrue(screen.isFinishing());
		assertFalse(root.isFinishing());
		screen = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		screen.findViewById(R.id.ib_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
