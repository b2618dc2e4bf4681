/*
 * Decides whether the device list screen must be refreshed by comparing device data. It is a
 * single eager instance behind the abstract judge type. doShowJudge compares the previous and
 * current remote maps by key set, name, lock flag and communication type, in that order, and stops
 * at the first difference. doShowJudge2 compares the displayed local list against the current
 * remote map by mac, display name and lock. In both methods, true means the view should be
 * redrawn.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.impl;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.Util;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.domain.AJudge_DeviceList;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Judge_DeviceListImpl extends AJudge_DeviceList {
	
	private static Judge_DeviceListImpl Judge_DeviceListImpl = new Judge_DeviceListImpl();
	
	public static AJudge_DeviceList getInstance(){
		return Judge_DeviceListImpl;
	}
	
	private Judge_DeviceListImpl(){}
	
	/**
	 * Instance field, so it is set when the static instance is built during class loading.
	 */
	private BaseUtil bu = BaseUtil.getInstance();
	/* (non-Javadoc)
	 * @see com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.domain.AJudge_DeviceList#doShowJudge2(java.util.List, java.util.Map)
	 */
	@Override
	public boolean doShowJudge2(List<LocalDevice> showlist,
			Map<String, TCLDevice> remoteDeviceMap) {
		boolean flag=false;
		if(!bu.isValidList(showlist)&&bu.isValidMap(remoteDeviceMap)){
			// 当参数一为null，而参数二有值时，需要刷新，返回true
			flag=true;
		}else if(bu.isValidList(showlist)&&!bu.isValidMap(remoteDeviceMap)){
			// 当参数一有值，而参数二为null时，不需要刷新，返回false
			flag=false;
		}else if(bu.isValidMap(remoteDeviceMap)){
			
			// Reaching this branch means both the list and the map are valid, so listToMap returns
			// a non-null map.
			Map<String, LocalDevice> showMap = this.listToMap(showlist);
			for(String currKey : remoteDeviceMap.keySet()){
				LocalDevice showDev = showMap.get(currKey);
				TCLDevice remoteDev = remoteDeviceMap.get(currKey);
				// A remote device missing from the shown list triggers a refresh only when it is
				// not locked.
				if(showDev==null&&!remoteDev.isDeviceLock()){
					return true;
				}
				// The remote name is first passed through Util.getName before being compared,
				// ignoring case, with the stored name.
				if(showDev!=null&&!showDev.getName().equalsIgnoreCase(Util.getInstance().getName(remoteDev.getDeviceName()))){
					return true;
				}
				// The stored lock is text, converted to a boolean by bu.isTrue before it is
				// compared with the remote flag.
				if(showDev!=null&&remoteDev!=null&&bu.isTrue(showDev.getLock())!=remoteDev.isDeviceLock()){
					return true;
				}
			}
			
		}else{
			// 当参数一,二都为null时，不需要刷新，返回false
			flag=false;
		}
		return flag;
	}

	/**
	 * Keyed by mac, so the last device with a given mac wins. An invalid list gives null.
	 */
	private Map<String, LocalDevice> listToMap(List<LocalDevice> showlist) {
		Map<String, LocalDevice> map = null;
		if(bu.isValidList(showlist)){
			map = new HashMap<String, LocalDevice>();
			for(LocalDevice ld : showlist){
				map.put(ld.getMac(), ld);
			}
			return map;
		}
		return map;
	}

	/* (non-Javadoc)
	 * @see com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.domain.AJudge_DeviceList#doShowJudge(java.util.Map, java.util.Map)
	 */
	@Override
	public boolean doShowJudge(Map<String, TCLDevice> oldRemoteDeviceMap,
			Map<String, TCLDevice> remoteDeviceMap) {
		
		boolean isNeedShow = false;
		// The mac check runs first because it guarantees the later checks only run when both maps
		// hold the same key set. The later checks look up the old map by the new map's keys.
		isNeedShow = isMacNotEquals(oldRemoteDeviceMap,remoteDeviceMap);
		
		if(!isNeedShow){
			isNeedShow = isNameNotEquals(oldRemoteDeviceMap,remoteDeviceMap);
			if(!isNeedShow){
				isNeedShow = isLockNotEquals(oldRemoteDeviceMap,remoteDeviceMap);
				if(!isNeedShow){
					isNeedShow = isDeivceTypeEquals(oldRemoteDeviceMap,remoteDeviceMap);
				}
			}
		}
		
		if(!isNeedShow){
			TCLog.getInstance().TCLogRunner("i",
					"doShowJudge(...)禁止更新界面:其他判断中查看是否更新");
		}
		
		return isNeedShow;
	}

	private boolean isDeivceTypeEquals(Map<String, TCLDevice> oldRemoteDeviceMap,
			Map<String, TCLDevice> remoteDeviceMap) {
		// Returns false only when both maps are invalid. Mixed cases never get here, because the
		// mac check already returned true for them.
		if(!bu.isValidMap(remoteDeviceMap)&&!bu.isValidMap(oldRemoteDeviceMap)){
			return false;
		}
		
		// Returns true as soon as one key has a different comm type in the two maps, despite the
		// method's name.
		for(String currDevKey : remoteDeviceMap.keySet()){
			TCLDevice currDev = remoteDeviceMap.get(currDevKey);
			TCLDevice oldDev = oldRemoteDeviceMap.get(currDevKey);
			// Keys whose entry is null in either map are skipped, not counted as changed.
			if(currDev==null||oldDev==null){
				continue;
			}
            if(currDev.getCommType()!=oldDev.getCommType()){
            	return true;
			}
		}
		
		return false;
	}

	private boolean isLockNotEquals(Map<String, TCLDevice> oldRemoteDeviceMap,
			Map<String, TCLDevice> remoteDeviceMap) {
		if(!bu.isValidMap(remoteDeviceMap)&&!bu.isValidMap(oldRemoteDeviceMap)){
			return false;
		}
		
		for(String currKey:remoteDeviceMap.keySet()){
			// The old map's get relies on doShowJudge having already confirmed that the key sets
			// match.
			boolean newDeviceLock = remoteDeviceMap.get(currKey).isDeviceLock();
			boolean oldDeviceLock = oldRemoteDeviceMap.get(currKey).isDeviceLock();
			if(oldDeviceLock!=newDeviceLock){
				return true;
			}
		}
		
		return false;
	}

	private boolean isNameNotEquals(Map<String, TCLDevice> oldRemoteDeviceMap,
			Map<String, TCLDevice> remoteDeviceMap) {
		if(!bu.isValidMap(remoteDeviceMap)&&!bu.isValidMap(oldRemoteDeviceMap)){
			return false;
		}
		
		for(String currKey:remoteDeviceMap.keySet()){
			String newDeviceName = remoteDeviceMap.get(currKey).getDeviceName();
			String oldDeviceName = oldRemoteDeviceMap.get(currKey).getDeviceName();
			// Case-sensitive comparison, unlike the name check in doShowJudge2.
			if(!newDeviceName.equals(oldDeviceName)){
				return true;
			}
		}
		
		return false;
	}

	private boolean isMacNotEquals(Map<String, TCLDevice> oldRemoteDeviceMap,
			Map<String, TCLDevice> remoteDeviceMap) {
		
		// Going from no devices to some devices, or from some to none, counts as a change.
		if(bu.isValidMap(oldRemoteDeviceMap)==false&&bu.isValidMap(remoteDeviceMap)==true){
			return true;
		}
		
		if(bu.isValidMap(oldRemoteDeviceMap)==true&&bu.isValidMap(remoteDeviceMap)==false){
			return true;
		}
		
		// 两个Map的设备数目不同时, mac必然不相等
		if(bu.isValidMap(oldRemoteDeviceMap)==true&&bu.isValidMap(remoteDeviceMap)==true){
			// Example: old {A,B} and new {A,B,C} differ in size (2 vs 3), so this returns true
			// before any key lookups.
			if(oldRemoteDeviceMap.size()!=remoteDeviceMap.size()){
				return true;
			}
		}
		
		if(bu.isValidMap(remoteDeviceMap)&&bu.isValidMap(oldRemoteDeviceMap)){
			// Equal sizes with a new key still mean a change. With old {A,B} and new {A,C}, C is
			// missing from the old map, so this returns true.
			for(String currKey :remoteDeviceMap.keySet()){
				TCLDevice oldRemoteDevice = oldRemoteDeviceMap.get(currKey);
				if(oldRemoteDevice==null){
					return true;
				}
			}
		}
		
		return false;
	}
	
}
