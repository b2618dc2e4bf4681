/*
 * Wheel adapter over the consecutive integers min..max, each shown through the format string.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

/**
 * min..max 的数字滚轮，按 format 显示（如 "%02d"）
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int min;
	private final int max;
	private final String format;

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		// Indexes out of range give null: with 0..59 and "%02d", index 5 gives "05" and index 60
		// gives null.
		return index < 0 || index >= getItemsCount() ? null : String.format(format, min + index);
	}

	@Override
	public int getMaximumLength() {
		// The wider of the two end values: -10..5 with "%d" gives 3.
		return Math.max(String.format(format, min).length(), String.format(format, max).length());
	}
}
