package com.ralsadex.smart_home.communication_lib.impl;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 云端 (XMPP) 连接：账号注册、登录、发往云端的消息和用户绑定的设备。
 * 还没有云端客户端：所有调用按调用方期望的失败方式返回（未连接、未登录、没有云端设备）。
 */
public class XmppComm {
	private static final String TAG = "XmppComm";
	private static final XmppComm instance = new XmppComm();

	/** 云端应答的回调 */
	public interface ResultCallBack {
		void onResult(String reply);
	}

	private XmppComm() {
	}

	public static XmppComm getInstance() {
		return instance;
	}

	/** 连接云端；成功返回 true */
	public boolean connect(Context context) {
		Log.w(TAG, "no cloud client: not connected");
		return false;
	}

	/** 1 登录成功，0 失败 */
	public int login(Context context, String user, String password) {
		return connect(context) ? 1 : 0;
	}

	/** 1 成功，0 失败，409 已存在，400 数据有误，402 邮箱有误，500 服务器错误，501 不支持 */
	public int regist(Context context, String user, String password, String email, String phone, String extra) {
		return connect(context) ? 1 : 0;
	}

	public boolean isLogin() {
		return false;
	}

	public void sendMessageForResult(String xml, ResultCallBack callBack) {
		Log.w(TAG, "not logged in, not sent: " + xml);
	}

	/** 用户绑定的设备（在线与离线） */
	public Map<String, XmppDevice> getDevices(Context context) {
		return new HashMap<String, XmppDevice>();
	}
}
