/*
 * Custom view that plots ten integer values as points on a grid, fills a fading area under their
 * line, and lets the user drag a point up or down to snap it to a whole value from 16 to 31. init
 * converts the dp sizes to pixels once and prepares the paints. onDraw recomputes every point's
 * pixel position from mYValue on each pass and stores it in mPoints. onTouchEvent hit-tests those
 * stored positions on a press, writes the snapped value back into mYValue on moves and invalidates
 * to redraw. getYValues returns that same array, so a drag edits it in place.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DragLineGraph extends View {

	private TextPaint paintText;
	private Paint paintLine;
	private Paint paintLine1;
	private Paint paintBg;

	private Paint paintPoint;
	private int pointRadius = 3;

	/**
	 * Static, so one value is shared by every instance; it is set in init, and dip2px returns 0
	 * for any input until a view has been constructed.
	 */
	private static float mDensity;

	private int mTextPadding = 3;
	private int mTextSize = 10;

	private int mHLineWidth = 10;

	/**
	 * Left margin for y labels and ticks, in pixels after init: text size plus padding plus tick
	 * length.
	 */
	private int mLeftWidth;

	// 显示的点坐标
	private Point[] mPoints;

	private int[] tempArray = { 24, 25, 26, 27, 27, 27, 27, 27, 26, 26 };
	/**
	 * Starts as the same array as tempArray, not a copy, so drags change tempArray until
	 * setYValues replaces the reference.
	 */
	private int[] mYValue = tempArray;

	/**
	 * Index chosen by the last ACTION_DOWN, or -1 if the press hit no point; it keeps that value
	 * until the next press.
	 */
	private int mIndex = -1;

	/**
	 * Height of one of the 18 rows the view is split into; set in onDraw and reused by
	 * onTouchEvent to snap drags.
	 */
	private int mPerHeight;// 行高

	/**
	 * 构造函数
	 */
	public DragLineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Entries are created only in onDraw, so getPointIndex needs at least one draw first.
		mPoints = new Point[10];
		init(context);
	}

	/**
	 * dp转像素 dip为单位，即dp
	 */
	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives
		// (int)(4.5 + 0.5) = 5.
		return (int) (dip * mDensity + 0.5f);
	}

	/**
	 * 获取坐标点的索引号
	 */
	private int getPointIndex(Point point) {

		int index = -1;
		for (int i = 0; i < 10; i++) {

			// Squared distance avoids a square root; a touch hits within four point radii, and the
			// lowest index wins where hit areas overlap.
			double value = Math.pow((mPoints[i].x - point.x), 2)
					+ Math.pow((mPoints[i].y - point.y), 2);

			if (value < Math.pow(pointRadius * 4, 2)) {

				index = i;
				break;
			}
		}

		return index;
	}

	private void init(Context context) {

		// Must run before the dip2px calls below, which read this static density.
		mDensity = context.getResources().getDisplayMetrics().density;

		mTextSize = dip2px(context, mTextSize);
		mHLineWidth = dip2px(context, mHLineWidth);
		mTextPadding = dip2px(context, mTextPadding);
		pointRadius = dip2px(context, pointRadius);

		mLeftWidth = mTextSize + mTextPadding + mHLineWidth;

		// 绘制文本画笔
		paintText = new TextPaint();
		paintText.setAntiAlias(true); // 设置抗锯齿

		paintText.setStrokeWidth(1);

		paintText.setColor(0xFF3B58A7);
		paintText.setTextSize(mTextSize);

		// 绘制线画笔
		paintLine = new Paint();
		paintLine.setAntiAlias(true); // 设置抗锯齿
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(1);

		paintLine.setColor(Color.WHITE);

		paintLine1 = new Paint();
		paintLine1.setAntiAlias(true); // 设置抗锯齿
		paintLine1.setStyle(Paint.Style.STROKE);
		paintLine1.setStrokeWidth(1);
		paintLine1.setColor(getResources().getColor(2131361799));
		// 背景画笔
		paintBg = new Paint();
		paintBg.setAntiAlias(true); // 设置抗锯齿
		paintBg.setStyle(Paint.Style.FILL);

		// 绘制点画笔
		paintPoint = new Paint();
		paintPoint.setAntiAlias(true); // 设置抗锯齿
		paintPoint.setStyle(Paint.Style.FILL);
		paintPoint.setStrokeWidth(1);

		paintPoint.setColor(Color.WHITE);
	}

	/**
	 * 返回字体高度
	 */
	public int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// fm.top is negative, so descent - top is the full glyph height; it is rounded up and 2
		// pixels are added.
		return 2 + (int) Math.ceil(fm.descent - fm.top);
	}
	
	public int[] getYValues(){
		return mYValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		final int w = getWidth();
		final int h = getHeight();

		mPerHeight = h / 18;

		final int textWidth = (int) Layout.getDesiredWidth("00", paintText);
		
		// A quarter of the font height is added to each label's baseline, shifting the text down
		// toward its grid line.
		final int textHeight = getFontHeight(mTextSize)/4;

		// 计算坐标点
		final int xPerSize = (w - mLeftWidth) / 11;

		// xPerSize splits the width right of the margin into 11 columns; the ten points sit in
		// columns 1 to 10.
		for (int i = 0; i < 10; i++) {

			mPoints[i] = new Point();
			mPoints[i].x = mLeftWidth + xPerSize * (i + 1);
			// Equals mPerHeight * (32 - value): with h = 360 (mPerHeight 20), a value of 24 lands
			// at y = 160, row 8, and 31 at row 1.
			mPoints[i].y = mPerHeight * 16 - mPerHeight
					* ((mYValue[i] - 16) + 0);
			
			// Labels 30, 28, ... 16 go on rows 2, 4, ... 16, matching the point formula; i = 8
			// would give 14 and is skipped.
			if((30-i*2)>=16){
				canvas.drawText(String.valueOf(30-i*2), 0, textHeight+(2)*(mPerHeight * (i + 1)), paintText);
			}
		}

		canvas.drawText(String.valueOf(31), 0, textHeight+mPerHeight, paintText);
		canvas.drawLine(xPerSize+mLeftWidth/2, mPerHeight, xPerSize*10+mLeftWidth*3/2, mPerHeight, paintLine1);
		
		// 绘制x轴文本
		for (int i = 0; i < 10; i++) {

			canvas.drawText(String.valueOf(i + 1), mLeftWidth + xPerSize
					* (i + 1) - textWidth / 2, h, paintText);
		}

		// 绘制点
		for (int i = 0; i < 10; i++) {

			canvas.drawCircle(mPoints[i].x, mPoints[i].y, pointRadius,
					paintPoint);

		}

		// 绘制水平线
		for (int i = 1; i < 17; i++) {

			// Odd rows get a half-length tick at the margin; even rows, which carry labels, get a
			// full tick and a grid line.
			if (i % 2 == 1) {

				canvas.drawLine(mLeftWidth, mPerHeight * i, mLeftWidth
						- mHLineWidth / 2, mPerHeight * i, paintLine);
			} else {

				canvas.drawLine(mLeftWidth, mPerHeight * i, mLeftWidth
						- mHLineWidth, mPerHeight * i, paintLine);
				canvas.drawLine(xPerSize+mLeftWidth/2, mPerHeight * i, xPerSize*10+mLeftWidth*3/2,
						mPerHeight * i, paintLine1);
			}
		}
		// 绘制竖线
	
			for (int i = 1; i < 11; i++) {
				{

					canvas.drawLine(mLeftWidth + xPerSize * i, 0, mLeftWidth
							+ xPerSize * i, h - mPerHeight, paintLine1);
				}

			}
			canvas.drawLine(mLeftWidth, 0, mLeftWidth, h, paintLine);


		// 绘制背景
		{
			Path path = new Path();

			// The fill follows the points, drops from the last point's x to the bottom edge, runs
			// back to the first point's x and closes; the same loop strokes the segments between
			// points.
			path.moveTo(mPoints[0].x, mPoints[0].y);
			for (int i = 1; i < 10; i++) {

				path.lineTo(mPoints[i].x, mPoints[i].y);
				canvas.drawLine(mPoints[i - 1].x, mPoints[i - 1].y,
						mPoints[i].x, mPoints[i].y, paintLine);
			}

			path.lineTo(mLeftWidth + xPerSize * 10, h);
			path.lineTo(mLeftWidth + xPerSize, h);
			path.close();

			// 线性渐变
			LinearGradient lg = new LinearGradient(0, 0, 0, h, new int[] {
					0x77ffffff, 0x00ffffff }, null, Shader.TileMode.REPEAT);
			paintBg.setShader(lg);

			canvas.drawPath(path, paintBg);
		}

		canvas.restore();
	}
	
	public boolean onTouchEvent(MotionEvent event) {

		Point point = new Point();
		point.x = (int) event.getX();
		point.y = (int) event.getY();
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {

			mIndex = getPointIndex(point);
			Log.v("DragLineGragh", "getPointIndex==>" + mIndex);
			break;

		}

		case MotionEvent.ACTION_MOVE: {

			if (mIndex != -1) {

				// Picks the row i in 1..16 whose line is within half a row of the finger and
				// stores 32 - i, the inverse of onDraw's mapping: with mPerHeight 20, y = 165
				// matches i = 8 (|165 - 160| * 2 = 10 < 20) and sets 24. A finger outside these
				// rows changes nothing.
				for (int i = 1; i <= 16; i++) {

					// 吸附到最近的水平刻度线
					if(Math.abs(point.y-mPerHeight*i)*2<mPerHeight){

						mYValue[mIndex] = (32-i);
						invalidate();

						break;
					}
				}
			}
			break;
		}
		}
		// Returning true for ACTION_DOWN is what makes the view receive the following ACTION_MOVE
		// events.
		return true;
	}

	/**
	 * 设置y值
	 */
	public void setYValues(int[] yValue) {

		// Keeps the caller's array by reference, so drags write into it; onDraw reads indices 0 to
		// 9, so it needs at least ten entries.
		mYValue = yValue;
		invalidate();
	}

	public int[] getTempArray() {
		// After setYValues this still returns the initial array, not the one being drawn.
		return tempArray;
	}

}
