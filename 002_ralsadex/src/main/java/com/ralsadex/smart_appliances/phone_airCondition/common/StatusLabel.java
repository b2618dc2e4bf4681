package com.ralsadex.smart_appliances.phone_airCondition.common;

/**
 * Holds the string keys shared by the UI send map and the parsed status. Some constants differ
 * from their key text, e.g. openTime maps to "startTime" and closeTime to "endTime", so search by
 * value when matching device data. DeviceMac and loop are not final and can be reassigned at run
 * time, which would change the key for every later lookup. QueryVersionInfoResult is typed
 * CharSequence, so it is suited to contains-style checks rather than being used directly as a
 * HashMap<String,String> key.
 */
public class StatusLabel {
	// The key of device's mac
	public static String DeviceMac = "DeviceMac";
	// The key of local device table
	public static final String SendLocalDeviceTable = "SendLocalDeviceTable";
	// The key of turn on
	public static final String TurnOn = "TurnOn";
	// The key of lock device
	public static final String LockDevice = "LockDevice";
	// The key of set temperature
	public static final String SetTemp = "SetTemp";
	// The key of temperature is Degree or Degree +0.5
	public static final String Degree_Half = "Degree_Half";
	// The key of wind speed
	public static final String WindSpeed = "WindSpeed";
	// The key of wind direction is vertical
	public static final String WindDirection_V = "WindDirection_V";
	// The key of wind direction is horizontal
	public static final String WindDirection_H = "WindDirection_H";
	// The key of base mode
	public static final String BaseMode = "BaseMode";
	// The key of eco mode
	public static final String Opt_ECO = "Opt_ECO";
	// The key of healthy mode
	public static final String Opt_healthy = "Opt_healthy";
	// The key of antiMildew mode
	public static final String Opt_antiMildew = "Opt_antiMildew";
	// The key of super mode
	public static final String Opt_super = "Opt_super";
	// The key of digital display
	public static final String Opt_display = "Opt_display";
	// The key of three-dimensional wind
	public static final String Opt_StereoWind = "Opt_StereoWind";
	// The key of electric heating mode
	public static final String Opt_heating = "Opt_heating";
	// The key of sleep mode
	public static final String Opt_sleepMode = "Opt_sleepMode";
	// The key of humidity is enable
	public static final String HumidityEnable = "HumidityEnable";
	// The key of cleanness is enable
	public static final String CleannessEnable = "CleannessEnable";
	// The key of infrared ray
	public static final String Infrared_TurnOn = "Infrared_TurnOn";
	// The key of infrared ray is person or anti-person
	public static final String Infrared_Direct = "Infrared_Direct";
	// The key of cleanness
	public static final String Cleanness = "Cleanness";
	// The key of humidity
	public static final String Humidity = "Humidity";
	// The key of outdoor temperature
	public static final String OutdoorTemp = "OutdoorTemp";
	// The key of indoor temperature
	public static final String IndoorTemp = "IndoorTemp";
	// The key of error code
	public static final String ErrorCode = "ErrorCode";
	// The key of device's name
	public static final String DeviceName = "DeviceName";
	// The key of limit temperature
	public static final String LimitTemp = "LimitTemp";
	// The key of floor temperature
	public static final String FloorTemp = "FloorTemp";
	// The key of timing open
	public static final String Countdown_Timer_On = "Countdown_Timer_On";
	// The key of timing close
	public static final String Countdown_Timer_Off = "Countdown_Timer_Off";
	// The key of beep
	public static final String BeepEnable = "BeepEnable";
	// The key of precise on time
	public static final String openTime = "startTime";
	// The key of precise off time
	public static final String closeTime = "endTime";
	// The key of precise week days
	public static final String weekDays = "weekDays";
	// The key of precise item
	public static final String item = "item";
	// The key of precise timing query
	public static final String queryGBTimerTask = "queryGBTimerTask";
	// The key of precise timing
	public static final String PreciseTiming = "PreciseTiming";
	// The key of loop
	public static String loop = "loop";
	// The key of version info
	public static CharSequence QueryVersionInfoResult = "QueryVersionInfoResult";
	// The key of wifi version
	public static final String WifiVer = "WifiVer";
	// The key of need update
	public static final String NeedUpdate = "NeedUpdate";
	// The key of version
	public static final String Version = "Version";
}
