/*
 * Holds the arc menu's settings: start angle, sweep angle, a radius value, item count, screen
 * width and three animation durations. It also holds the static log switch and the INSIDE/OUTSIDE
 * state strings. The argument constructor keeps each default unless the argument is usable, and it
 * folds startAngle into 0..359. Plain setters assign values directly, with no checks.
 */
package com.menu.archmenu.logic;

public class CommonPara {
	// 日志是否显示
	public static boolean isLogShow = true;

	// 以下字段会被构造函数中的参数重新赋值
	private static CommonPara commonPara;

	/**
	 * Durations in milliseconds. The translate and rotate values are bases, and
	 * AnimationDurationAdd is the step that MenuAnimation multiplies by an item index.
	 */
	private int AnimationDuration_Translate = 300; // MIN ms
	private int AnimationDuration_Rotate = 150; // MIN ms
	private int AnimationDurationAdd = 100; // 递增

	private int startAngle = 180; // 默认开始角度（从哪个方向启动菜单）
	private int totalAngle = 160; // 默认实际旋转总角度

	private int itemsCount = 0; // 子菜单个数
	private int DisplayFullWidth = 0;
	/**
	 * Stays -1 unless a positive value reaches the constructor.
	 */
	private float cusR = -1;
	public static final String OUTSIDE = "OUTSIDE"; // 菜单展开
	public static final String INSIDE = "INSIDE"; // 菜单收起

	public CommonPara() {
		super();
	}

	public CommonPara(Integer startAngle, Integer totalAngle, Float cusR,
			Integer animationDuration_Translate,
			Integer animationDuration_Rotate, Integer animationDurationAdd,
			Integer itemsCount) {
		super();
		// Each duration, itemsCount and cusR replace a default only when the argument is non-null
		// and greater than zero. Null, zero or negative values keep the field defaults shown
		// above.
		if (animationDuration_Translate != null
				&& animationDuration_Translate > 0) {
			this.AnimationDuration_Translate = animationDuration_Translate;
		}
		if (animationDuration_Rotate != null && animationDuration_Rotate > 0) {
			this.AnimationDuration_Rotate = animationDuration_Rotate;
		}
		if (animationDurationAdd != null && animationDurationAdd > 0) {
			this.AnimationDurationAdd = animationDurationAdd;
		}
		if (startAngle != null && startAngle > 0) {
			// Examples: 450 becomes 90, 720 becomes 0, and 360 becomes 0. A startAngle of zero or
			// below is skipped and keeps 180.
			if (startAngle > 360) { // 角度大于360 做格式化处理
				startAngle = startAngle % 360;
			} else if (startAngle == 360) {
				startAngle = 0;
			}
			this.startAngle = startAngle;
		}
		// The only field taking zero or negative values here, so the sweep can run in either
		// direction.
		if (totalAngle != null) { // 可传负数
			this.totalAngle = totalAngle;
		}
		if (itemsCount != null && itemsCount > 0) {
			this.itemsCount = itemsCount;
		}
		if (cusR != null && cusR > 0) {
			this.cusR = cusR;
		}
	}

	public float getCusR() {
		return cusR;
	}

	/**
	 * Takes an int, so a fractional value such as 2.5 can only be set through the constructor.
	 */
	public void setCusR(int cusR) {
		this.cusR = cusR;
	}

	/**
	 * @return the displayFullWidth
	 */
	public int getDisplayFullWidth() {
		return DisplayFullWidth;
	}

	/**
	 * @param displayFullWidth
	 *            the displayFullWidth to set
	 */
	public void setDisplayFullWidth(int displayFullWidth) {
		DisplayFullWidth = displayFullWidth;
	}

	public int getAnimationDuration_Translate() {
		return AnimationDuration_Translate;
	}

	public int getAnimationDuration_Rotate() {
		return AnimationDuration_Rotate;
	}

	public int getAnimationDurationAdd() {
		return AnimationDurationAdd;
	}

	public int getStartAngle() {
		return startAngle;
	}

	public int getTotalAngle() {
		return totalAngle;
	}

	public void setAnimationDuration_Translate(int animationDuration_Translate) {
		AnimationDuration_Translate = animationDuration_Translate;
	}

	public void setAnimationDuration_Rotate(int animationDuration_Rotate) {
		AnimationDuration_Rotate = animationDuration_Rotate;
	}

	public void setAnimationDurationAdd(int animationDurationAdd) {
		AnimationDurationAdd = animationDurationAdd;
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}

	public void setTotalAngle(int totalAngle) {
		this.totalAngle = totalAngle;
	}

	public int getItemsCount() {
		return itemsCount;
	}

	public void setItemsCount(int itemsCount) {
		this.itemsCount = itemsCount;
	}

}
