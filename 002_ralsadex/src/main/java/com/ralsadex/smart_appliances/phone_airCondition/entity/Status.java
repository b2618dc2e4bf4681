/*
 * Keeps the air conditioner's last known state as strings in a shared singleton. getInstance
 * builds it lazily under the Status.class lock. createNewInstance swaps in an empty object, and
 * statusRollBackOperation swaps in a shallow clone saved earlier by setRollBackStatus, so callers
 * should call getInstance again rather than keep an old reference. Most accessors simply copy
 * values, but a few reshape them: the setpoint gains a decimal from Degree_Half, sleep mode is
 * trimmed or replaced, sensed temperatures pass through BaseUtil conversions, and a mode of "None"
 * becomes null.
 */
package com.ralsadex.smart_appliances.phone_airCondition.entity;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.StatusUtil;

import java.util.ArrayList;

public class Status implements Cloneable {
	/**
	 * The current singleton. It is replaced outright by createNewInstance and
	 * statusRollBackOperation, so references held elsewhere can go stale.
	 */
	private static Status status = null;
	private BaseUtil bu = BaseUtil.getInstance();
	/**
	 * Static, so it is shared by every Status object and survives both createNewInstance and
	 * rollbacks.
	 */
	private static String isStatusValidate;
	/**
	 * Snapshot taken by setRollBackStatus. Because the clone is shallow, it shares the
	 * preciseTimingList object with the instance it was taken from.
	 */
	private Status statusCopy;

	private String TurnOn;
	/**
	 * SetTemp and BaseMode are volatile, so a write is visible to other threads at once;
	 * read-then-write sequences on them are still not atomic.
	 */
	private volatile String SetTemp;
	private String WindSpeed;
	private String WindDirection_H;
	private String WindDirection_V;
	private volatile String BaseMode;
	private String Opt_ECO;
	private String Opt_healthy;
	private String Opt_antiMildew;
	private String Opt_super;
	private String Opt_display;
	private String Opt_StereoWind;
	private String Opt_heating;
	private String Opt_sleepMode;
	private String HumidityEnable;
	private String CleannessEnable;
	private String Infrared_TurnOn;
	private String Infrared_Direct;
	private String Cleanness;
	private String Humidity;
	private String OutdoorTemp;
	private String IndoorTemp;
	private String ErrorCode;
	private String DeviceName;
	private String ControlDeviceName;
	/**
	 * Chooses the ".5" or ".0" suffix that getSetTemp appends.
	 */
	private boolean Degree_Half;
	private String LimitTemp;
	private String FloorTemp;
	private String Countdown_Timer_On;
	private String Countdown_Timer_Off;
	private String BeepEnable;
	private String WifiVer;
	private boolean isWifiPcNeedUpdate;
	private String server_WifiVer;

	private Status() {
	}

	public static Status getInstance() {

		// The lock is taken on every call, not only the first, and a new object is built only
		// while the field is null.
		synchronized (Status.class) {

			if (status == null) {

				status = new Status();

			}
		}

		return status;
	}

	/**
	 * Every field value, the timing list contents and any rollback copy held by the old instance
	 * are dropped; static isStatusValidate keeps its value.
	 */
	public static void createNewInstance() {

		synchronized (Status.class) {
			status = new Status();

			TCLog.getInstance().TCLogRunner("i", "create new Status Object");

		}

	}

