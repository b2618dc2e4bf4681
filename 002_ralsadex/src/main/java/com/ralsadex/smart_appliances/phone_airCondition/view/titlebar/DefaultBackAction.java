/*
 * Back button action for the title bar: a tap calls the activity manager singleton's
 * exitExceptRoot.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view.titlebar;

import android.content.ActivityNotFoundException;
import android.view.View;

import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.MActivityManager;

/**
 * 默认返回键事件
 */
public class DefaultBackAction extends AbstractImageAction {
	private BaseActivity mContext;

	public DefaultBackAction(BaseActivity context, int drawable) {
		super(drawable);
		mContext = context;
	}

	@Override
	public void performAction(View view) {
		// An ActivityNotFoundException from that call is caught and ignored, so the tap has no
		// further effect.
		try {
			MActivityManager.getInstance().exitExceptRoot();
		} catch (ActivityNotFoundException e) {
		}

	}
}
