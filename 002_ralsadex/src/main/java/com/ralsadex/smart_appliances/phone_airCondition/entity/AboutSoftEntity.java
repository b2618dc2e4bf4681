/*
 * Keeps one shared UpgradeInfo list in an eagerly created singleton. Storing a list also rewrites
 * the first entry's version with the app's version name from BaseUtil when that entry reports no
 * update needed.
 */
package com.ralsadex.smart_appliances.phone_airCondition.entity;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_home.communication_lib.common.UpgradeInfo;

import java.util.ArrayList;

public class AboutSoftEntity {
	private AboutSoftEntity() {
	}

	private static AboutSoftEntity AboutSoftEntity = new AboutSoftEntity();

	private ArrayList<UpgradeInfo> upgradeInfoList;

	public static AboutSoftEntity getInstance() {
		return AboutSoftEntity;
	}

	public ArrayList<UpgradeInfo> getUpgradeInfoList() {
		return upgradeInfoList;
	}

	public void setUpgradeInfoList(ArrayList<UpgradeInfo> upgradeInfoList) {

		
		// The list must be non-null and non-empty because get(0) runs first. The entry object
		// itself is changed, so the caller's list sees the new version too.
		if (!upgradeInfoList.get(0).isNeedUpdate())
			upgradeInfoList.get(0).setVersion(
					BaseUtil.getInstance().getVersionName());

		this.upgradeInfoList = upgradeInfoList;
	}
}
