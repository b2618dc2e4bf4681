/*
 * Text action whose tap does nothing; it serves as a static label such as a title.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view.titlebar;

import android.view.View;

/**
 * 默认文字按钮
 */
public class DefaultTextAction extends AbstractTextAction {
	public DefaultTextAction(int drawable, int textSize, int textColor) {
		super(drawable, textSize, textColor);
	}

	@Override
	public void performAction(View view) {
	}

}
