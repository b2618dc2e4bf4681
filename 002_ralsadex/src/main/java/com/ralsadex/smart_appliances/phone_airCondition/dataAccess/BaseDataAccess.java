/*
 * Declares the calls through which the UI and the logic layer exchange data: sending a key alone,
 * with a string or boolean value, or a whole map; building SetMessage strings; and taking in
 * returned JSON or pushed messages. tclog and bu hold the instances returned by
 * TCLog.getInstance() and BaseUtil.getInstance().
 */
package com.ralsadex.smart_appliances.phone_airCondition.dataAccess;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;

import java.util.HashMap;

/**
 * UI与后台逻辑层数据交互（逻辑层接口）
 */
public abstract class BaseDataAccess {
	protected TCLog tclog = TCLog.getInstance();
	protected BaseUtil bu = BaseUtil.getInstance();
	
	/**
	 * Of the four sendMsg overloads, only the key-only one returns a String.
	 */
	public abstract String sendMsg(String key);
	
	public abstract void sendMsg(String key, String value); 
	
	public abstract void sendMsg(HashMap<String,String> map); 
	
	public abstract void sendMsg(String key,boolean b);
	
	public abstract String getSetMsg(String actionKey, String actionValue);
	
	public abstract void getMsg(String returnJson); 
	
	public abstract void sendMsgSYS();
	
	public abstract void sendMsgIfXMPPDevice(final String if_value);
	
	public abstract void sendUpdateHandle(final int seq,final long err_delay);
	
	public abstract void receiveMsg(String returnMessage);
}
