/*
 * Declares the two checks that decide whether the device list must be redrawn. They compare the
 * old remote map with the new one, or the shown list with the new remote map.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.domain;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.util.List;
import java.util.Map;

public abstract class AJudge_DeviceList {
	
	public abstract boolean doShowJudge(Map<String, TCLDevice> oldRemoteDeviceMap,
			Map<String, TCLDevice> remoteDeviceMap);

	public abstract boolean doShowJudge2(List<LocalDevice> showlist,
			Map<String, TCLDevice> remoteDeviceMap);
	
}
