/*
 * Serializable bundle of timer settings: on and off hour and minute pairs as ints, an int
 * timeFlag, and a list of AccurateTimerEntity entries. The ints default to 0 until set. The list
 * setter stores the caller's list reference and the getter returns that same reference, so edits
 * made on either side are shared.
 */
package com.ralsadex.smart_appliances.phone_airCondition.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SetTimerEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int commonTimeOnHour;
	private int commonTimeOnMin;
	private int commonTimeOffHour;
	private int commonTimeOffMin;
	private int timeFlag;

	
	/**
	 * Null until setAccurateTimerEntityList is called, so readers must handle a missing list.
	 */
	private ArrayList<AccurateTimerEntity> AccurateTimerEntityList;

	public int getCommonTimeOnHour() {
		return commonTimeOnHour;
	}

	public void setCommonTimeOnHour(int commonTimeOnHour) {
		this.commonTimeOnHour = commonTimeOnHour;
	}

	public int getCommonTimeOnMin() {
		return commonTimeOnMin;
	}

	public void setCommonTimeOnMin(int commonTimeOnMin) {
		this.commonTimeOnMin = commonTimeOnMin;
	}

	public int getCommonTimeOffHour() {
		return commonTimeOffHour;
	}

	public void setCommonTimeOffHour(int commonTimeOffHour) {
		this.commonTimeOffHour = commonTimeOffHour;
	}

	public int getCommonTimeOffMin() {
		return commonTimeOffMin;
	}

	public void setCommonTimeOffMin(int commonTimeOffMin) {
		this.commonTimeOffMin = commonTimeOffMin;
	}

	public int getTimeFlag() {
		return timeFlag;
	}

	public void setTimeFlag(int timeFlag) {
		this.timeFlag = timeFlag;
	}

	public ArrayList<AccurateTimerEntity> getAccurateTimerEntityList() {
		return AccurateTimerEntityList;
	}

	public void setAccurateTimerEntityList(
			ArrayList<AccurateTimerEntity> accurateTimerEntityList) {
		AccurateTimerEntityList = accurateTimerEntityList;
	}

}
