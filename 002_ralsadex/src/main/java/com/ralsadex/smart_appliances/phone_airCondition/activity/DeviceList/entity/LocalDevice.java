/*
 * One device row with mac, name, type, status and lock strings. It also holds two process-wide
 * volatile flags that callers set and clear to hold off name overwrites and list refreshes. Being
 * static, the flags are not part of the serialized object.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity;

import java.io.Serializable;

/**
 * 设备列表中的一台设备（数据库中的一行）
 */
public class LocalDevice implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 改名后的一段时间内不用设备上报的名字覆盖 */
	private static volatile boolean changedCusNameDelay = false;
	/** 改锁后的一段时间内不刷新列表 */
	private static volatile boolean changedLockDelay = false;

	private String mac;
	private String name;
	private String type;
	private String status;
	private String lock;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLock() {
		return lock;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public static boolean isChangedCusNameDelay() {
		return changedCusNameDelay;
	}

	public static void setChangedCusNameDelay(boolean delay) {
		changedCusNameDelay = delay;
	}

	public static boolean isChangedLockDelay() {
		return changedLockDelay;
	}

	public static void setChangedLockDelay(boolean delay) {
		changedLockDelay = delay;
	}

	@Override
	public String toString() {
		// Prints every field, including lock and status, for logs.
		return "LocalDevice [mac=" + mac + ", name=" + name + ", type=" + type + ", status=" + status + ", lock=" + lock + "]";
	}
}
