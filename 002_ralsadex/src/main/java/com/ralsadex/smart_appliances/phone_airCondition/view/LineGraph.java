/*
 * A view that draws every added Line on one shared scale. onDraw finds the largest X and Y across
 * all lines, maps each point into the area inside a text-sized margin, strokes each line's path
 * and writes each point's name below the plot. It can also draw five horizontal grid lines and
 * fill under one chosen line. Every setter calls invalidate so the change shows on the next draw.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图：按最大的 X、Y 缩放画出各条 Line 的点，可填充一条线下方并画横向网格
 */
public class LineGraph extends View {
	private final ArrayList<Line> lines = new ArrayList<Line>();
	/**
	 * -1 means no fill. The value is an index into lines and is reset whenever lines are cleared.
	 */
	private int lineToFill = -1;
	private boolean showHorizontalGrid;
	/**
	 * One Paint is shared by grid, labels, strokes and fill, so each step sets the style, color,
	 * width and alpha it needs.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void removeAllLines() {
		lines.clear();
		lineToFill = -1;
		invalidate();
	}

	public void addLine(Line line) {
		lines.add(line);
		invalidate();
	}

	public void setLineToFill(int index) {
		lineToFill = index;
		invalidate();
	}

	public void showHorizontalGrid(boolean show) {
		showHorizontalGrid = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The maxima start at 0, so both axes are anchored at 0 and a point at 0 lies on the left
		// or bottom edge.
		float maxX = 0, maxY = 0;
		for (Line line : lines) {
			for (LinePoint p : line.getPoints()) {
				maxX = Math.max(maxX, p.getX());
				maxY = Math.max(maxY, p.getY());
			}
		}
		// The margin is 1.5 text sizes on each side: 10 sp at scaled density 2 gives 20 px text
		// and a 30 px pad.
		float pad = paint.getTextSize() * 1.5f;
		float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
		if (showHorizontalGrid) {
			paint.setColor(Color.LTGRAY);
			paint.setStyle(Paint.Style.STROKE);
			for (int i = 0; i <= 4; i++) {
				// Lines at 0, ¼, ½, ¾ and the full height h, five in all.
				canvas.drawLine(pad, pad + h * i / 4, pad + w, pad + h * i / 4, paint);
			}
		}
		for (int l = 0; l < lines.size(); l++) {
			Line line = lines.get(l);
			Path path = new Path();
			for (int i = 0; i < line.getSize(); i++) {
				LinePoint p = line.getPoint(i);
				// The largest X lands on the right edge: with maxX 10 and w 300, X 5 maps to pad +
				// 150. A maximum of 0 puts every point at the edge instead of dividing by it.
				float x = pad + (maxX == 0 ? 0 : p.getX() / maxX * w);
				// Y is flipped because canvas Y grows downward, so larger values sit higher.
				float y = pad + h - (maxY == 0 ? 0 : p.getY() / maxY * h);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(line.getColor());
				// Labels sit 0.8 pad below the plot bottom and use the line's color.
				canvas.drawText(p.getName() == null ? "" : p.getName(), x, pad + h + pad * 0.8f, paint);
			}
			paint.setColor(line.getColor());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			canvas.drawPath(path, paint);
			paint.setStrokeWidth(1);
			// From the last point the path runs to the bottom-right corner and then to the
			// bottom-left, and close() returns it to the first point, enclosing the area under the
			// line.
			if (l == lineToFill && line.getSize() > 0) {
				path.lineTo(pad + w, pad + h);
				path.lineTo(pad, pad + h);
				path.close();
				paint.setStyle(Paint.Style.FILL);
				// setAlpha after setColor makes the fill a translucent version of the line color;
				// full alpha is restored for the next line.
				paint.setAlpha(0x40);
				canvas.drawPath(path, paint);
				paint.setAlpha(0xff);
			}
		}
	}
}
