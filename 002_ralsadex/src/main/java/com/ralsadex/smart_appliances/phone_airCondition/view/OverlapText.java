/*
 * Draws one centred line of large text twice: a light grey copy offset 3 px right and down as a
 * shadow, then the dark grey text on top.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 控制页的大号温度读数：文字叠一层阴影画出
 */
public class OverlapText extends View {
	private String text = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OverlapText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(48 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(String text) {
		// Null becomes empty, so onDraw never passes null to drawText.
		this.text = text == null ? "" : text;
		invalidate();
	}

	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f;
		// ascent is negative, so subtracting half of ascent + descent lowers the baseline until
		// the glyphs, not the baseline, sit at the vertical centre.
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
		paint.setColor(Color.LTGRAY);
		// The shadow is drawn first so the main text covers it.
		canvas.drawText(text, x + 3, y + 3, paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(text, x, y, paint);
	}
}