	@Override
	public String toString() {
		return "   TurnOn:" + TurnOn + " || " + "SetTemp:" + SetTemp + " || "
				+ "WindSpeed:" + WindSpeed + " || " + "WindDirection_H:"
				+ WindDirection_H + " || " + "WindDirection_V:"
				+ WindDirection_V + " || " + "BaseMode:" + BaseMode + " || "
				+ "Opt_ECO:" + Opt_ECO + " || " + "Opt_healthy:"
				+ Opt_healthy + " || " + "Opt_antiMildew:" + Opt_antiMildew
				+ " || " + "Opt_super:" + Opt_super + " || " + "Opt_display:"
				+ Opt_display + " || " + "Opt_StereoWind:" + Opt_StereoWind
				+ " || " + "Opt_heating:" + Opt_heating + " || "
				+ "Opt_sleepMode:" + Opt_sleepMode + " || " + "HumidityEnable:"
				+ HumidityEnable + " || " + "CleannessEnable:"
				+ CleannessEnable + " || " + "Infrared_TurnOn:"
				+ Infrared_TurnOn + " || " + "Infrared_Direct:"
				+ Infrared_Direct + " || " + "Cleanness:" + Cleanness + " || "
				+ "Humidity:" + Humidity + " || " + "OutdoorTemp:"
				+ OutdoorTemp + " || " + "IndoorTemp:" + IndoorTemp + " || "
				+ "ErrorCode:" + ErrorCode + " || " + "DeviceName:"
				+ DeviceName + " || " + "LimitTemp:" + LimitTemp + " || "
				+ "FloorTemp:" + FloorTemp + " || " + "Countdown_Timer_On:"
				+ Countdown_Timer_On + " || " + "Countdown_Timer_Off:"
				+ Countdown_Timer_Off + " || " + "BeepEnable:" + BeepEnable;
	}

	/**
	 * Installs this instance's snapshot as the singleton and does nothing if no snapshot exists.
	 * The snapshot's own statusCopy is the copy that existed when it was taken. So after two
	 * setRollBackStatus calls, a first rollback gives the second snapshot and a second rollback
	 * gives the first.
	 */
	public void statusRollBackOperation() {
		if (statusCopy != null)
			status = statusCopy;

	}

	public ArrayList<PreciseTiming> getPreciseTimingList() {
		return preciseTimingList;
	}

	/**
	 * Starts empty for each new instance; setPreciseTimingList stores the caller's list object
	 * itself.
	 */
	private ArrayList<PreciseTiming> preciseTimingList = new ArrayList<PreciseTiming>();

	/**
	 * Returned by getOpt_sleepMode when a stored "sleepMode4" value fails
	 * StatusUtil.isValueSleep4. It is "sleepMode4" followed by ten colon-separated numbers.
	 */
	public static final String cus_sleepMode = "sleepMode4" + ":" + "24" + ":"
			+ "25" + ":" + "26" + ":" + "27" + ":" + "27" + ":" + "27" + ":"
			+ "27" + ":" + "27" + ":" + "26" + ":" + "26";

	public String getWifiVer() {
		return WifiVer;
	}

	public void setWifiVer(String wifiVer) {
		WifiVer = wifiVer;
	}

	/**
	 * These instance accessors work on a static field, so every instance reads and writes the same
	 * value.
	 */
	public String getIsStatusValidate() {
		return isStatusValidate;
	}

	public void setIsStatusValidate(String isStatusValidate) {
		Status.isStatusValidate = isStatusValidate;
	}

	public String getControlDeviceName() {
		return ControlDeviceName;
	}

	public void setControlDeviceName(String controlDeviceName) {

		ControlDeviceName = controlDeviceName;
	}

	public void setPreciseTimingList(
			ArrayList<PreciseTiming> preciseTimingList) {
		this.preciseTimingList = preciseTimingList;
	}

	public String getTurnOn() {
		return TurnOn;
	}

	/**
	 * This is the only field setter that changes isStatusValidate. It sets it to "true" whatever
	 * value is passed, including null.
	 */
	public void setTurnOn(String turnOn) {

		TurnOn = turnOn;
		isStatusValidate = "true";
	}

	/**
	 * A decimal is appended only to values exactly two characters long. With Degree_Half set, "26"
	 * becomes "26.5"; otherwise it becomes "26.0". Values such as "26.5", "9", or strings BaseUtil
	 * rejects are returned as stored.
	 */
	public String getSetTemp() {
		String SetTemp1 = "";

		if (bu.isValidString(SetTemp) && SetTemp.length() == 2 && Degree_Half)
			SetTemp1 = SetTemp + ".5";

		else if (bu.isValidString(SetTemp) && SetTemp.length() == 2
				&& !Degree_Half)
			SetTemp1 = SetTemp + ".0";
		else
			SetTemp1 = SetTemp;
		return SetTemp1;
	}

