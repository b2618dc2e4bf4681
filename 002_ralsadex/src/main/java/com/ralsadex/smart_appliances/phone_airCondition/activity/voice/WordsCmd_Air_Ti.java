/*
 * Maps one phrase to an air-conditioner control message. Exact phrases switch the power or pick a
 * mode, and a temperature phrase found anywhere in the text sets the temperature. ControlSetUtil
 * builds the setting map, and DateAccessUtil.getSetMsg turns it into the message string that
 * VoiceLogic sends.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.voice;

import android.content.Context;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.ControlSetUtil;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.DateAccessUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WordsCmd_Air_Ti {
	private String TAG = WordsCmd_Air_Ti.class.getSimpleName();

	/**
	 * 单命令模式 返回设置消息
	 * 
	 * @param context
	 * @param action
	 * @return
	 */
	public String getSendMsg(Context context, String action) {
		HashMap<String, String> map = null;

		// Checked after the two power phrases and before the mode phrases; because the match can
		// be anywhere in the text, "打开制冷26度" sets the temperature rather than the mode if the list
		// holds that phrase.
		String tempResult = doTempMath(action);

		if ("打开空调".equals(action)) {
			map = ControlSetUtil.getTurnOnMap(context, Comm.ON_OFF.on.toString());
		} else if ("关闭空调".equals(action)) {
			map = ControlSetUtil.getTurnOnMap(context, Comm.ON_OFF.off.toString());

		} else if (BaseUtil.getInstance().isValidString(tempResult)) {
			if (BaseUtil.getInstance().isValidString(tempResult)) {
				map = ControlSetUtil.getSetTempMap(context, VoiceUtil.getTemp(tempResult));
			}

		} else if ("打开自感".equals(action)) {
			map = ControlSetUtil.getBaseModeMap(context, Comm.BaseMode.selfFeel.toString());

		} else if ("打开除湿".equals(action)) {
			map = ControlSetUtil.getBaseModeMap(context, Comm.BaseMode.dehumi.toString());

		} else if ("打开送风".equals(action)) {
			map = ControlSetUtil.getBaseModeMap(context, Comm.BaseMode.fan.toString());

		} else if ("打开制热".equals(action)) {
			map = ControlSetUtil.getBaseModeMap(context, Comm.BaseMode.heat.toString());

		} else if ("打开制冷".equals(action)) {
			map = ControlSetUtil.getBaseModeMap(context, Comm.BaseMode.cool.toString());
		}

		String msg = DateAccessUtil.getSetMsg(map);

		return msg;
	}

	/**
	 * 温度判断
	 */
	private String doTempMath(String result) {
		// Returns the first entry of Comm.getClassifierMatch found as a substring, so list order
		// decides when several entries match.
		ArrayList<String> tempMath = Comm.getClassifierMatch();

		// result 16 置换，需要转出回文字条件字符
		result = VoiceUtil.doReplace(result);

		for (String temp : tempMath) {
			if (result.contains(temp)) {
				return temp;
			}
		}
		return null;
	}

}
