/*
 * Holds the geometry of one arc-menu item (start point, radius, angle and length), the offset from
 * the start where its animation ends, and the button it moves. It only stores values; the menu
 * logic fills them in and reads them back.
 */
package com.menu.archmenu.logic;

import android.widget.ImageButton;

/**
 * 菜单项参数：起点、半径、角度、长度、动画结束时相对起点的偏移和对应的按钮
 */
public class MenuItemBean {
	private int X_start;
	private int Y_start;
	private int R;
	private int Angle;
	private int Len;
	/**
	 * Re_w and Re_h are written by the end-point calculation and equal the pair it returns, e.g.
	 * (103, 59) for angle 30 and radius 120.
	 */
	private int Re_w;
	private int Re_h;
	private ImageButton ItemView;

	public int getX_start() {
		return X_start;
	}

	public void setX_start(int x_start) {
		X_start = x_start;
	}

	public int getY_start() {
		return Y_start;
	}

	public void setY_start(int y_start) {
		Y_start = y_start;
	}

	public int getR() {
		return R;
	}

	public void setR(int r) {
		R = r;
	}

	public int getAngle() {
		return Angle;
	}

	public void setAngle(int angle) {
		Angle = angle;
	}

	public int getLen() {
		return Len;
	}

	public void setLen(int len) {
		Len = len;
	}

	public int getRe_w() {
		return Re_w;
	}

	public void setRe_w(int re_w) {
		Re_w = re_w;
	}

	public int getRe_h() {
		return Re_h;
	}

	public void setRe_h(int re_h) {
		Re_h = re_h;
	}

	public ImageButton getItemView() {
		return ItemView;
	}

	public void setItemView(ImageButton itemView) {
		ItemView = itemView;
	}
}
