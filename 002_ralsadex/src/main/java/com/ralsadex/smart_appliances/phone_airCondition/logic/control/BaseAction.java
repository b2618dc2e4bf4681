/*
 * Abstract base for handlers that receive an integer request code plus a map from the UI, and that
 * copy map entries into the shared Status object. Subclasses implement two receiveAction entry
 * points: one takes string values and one takes lists of PreciseTiming. They can call upDateStatus
 * to apply the string fields. They also inherit a TCLog for logging and the Judge instance, which
 * checks modes and options held in Status.
 */
package com.ralsadex.smart_appliances.phone_airCondition.logic.control;

import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.entity.PreciseTiming;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public abstract class BaseAction {

	protected TCLog tclog = TCLog.getInstance();
	/**
	 * Judge.getInstance returns one lazily created Judge, so every subclass queries the same
	 * object.
	 */
	protected Judge judge = Judge.getInstance();
	
	/**
	 * Handles a request identified by what, with Status field names as keys and string values;
	 * TimerUtil sends code 13002 here after filling timer and option fields.
	 */
	public abstract void receiveAction(int what,HashMap<String, String> UIMap);
	
	/**
	 * Same role as receiveAction, but each key maps to a list of PreciseTiming entries instead of
	 * a single string.
	 */
	public abstract void receiveAction2(int what,HashMap<String, ArrayList<PreciseTiming>>UIMap);
	
	/**
	 * Copies each recognised key of UIMap into the matching setter of Status.getInstance().
	 * Unlisted keys are ignored and a null value is passed to the setter unchanged. Each key
	 * reaches at most one branch, so HashMap iteration order does not change the result. A null
	 * UIMap throws at keySet.
	 */
	protected void upDateStatus(HashMap<String, String> UIMap){
		Set<String> set = UIMap.keySet();
		Status status = Status.getInstance();
		tclog.TCLogDebug("the update Status before is :" + set+", status: "+status.toString());
		for (String s:set){			
			String value = UIMap.get(s);
			if ("TurnOn".equals(s)) {
				status.setTurnOn(value);
			}
			else if("SetTemp".equals(s)){
				status.setSetTemp(value);
			}
			else if("WindSpeed".equals(s)){
				status.setWindSpeed(value);
			}
			else if("WindDirection_H".equals(s)){
				status.setWindDirection_H(value);
			}
			else if("WindDirection_V".equals(s)){
				status.setWindDirection_V(value);
			}
			else if("BaseMode".equals(s)){
				status.setBaseMode(value);
			}
			else if("Opt_ECO".equals(s)){
				status.setOpt_ECO(value);
			}
			else if("Opt_healthy".equals(s)){
				status.setOpt_healthy(value);
			}
			else if("Opt_antiMildew".equals(s)){
				status.setOpt_antiMildew(value);
			}
			else if("Opt_super".equals(s)){
				status.setOpt_super(value);
			}
			else if("Opt_display".equals(s)){
				status.setOpt_display(value);
			}
			else if("Opt_StereoWind".equals(s)){
				status.setOpt_StereoWind(value);
			}
			else if("Opt_heating".equals(s)){
				status.setOpt_heating(value);
			}
			else if("Opt_sleepMode".equals(s)){
				status.setOpt_sleepMode(value);
			}
			else if("CleannessEnable".equals(s)){
				status.setCleannessEnable(value);
			}
			else if("HumidityEnable".equals(s)){
				status.setHumidityEnable(value);
			}
			else if("Infrared_TurnOn".equals(s)){
				status.setInfrared_TurnOn(value);
			}
			else if("Infrared_Direct".equals(s)){
				status.setInfrared_Direct(value);
			}
			else if("Cleanness".equals(s)){
				status.setCleanness(value);
			}
			else if("Humidity".equals(s)){
				status.setHumidity(value);
			}
			else if("OutdoorTemp".equals(s)){
				status.setOutdoorTemp(value);
			}
			else if("IndoorTemp".equals(s)){
				status.setIndoorTemp(value);
			}
			else if("ErrorCode".equals(s)){
				status.setErrorCode(value);
			}
			else if("DeviceName".equals(s)){
				status.setDeviceName(value);
			}
			else if("LimitTemp".equals(s)){
				status.setLimitTemp(value);
			}
			else if("FloorTemp".equals(s)){
				status.setFloorTemp(value);
			}
			else if("Countdown_Timer_On".equals(s)){
				status.setCountdown_Timer_On(value);
			}
			else if("Countdown_Timer_Off".equals(s)){
				status.setCountdown_Timer_Off(value);
			}
			else if("BeepEnable".equals(s)){
				status.setBeepEnable(value);
			}
			else if ("Degree_Half".equals(s)) {
				// Degree_Half is the only field stored as a boolean: true only when the value
				// equals the ON_OFF.on string, so null or any other text becomes false.
				status.setDegree_Half(Comm.ON_OFF.on.toString().equals(value));
			}
		}
		tclog.TCLogDebug("the update Status after is :"+status.toString());
	}
}
