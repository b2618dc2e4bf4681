/*
 * Turns lock requests that arrive as string maps into set messages built by the data access
 * object, and sends them over the XMPP connection, logging each one. Each LogicFunction builds its
 * own data access object from the factory when it is created.
 */
package com.ralsadex.smart_appliances.phone_airCondition.logic.biz;

import com.ralsadex.smart_appliances.phone_airCondition.common.StatusLabel;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.BaseDataAccess;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.interfaces.DataAccessFac;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.interfaces.IDataAccessFac;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import java.util.HashMap;

public class LogicFunction {

	private IDataAccessFac daCreate = new DataAccessFac();
	private BaseDataAccess da = daCreate.xmpp_upnp_FacCreate();

	public void sendLocalDeviceTable(HashMap<String, String> hash) {
		String deviceNo = hash.get("SendLocalDeviceTable");

	}

	public void sendLocalDeviceLock(HashMap<String, String> hash) {
		String deviceMac = hash.get(StatusLabel.DeviceMac);
		String statue = hash.get("LockDevice");
		// The "LockDevice" entry must be present, because a missing value makes toLowerCase throw
		// a NullPointerException before anything is sent.
		statue = statue.toLowerCase();

		String msg = da.getSetMsg("LockDevice", statue);
		CommFac.getXmppConnection().sendMessageForResult(msg, null);
		TCLog.getInstance().TCLogRunner("e", "发送消息到服务器：LogicFunction.sendLocalDeviceLock()方法：锁消息发送：" + "deviceMac=" + deviceMac
				+ "||||" + " msg =" + msg);
	}
}
