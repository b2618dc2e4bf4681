/*
 * Builds gateway and timer commands for the current air conditioner, mostly as XML strings, and
 * sends them through a data access object that routes them to XMPP devices. The status read and
 * the delete both end by sending the timer query, so the device reports its timer list back. A new
 * timer list is turned item by item into XML in the shared msg field, wrapped in a setGBTimerTask
 * envelope and sent. After 1.5 seconds the UI is told of success and the query is sent again, on a
 * timer shared by all instances.
 */
package com.ralsadex.smart_appliances.phone_airCondition.logic.biz;

import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.Util;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.common.MyTimeTask;
import com.ralsadex.smart_appliances.phone_airCondition.common.MyTimer;
import com.ralsadex.smart_appliances.phone_airCondition.common.StatusLabel;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.BaseDataAccess;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.interfaces.DataAccessFac;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.interfaces.IDataAccessFac;
import com.ralsadex.smart_appliances.phone_airCondition.entity.PreciseTiming;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_home.communication_lib.impl.XmppDevice;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类概述：目前主要处理 （网关消息发送 且 定时消息发送）
 * 
 * 
 */
public class PublicFunction {

	private IDataAccessFac daCreate = new DataAccessFac();
	private BaseDataAccess da = daCreate.xmpp_upnp_FacCreate();

	private BaseUtil bu = BaseUtil.getInstance();

	/**
	 * Static, so every instance schedules its delayed follow-ups on the same timer.
	 */
	private static MyTimer myTimer = new MyTimer();

	/**
	 * 功能：读取系统状态
	 */
	public void sysStatus() {
		// 随便发一条消息，一般是 SYS
		da.sendMsgSYS();
		// Reading the status also refreshes the timer list.
		sendQueryPrieciseTiming();
	}

	/**
	 * 功能：前段更新后，回滚到原来的状态(目前只针对定时)
	 */
	public void rollBack() {
		da.sendUpdateHandle(Common_MSG.INT_UPDATE, 500);
	}

	/**
	 * 功能：发送指令 ==== 全部在 BaseDataAccess 处理了
	 * 
	 * @param hash
	 */
	public void sendSetMsg(HashMap<String, String> hash) {
		Log.d("111", "发送消息：" + hash);
		da.sendMsg(hash);
	}

	/**
	 * 功能：删除 全部的精准定时
	 */
	public void sendDeletePreciseTiming() {
		Log.e("ControlView.java", LogHelper.__FUNC__());
		// Only an XMPP device gets the delete command and has its cached timer list emptied; for
		// any other device only the query below is sent.
		if (CommFac.currDevice != null) {
			if (CommFac.currDevice instanceof XmppDevice) {
				String mac = Util.getInstance().getMac(
						CommFac.currDevice.getDeviceId());
				String cmd = "<msg msgid=\"delGBTimerTask\" type=\"Notify\" seq=\"55\"><delGBTimerTask><item id=\""
						+ mac + "_DEVICE\"></item></delGBTimerTask></msg>";
				da.sendMsgIfXMPPDevice(cmd);
				Log.e("ControlView.java", "getPreciseTimingList().clear()");
				// 当定时为 0时候 要清空定时的数据
				Status.getInstance().setPreciseTimingList(
						new ArrayList<PreciseTiming>());
			}
		}
		// Sent whether or not the delete ran, so the cached list is refreshed from the device.
		sendQueryPrieciseTiming();
	}

	/**
	 * 功能：查询 精准定时
	 */
	public void sendQueryPrieciseTiming() {
		String cmd = "<msg msgid=\"queryGBTimerTask\" type=\"Notify\" seq=\"55\"><queryGBTimerTask/></msg>";
		da.sendMsgIfXMPPDevice(cmd);
	}

	/**
	 * Reused across calls as the XML buffer, and reset before each list is built.
	 */
	String msg = "";

	/**
	 * 功能：发送定时 消息
	 */
	public void sendPreciseTimingList(
			ArrayList<PreciseTiming> preciseTimingList) {
		// A null or empty list sends nothing and schedules nothing.
		if (preciseTimingList != null && preciseTimingList.size() > 0) {
			msg = "";
			for (PreciseTiming preciseTiming : preciseTimingList) {
				String openTime = preciseTiming.getOpenTime();
				String closeTime = preciseTiming.getCloseTime();
				String weekDays = preciseTiming.getWeekDays();
				String baseMode = preciseTiming.getBaseMode();
				String fanLevel = preciseTiming.getFanLevel();
				String turnOn = preciseTiming.getTurnOn();
				String temp = preciseTiming.getTemp();
				// 转为F；没有温度或表中没有的温度不发 SetTemp
				Integer tempF = null;
				try {
					// The stored Celsius text is parsed and used as an integer key into the
					// conversion table. A null, blank or non-numeric value throws
					// NumberFormatException, which is swallowed, and a number missing from the
					// table also gives null. For example, "abc" ends with temp set to null.
					tempF = Comm.getTemptoF().get(Integer.parseInt(temp));
				} catch (NumberFormatException e) {
				}
				temp = tempF != null ? tempF + "" : null;
				String halfDegree = preciseTiming.getHalfDegree();
				// Each item is sent as a one-off, non-looping timer with an empty id.
				String loop = "no";
				msg += "<item id=\"\" " + StatusLabel.loop + "=\"" + loop
						+ "\"" + ">";
				// Each optional field is added only when its string passes isValidString, so unset
				// fields are left out of the item.
				if (bu.isValidString(openTime)) {
					msg += "<startTime>" + openTime + "</" + "startTime"
							+ ">";
				}
				if (bu.isValidString(closeTime)) {
					msg += "<endTime>" + closeTime + "</" + "endTime"
							+ ">";
				}
				if (bu.isValidString(weekDays)) {
					msg += "<weekDays>" + weekDays + "</" + "weekDays" + ">";
				}
				if (bu.isValidString(baseMode)) {
					msg += "<BaseMode>" + baseMode + "</" + "BaseMode"
							+ ">";
				}
				if (bu.isValidString(fanLevel)) {
					msg += "<WindSpeed>" + fanLevel + "</"
							+ "WindSpeed" + ">";
				}
				if (bu.isValidString(turnOn)) {
					msg += "<TurnOn>" + turnOn + "</" + "TurnOn" + ">";
				}
				if (bu.isValidString(temp)) {
					msg += "<SetTemp>" + temp + "</" + "SetTemp"
							+ ">";
				}
				if (bu.isValidString(halfDegree)) {
					msg += "<Degree_Half>" + halfDegree + "</"
							+ "Degree_Half" + ">";
				}
				msg += "</item>";
			}
			String startMsg = "<msg msgid=\"setGBTimerTask\" type=\"Notify\" seq=\"" + ":::" + "\"><setGBTimerTask>";
			String endMsg = "</setGBTimerTask></msg>";
			msg = startMsg + msg + endMsg;
			da.sendMsgIfXMPPDevice(msg);

			// 1.5 秒后通知界面并重新查询定时
			CommonUnit.doTimeTask(myTimer, new MyTimeTask() {
				@Override
				public void doAction() {
					// Runs 1500 ms after sending: it signals success to the UI, then reads back
					// what the device now stores.
					bu.sendHandle1(Common_MSG.INT_OPERATION_SUCCESSED, 0);
					sendQueryPrieciseTiming();
				}
			}, 1500);
		}
	}

	public void SendMsg(String msg) {
		da.sendMsg(msg);
	}

}
