package com.ralsadex.smart_appliances.phone_airCondition.view.arcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把子 View 排在一段圆弧上：展开时在弧上，收起时都在中心
 */
public class ArcLayout extends ViewGroup {
	private float fromDegrees = 270.0f;
	private float toDegrees = 360.0f;
	private int childSize;
	private boolean expanded = false;

	public ArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default child size is 48dp converted to pixels.
		childSize = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public void setArc(float fromDegrees, float toDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		requestLayout();
	}

	public int getChildSize() {
		return childSize;
	}

	public void setChildSize(int size) {
		childSize = size;
		requestLayout();
	}

	public boolean isExpanded() {
		return expanded;
	}

	/** 展开/收起；收起的子项隐藏 */
	public void switchState(boolean showAnimation) {
		expanded = !expanded;
		for (int i = 0; i < getChildCount(); i++) {
			// Collapsed children are INVISIBLE rather than GONE, so they are still laid out at the
			// center.
			getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
		}
		requestLayout();
	}

	/**
	 * Picks a radius that makes the arc length between neighbours at least childSize, with a floor
	 * of 1.5 child sizes. For example, 4 children over 90 degrees are 30 degrees (0.524 rad)
	 * apart, giving 48 / 0.524, about 92px. A single child uses 90 degrees, and the 0.1 floor
	 * avoids dividing by zero when both ends are equal.
	 */
	private int radius() {
		int count = Math.max(1, getChildCount());
		float perDegrees = count > 1 ? Math.abs(toDegrees - fromDegrees) / (count - 1) : 90;
		// 相邻子项的弧长至少一个子项大小
		double r = childSize / Math.max(0.1, Math.toRadians(perDegrees));
		return (int) Math.max(childSize * 1.5, r);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Twice the radius plus one child size of margin on each side, for width and height alike;
		// each child is measured exactly childSize square.
		int size = 2 * (radius() + childSize);
		int spec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child's angle is interpolated linearly along the arc; the radius is 0 when
		// collapsed, so every child centers on the same point.
		int cx = (r - l) / 2, cy = (b - t) / 2;
		int count = getChildCount();
		int radius = expanded ? radius() : 0;
		for (int i = 0; i < count; i++) {
			double degrees = count > 1 ? fromDegrees + (toDegrees - fromDegrees) * i / (count - 1) : fromDegrees;
			int x = cx + (int) (radius * Math.cos(Math.toRadians(degrees)));
			int y = cy + (int) (radius * Math.sin(Math.toRadians(degrees)));
			getChildAt(i).layout(x - childSize / 2, y - childSize / 2, x + childSize / 2, y + childSize / 2);
		}
	}
}
