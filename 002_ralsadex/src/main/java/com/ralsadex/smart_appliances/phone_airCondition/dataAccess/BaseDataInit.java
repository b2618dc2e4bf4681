/*
 * Base activity that connects device broadcasts to UI updates. onCreate stores the activity under
 * "_CONTEXT" in dataMap and registers one receiver for connectivity changes and the custom XMPP
 * and UDP actions; onDestroy unregisters it. Each broadcast is routed in doMsgSendThread: pushed
 * and ping messages go to DateAccessUtil.reviceSysMsg, a lost network clears the UDP and cloud
 * device caches and a regained one starts a re-login on a background thread, and device
 * online/offline events queue codes through sendHandler. sendHandler posts delayed messages to
 * BaseHandle, which hands them to receiveHandleMessage for subclasses to override. UIMap and
 * logicMap are cleared every time they are fetched.
 */
package com.ralsadex.smart_appliances.phone_airCondition.dataAccess;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.DeviceListActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.Util;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.XMPP_ConnectUtil;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.adapter.DeviceAdapter;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.DeviceParaSet;
import com.ralsadex.smart_appliances.phone_airCondition.activity.MActivityManager;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.common.SharedPreUtils;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.BaseAction;
import com.ralsadex.smart_appliances.phone_airCondition.logic.factory.ActionFactory;
import com.ralsadex.smart_appliances.phone_airCondition.logic.interfaces.IActionFactory;
import com.ralsadex.smart_appliances.phone_airCondition.view.ToastMgr;
import com.ralsadex.smart_home.communication_lib.impl.UdpComm;
import com.ralsadex.smart_home.communication_lib.impl.XmppDevice;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDataInit extends Activity{
	
	//数据中心
	public Map<String,Object> dataMap = new HashMap<String,Object>();
	
	protected BaseUtil bu = BaseUtil.getInstance();
	protected TCLog tclog = TCLog.getInstance();
	
	/**
	 * Holds the Message most recently built by sendHandler.
	 */
	public Message baseMsg;
	/**
	 * Handler() with no Looper argument binds to the Looper of the thread that constructs this
	 * activity, so every sendHandler message is handled on that thread.
	 */
	public BaseHandle baseHandle = new BaseHandle();
	
	//Action
	protected IActionFactory logicFac = new ActionFactory();//逻辑层factory
	/**
	 * logicAction and uiAction come from two separate ActionFactory instances, one through
	 * createLogicAction and one through createUIAction.
	 */
	protected BaseAction logicAction = logicFac.createLogicAction();
	
	protected IActionFactory uiFac = new ActionFactory();//UI层factory
	public BaseAction uiAction = uiFac.createUIAction();
	
	//UI、逻辑层交互Map
	public HashMap<String, String> UIMap = new HashMap<String, String>();
	protected HashMap<String, String> logicMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init runs only after super.onCreate, so registerReceiver and ToastMgr get an activity
		// that has already been created.
		super.onCreate(savedInstanceState);
		init();//初始化数据
	}
	
	private void getBundleB() {}

	public void init(){
		// Other code can look up this activity as a Context under the "_CONTEXT" key.
		dataMap.put("_CONTEXT", this);
		registerTclReceiver();
		ToastMgr.builder.init(BaseDataInit.this);
	}
	
	/**
	 * 获取信息枢纽
	 */
	public class BaseHandle extends Handler{
			/**
			 * Every delivered message is passed on to receiveHandleMessage, so subclasses change
			 * message handling by overriding that method rather than the handler.
			 */
			public void handleMessage(android.os.Message msg){
				receiveHandleMessage(msg);
			}
	}
	
	/**
	 * Overwritten by the "Message" extra of each broadcast that carries extras.
	 */
	String returnMessage = "";
	String valueName = "";
	String value = "";
	/**
	 * The base class acts only on code 100012 and ignores every other code.
	 */
	public void receiveHandleMessage(Message msg) {
		switch (msg.what) {
		case 100012:
			{
				// 重新广播最近一次收到的UDP ping数据（还没收到过就不发）
				if (delay_extras != null) {
					// The intent uses an action this activity's own receiver listens for, so the
					// saved extras pass through doMsgSendThread again and reach reviceSysMsg a
					// second time.
					Intent intent = new Intent("com.ralsadex.udp.UDP_PING_MESSAGE");
					intent.putExtras(delay_extras);
					sendBroadcast(intent);
				}
				break;
			}

		default:
			break;
		}
	};
	
	private void registerTclReceiver()
	{
		IntentFilter filter = new IntentFilter();
		//网络变化广播
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.ralsadex.xmpp.XMPP_DEVICE_CHANGED");
        filter.addAction("com.ralsadex.xmpp.XMPP_DEVICE_TIMEOUT");
        filter.addAction("com.ralsadex.udp.UDP_NOTIFY_RECEIVER");
        filter.addAction("com.ralsadex.udp.UDP_DEVICE_CHANGED");
        filter.addAction("com.ralsadex.xmpp.XMPP_ERROR_CLOSED");
	  	filter.addAction("com.ralsadex.xmpp.XMPP_NOTIFY_RECEIVER");
	  	filter.addAction("com.ralsadex.udp.UDP_PING_MESSAGE");  
	  	filter.addAction("com.ralsadex.tclDevice.DeviceGetLoop");
	  	filter.addAction("com.ralsadex.XMPP_UDP_TIMEOUT");
	  	filter.addAction("com.ralsadex.tclDevice.StatusUnValidate");
		// The receiver is tied to this activity and must be unregistered in onDestroy.
		registerReceiver(receiver,filter);
		tclog.TCLogRunner("i", "###########all Register was registered in APK");
	}

	public class myReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// The work runs inline in onReceive. With registerReceiver and no handler argument,
			// that is the main thread.
			doMsgSendThread(context,intent);
		}
		
	}
	/**
	 * Created when the activity is constructed, so it exists before init registers it.
	 */
	protected BroadcastReceiver receiver = new myReceiver();
	
	private void doMsgSendThread(Context context, Intent intent) {
		String action = intent.getAction();
		tclog.TCLogRunner("i", "收到广播：" + action);
		Bundle extras = intent.getExtras();
		// When a broadcast has no extras, returnMessage keeps the previous broadcast's text.
		if (extras != null) {
			returnMessage = extras.getString("Message");
		}
		
		if ("com.ralsadex.XMPP_UDP_TIMEOUT".equals(action)) {
			// The timeout is reported only when a current device is selected.
			if(CommFac.currDevice != null){
				sendHandler(Common_MSG.INT_OPERATION_FAIL, 100);
			}
		}
		else if("com.ralsadex.xmpp.XMPP_NOTIFY_RECEIVER".equals(action) 
				|| "com.ralsadex.udp.UDP_NOTIFY_RECEIVER".equals(action))
		{
			DateAccessUtil.getInstance().reviceSysMsg(returnMessage);
		}
		else if("com.ralsadex.udp.UDP_PING_MESSAGE".equals(action))
		{			
			// Saved in the static field so that code 100012 can rebroadcast the latest ping later.
			delay_extras = extras;
			DateAccessUtil.getInstance().reviceSysMsg(returnMessage);
		}
		else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action))//网络变化广播
		{
			tclog.TCLogRunner("i", "网络状态已经改变");
			ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// Defaults to false when the extra is absent.
			boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (noConnectivity) {
				tclog.TCLogRunner("w", "netWork has lost");
				// The caches are cleared at once. removeCallbacks then cancels clears still
				// pending from an earlier broadcast, and new clears run 1, 2 and 2.5 seconds after
				// this one.
				clearAlldeviceCache();//先清除所有deviceCache以快速刷新界面
				//快速刷新设备列表
				baseHandle.removeCallbacks(clearAlldeviceCache);
				baseHandle.postDelayed(clearAlldeviceCache, 1000);
				baseHandle.postDelayed(clearAlldeviceCache, 2000);
				baseHandle.postDelayed(clearAlldeviceCache, 2500);
				
				DeviceAdapter devicesAdapter = DeviceListActivity.getDeviceAdapter();
				// The device list is refreshed only when DeviceListActivity returns an adapter.
				if(devicesAdapter != null){
					devicesAdapter.notifyDataSetChanged();
				}
			}
			// This check is independent of noConnectivity. With no active network, the toast and
			// the KILL_SELF message after 3000 ms follow even when the cache clearing above has
			// run.
			if(activeNetInfo != null && activeNetInfo.isAvailable()) {
				String netTypeName = activeNetInfo.getTypeName();
				tclog.TCLogRunner("i", "当前网络名称："+netTypeName);
				// Login runs on a new thread to keep it off the receiver's thread. Any exception
				// is only logged, and no retry follows.
				new Thread(new Runnable() {//重新连接
					public void run() {
						BaseActivity mContext = MActivityManager.getInstance().getLastActivity();
						if(mContext!=null){
							tclog.TCLogRunner("w", "网络断开重联");				
							Context context = MActivityManager.getInstance().getLastActivity();
							boolean isLogin = SharedPreUtils.getIsLogin(context);
							String macId = Util.getInstance().getMacID(Util.getInstance().getCurrentMac(context));
							try {
								XMPP_ConnectUtil.login(context, macId, isLogin);
							} catch (Exception e) {
								tclog.TCLogRunner("e", e.getMessage());
							}
						}else{
							tclog.TCLogRunner("w", "net reConncet, relogin false,beacuse CONTEXT was NULL!!");
						}
					}
				}).start();
			}else {
				tclog.TCLogRunner("w", "没有可用网络");
				CommonUnit.toastShow(context, 2131099653);
				sendHandler(Common_MSG.KILL_SELF,3000);//网络断开离线三秒后UI解锁
			}
		}
		else if ("com.ralsadex.xmpp.XMPP_ERROR_CLOSED".equals(action)) 
		{
			// Only an XMPP connection to the current device triggers the offline toast.
			if (CommFac.currDevice != null && CommFac.currDevice instanceof XmppDevice) {
				tclog.TCLogRunner("e", "XMPP网络断线");
				CommonUnit.toastShow(context, 2131099653);
				sendHandler(Common_MSG.KILL_SELF,3000);//网络断开离线三秒后UI解锁
			}
		}			
		else if ("com.ralsadex.xmpp.XMPP_DEVICE_TIMEOUT".equals(action) || "com.ralsadex.udp.UDP_DEVICE_CHANGED".equals(action)) {
			String deviceId = "";
			deviceId = intent.getStringExtra("DEVICE_ID");
			tclog.TCLogRunner("i","获取设备上下线消息:"+action +" "+deviceId);
			MActivityManager mActManager = MActivityManager.getInstance();
			//当前是否有2个及以上的activity实例运行 && 有效的设备MAC && 当前CommFac设备非空
			if(mActManager.getActicvityCount() > 1 && bu.isValidString(deviceId) && CommFac.currDevice != null ){
				if(deviceId.toUpperCase().contains(CommFac.currDevice.getDeviceId().toUpperCase())){
					CommonUnit.toastShow(context, 2131099665);
					sendHandler(Common_MSG.KILL_SELF, 4000);//界面下线4秒解锁
					return;
				}
			}
			// Reached for every other device event, and whenever one activity or fewer is running.
			sendHandler(Common_MSG.INT_DEVICE_UPDATE, 1000);
		}
		else if("com.ralsadex.tclDevice.DeviceGetLoop".equals(action))
		{
			tclog.TCLogRunner("i", "获取自定义设备上下线消息+DeviceGetLoop_MESSAGE");
			sendHandler(Common_MSG.INT_DEVICE_UPDATE, 1000);
		}
		else if("com.ralsadex.tclDevice.StatusUnValidate".equals(action))
		{
			tclog.TCLogRunner("e", "status不可用error");
			// A delay of 0 still goes through the handler queue, and any pending
			// GOTO_DEVICE_LIST_PAGE message is cancelled first.
			sendHandler(Common_MSG.GOTO_DEVICE_LIST_PAGE, 0);
		}
	}

	/**
	 * The Runnable is kept in a field so that removeCallbacks can cancel the same instance that
	 * postDelayed queued.
	 */
	Runnable clearAlldeviceCache = new Runnable() {
		public void run() {
			clearAlldeviceCache();
		}
	};
	
	/**
	 * 清除所有设备缓存
	 */
	protected void clearAlldeviceCache() {//清除udp线程缓存
		// Empties the UDP comm device list and nulls the UDP, cloud and telnet device maps held by
		// DeviceParaSet.
		UdpComm.getInstance().clearDevices();
		DeviceParaSet.getInstance().setUdpDeviceMapFormat(null);
		DeviceParaSet.getInstance().setCloudDeviceMapFormat(null);
		DeviceParaSet.getInstance().setTelentDeviceMap(null);
		tclog.TCLogRunner("w", "清除UDP设备相关缓存");
	}
	
	/**
	 * 移除同类未处理的消息后，延迟发送指定的消息
	 */
	public void sendHandler(int what,int delayTime){
		// Removing pending messages with the same what keeps at most one queued per code. Example:
		// sendHandler(INT_DEVICE_UPDATE, 1000) called twice 500 ms apart delivers only once, 1000
		// ms after the second call.
		baseHandle.removeMessages(what);
		baseMsg=baseHandle.obtainMessage(what, -1, -1);
		baseHandle.sendMessageDelayed(baseMsg, delayTime);
		tclog.TCLogDebug("update UI msg");
	}
	
	//*******************公共的方法******************************************************************
	public static Bundle delay_extras;
	/**
	 * canbeParse reads this value to log and compare against the seq of each incoming message.
	 */
	public static int currentSeq = -1;//需要刷新的界面seq
	private static int newSeqRefused = 0;
	
	//根据对应ID返回相应的string
	public String getCurrentResource(int id){
		// getString throws for an unknown id. A blank result is logged and returned as "".
		String current_resource = getResources().getString(id);
		if (current_resource == null || current_resource.trim().length() <= 0) {
			tclog.TCLogRunner("e", "字符串获取失败！");
			return "";
		}
		return current_resource;
	}
	
	//执行查询系统状态
	protected void SysSatatus(){
			// getUIMap clears the shared map first, so code 1000 is sent to uiAction with an empty
			// map.
			UIMap = getUIMap();
			uiAction.receiveAction(1000, UIMap);
	}
	
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
		// Catching it lets super.onDestroy still run.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			tclog.TCLogRunner("e", "unregisterReceiver(receiver)  error:"+e.getMessage());
		}
		super.onDestroy();
	}
	
	//*********************UI Map和 Logic Map赋值与取值接口***************************************************
	//UI数据，主动清空map
	public HashMap<String, String> getUIMap() {
		// The same instance is returned after clearing, so any caller still holding it sees its
		// entries erased.
		UIMap.clear();
		return UIMap;
	}

	public HashMap<String, String> getLogicMap() {
		logicMap.clear();
		return logicMap;
	}
}
