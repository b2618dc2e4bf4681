/*
 * Filters pushed device messages and builds outgoing SetMessage XML through one shared instance.
 * reviceSysMsg passes each message to canbeParse, which drops blank and repeated messages by
 * comparing against the static oldreturnMessage, then classifies the rest by seq and keywords.
 * That status picks the reciveMsg overload that parses the message and the code passed to
 * sendHandle1. For sending, getSetMsg wraps the tags built by constructXMPPString between msgStart
 * and msgEnd, and doSleepValue pads the sleep mode value in a parameter map.
 */
package com.ralsadex.smart_appliances.phone_airCondition.dataAccess;

import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.common.XML_Parse;
import com.ralsadex.smart_appliances.phone_airCondition.common.XMPPParse;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.UpdateManager;

import java.util.HashMap;
import java.util.Set;

/**
 * 数据访问工具类(单例模式);
 */
public class DateAccessUtil {
	/**
	 * The constructor is private, so getInstance's eagerly created instance is the only one.
	 */
	private DateAccessUtil() {
	}

	// 单例模式
	private static DateAccessUtil dateAccessUtil = new DateAccessUtil();

	public static DateAccessUtil getInstance() {
		return dateAccessUtil;
	}

	private BaseUtil bu = BaseUtil.getInstance();
	/**
	 * Static and shared by every caller. It holds the text compared for repeats and is reset by
	 * clearOldreturnMessage, so the next message matching the old text is not dropped.
	 */
	private static String oldreturnMessage;

	public static void clearOldreturnMessage() {
		oldreturnMessage = "";
		TCLog.getInstance().TCLogRunner("w", "重复对比数据被清除！");
	}

	public void reviceSysMsg(String backMsg) {// 用于移出重复消息
		int currentMsgStatus = canbeParse(backMsg);
		// The default of 10 is used only for status 1. Any status above 1 is itself passed as
		// sendHandle1's second argument.
		int updateDelayTime = 10;
		if (currentMsgStatus == 0) {// 无效消息直接返回
			TCLog.getInstance().TCLogRunner("i", "无效消息，过滤");
			return;
		}
		if (currentMsgStatus > 1) {// 更新的能及时更新节点
			updateDelayTime = currentMsgStatus;
		}

		// The special statuses are tested before the general ">1" branch, so they are dispatched
		// even when updates are disabled.
		if (currentMsgStatus == Common_MSG.Control_statusUpdateMsg) {
			reciveMsg(true, backMsg);
			bu.sendHandle1(Common_MSG.INT_SYS_SUCCESS, currentMsgStatus);
		} else if (currentMsgStatus == Common_MSG.Control_wifiPc_update_Int) {
			reciveMsg(Common_MSG.Control_wifiPc_update_Int, backMsg);
			bu.sendHandle1(Common_MSG.INT_SYS_SUCCESS, currentMsgStatus);
		} else if (currentMsgStatus > 1
				&& UpdateManager.getInstance().isUpdateEnable()) { // 新的更新节点
			reciveMsg(true, backMsg);
			bu.sendHandle1(Common_MSG.INT_UPDATE, currentMsgStatus);
		} else if (currentMsgStatus == 1) {
			reciveMsg(true, backMsg);
			bu.sendHandle1(Common_MSG.INT_OPERATION_SUCCESSED, updateDelayTime);// 此处的延迟不同
		}
		Log.d("111", "return : " + backMsg);
	}

	// 接收数据，分别处理定时任务查询和状态更新信息
	public void reciveMsg(boolean isXmpp, String XmppMsg) {
		if (bu.isValidString(XmppMsg)) {
			try {
				// Timer task queries go to researchXML2, and all other messages go to getXML_XMPP.
				// Parse failures are logged, not rethrown.
				if (XmppMsg.contains("queryGBTimerTask")) {
					new XMPPParse().researchXML2(XmppMsg);
				} else {
					bu.getXML_XMPP(XmppMsg);
				}

			} catch (Exception e) {
				TCLog.getInstance().TCLogRunner("e",
						"解析主动推送消息失败：" + XmppMsg);
			}
		}

	}

	public void reciveMsg(int seq, String XmppMsg) {
		// Parses only when seq is Control_wifiPc_update_Int; any other seq is ignored silently.
		if (bu.isValidString(XmppMsg) && seq == Common_MSG.Control_wifiPc_update_Int) {
			try {
				new XMPPParse().researchXML3(XmppMsg);
			} catch (Exception e) {
				TCLog.getInstance().TCLogRunner("e",
						"解析主动推送消息失败：" + XmppMsg);
			}
		}

	}

