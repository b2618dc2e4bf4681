/*
 * Serializable bean of three strings with plain accessors and no validation; SetTimerEntity holds
 * a list of these. Its serialVersionUID is fixed at 1, so it stays the same if fields change.
 */
package com.ralsadex.smart_appliances.phone_airCondition.entity;

import java.io.Serializable;

public class AccurateTimerEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String accuratetTime;
	private String turnOn;
	private String weekDays;

	public String getAccuratetTime() {
		return accuratetTime;
	}

	public void setAccuratetTime(String accuratetTime) {
		this.accuratetTime = accuratetTime;
	}

	public String getTurnOn() {
		return turnOn;
	}

	public void setTurnOn(String turnOn) {
		this.turnOn = turnOn;
	}

	public String getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(String weekDays) {
		this.weekDays = weekDays;
	}
}
