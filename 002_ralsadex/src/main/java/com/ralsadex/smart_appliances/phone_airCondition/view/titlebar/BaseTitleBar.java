/*
 * Lays out a title bar as three horizontal strips pinned left, right and centre inside a
 * RelativeLayout, and turns action objects into clickable ImageButtons or TextViews placed in
 * them. Subclasses size the bar by filling a BarParam in initConfig, which runs from the
 * constructor before build creates the strips, so the add methods rely on those values. Each
 * created view carries its action as its tag, and a single click handler routes taps back to that
 * action's performAction. Visibility changes and removal find views by scanning all three strips
 * for a matching tag.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.common.ImageClickEffect;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;

/**
 * 标题条
 */
public abstract class BaseTitleBar extends RelativeLayout implements
		android.view.View.OnClickListener {
	private final String TAG = LogHelper.__FILE__();

	private Context mCtx;

	/**
	 * Pixel sizes the subclass fills in initConfig; all default to 0, so a subclass that leaves a
	 * field unset gets zero-sized items or spacing.
	 */
	protected class BarParam {
		public int mBarWidth = 0;
		public int mBarheigth = 0;
		public int mLeftPadding = 0;
		public int mRightPadding = 0;
		public int mHspacing = 0;
		public int mItemHeight = 0;
	}

	private LinearLayout mLeftLayout;
	private LinearLayout mRightLayout;
	private LinearLayout mCenterLayout;

	private BarParam mBarParam = new BarParam();

	public BaseTitleBar(Context context) {
		super(context);
		init(context);
	}

	public BaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * initConfig runs during this constructor, before any subclass field initializers, so values a
	 * subclass stores in its own fields there survive only if those fields have no initializer.
	 */
	private void init(Context context) {
		mCtx = context;
		initConfig(context, mBarParam);
		build();
	}

	public abstract void initConfig(Context context, BarParam p);

	/**
	 * The centre strip is added last, so where it overlaps a side strip it draws on top.
	 */
	protected void build() {
		mLeftLayout = new LinearLayout(mCtx);
		mLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		mLeftLayout.setLayoutParams(llp);
		mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(mLeftLayout);

		mRightLayout = new LinearLayout(mCtx);
		mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		mRightLayout.setLayoutParams(rlp);
		mRightLayout.setGravity(Gravity.CENTER_VERTICAL);

		this.addView(mRightLayout);

		mCenterLayout = new LinearLayout(mCtx);
		mCenterLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		clp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mCenterLayout.setLayoutParams(clp);
		mCenterLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(mCenterLayout);
	}

	/**
	 * The width and height are pixel sizes or LayoutParams constants, not weights. The margin is
	 * applied only when the strip already has children and the margin is non-zero, so the first
	 * view in a strip never gets a left margin.
	 */
	private void addView(LinearLayout parent, View v, int widthWeight,
			int heightWeight, int leftMargin) {
		int childCount = parent.getChildCount();

		int itemWidth = widthWeight;
		int itemHeight = heightWeight;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		if (childCount != 0) {
			if (leftMargin != 0) {
				lp.setMargins(leftMargin, 0, 0, 0);
			}
		}
		v.setLayoutParams(lp);
		parent.addView(v);
	}

	/**
	 * @param leftMargin
	 *            左边距
	 */
	public void addLeftView(View v, int widthWeight, int heightWeight,
			int leftMargin) {
		addView(mLeftLayout, v, widthWeight, heightWeight, leftMargin);
	}

	/**
	 * Uses the default square item size and spacing from BarParam.
	 */
	public void addLeftView(View v) {
		addLeftView(v, mBarParam.mItemHeight, mBarParam.mItemHeight,
				mBarParam.mHspacing);
	}

	/**
	 * @param leftMargin
	 *            左边距
	 */
	public void addRightView(View v, int widthWeight, int heightWeight,
			int leftMargin) {
		addView(mRightLayout, v, widthWeight, heightWeight, leftMargin);
	}

	public void addRightView(View v, int leftMargin) {
		addRightView(v, mBarParam.mItemHeight, mBarParam.mItemHeight, leftMargin);
	}

	public void addRightView(View v) {
		addRightView(v, mBarParam.mItemHeight, mBarParam.mItemHeight,
				mBarParam.mHspacing);
	}

	/**
	 * @param leftMargin
	 *            左边距
	 */
	public void addCenterView(View v, int widthWeight, int heightWeight,
			int leftMargin) {
		addView(mCenterLayout, v, widthWeight, heightWeight, leftMargin);
	}

	public void addCenterView(View v) {
		addCenterView(v, mBarParam.mItemHeight, mBarParam.mItemHeight,
				mBarParam.mHspacing);
	}

	public void addImageAction(LinearLayout parent, AbstractImageAction action) {
		ImageButton labelView = new ImageButton(mCtx);
		// Pads the button so a square item of mItemHeight sits vertically centred in the bar: with
		// a 120 px bar and a 111 px item the top and bottom padding is 4 px, as integer division
		// drops the remainder.
		int topPadding = (mBarParam.mBarheigth - mBarParam.mItemHeight) / 2;

		// 默认左右padding 是间距的一半
		int leftPadding = mBarParam.mHspacing / 2;
		// A non-zero action margin replaces the default padding of half the spacing on both sides.
		if (action.getLeftMargin() != 0) {
			leftPadding = action.getLeftMargin();
		}

		labelView.setPadding(leftPadding, topPadding, leftPadding, topPadding);

		Drawable d = mCtx.getResources().getDrawable(action.getDrawable());

		// For a bitmap the width follows its aspect ratio: a 60x40 bitmap at a 100 px item height
		// gives 150 px plus twice the side padding; other drawables keep a square item.
		int itemWidth = mBarParam.mItemHeight + 2 * leftPadding;
		if (d != null && d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) d;
			Bitmap bmp = bd.getBitmap();
			if (bmp != null) {
				itemWidth = mBarParam.mItemHeight * bmp.getWidth()
						/ bmp.getHeight();
				itemWidth += 2 * leftPadding;
			}
			// Bitmap icons get the pressed-state drawable ImageClickEffect builds from the same
			// resource; other drawables are shown as loaded.
			StateListDrawable stateList = ImageClickEffect.getStateDrawable(
					mCtx, action.getDrawable());
			labelView.setImageDrawable(stateList);
		} else {
			labelView.setImageDrawable(d);
		}
		labelView.setBackgroundColor(mCtx.getResources().getColor(
				R.color.transparent));

		// The action keeps this button so setImageView can later swap its icon.
		action.setLabelView(labelView);
		labelView.setScaleType(ImageView.ScaleType.FIT_XY);

		// Tagging with the action is what lets onClick, setActionVisiable and removeAction find
		// the view again.
		labelView.setTag(action);
		labelView.setOnClickListener(this);
		// Passes a zero margin, so spacing between icons comes only from their padding.
		this.addView(parent, labelView, itemWidth, mBarParam.mBarheigth, 0);
	}

	public void addTextAction(LinearLayout parent, AbstractTextAction action,
			int hspacing) {

		TextView labelView = new TextView(mCtx);
		labelView.setTextColor(mCtx.getResources().getColor(
				action.getTextColor()));
		// The action's size is in sp and its color is a resource ID resolved above.
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, action.getTextSize());
		labelView.getPaint().setFakeBoldText(true);
		labelView.setGravity(Gravity.CENTER);

		// The drawable value is used as a string resource ID; zero or negative leaves the label
		// empty until text is set later.
		if (action.getDrawable() > 0) {
			labelView.setText(action.getDrawable());
		}

		action.setLabelView(labelView);

		labelView.setTag(action);
		labelView.setOnClickListener(this);
		// A non-positive spacing falls back to the bar default; either way the private addView
		// drops it for the first view in the strip.
		hspacing = hspacing > 0 ? hspacing : mBarParam.mHspacing;
		this.addView(parent, labelView, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, hspacing);
	}

	public void addLeftAction(AbstractImageAction action) {
		addImageAction(mLeftLayout, action);
	}

	public void addRightAction(AbstractImageAction action) {
		addImageAction(mRightLayout, action);
	}

	public void addCenterAction(AbstractImageAction action) {
		addImageAction(mCenterLayout, action);
	}

	public void addLeftAction(AbstractTextAction action, int leftMargin) {
		addTextAction(mLeftLayout, action, leftMargin);
	}

	public void addRightAction(AbstractTextAction action, int leftMargin) {
		addTextAction(mRightLayout, action, leftMargin);
	}

	public void addCenterAction(AbstractTextAction action, int leftMargin) {
		addTextAction(mCenterLayout, action, leftMargin);
	}

	public void setImageView(AbstractImageAction action, int rsid) {
		ImageButton labelView = action.getLabelView();
		// Only updates the action once its button exists; otherwise it logs and leaves the
		// action's drawable unchanged.
		if (labelView != null) {
			action.setDrawable(rsid);
			labelView.setImageResource(rsid);
		} else {
			Log.d("Titlebar", "view is null");
		}

	}

	@Override
	public void onClick(View view) {
		// Dispatches each click on a tagged view to its action; views without an IAction tag are
		// ignored.
		Object tag = view.getTag();
		if (tag != null && tag instanceof IAction) {
			IAction action = (IAction) tag;
			action.performAction(view);
		}
	}

	/**
	 * These getters expose the values set by initConfig.
	 */
	public int getBarHeight() {
		return mBarParam.mBarheigth;
	}

	public int getDefaultItemHeight() {
		return mBarParam.mItemHeight;
	}

	public int getDefaultHspacing() {
		return mBarParam.mHspacing;
	}

	/**
	 * 设置按钮显示或隐藏
	 * 
	 */
	public void setActionVisiable(IAction action, int visiable) {

		// Scans all three strips and applies the visibility to each view whose tag equals the
		// action; none of the shown action classes overrides equals, so this matches the same
		// action instance.
		int childCount = mLeftLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mLeftLayout.getChildAt(i);
			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof IAction) {
					if (tag.equals(action)) {
						view.setVisibility(visiable);
					}
				}
			}
		}

		childCount = mRightLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mRightLayout.getChildAt(i);
			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof IAction) {
					if (tag.equals(action)) {
						view.setVisibility(visiable);
					}
				}
			}
		}

		childCount = mCenterLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mCenterLayout.getChildAt(i);
			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof IAction) {
					if (tag.equals(action)) {
						view.setVisibility(visiable);
					}
				}
			}
		}

	}

	/**
	 * 移除按钮事件
	 */
	public void removeAction(IAction action) {

		// Uses the same tag match as setActionVisiable and removes each matching view from its
		// strip.
		int childCount = mLeftLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mLeftLayout.getChildAt(i);
			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof IAction) {
					if (tag.equals(action)) {
						mLeftLayout.removeView(view);
					}
				}
			}
		}

		childCount = mRightLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mRightLayout.getChildAt(i);
			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof IAction) {
					if (tag.equals(action)) {
						mRightLayout.removeView(view);
					}
				}
			}
		}

		childCount = mCenterLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mCenterLayout.getChildAt(i);
			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof IAction) {
					if (tag.equals(action)) {
						mCenterLayout.removeView(view);
					}
				}
			}
		}
	}
}
