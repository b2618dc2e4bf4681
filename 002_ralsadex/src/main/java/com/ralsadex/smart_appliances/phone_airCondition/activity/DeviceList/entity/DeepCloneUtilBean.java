/*
 * Makes a deep copy of a raw Map by writing the whole bean through Java serialization into a byte
 * array and reading it back.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * 通过序列化深拷贝一个 Map
 */
public class DeepCloneUtilBean implements Serializable {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("rawtypes")
	private Map map;

	@SuppressWarnings("rawtypes")
	public Map getMap() {
		return map;
	}

	@SuppressWarnings("rawtypes")
	public void setMap(Map map) {
		this.map = map;
	}

	/** 失败返回 null */
	public Object deepClone() {
		// The whole bean is serialized, so every key and value in the map must be Serializable.
		// The result is a new DeepCloneUtilBean, not the map, and must be cast.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
