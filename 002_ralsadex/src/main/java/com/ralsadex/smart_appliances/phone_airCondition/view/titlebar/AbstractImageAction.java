/*
 * Base for icon title-bar actions: holds the drawable resource, an optional left padding and the
 * ImageButton that BaseTitleBar creates and hands back through setLabelView.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view.titlebar;

import android.view.View;
import android.widget.ImageButton;

public abstract class AbstractImageAction implements IAction {
	private int mDrawable;
	private ImageButton labelView;
	private String id;
	/**
	 * Zero means the title bar falls back to half its default spacing.
	 */
	private int leftMargin = 0;

	public AbstractImageAction(int drawable) {
		mDrawable = drawable;
		id = generateID();
	}

	@Override
	public int getDrawable() {
		return mDrawable;
	}

	/**
	 * @param rsid 资源id
	 */
	public void setDrawable(int rsid) {
		mDrawable = rsid;
	}

	/**
	 * 获得id
	 */
	public String getID() {
		return id;
	}

	public ImageButton getLabelView() {
		return labelView;
	}

	@Override
	public void setLabelView(View view) {
		this.labelView = (ImageButton) view;
	}

	/**
	 * 生成ID
	 */
	private String generateID() {
		// The ID is the creation time in milliseconds as a decimal string.
		long time = System.currentTimeMillis();
		String id = Long.toString(time);
		return id;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
}