	/**
	 * 根据返回的新消息，判断该返回数值的处理情况，不对该数据进行关联查询
	 * 
	 * @param msg
	 * @return 处理状态，0 为无效或重复消息，其余为对应的处理类型
	 */
	public static int canbeParse(String msg) {
		String returnMessage = "";
		BaseUtil bu = BaseUtil.getInstance();
		String message = msg;
		int newSeq = XML_Parse.getSeq(message);
		if (!bu.isValidString(message)) {
			TCLog.getInstance().TCLogRunner("e", "returnMessage is null");
			return 0;
		} else {
			// Only the text from "<statusUpdateMsg>" onward is compared, so messages that differ
			// only in their header count as repeats. Without the marker, the compared text stays
			// empty.
			int indexKey = message.indexOf("<statusUpdateMsg>");
			if (indexKey >= 0) {
				returnMessage = message.substring(indexKey);
			}
			// A message with seq Control_statusUpdateMsg_update_Int is never dropped as a repeat.
			if (newSeq != Common_MSG.Control_statusUpdateMsg_update_Int
					&& bu.isValidString(oldreturnMessage)
					&& oldreturnMessage.equals(returnMessage)) {
				TCLog.getInstance().TCLogRunner("w",
						"重复消息，过滤, seq: " + newSeq);
				return 0;
			}
			// Every message that passes is remembered before classification, including those that
			// later get status 1.
			oldreturnMessage = returnMessage;

			TCLog.getInstance().TCLogRunner("i",
					"当前：" + BaseDataInit.currentSeq + "，返回为：" + newSeq);
			// The order of these checks decides the status. A "Control" message with
			// statusUpdateMsg wins over seq 55, and 55 wins over the Notify cases.
			if (newSeq == Common_MSG.Control_statusUpdateMsg_update_Int) {

				return newSeq;
			} else if (newSeq == Common_MSG.Control_wifiPc_update_Int) {
				return Common_MSG.Control_wifiPc_update_Int;
			} else if (message.contains("Control")
					&& message.contains("statusUpdateMsg")) {
				return Common_MSG.Control_statusUpdateMsg;
			} else if (newSeq == 55) {// 节点消息
				return 55;
			} else if (message.contains("Notify")
					&& message.contains("statusUpdateMsg")) {// 主动推送消息
				return 200;
			} else if (message.contains("Notify")
					&& message.contains("queryGBTimerTask")) {// 主动推送消息
				return 500;
			}

			// Both branches return 1, so any unmatched valid message is reported as an operation
			// success.
			if (BaseDataInit.currentSeq == newSeq) {
				return 1;// 当前的直接执行update
			} else {
				//现已优化直接UPDATE
				return 1;
			}
		}
	}

	/* 下面是 封装某些特定方法 */

	public static String msgStart = "<msg  msgid=\"SetMessage\" type=\"Control\" seq=\":::\"><SetMessage>";
	/**
	 * msgStart carries a ":::" seq value that only the map overload of getSetMsg replaces.
	 */
	public static String msgEnd = "</SetMessage></msg>";

	/**
	 * Example: ("Mode", "cool") gives msgStart + "<Mode>cool</Mode>" + msgEnd, with seq left as
	 * ":::".
	 */
	public String getSetMsg(String XMPP_actionKey, String XMPP_actionValue) {
		String msg = "";
			msg += constructXMPPString(XMPP_actionKey,XMPP_actionValue);
		msg = msgStart + msg + msgEnd;
		return msg;

	}
	/**
	 * A null map returns null. Otherwise every map entry becomes one tag inside SetMessage.
	 */
	public static String getSetMsg( HashMap<String,String> map ) {
		if(map == null){
			return null;
		}
			
		String msg = constructXMPPString(map);
		msg = msgStart + msg + msgEnd;
		// Timer task sets are stamped with seq 55, which canbeParse returns as status 55 when a
		// message with that seq comes back.
		if(msg.contains("setGBTimerTask")){
			msg=msg.replace(":::", "55");					
		}
		return msg;
	}

	/**
	 * 构建XMPP格式需要字符串，不校验空
	 * 
	 * @param map
	 * @return
	 */
	private static String constructXMPPString(HashMap<String, String> map) {
		Set<String> keySet = map.keySet();
		String returnMsg = "";
		// Tags follow the HashMap's iteration order, not insertion order.
		for (String key : keySet) {
			String value = map.get(key);
			// Values equal to the ON or OFF status strings are sent in lower case.
			if (Comm.STATUS.ON.toString().equals(value)
					|| Comm.STATUS.OFF.toString().equals(value)) {
				value = value.toLowerCase();
			}
			if("SetTemp".equals(key) && BaseUtil.getInstance().isValidString(value)){
				// Example: SetTemp "26.5" splits to "26", and the value sent is whatever
				// getTemptoF() holds for 26. A missing entry concatenates to "null", and a
				// non-numeric part throws NumberFormatException.
				String[] t=value.split("[.]");
				//取整数部分，转成华氏温度赋值发送
				value=Comm.getTemptoF().get(Integer.parseInt(t[0]))+"";
			}
			returnMsg += "<" + key + ">" + value + "</" + key + ">";
		}
		return returnMsg;
	}

	/**
	 * 把key-value 构建成XMPP格式的string字符串，没有校验空
	 * 
	 * @param actionKey
	 * @param actionValue
	 * @return
	 */
	public String constructXMPPString(String actionKey, String actionValue) {
		// Example: ("Power", "1") becomes "<Power>1</Power>". Neither value is escaped.
		String returnMsg = "<" + actionKey + ">" + actionValue + "</"
				+ actionKey + ">";
		return returnMsg;
	}

	// 睡眠模式非4时，后面的参数都补0
	public static HashMap<String, String> doSleepValue(HashMap<String, String> map) {
		// The map must be non-null. It is changed in place, and the same map is returned.
		String sleepValue = map.get("Opt_sleepMode");
		// Example: any valid value not containing sleepMode4's string, such as "x", becomes
		// "x:0:0:0:0:0:0:0:0:0:0", with ten zero fields appended.
		if (BaseUtil.getInstance().isValidString(sleepValue)
				&& !sleepValue.contains(Comm.Sleep_Type.sleepMode4.toString())) {// 4无需补全
			sleepValue += ":0:0:0:0:0:0:0:0:0:0";
			map.put("Opt_sleepMode", sleepValue);
		}
		return map;
	}

}
