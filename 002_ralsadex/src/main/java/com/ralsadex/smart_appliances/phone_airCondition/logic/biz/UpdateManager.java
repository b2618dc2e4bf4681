/*
 * Holds one app-wide update flag and sends update-allow and firmware version query messages on
 * behalf of the current screen. The flag is only stored and logged here. sendUpdateAllow posts
 * INT_UPDATE_ALLOW to the last activity after a delay. askIsWifiNeedUpdate builds a
 * QueryVersionInfo XML message from the stored Wi-Fi version and hands it to a UI action.
 */
package com.ralsadex.smart_appliances.phone_airCondition.logic.biz;

import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.MActivityManager;
import com.ralsadex.smart_appliances.phone_airCondition.activity.OffTimeSetDetailActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.BaseAction;
import com.ralsadex.smart_appliances.phone_airCondition.logic.factory.ActionFactory;

import java.util.HashMap;

/**
 * 功能：同步锁，控制数据更新。
 */

public class UpdateManager {

	private UpdateManager() {
	}

	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object.
	 */
	private static UpdateManager updateManager = new UpdateManager();

	public static UpdateManager getInstance() {
		return updateManager;
	}

	/**
	 * 同步锁
	 */
	private boolean updateEnable = true;

	private BaseUtil bu = BaseUtil.getInstance();
	private MActivityManager mActivityManager = MActivityManager.getInstance();

	public boolean isUpdateEnable() {
		return updateEnable;
	}

	public void setUpdateEnable(boolean updateEnable) {
		TCLog.getInstance().TCLogRunner("e", "同步锁： " + updateEnable);
		this.updateEnable = updateEnable;
	}

	public void sendUpdateAllow() {
		BaseActivity a = mActivityManager.getLastActivity();
		if (a != null) {
			// The timer detail screen gets no message; any other last activity receives it after
			// 4000 ms.
			if (!(a instanceof OffTimeSetDetailActivity)) {
				a.sendHandler(Common_MSG.INT_UPDATE_ALLOW, 4000);
			} else {
				Log.d("333","a instanceof OffTimeSetDetailActivity == true");
			}
		}
	}

	public void sendUpdateAllow(int allowTime) {
		BaseActivity a = mActivityManager.getLastActivity();
		if (a != null) {
			// A negative time falls back to 4000, so -1 becomes 4000 while 0 is passed on as 0.
			a.sendHandler(Common_MSG.INT_UPDATE_ALLOW, allowTime >= 0 ? allowTime : 4000);
		}
	}

	// 询问wifi是否需要更新
	public void askIsWifiNeedUpdate() {
		BaseAction ba = new ActionFactory().createUIAction();
		String msg = getIsWifiPcUpdate_SendMsg();
		// The message is passed under the key MSG with action code 13003.
		if (bu.isValidString(msg)) {
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("MSG", msg);
			ba.receiveAction(13003, hash);
		}
	}

	/**
	 * 功能：询问 wifi 是否需要更新的信息
	 */
	private String getIsWifiPcUpdate_SendMsg() {
		String wifiVer = Status.getInstance().getWifiVer();
		wifiVer = getWifiVer(wifiVer);
		String msg = "<msg msgid=\"QueryVersionInfo\" type=\"Notify\" seq=\"33\">"
				+ "<QueryVersionInfo>" + "<TerminalType>WIFI_4004</TerminalType>"
				+ "<OSType>linux</OSType>"
				+ "<SoftwareType>Ti_AirCon</SoftwareType>" + "<Version>"
				+ wifiVer + "</Version>" + "</QueryVersionInfo>" + "</msg>";
		return msg;
	}

	// SV1.1.1 获得 1.1.1
	public String getWifiVer(String wifiVer) {
		if (bu.isValidString(wifiVer)) {
			if (wifiVer.contains("SV")) {
				// For "SV1.1.1" the split gives ["", "1.1.1"], so index 1 keeps the text after the
				// prefix; a string without SV is returned unchanged.
				wifiVer = wifiVer.split("SV")[1];
			}
		}
		return wifiVer;
	}

}
