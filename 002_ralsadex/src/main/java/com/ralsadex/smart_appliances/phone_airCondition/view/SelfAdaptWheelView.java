/*
 * Wheel picker subclass that only overrides change notification, calling every registered changing
 * listener with itself as the source, old index and new index.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度随弹窗调整的滚轮，其余与 WheelView 相同
 */
public class SelfAdaptWheelView extends WheelView {

	public SelfAdaptWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