	public void setSetTemp(String setTemp) {
		SetTemp = setTemp;
	}

	public String getWindSpeed() {
		return WindSpeed;
	}

	public void setWindSpeed(String windSpeed) {
		WindSpeed = windSpeed;
	}

	public String getWindDirection_H() {
		return WindDirection_H;
	}

	public void setWindDirection_H(String windDirection_H) {
		WindDirection_H = windDirection_H;
	}

	public String getWindDirection_V() {
		return WindDirection_V;
	}

	public void setWindDirection_V(String windDirection_V) {
		WindDirection_V = windDirection_V;
	}

	public String getBaseMode() {
		return BaseMode;
	}

	/**
	 * "None" in any letter case is stored as null, so getBaseMode never returns that text. Other
	 * values are stored unchanged.
	 */
	public void setBaseMode(String baseMode) {

		if (bu.isValidString(baseMode))
			if (baseMode.equalsIgnoreCase("None"))
				baseMode = null;

		BaseMode = baseMode;
	}

	public String getOpt_ECO() {
		return Opt_ECO;
	}

	public void setOpt_ECO(String opt_ECO) {
		Opt_ECO = opt_ECO;
	}

	public String getOpt_healthy() {
		return Opt_healthy;
	}

	public void setOpt_healthy(String opt_healthy) {
		Opt_healthy = opt_healthy;
	}

	public String getOpt_antiMildew() {
		return Opt_antiMildew;
	}

	public void setOpt_antiMildew(String opt_antiMildew) {
		Opt_antiMildew = opt_antiMildew;
	}

	public String getOpt_super() {
		return Opt_super;
	}

	public void setOpt_super(String opt_super) {
		Opt_super = opt_super;
	}

	public String getOpt_display() {
		return Opt_display;
	}

	public void setOpt_display(String opt_display) {
		Opt_display = opt_display;
	}

	public String getOpt_StereoWind() {
		return Opt_StereoWind;
	}

	public void setOpt_StereoWind(String opt_StereoWind) {
		Opt_StereoWind = opt_StereoWind;
	}

	public String getOpt_heating() {
		return Opt_heating;
	}

	public void setOpt_heating(String opt_heating) {
		Opt_heating = opt_heating;
	}

	/**
	 * If the value contains "sleepMode4" and StatusUtil.isValueSleep4 rejects it, cus_sleepMode is
	 * returned instead. If it lacks "sleepMode4", only the part before the first colon is
	 * returned, so "sleepMode2:1:2" gives "sleepMode2". A passing sleepMode4 value, or one
	 * BaseUtil rejects, comes back as stored.
	 */
	public String getOpt_sleepMode() {
		if (bu.isValidString(Opt_sleepMode))
			if (Opt_sleepMode.contains("sleepMode4")
					&& !StatusUtil.isValueSleep4(Opt_sleepMode))
				return cus_sleepMode;

			else if (bu.isValidString(Opt_sleepMode)
					&& !Opt_sleepMode.contains("sleepMode4")) {
				String[] Opt_sleepModeArray = Opt_sleepMode.split(":");
				if (Opt_sleepModeArray.length > 0)
					return Opt_sleepModeArray[0];
			}

		return Opt_sleepMode;
	}

	public void setOpt_sleepMode(String opt_sleepMode) {

		Opt_sleepMode = opt_sleepMode;
	}

	public String getHumidityEnable() {
		return HumidityEnable;
	}

	public void setHumidityEnable(String humidityEnable) {
		HumidityEnable = humidityEnable;
	}

	public String getCleannessEnable() {
		return CleannessEnable;
	}

	public void setCleannessEnable(String cleannessEnable) {
		CleannessEnable = cleannessEnable;
	}

	public String getInfrared_TurnOn() {
		return Infrared_TurnOn;
	}

