/*
 * Holds the device data shared across screens in one lazily created singleton. It keeps the stored
 * local list, the remote device maps from cloud, offline cloud, UDP and the remote source, and a
 * snapshot of the previous remote map. Each time setTelentDeviceMap replaces the remote map, it
 * first copies the old one into oldRemoteDeviceMap. That snapshot lets change checks compare the
 * previous map with the new one.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.Util;
import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceParaSet {
	/**
	 * 主要用保存数据库的数据
	 */
	private volatile ArrayList<LocalDevice> deviceList;
	/**
	 * Volatile so that a thread reading the snapshot sees the latest reference written by another
	 * thread.
	 */
	private volatile Map<String, TCLDevice> oldRemoteDeviceMap;
	/**
	 * These two maps are public as well as reachable through their accessors, so code can replace
	 * them directly.
	 */
	public volatile HashMap<String, TCLDevice> offLinecloudDeviceMapFormat;
	public volatile HashMap<String, TCLDevice> cloudDeviceMapFormat;
	private HashMap<String, TCLDevice> telentDeviceMap;
	private HashMap<String, TCLDevice> udpDeviceMapFormat;
	private static DeviceParaSet deviceParaSet;

	private DeviceParaSet() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized DeviceParaSet getInstance() {
		if (deviceParaSet == null)
			deviceParaSet = new DeviceParaSet();
		return deviceParaSet;
	}

	public HashMap<String, TCLDevice> getOffLinecloudDeviceMapFormat() {
		return offLinecloudDeviceMapFormat;
	}

	public void setOffLinecloudDeviceMapFormat(
			HashMap<String, TCLDevice> offLinecloudDeviceMapFormat) {
		this.offLinecloudDeviceMapFormat = offLinecloudDeviceMapFormat;
	}
	
	public HashMap<String, TCLDevice> getCloudDeviceMapFormat() {
		return cloudDeviceMapFormat;
	}

	public void setCloudDeviceMapFormat(
			HashMap<String, TCLDevice> cloudDeviceMapFormat) {
		this.cloudDeviceMapFormat = cloudDeviceMapFormat;
	}

	public HashMap<String, TCLDevice> getUdpDeviceMapFormat() {
		return udpDeviceMapFormat;
	}

	public void setUdpDeviceMapFormat(
			HashMap<String, TCLDevice> udpDeviceMapFormat) {
		this.udpDeviceMapFormat = udpDeviceMapFormat;
	}

	public ArrayList<LocalDevice> getDeviceList() {
		return deviceList;
	}

	public HashMap<String, TCLDevice> getTelentDeviceMap() {
		return telentDeviceMap;
	}

	public void setDeviceList(ArrayList<LocalDevice> deviceList) {
		this.deviceList = Util.getInstance().sortList(deviceList);
		this.deviceList = deviceList;
	}

	/**
	 * 先保存当前的远程设备表作为旧表, 再替换为新表
	 */
	public void setTelentDeviceMap(HashMap<String, TCLDevice> telentDeviceMap) {
		// The copy has to come before the assignment. Otherwise the snapshot would be the new map,
		// and old-versus-new comparisons would find no changes.
		this.setOldRemoteDeviceMap(this.telentDeviceMap);
		this.telentDeviceMap = telentDeviceMap;
	}
	
	public void clearRemoteDevice(){
		// The local list, the offline cloud map and the old snapshot are left as they are.
		this.telentDeviceMap = null;
		this.udpDeviceMapFormat = null;
		this.cloudDeviceMapFormat = null;
	}

	public Map<String, TCLDevice> getOldRemoteDeviceMap() {
		return oldRemoteDeviceMap;
	}

	
	public void setOldRemoteDeviceMap(Map<String, TCLDevice> oldRemoteDeviceMap) {
		// Builds a new map with the same device objects, so later changes to the caller's map do
		// not affect the snapshot. A null argument sets the snapshot to null.
		Map<String, TCLDevice> tempOldRemoteDeviceMap = null ;
		if(null!=oldRemoteDeviceMap){
			tempOldRemoteDeviceMap = new HashMap<String, TCLDevice>();
			for(String currKey : oldRemoteDeviceMap.keySet()){
				tempOldRemoteDeviceMap.put(currKey, oldRemoteDeviceMap.get(currKey));
			}
		}
		this.oldRemoteDeviceMap = tempOldRemoteDeviceMap;
	}
}
