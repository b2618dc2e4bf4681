package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动换项，当前项在中间
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private Drawable centerDrawable;
	private boolean cyclic;
	private int visibleItems = 5;
	/**
	 * Changed only by setCurrentItem, which wraps or clamps it against the adapter's item count.
	 */
	private int currentItem;
	private float lastY;
	/**
	 * Pixels dragged since the last whole step, kept under one row height in size and reset on up
	 * or cancel.
	 */
	private float dragOffset;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Protected so subclasses overriding notifyChangingListeners can iterate it.
	 */
	protected final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCenterDrawable(Drawable drawable) {
		centerDrawable = drawable;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Does nothing without an adapter or with zero items.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo keeps negative indexes in range: with 5 items, -1 % 5 is -1, plus
			// 5 is 4, mod 5 is 4.
			index = ((index % count) + count) % count;
		} else {
			// Non-cyclic wheels clamp instead, e.g. index 7 with 5 items becomes 4.
			index = Math.max(0, Math.min(count - 1, index));
		}
		// Listeners fire only on a real change; a clamp that lands on the current item is silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, index);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int itemHeight() {
		// Row height is 1.8 times the text size, shared by measuring, drag steps and drawing so
		// all three agree.
		return (int) (paint.getTextSize() * 1.8f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wants three text sizes wide and visibleItems rows tall; resolveSize lets the parent's
		// spec override both.
		int width = resolveSize((int) (paint.getTextSize() * 3), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragOffset = 0;
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// The cast truncates toward zero, so a 100px drag with 63px rows gives one step and
			// keeps 37px. Dragging down (positive) moves to a lower index.
			int steps = (int) (dragOffset / itemHeight());
			if (steps != 0) {
				dragOffset -= steps * itemHeight();
				// The offset drops by the step even when the index is clamped at an end, so the
				// text does not keep sliding.
				setCurrentItem(currentItem - steps);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = itemHeight();
		int centerY = getHeight() / 2;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, centerY - h / 2, getWidth(), centerY + h / 2);
			centerDrawable.draw(canvas);
		}
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Draws visibleItems/2 rows on each side of center; an even count such as 4 still draws
		// -2..2, five rows.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent centers the glyphs on the row; dragOffset
			// moves every row with the finger.
			float y = centerY + i * h + dragOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
	}
}
