/*
 * Gives an item button's width in pixels, measuring it when it has not been laid out yet.
 */
package com.menu.archmenu.logic;

import android.view.View.MeasureSpec;
import android.widget.ImageButton;

/**
 * 菜单工具类
 */
public class MenuUtil {

	/**
	 * item的宽度(px)，布局之前也可得到
	 */
	public int getWidth(ImageButton ib) {
		if (ib.getWidth() > 0) {
			return ib.getWidth();
		}
		// An UNSPECIFIED spec of size 0 lets the button take its natural size, so its width is
		// known before any layout pass.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		ib.measure(spec, spec);
		return ib.getMeasuredWidth();
	}
}
