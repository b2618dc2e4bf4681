/*
 * Builds a button background from one drawable resource that darkens while pressed.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 图片按下时变暗的效果
 */
public class ImageClickEffect {

	public static StateListDrawable getStateDrawable(Context context, int drawableRes) {
		Drawable normal = context.getResources().getDrawable(drawableRes);
		// mutate() keeps the color filter on this copy, so it does not reach other drawables
		// loaded from the same resource, such as normal.
		Drawable pressed = context.getResources().getDrawable(drawableRes).mutate();
		// SRC_ATOP draws the translucent black only over the image's own pixels, so transparent
		// areas stay clear.
		pressed.setColorFilter(Color.argb(0x60, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
		StateListDrawable states = new StateListDrawable();
		// The first matching state wins, so the empty catch-all set has to come last.
		states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		states.addState(new int[] {}, normal);
		return states;
	}
}
