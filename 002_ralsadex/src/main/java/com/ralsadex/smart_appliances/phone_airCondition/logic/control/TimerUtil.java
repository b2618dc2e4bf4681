/*
 * Helpers that reset both countdown timers to zero and pass the request to the activity's uiAction
 * with code 13002. doOpen also writes off values for sleep, ECO, super, heating and healthy
 * options before sending.
 */
package com.ralsadex.smart_appliances.phone_airCondition.logic.control;

import android.content.Context;

import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;

import java.util.HashMap;

public class TimerUtil {
	private static BaseUtil bu = BaseUtil.getInstance();
	public static void doOpen(Context mCtx,HashMap<String, String> UIMap){
		// mCtx must be a BaseActivity, or the cast throws ClassCastException.
		BaseActivity activity = (BaseActivity) mCtx;
		String norTimerOff = Status.getInstance().getCountdown_Timer_Off();
		int norTimerOffHour = 0;
		int norTimerOffMin = 0;
		// Index 0 and 1 of parseTimerStr give the hour and minute parts; a non-numeric part throws
		// NumberFormatException.
		if (norTimerOff != null) {
			norTimerOffHour = Integer.parseInt(CommonUnit.parseTimerStr(0, norTimerOff));
			norTimerOffMin = Integer.parseInt(CommonUnit.parseTimerStr(1, norTimerOff));
		}
		UIMap.put("Countdown_Timer_On", CommonUnit.builderTimerStr("0", "0"));
		UIMap.put("Countdown_Timer_Off", CommonUnit.builderTimerStr("0", "0"));
		UIMap.put("Opt_sleepMode", Comm.Sleep_Type.off.toString());
		UIMap.put("Opt_ECO", Comm.Switch.off.toString());
		UIMap.put("Opt_super", Comm.Switch.off.toString());
		UIMap.put("Opt_heating", Comm.Switch.off.toString());
		UIMap.put("Opt_healthy", Comm.Switch.off.toString());
		// Code 13002 hands activity.UIMap to the activity's uiAction handler.
		activity.uiAction.receiveAction(13002, activity.UIMap);
	}
	public static void doClose(Context mCtx,HashMap<String, String> UIMap){
		BaseActivity activity = (BaseActivity) mCtx;
		// Only the two timers are reset here; the option switches keep their values.
		UIMap.put("Countdown_Timer_Off", CommonUnit.builderTimerStr("0", "0"));
		UIMap.put("Countdown_Timer_On", CommonUnit.builderTimerStr("0", "0"));
		activity.uiAction.receiveAction(13002, activity.UIMap);
	}
}
