/*
 * Holds one timed program as strings: open and close times, weekdays, power, fan level,
 * temperature, half-degree flag and mode. Only the temperature accessors transform data. setTemp
 * maps the incoming value through the Comm.getFtoTemp lookup before storing, and getTemp cuts off
 * any fractional part on the way out. clone is Object's shallow copy, so a copy shares the same
 * String references, which is harmless because strings are immutable.
 */
package com.ralsadex.smart_appliances.phone_airCondition.entity;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;

public class PreciseTiming implements Cloneable {

	private String openTime;
	private String closeTime;
	private String weekDays;
	private String turnOn;
	private String fanLevel;
	private String temp;
	private String halfDegree;
	private String baseMode;


	public String getHalfDegree() {
		return halfDegree;
	}

	public void setHalfDegree(String halfDegree) {
		this.halfDegree = halfDegree;
	}


	public String getTurnOn() {
		return turnOn;
	}

	public void setTurnOn(String turnOn) {
		this.turnOn = turnOn;
	}

	public String getFanLevel() {
		return fanLevel;
	}

	public void setFanLevel(String fanLevel) {
		this.fanLevel = fanLevel;
	}

	/**
	 * Example: a stored "26.5" comes back as "26". A value without a dot, or one BaseUtil rejects,
	 * is returned unchanged.
	 */
	public String getTemp() {
		String tempI = temp;
		if (BaseUtil.getInstance().isValidString(temp) && temp.contains("."))
			tempI = temp.split("[.]")[0];
		return tempI;
	}

	/**
	 * A non-null value is parsed as an int and used as the key into Comm.getFtoTemp(). If parsing
	 * or the lookup throws, only a log line is written and the raw string is stored. Null is
	 * stored as null.
	 */
	public void setTemp(String temp) {
		String tempI = temp;
		if (temp != null) {
			try {
				tempI = Comm.getFtoTemp().get(Integer.parseInt(temp)) + "";
			} catch (Exception e) {
				TCLog.getInstance().TCLogRunner("e", "parse errer");
			}
		}
		this.temp = tempI;
	}

	public String getBaseMode() {
		return baseMode;
	}

	public void setBaseMode(String baseMode) {
		this.baseMode = baseMode;
	}

	@Override
	public String toString() {
		return "Object PreciseTiming is : openTime : " + openTime
				+ " closeTime : " + closeTime + " weekDays : " + weekDays
				+ " trunOn ： " + turnOn + " fanLevel : " + fanLevel
				+ " temp : " + temp + " baseMode : " + baseMode;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(String weekDays) {
		this.weekDays = weekDays;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
