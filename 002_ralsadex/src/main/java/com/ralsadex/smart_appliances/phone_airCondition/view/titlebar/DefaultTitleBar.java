/*
 * Concrete title bar sized to the screen width and a dimension-resource height, with zero padding
 * and spacing and 37 dp items; it adds a back button and one white 16 sp title label, either
 * centred or on the left.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.common.ScreenUtils;

public class DefaultTitleBar extends BaseTitleBar {
	private final String TAG = LogHelper.__FILE__();
	/**
	 * Set inside initConfig, which runs in the superclass constructor; it has no initializer, so
	 * that value is kept.
	 */
	private Context mCtx;

	/**
	 * Shared by both title adders and setters, so only the first of addCenterTitle or addLeftTitle
	 * creates a label.
	 */
	private DefaultTextAction mTitle = null;

	public DefaultTitleBar(Context context) {
		super(context);
	}

	public DefaultTitleBar(Context context, AttributeSet attrs) {

		super(context, attrs);
		
	}

	public DefaultTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initConfig(Context context, BarParam p) {
		mCtx = context;
		p.mBarWidth = ScreenUtils.getScreenWidth(context);
		p.mBarheigth = (int) context.getResources().getDimension(
				R.dimen.titlebar_height);
		p.mLeftPadding = ScreenUtils.dip2px(context, 0);
		p.mRightPadding = ScreenUtils.dip2px(context, 0);
		p.mHspacing = ScreenUtils.dip2px(context, 0);
		p.mItemHeight = ScreenUtils.dip2px(context, 37);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				p.mBarWidth, p.mBarheigth);
		this.setLayoutParams(lp);
		this.setPadding(p.mLeftPadding, 0, p.mRightPadding, 0);
		this.setBackgroundColor(mCtx.getResources().getColor(
				R.color.title_color));
	}

	/**
	 * 添加标题文字
	 * 
	 * @param rsid
	 */
	public void addCenterTitle(int rsid) {
		if (mTitle == null) {
			DefaultTextAction action = new DefaultTextAction(rsid, 16,
					R.color.white);
			addCenterAction(action, 0);
			mTitle = action;
		}
	}

	/**
	 * 更新中间title内容
	 * 
	 * @param title
	 */
	public void setCenterTitle(String title) {
		if (mTitle != null) {
			mTitle.getLabelView().setText(title);
		}
	}
	
	/**
	 * 更新左边title内容
	 * 
	 * @param title
	 */
	public void setLeftTitle(String title) {
		if (mTitle != null) {
			mTitle.getLabelView().setText(title);
		}
	}

	public void addBackAction(DefaultBackAction action) {
		// With the default spacing of 0 this margin is 0, so addImageAction falls back to half the
		// spacing, also 0.
		action.setLeftMargin(getDefaultHspacing() * 3 / 4); // 返回键的左边距
		addLeftAction(action);
	}

	/**
	 * 添加标题文字
	 * 
	 * @param rsid
	 */
	public void addLeftTitle(int rsid) {
		if (mTitle == null) {
			DefaultTextAction action = new DefaultTextAction(rsid, 16,
					R.color.white);
			// A 20 dp margin, which only takes effect if the left strip already holds a view, such
			// as the back button.
			addLeftAction(action, ScreenUtils.dip2px(mCtx, 20));
			mTitle = action;
		}
	}

	public int getClientHeigth() {
		// Screen height minus status bar height minus this bar's height, in pixels.
		return ScreenUtils.getScreenHeight(mCtx)
				- ScreenUtils.getStatusBarHeight(mCtx) - getBarHeight();
	}
}
