/*
 * Holds a flat set of public int fields plus an eight-entry error array, with no methods or logic.
 * Other code fills and reads the fields directly. Because it is Serializable with a fixed
 * serialVersionUID, instances can be written out and read back while the class shape stays
 * compatible.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import java.io.Serializable;

public class TCLInfo implements Serializable { // tcl设备的固件信息

	/**
	 * Fixed stream version id; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 4162255246500413638L;

	/**
	 * Every int field defaults to 0 until assigned, so a fresh instance reads as all zeros.
	 */
	public int config;
	public int fahrenheit;
	public int celsiusHalf;
	public int health;
	public int mouldProof;
	public int saHint;
	public int power;
	public int powerful;
	/**
	 * on1 to on7 and off1 to off7, like onHour, onMin, offHour and offMin further down, form
	 * seven-slot sets declared out of numeric order.
	 */
	public int off7;
	public int off3;
	public int off1;
	public int off4;
	public int off5;
	public int off6;
	public int on2;
	public int off2;
	public int on3;
	public int on1;
	public int on6;
	public int on7;
	public int on4;
	public int on5;

	/**
	 * sleepTemp, sleepFahrenheit and sleepCelsiusFahrenheitSwitch each run from 1 to 10 and are
	 * scattered through the declarations.
	 */
	public int sleepFahrenheit8;

	public int sleepFahrenheit9;
	public int sleepCelsiusFahrenheitSwitch2;
	public int fun3D;
	public int sleepCelsiusFahrenheitSwitch3;
	public int electricalHeating;
	public int sleepCelsiusFahrenheitSwitch1;
	public int sleepCelsiusFahrenheitSwitch6;
	public int sleepCelsiusFahrenheitSwitch7;
	public int sleepCelsiusFahrenheitSwitch4;
	public int sleepCelsiusFahrenheitSwitch5;
	public int sleepTemp9;
	public int ppHint;
	public int sleepFahrenheit2;
	public int sleepFahrenheit3;
	public int sleepFahrenheit1;
	public int sleepTemp8;
	public int sleepFahrenheit6;
	public int sleepFahrenheit7;
	public int sleepFahrenheit4;
	public int sleepFahrenheit5;
	public int sleepTemp5;
	public int sleepTemp4;
	public int sleepTemp7;
	public int wind;

	public int sleepTemp6;
	public int sleepTemp1;
	public int sleepTemp3;
	public int sleepTemp2;

	public int sleepFahrenheit10;
	public int sleepTemp10;
	public int sleepCelsiusFahrenheitSwitch9;
	public int sleepCelsiusFahrenheitSwitch8;
	public int sleepCelsiusFahrenheitSwitch10;
	public int onMin1;
	public int leftRightPan;
	public int onMin3;
	public int onMin2;
	public int onMin5;
	public int onMin4;

	public int offMin7;

	public int humanSensetiveSwitch;
	public int onMin7;
	public int onMin6;
	public int commodityInspection;

	public int temp;

	public int digitalShow;
	public int tempUit;
	public int onHour3;

	public int onHour4;

	public int onHour1;

	public int onHour5;

	public int offHour3;

	public int offMin6;

	public int offMin4;

	public int offHour4;

	public int offHour5;

	public int offHour6;

	public int offHour7;

	public int offHour1;

	public int offHour2;

	public int onHour7;

	public int onHour6;

	public int onHour2;

	public int offMin3;

	public int offMin2;

	public int offMin5;

	public int offMin1;

	public int sleepMode;

	public int humidityInspection;

	public int cleanInspection;

	public int mode;

	public int econemy;

	public int updownPan;

	public int high8;

	public int buzzing;

	public int reset;

	public int humanSensetivefun;

	public int high2;

	public int apHint;

	public int normalTimerOnHour;

	public int normalTimerOnMin;

	public int normalTimerOffHour;

	public int normalTimerOffMin;

	public int normalTimerSwitchFlag;

	/**
	 * Allocated with exactly 8 entries, all 0, so indexes 0 to 7 can be read on a fresh instance;
	 * serialization carries the array with the object.
	 */
	public int[] error = new int[8];
	public int normalTimerOn;

	public int normalTimerOff;

}
