/*
 * Base for text title-bar actions: the drawable value serves as a string resource ID for the
 * label, alongside an sp text size and a color resource ID.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view.titlebar;

import android.view.View;
import android.widget.TextView;

public abstract class AbstractTextAction implements IAction {
	private final int mDrawable;
	private int mTextSize;
	private int mTextColor;
	private TextView labelView;
	private String id;

	public AbstractTextAction(int drawable, int textSize, int textColor) {
		mDrawable = drawable;
		mTextColor = textColor;
		mTextSize = textSize;
		id = generateID();
	}

	@Override
	public int getDrawable() {
		return mDrawable;
	}

	/**
	 * 获得id
	 */
	public String getID() {
		return id;
	}

	public TextView getLabelView() {
		return labelView;
	}

	@Override
	public void setLabelView(View view) {
		// Null until the action is added to a bar; any view other than a TextView fails the cast.
		this.labelView = (TextView) view;
	}

	/**
	 * 生成ID
	 */
	private String generateID() {
		long time = System.currentTimeMillis();
		String id = Long.toString(time);
		return id;
	}

	public int getTextSize() {
		return mTextSize;
	}

	public int getTextColor() {
		return mTextColor;
	}

}
