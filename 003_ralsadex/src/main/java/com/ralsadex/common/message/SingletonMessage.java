/*
 * Holds one process-wide set of fields through which reply handling passes results to the blocking
 * queries. The querying side clears an ...Over flag and sends a request. The reply handler then
 * fills the port fields and raises that flag, and the querying side polls it.
 */
package com.ralsadex.common.message;

public class SingletonMessage {
	/* Plugs OnOff Message */
	public boolean isPlugsOpen = false; // 智能电源监控模块是否开启
	public boolean isWlskOnOffControlOver = false; // 是否已控制完成
	public boolean isWlskOnOffStateCheckOver = false; // 是否已查看所有中枢打开的电源口
	public boolean wlskOnOffStatePort1; // 一号插口是否打开
	public boolean wlskOnOffStatePort2; // 二号插口是否打开
	public boolean wlskOnOffStatePort3; // 三号插口是否打开
	public boolean wlskOnOffStatePort4; // 四号插口是否打开

	public boolean isWlskWorkStateCheckOver = false; // 是否已查看所有中枢工作的电源口
	public boolean wlskWorkStatePort1; // 一号插口是否在工作
	public boolean wlskWorkStatePort2; // 二号插口是否在工作
	public boolean wlskWorkStatePort3; // 三号插口是否在工作
	public boolean wlskWorkStatePort4; // 四号插口是否在工作

	private SingletonMessage() {
	}

	/**
	 * Created eagerly when the class loads, so getInstance needs no null check.
	 */
	private static final SingletonMessage mSingletonMessage = new SingletonMessage();

	public static SingletonMessage getInstance() {
		return mSingletonMessage;
	}
}
