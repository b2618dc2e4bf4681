/*
 * Shared values for device messages: enums whose names are the message words, and tables built
 * once at class load that map whole Celsius degrees 0..50 to Fahrenheit and back. It also builds
 * the spoken temperature words used in voice matching.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通信公用的值：枚举的 toString() 即报文中的文字；温度的摄氏/华氏对照表
 */
public class Comm {

	public enum Switch {
		on, off
	}

	public enum ON_OFF {
		on, off
	}

	public enum BaseMode {
		selfFeel, dehumi, fan, heat, cool
	}

	public enum WindSpeed {
		Auto, Low, Middle, High
	}

	public enum Sleep_Type {
		off, sleepMode1, sleepMode2, sleepMode3, sleepMode4
	}

	public enum Infrared_Direct {
		off, followMan, avoidMan
	}

	public enum LOCK {
		ON, OFF
	}

	public enum STATUS {
		ON, OFF
	}

	public enum EnableState {
		on, off, disable
	}

	/** 控制页面最近一次发出的消息来自哪个弹窗 */
	public enum BackMsgType {
		msg_unknown, msg_timepopwin, msg_swingpopwin
	}

	private static final int MIN_C = 0;
	private static final int MAX_C = 50;
	private static final Map<Integer, Integer> TEMP_TO_F = new HashMap<Integer, Integer>();
	private static final Map<Integer, Integer> F_TO_TEMP = new HashMap<Integer, Integer>();
	static {
		for (int c = MIN_C; c <= MAX_C; c++) {
			// c × 9 / 5 + 32, rounded: 25 gives 77. Each Celsius step adds 1.8 °F, so no two keys
			// round to the same value. The reverse map has 51 entries and lacks skipped values
			// such as 33.
			int f = Math.round(c * 9 / 5.0f + 32);
			TEMP_TO_F.put(c, f);
			F_TO_TEMP.put(f, c);
		}
	}

	/** 摄氏整数度 -> 华氏整数度（设备报文中的温度） */
	public static Map<Integer, Integer> getTemptoF() {
		// The same mutable map is returned every time, so a change made through it affects every
		// caller.
		return TEMP_TO_F;
	}

	/** 华氏整数度 -> 摄氏整数度，getTemptoF 的反查 */
	public static Map<Integer, Integer> getFtoTemp() {
		return F_TO_TEMP;
	}

	private static final String[] NUMBERS = { "", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/**
	 * 语音中的温度词 十六度..三十一度；二十X度、三十X度排在十X度前面，取第一个包含的词时不会把"二十六度"读成"十六度"
	 */
	public static ArrayList<String> getClassifierMatch() {
		ArrayList<String> words = new ArrayList<String>();
		for (int t = 31; t >= 16; t--) {
			String tens = t >= 30 ? "三十" : t >= 20 ? "二十" : "十";
			// When t % 10 is 0 the empty entry is used, so 30 gives 三十度 and 20 gives 二十度.
			words.add(tens + NUMBERS[t % 10] + "度");
		}
		return words;
	}
}