	public void setInfrared_TurnOn(String infrared_TurnOn) {
		Infrared_TurnOn = infrared_TurnOn;
	}

	public String getInfrared_Direct() {
		return Infrared_Direct;
	}

	public void setInfrared_Direct(String infrared_Direct) {
		Infrared_Direct = infrared_Direct;
	}

	public String getCleanness() {
		return Cleanness;
	}

	public void setCleanness(String cleanness) {
		Cleanness = cleanness;
	}

	public String getHumidity() {
		return Humidity;
	}

	public void setHumidity(String humidity) {
		Humidity = humidity;
	}

	public String getOutdoorTemp() {
		return OutdoorTemp;
	}

	/**
	 * The input goes through bu.FtoC before storing. If that throws, the message is logged and the
	 * field becomes null, which discards the previous reading.
	 */
	public void setOutdoorTemp(String outdoorTemp) {

		String s = null;
		try {
			s = bu.FtoC(outdoorTemp);
		} catch (Exception e) {

			TCLog.getInstance().TCLogRunner("e", e.getLocalizedMessage());
		}

		OutdoorTemp = s;
	}

	public String getIndoorTemp() {
		return IndoorTemp;
	}

	/**
	 * This follows the same path as setOutdoorTemp but uses FtoC_AsFloat; a failed conversion also
	 * stores null.
	 */
	public void setIndoorTemp(String indoorTemp) {

		String s = null;
		try {
			s = bu.FtoC_AsFloat(indoorTemp);
		} catch (Exception e) {
			TCLog.getInstance().TCLogRunner("e", e.getLocalizedMessage());
		}

		IndoorTemp = s;
	}

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {

		DeviceName = deviceName;

	}

	public String getLimitTemp() {
		return LimitTemp;
	}

	public void setLimitTemp(String limitTemp) {
		LimitTemp = limitTemp;
	}

	public String getFloorTemp() {
		return FloorTemp;
	}

	public void setFloorTemp(String floorTemp) {
		FloorTemp = floorTemp;
	}

	public String getCountdown_Timer_On() {
		return Countdown_Timer_On;
	}

	public void setCountdown_Timer_On(String normalTimerOn) {
		Countdown_Timer_On = normalTimerOn;
	}

	public String getCountdown_Timer_Off() {
		return Countdown_Timer_Off;
	}

	public void setCountdown_Timer_Off(String normalTimerOff) {
		Countdown_Timer_Off = normalTimerOff;
	}

	public String getBeepEnable() {
		return BeepEnable;
	}

	public void setBeepEnable(String beepEnable) {
		BeepEnable = beepEnable;
	}

	public Status getStatusCopy() {
		return statusCopy;
	}

	public void setStatusCopy(Status statusCopy) {
		this.statusCopy = statusCopy;
	}

	/**
	 * This clones the current singleton, which is not necessarily this object, and stores the
	 * clone here. Call it on getInstance() so the copy lands on the object that
	 * statusRollBackOperation will read later. A failed clone only prints a stack trace and leaves
	 * any older copy in place.
	 */
	public void setRollBackStatus() {

		try {
			this.statusCopy = (Status) getInstance().clone();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isDegree_Half() {
		return Degree_Half;
	}

	public void setDegree_Half(boolean degree_Half) {
		Degree_Half = degree_Half;
	}

	/**
	 * The lock here is this instance's monitor, which is separate from the Status.class lock used
	 * by getInstance. None of the setters take this lock.
	 */
	@Override
	protected synchronized Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public boolean isWifiPcNeedUpdate() {
		return isWifiPcNeedUpdate;
	}

	public void setWifiPcNeedUpdate(boolean isWifiPcNeedUpdate) {
		this.isWifiPcNeedUpdate = isWifiPcNeedUpdate;
	}

	public String getServer_WifiVer() {
		return server_WifiVer;
	}

	public void setServer_WifiVer(String server_WifiVer) {
		this.server_WifiVer = server_WifiVer;
	}

}
