/*
 * Finds one air conditioner and drives it through a single shared instance. The instance registers
 * a broadcast receiver, starts LAN discovery and a cloud login, loads the stored device list, and
 * makes the first stored device current once it matches a known cloud or LAN device.
 * createSmartAirConditioner must run first because it sets the Context that the loading, receiver
 * and preference calls use. Loading runs on AsyncTasks whose results reach showDeviceList; a
 * failed match schedules a one-shot Timer that posts back through the Handler to try again.
 * Control calls build a key/value map for an ActionFactory UI action, and getAirconditionerStatus
 * reads the shared Status values.
 */
package com.ralsadex.smart_appliances.phone_airCondition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.DeviceListActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.Util;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.XMPP_ConnectUtil;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.DeviceParaSet;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.common.SharedPreUtils;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.DateAccessUtil;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.UpdateManager;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.BaseAction;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.Judge;
import com.ralsadex.smart_appliances.phone_airCondition.logic.factory.ActionFactory;
import com.ralsadex.smart_appliances.phone_airCondition.logic.interfaces.IActionFactory;
import com.ralsadex.smart_home.communication_lib.impl.UDPDevice;
import com.ralsadex.smart_home.communication_lib.impl.UdpComm;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;
import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SmartAirConditioner {
	/**
	 * Filled by the tag-2 background task; showDeviceList loads its own local list and does not
	 * read this field.
	 */
	private ArrayList<LocalDevice> deviceList ;
	/**
	 * The list that selectDevice and doStartActivity index. Only changeDeviceList sets it, so it
	 * stays null until showDeviceList has loaded a non-empty list.
	 */
	private ArrayList<LocalDevice> localDeviceList ;
	private ArrayList<LocalDevice> deleteDeviceList ;
	
	
	private boolean isFirst = true;
	/**
	 * Set by createSmartAirConditioner or setContext and used for receiver registration, device
	 * loading and the saved preferences.
	 */
	private Context  mCx;
	//远程设备映射
	private HashMap<String, TCLDevice> telentDeviceMap;
	
	/**
	 * Built lazily by getInstance and cleared by destroySmartAirConditioner; showDeviceList
	 * compares itself against it to ignore results that reach a destroyed instance.
	 */
	private static SmartAirConditioner mSignleston=null;
	
	protected TCLog tclog = TCLog.getInstance();
	
	/**
	 * The single pending retry timer. doDeviceGetLoop replaces it and stopDeviceGetLoop cancels
	 * it.
	 */
	private Timer deviceGetLoop = null;
	private Timer deviceGetLoop2 = null;
	private Timer deviceGetLoopDemon = null;
	/**
	 * Delay in milliseconds before each retry load; volatile because it is read inside the Timer
	 * thread's task.
	 */
	private volatile int deviceGetloopTime = 2000;
		
	/**
	 * Replaced with a fresh map by each control call before that map is handed to a UI action.
	 */
	public HashMap<String, String> UIMap = null;
	
	private String TAG = "SmartAirConditioner";
	private boolean DebugLog = true;
	
	
	/**
	 * Message code the retry timer posts so that the Handler, not the Timer thread, runs
	 * showDeviceList.
	 */
	private final int MSG_SHOW_LIST = 9998;
	private final int MSG_STOP_LOOP = 9999;

	public BroadcastReceiver receiver = null;
	private boolean isChangeTemp;
	

	/**
	 * Background worker with two jobs chosen by tag. Tag 2 loads the device list and then calls
	 * showDeviceList, and tag 1 connects XMPP and uploads the local device table. Any other tag
	 * does nothing and returns 1.
	 */
	@SuppressWarnings("unused")
	private class GetDeviceAsysnc extends AsyncTask< Integer, Integer, Integer>
	{
		private int tag = 0;

		public GetDeviceAsysnc(int tag)
		{
			this.tag = tag;
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			// A failure here is only logged; onPostExecute still calls showDeviceList, which loads
			// the list again itself.
			if(tag == 2)
			{
				try
				{
			          deviceList =  Util.getInstance().getAllDevice2(mCx);
			          if(DebugLog) Log.e(TAG, "-----------GetDeviceAsysnc tag == 2 getAllDevice2---------");
				} 
				catch (Exception e)
				{
					tclog.TCLogRunner("e", "" + e.getMessage());
				}
			}
			else if(tag == 1)
			{
				if(DebugLog) Log.e(TAG, "-----------GetDeviceAsysnc tag == 1 注册登录 start---------");
				// One registration at a time, also when a device timeout starts init again
				synchronized (GetDeviceAsysnc.class)
				{
					if(DebugLog) Log.e(TAG, "-----------GetDeviceAsysnc tag == 1 开始注册---------");
					
					XMPP_ConnectUtil.initConnect(mCx);
					Util.getInstance().sendLocalDeviceTableToServer(mCx);
				}
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			// onPostExecute runs on AsyncTask's result thread, so showDeviceList runs there rather
			// than on the worker thread.
			if(tag == 2)
			{
				showDeviceList();
				if(DebugLog) Log.e(TAG, "------onPostExecute---tag == 2--远程、本地设备列表保存完成---------");	
			}
			else if(tag == 1)
			{
				if(DebugLog) Log.e(TAG, "------onPostExecute---tag == 1--注册登录 end---------");	
			}
		}
	}
	
	/**
	 * Listens for four actions: message deliveries and device timeouts or changes, each from the
	 * XMPP and the UDP side. On API 33 and later it is registered as not exported, so other apps'
	 * broadcasts are not delivered to it. destroySmartAirConditioner unregisters it.
	 */
	private void registerTclReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralsadex.xmpp.XMPP_NOTIFY_RECEIVER");
		filter.addAction("com.ralsadex.xmpp.XMPP_DEVICE_TIMEOUT");
		filter.addAction("com.ralsadex.udp.UDP_NOTIFY_RECEIVER");
		filter.addAction("com.ralsadex.udp.UDP_DEVICE_CHANGED");
		
		receiver = new myReceiver();
		if (Build.VERSION.SDK_INT >= 33) {
			mCx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mCx.registerReceiver(receiver, filter);
		}
	} 
	
   public class myReceiver extends BroadcastReceiver 
   {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The Message extra stays null when the intent carries no extras, and is then passed
			// on to reviceSysMsg as null.
			String recMsg = intent.getAction();
			String message = null;
			Bundle extras = intent.getExtras();
			if (extras != null) {
				message = extras.getString("Message");
			}
			// Device messages and device changes arrive here from both the cloud and the LAN.
			if ("com.ralsadex.xmpp.XMPP_NOTIFY_RECEIVER".equals(recMsg)|| "com.ralsadex.udp.UDP_NOTIFY_RECEIVER".equals(recMsg))
			{
				DateAccessUtil.getInstance().reviceSysMsg(message);								
			}
			else if("com.ralsadex.xmpp.XMPP_DEVICE_TIMEOUT".equals(recMsg)||"com.ralsadex.udp.UDP_DEVICE_CHANGED".equals(recMsg))
			{
				// Runs the whole chain again: discovery broadcast, login, list load and device
				// selection.
				init();						
			}			
			Log.e("dddddddddd", "ddddddddddddddddddddddddddddddddddd"+recMsg);
		}
	}

	private SmartAirConditioner()
	{
		
	}
	
	/**
	 * Creates the instance on first use. After destroySmartAirConditioner clears it, the next call
	 * returns a new instance that needs createSmartAirConditioner again.
	 */
	public static SmartAirConditioner getInstance()
	{
		if(mSignleston==null)
		{
			mSignleston=new SmartAirConditioner();
		}
		return mSignleston;
	}
	
	
	
	/**
	 * mCx must be set first, because the application context, the receiver registration and init
	 * all read it.
	 */
	public void createSmartAirConditioner(Context mContext)
	{
    	mCx = mContext;
		if(DebugLog) Log.e(TAG, "-----------Create AirConditioner---------");
    	CommFac.app = mCx.getApplicationContext();
		registerTclReceiver();
		init();
	}
	
	public void destroySmartAirConditioner()
	{
		try
		{
			// Unregistering a receiver that was never registered throws in Android; the exception
			// is swallowed so the loop and singleton are still cleared.
			mCx.unregisterReceiver(receiver);
		}
		catch (Exception e)
		{
		}
		stopDeviceGetLoop();
		// Clearing the singleton makes any pending showDeviceList on this instance return early.
		mSignleston = null;
	}
	public void setContext(Context mContext)
	{
		this.mCx=mContext;
	}
	public Context getContext()
	{
		return this.mCx;
	}
	
	/**
	 * Uploads the local table, then looks up the device at index iDevice in the cloud map first
	 * and the UDP map second. When both maps hold its MAC, the cloud device is the one chosen.
	 */
	public void selectDevice(int iDevice)
	{
			Util.getInstance().sendLocalDeviceTableToServer(mCx);
			HashMap<String, TCLDevice> cloudDeviceMapFormat = DeviceParaSet.getInstance().getCloudDeviceMapFormat();
           	HashMap<String, TCLDevice> udpDeviceMapFormat = DeviceParaSet.getInstance().getUdpDeviceMapFormat();
           	
           	if(DebugLog) Log.e(TAG, "-----------selectDevice---------iDevice: " + String.valueOf(iDevice));
           		
           	if(DebugLog) Log.e(TAG, "-----------selectDevice---------get for cloudDevice-------");
			boolean isSuccess = doStartActivity1(cloudDeviceMapFormat, localDeviceList,iDevice);
			if(!isSuccess)
			{
				if(DebugLog) Log.e(TAG, "-----------selectDevice---------get for udpDevice--------");
				isSuccess = doStartActivity1(udpDeviceMapFormat, localDeviceList,iDevice);
			}
	}
	
	/**
	 * Normalizes the stored MAC with Util.getMac before the lookup. A null map returns false so
	 * the caller moves on to the next map; position must be a valid index into localDeviceList.
	 */
	private boolean doStartActivity1(HashMap<String, TCLDevice> DeviceMap,ArrayList<LocalDevice> localDeviceList, int position)
	{
		if(DeviceMap == null)
			return  false;
		
		LocalDevice ld = localDeviceList.get(position);
		String ldMac = Util.getInstance().getMac(ld.getMac());
		TCLDevice td = DeviceMap.get(ldMac);
		
		if(td != null)
		{
			if(DebugLog) Log.e(TAG, "-----------doStartActivity1---------cloudDeviceMapFormat is not null ");
			
			doStartActivity(td, ld.getName(), position);
			return true;
		}
		else
		{
			if(DebugLog) Log.e(TAG, "-----------doStartActivity1---------cloudDeviceMapFormat is null ");	
		}
		return false;
	}
	
	/**
	 * Makes td the current device, stores the selected device's name in Status and sends action
	 * 1000. It then stops the UDP search, which also turns device ping off. The instanceof check
	 * afterwards decides the final ping state: on for a UDPDevice, off for a cloud device.
	 */
	private void doStartActivity(TCLDevice td, String name, int position)
	{
		CommFac.currDevice = td;
		if(td == null)
		{
			if(DebugLog) Log.e(TAG, "-----------doStartActivity---------udpDeviceMapFormat is null ");	
		}
		else
		{
			if(DebugLog) Log.e(TAG, "-----------doStartActivity---------udpDeviceMapFormat is not null ");	
		}
		Status.getInstance().setControlDeviceName(localDeviceList.get(position).getName());		
		sendSYSCommand();			
		DeviceListActivity.isDeviceCheck = true;
	
		stopFindDevice_UDP();
		
		if(td instanceof UDPDevice)
		{
			UdpComm.getInstance().setRunDevicePingBC(true);
		}
		else
		{
			UdpComm.getInstance().setRunDevicePingBC(false);
		}
		
	}
	
	/**
	 * @Description 停止查找设备，udp
	 */
	private void stopFindDevice_UDP()
	{
		UdpComm.getInstance().stopFindDeviceBC();
		
		UdpComm.getInstance().setRunDevicePingBC(false);

	}
	
	/**
	 * The local UIMap hides the field and stays empty. Updates are enabled before action 1000 is
	 * sent with that empty map.
	 */
	private void sendSYSCommand() {
		HashMap<String, String> UIMap = new HashMap<String, String>();
		UpdateManager.getInstance().setUpdateEnable(true);
		IActionFactory uiFac = new ActionFactory();
		BaseAction uiAction = uiFac.createUIAction();
		uiAction.receiveAction(1000, UIMap);
	}
	
	/**
	 * Adopts the given list itself as localDeviceList (no copy is made) and clears
	 * deleteDeviceList.
	 */
	private void changeDeviceList(ArrayList<LocalDevice> deviceList, Map<String, ? extends TCLDevice> telentDeviceMap){
   	 
   	 if(DebugLog) Log.e(TAG, "-----------changeDeviceList---------deviceList: " + deviceList.size());

        localDeviceList = deviceList ;
        deleteDeviceList =  null;
        
       
	}
	
	/**
	 * The discovery broadcast goes out before login and loading start, so LAN replies can already
	 * be arriving while the list loads.
	 */
	private void init()
	{
		if(DebugLog) Log.e(TAG, "-----------AirConditioner init---------");
		
		UdpComm.getInstance().doFindDeviceBroadcast();
		defInit();
	}
	
	/**
	 * Both tasks use the thread pool, not AsyncTask's serial default, so the list load runs
	 * alongside the login and does not wait for it.
	 */
	private void defInit()
	{
		GetDeviceAsysnc getDeviceAsysnc = new GetDeviceAsysnc(1);
		getDeviceAsysnc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		deviceShow();
	}
	
	
	private void deviceShow() 
	{
		GetDeviceAsysnc getDeviceAsysnc = new GetDeviceAsysnc(2);
		getDeviceAsysnc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Only the first stored device is checked. If its MAC is in neither the cloud nor the UDP map,
	 * or the list is null or empty, a retry is scheduled; otherwise retries and discovery stop and
	 * device 0 is selected. For example, with two stored devices where only the second is known,
	 * this keeps retrying.
	 */
	private void showDeviceList() {
     ArrayList<LocalDevice> deviceList = null;
		// A destroyed instance no longer looks for devices
		if (mSignleston != this) {
			return;
		}
	  		 
		if(DebugLog) Log.e(TAG, "-----------showDeviceList---------");
		try {
			deviceList = Util.getInstance().getAllDevice2(mCx);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		if(deviceList != null)
		{
			if(DebugLog) Log.e(TAG, "-----------showDeviceList-----showDeviceList's size is: "+deviceList.size());	
		}
		telentDeviceMap = DeviceParaSet.getInstance().getTelentDeviceMap();

		HashMap<String, TCLDevice> cloudDeviceMap = DeviceParaSet.getInstance().getCloudDeviceMapFormat();
		HashMap<String, TCLDevice> udpDeviceMap = DeviceParaSet.getInstance().getUdpDeviceMapFormat();

		if (deviceList != null&& deviceList.size() > 0)
		{
			changeDeviceList(deviceList, telentDeviceMap) ;
			// The list was just set from a non-empty deviceList, so index 0 exists.
			LocalDevice ld = localDeviceList.get(0);
			String ldMac = Util.getInstance().getMac(ld.getMac());
			TCLDevice cloudDevice = cloudDeviceMap.get(ldMac);
			TCLDevice udpDevice = udpDeviceMap.get(ldMac);
			
			if(cloudDevice ==null && udpDevice == null)
			{
				if(DebugLog) Log.e(TAG, "-----------showDeviceList------fail---will get again!---");
				DeviceGetLoop();
			}
			else
			{
				if(DebugLog) Log.e(TAG, "-----------showDeviceList-----suceessful---");
				stopDeviceGetLoop();
				stopDeviceGetLoopDaemon();
				
				selectDevice(0);
			}
		} 
		else 
		{
			if(DebugLog) Log.e(TAG, "------showDeviceList-----deviceList.size() is fail---will get again!--");
			DeviceGetLoop();
		}
		
	}
	
	
	/**
	 * Restarts the UDP search before scheduling the retry, so the next load has a chance to see
	 * newly answered LAN devices.
	 */
	private void DeviceGetLoop()
	{
		if(DebugLog) Log.e(TAG, "-----------DeviceGetLoop---------");
		startFindDevice_UDP();
		doDeviceGetLoop(null);
	}
	
	
	/**
	 * @Description 启动查找设备，udp
	 */
	private void startFindDevice_UDP()
	{
		if(DebugLog) Log.e(TAG, "-----------startFindDevice_UDP---------");
		
		UdpComm.getInstance().setRunDevicePingBC(true);
		
		UdpComm.getInstance().doFindDeviceBroadcast();
		
		UdpComm.getInstance().startFindDeviceBC();
		
		UdpComm.getInstance().doListenerDeviceBroadcast();
		
		
	}
	/**
	 * This is a one-shot timer. Each retry cancels the previous one and fires once after
	 * deviceGetloopTime (2000 ms); the delay argument is not used. The retry chain goes on, also
	 * when a load fails, until showDeviceList finds a device or the instance is destroyed.
	 */
	private void doDeviceGetLoop(Integer delay)
	{
		if(delay == null)
		{
			delay = 10;
		}

		if(DebugLog) Log.e(TAG, "-----------doDeviceGetLoop---------");
		// Cancelling first keeps at most one retry pending even when showDeviceList fails several
		// times in a row.
		if(deviceGetLoop != null)
		{
			deviceGetLoop.cancel();
			deviceGetLoop = null;
		}
		
		deviceGetLoop = new Timer();
		deviceGetLoop.schedule(new TimerTask()
		{
			
			@Override
			public void run()
			{
				Message message = null;
				try
				{
					// The loaded list is discarded; the posted message makes showDeviceList load
					// again on the Handler's thread and decide there.
					Util.getInstance().getAllDevice2(mCx);
					
					message = new Message();
					message.what = MSG_SHOW_LIST;
					handler.sendMessage(message);
				}
				catch(Exception e)
				{
					// showDeviceList loads again and goes on with the retries
					handler.sendEmptyMessage(MSG_SHOW_LIST);
				}
				if(DebugLog) Log.e(TAG, "-----------doDeviceGetLoop---------开始loop："+deviceGetloopTime);
			}
		},deviceGetloopTime);
	}
	
	
	
	private void doDeviceGetLoopDaemon()
	{
		
		
	}
	
	/**
	 * Called on success and on destroy; besides the timer it stops the UDP find and ping that
	 * startFindDevice_UDP turned on.
	 */
	private void stopDeviceGetLoop()
	{
		if(deviceGetLoop != null)
			deviceGetLoop.cancel();
		deviceGetLoop = null;		
		UdpComm.getInstance().stopFindDeviceBC();
		
		UdpComm.getInstance().setRunDevicePingBC(false);
	}
	
	private void stopDeviceGetLoopDaemon()
	{
		if(deviceGetLoopDemon != null)
			deviceGetLoopDemon.cancel();
		deviceGetLoopDemon = null;		
	}
	
	
	/***********************************************************
	 * 异步调用
	 * 1、开机
	 ***********************************************************/
	public void PowerOn(){
		UIMap = new HashMap<String, String>();
		String turnOn = null;
		String baseMode = null;
		String indoorTemp = "25.0";
		turnOn = Comm.Switch.on.toString();
		float curIndoorTempf = Float.parseFloat(indoorTemp);
		//读取之前的模式
		baseMode = SharedPreUtils.getBaseMode(mCx);
		if(baseMode == null){
			baseMode = Comm.BaseMode.selfFeel.toString();
		}
		//判断是否是：自维持 情况
		if(Comm.BaseMode.selfFeel.toString().equals(baseMode)){
			
			float setTemp1 = 0.0f;
			// Range rule: at or above 26, or below 20, the target is a flat 23.0; in between it is
			// two below the indoor value. For example, 21 gives 19.0 and 27 gives 23.0.
			if((curIndoorTempf >= 26) || (curIndoorTempf < 20) ){
				setTemp1 = 23.0f;
			}else if((curIndoorTempf >= 20) && (curIndoorTempf < 26)){
				setTemp1 = curIndoorTempf-2;
			}
			
			UIMap.put("SetTemp", String.valueOf(setTemp1));
			
		}else if(Comm.BaseMode.dehumi.toString().equals(baseMode)){
			//除湿
			float setTemp1 = curIndoorTempf - 2;
			UIMap.put("SetTemp", String.valueOf(setTemp1));
		
		}else if(Comm.BaseMode.fan.toString().equals(baseMode)){
			// 送风
			UIMap.put("SetTemp", String.valueOf(curIndoorTempf));
		
		}else if(Comm.BaseMode.cool.toString().equals(baseMode) || Comm.BaseMode.heat.toString().equals(baseMode)){
			//读取上一次的 制冷模式 或 制热模式 的设定温度
			String tempSetTemp = SharedPreUtils.getSetTemp(mCx, baseMode);
			UIMap.put("SetTemp", tempSetTemp);
		}

		//读取之前的模式
		UIMap.put("BaseMode", baseMode);

		UIMap.put("TurnOn", turnOn);
		if(DebugLog) Log.e(TAG, "-----------PowerOn---------");

		doOpen(mCx, UIMap);
	
	}
	
	/**
	 * Adds the power-on side effects to PowerOn's map: both countdown timers reset to zero, sleep
	 * off, and ECO, super, heating and healthy off. Everything is sent in one action 13002.
	 */
	private void doOpen(Context mCtx, HashMap<String, String> UIMap) {
		
		int norTimerOffHour = 0;
		int norTimerOffMin = 0;
		String norTimerOff = Status.getInstance().getCountdown_Timer_Off();
		
		if(norTimerOff != null)
		{
			norTimerOffHour = Integer.parseInt(CommonUnit.parseTimerStr(0,
					norTimerOff));
			norTimerOffMin = Integer.parseInt(CommonUnit.parseTimerStr(1,
					norTimerOff));
		}
		
		UIMap.put("Countdown_Timer_On", CommonUnit.builderTimerStr("0",
				  "0"));
		
		UIMap.put("Countdown_Timer_Off", CommonUnit.builderTimerStr("0",
				  "0"));
		// 开机后，睡眠模式都会关掉
		UIMap.put("Opt_sleepMode", Comm.Sleep_Type.off.toString());
		//开机后，其他运行模式 都会关掉
		UIMap.put("Opt_ECO", Comm.Switch.off.toString());
		UIMap.put("Opt_super", Comm.Switch.off.toString());
		UIMap.put("Opt_heating", Comm.Switch.off.toString());
		UIMap.put("Opt_healthy", Comm.Switch.off.toString());

		IActionFactory uiFac = new ActionFactory();
		BaseAction uiAction = uiFac.createUIAction();
		uiAction.receiveAction(13002, UIMap);

	}
	
	
	/***********************************************************
	 * 异步调用
	 * 2、关机
	 ***********************************************************/

	public void PowerOff(){
		UIMap = new HashMap<String, String>();
		String turnOff = null;
		
		//关机前，先把睡眠 给关掉
		UIMap.put("Opt_sleepMode", Comm.Sleep_Type.off.toString());
		//关机前，先把 节能 给关掉
		String ecoValue = Status.getInstance().getOpt_ECO();
		if(ecoValue != null){
			if(ecoValue.equals(Comm.Switch.on.toString())){
				UIMap.put("Opt_ECO", Comm.Switch.off.toString());
			}
		}

		turnOff = Comm.Switch.off.toString();

		UIMap.put("TurnOn", turnOff);
		if(DebugLog) Log.e(TAG, "-----------PowerOff---------");
		
		//write the action into the air-condition
		doClose(mCx, UIMap);
		
		String baseMode = Status.getInstance().getBaseMode();
		if(baseMode != null){
			//记住模式
			SharedPreUtils.saveBaseMode(mCx, baseMode);
			//如果是制热 或 制冷 模式，记住模式对应的设定温度值
			if(Comm.BaseMode.cool.toString().equals(baseMode) || Comm.BaseMode.heat.toString().equals(baseMode)){
				SharedPreUtils.saveSetTemp(mCx, baseMode, Status.getInstance().getSetTemp());
				
			}
		}
		
		
	}
	
	/**
	 * Both countdown timers are zeroed in the same action 13002 as the off command.
	 */
	private void doClose(Context mCtx, HashMap<String, String> UIMap) {
		
		// 关机后，关机 定时清空
		UIMap.put("Countdown_Timer_Off", CommonUnit.builderTimerStr("0","0"));
		
		// 关机后，开机 定时清空
		UIMap.put("Countdown_Timer_On", CommonUnit.builderTimerStr("0","0"));
		

		IActionFactory uiFac = new ActionFactory();
		BaseAction uiAction = uiFac.createUIAction();
		uiAction.receiveAction(13002, UIMap);

	}
	
	
	/***********************************************************
	 * 异步调用
	 * 1、开关机
	 ***********************************************************/
	public int setSmartAirConditioner(int AirConditionerID, boolean Control) {
		int ret = 0;
    	if(Control)
    	{
    		PowerOn();
    		ret = 1 ;
    	}
    	else
    	{
    		PowerOff();
    		ret = 1 ;
    	}
		return ret;
	}

	/***********************************************************
	 * 异步调用
	 * 2、设置温度
	 ***********************************************************/

	public int setAirconditionerTemperature(int AirConditionerID,
											float Temperature) {
		int ret = 0;
		
		boolean isTemp = Judge.getInstance().isTempAdjustable(Status.getInstance());
		boolean isTempRang = Judge.getInstance().isTemRangeWithin();

		Log.i(TAG, "isTempAdjustable: " + isTemp + " ,isTempRang: " + isTempRang+ ",getLimitTemp : "+Status.getInstance().getLimitTemp());

		if((isTemp)&&(isTempRang)){

			UIMap = new HashMap<String, String>();

			UIMap.put("Opt_sleepMode", Comm.Sleep_Type.off.toString());

			UIMap.put("SetTemp", String.valueOf(Temperature));
			//判断是否 是半度
			UIMap = BaseUtil.getInstance().getDegree_Half(UIMap);

			IActionFactory uiFac = new ActionFactory();
			BaseAction uiAction = uiFac.createUIAction();
			uiAction.receiveAction(13002, UIMap);

			ret =1 ;
		}
		
		return ret;
	}
	
	/***********************************************************
	 * 异步调用
	 * 3、改变设置温度
	 ***********************************************************/

	public int setAirconditionerChange(int AirConditionerID, int Type,float Temperature) {
		int ret = 0;
		
		String tempString = Status.getInstance().getSetTemp();
		// 还没有收到设备状态时不改，返回 0
		if (!BaseUtil.getInstance().isValidString(tempString)) {
			return ret;
		}
		float temp = Float.parseFloat(tempString);
		
		if(Type==0)
		{
			temp = temp + Temperature;
			
		}
		else if(Type == 1)
		{
			temp = temp - Temperature;
		}
		
		ret = setAirconditionerTemperature(0,temp);		

		return ret;
	}

	/***********************************************************
	 * 异步调用
	 * 2、设置风速
	 ***********************************************************/

	public int setAirconditionerFan(int AirConditionerID, int Model) {
		String modeString = null;

		int ret = 0;
		
		boolean isWindAdjust = Judge.getInstance().WindSpeedAdjustable();

		if(isWindAdjust){
			switch (Model) {
				case 0:
					modeString = Comm.WindSpeed.Low.toString();
					break;
				case 1:
					modeString = Comm.WindSpeed.Middle.toString();
					break;
				case 2:
					modeString = Comm.WindSpeed.High.toString();
					break;
				default:
					break;
			}
			if ( modeString != null ) {
				changeWindSpeed(modeString);
				ret = 1 ;
			}
		}
		return ret ;
	}
	
	/**
	 * Only WindSpeed is sent, under action 1001 rather than 13002.
	 */
	private void changeWindSpeed(String windSpeed) {
		Log.i(TAG, LogHelper.__FUNC__() + " ,windSpeed: " + windSpeed + " , baseMode: " + Status.getInstance().getBaseMode());

		UIMap = new HashMap<String, String>();
		UIMap.put("WindSpeed", windSpeed);

		IActionFactory uiFac = new ActionFactory();
		BaseAction uiAction = uiFac.createUIAction();
		uiAction.receiveAction(1001, UIMap);

	}

	/***********************************************************
	 * 异步调用
	 * 4、设置模式
	 ***********************************************************/
	public int setAirconditionerModel(int AirConditionerID, int Model) {
		int ret = 0;
		UIMap = new HashMap<String, String>();
		
	    String curIndoorTemp = Status.getInstance().getIndoorTemp();
	    Log.i(TAG, LogHelper.__FUNC__() + " , curIndoorTemp : " + curIndoorTemp);
	    
	    if ( curIndoorTemp == null ) {
	    	curIndoorTemp = "25.0";
	    }
	    float curIndoorTempf = Float.parseFloat(curIndoorTemp);
	    Log.i(TAG, LogHelper.__FUNC__() + " , curIndoorTempf : " + curIndoorTempf);
	    
		switch (Model) {
			case 0: 

				String WindSpeed_SelfFeel = SharedPreUtils.getWindSpeed(mCx, Comm.BaseMode.selfFeel.toString());
				UIMap.put("WindSpeed", WindSpeed_SelfFeel);

				float setTemp1 = 0.0f;
				if((curIndoorTempf >= 26) || (curIndoorTempf < 20) ){
					setTemp1 = 23.0f;
				}else if((curIndoorTempf >= 20) && (curIndoorTempf < 26)){
					setTemp1 = curIndoorTempf-2;
				}
				UIMap.put("SetTemp", String.valueOf(setTemp1));
				UIMap.put("Opt_heating", Comm.Switch.off.toString());
				ret = 1;
				break;
			case 1: 
				String WindSpeed_Dehu = SharedPreUtils.getWindSpeed(mCx, Comm.BaseMode.dehumi.toString());
				UIMap.put("WindSpeed", WindSpeed_Dehu);

				float setTemp2 = curIndoorTempf - 2;
				UIMap.put("SetTemp", String.valueOf(setTemp2));
				UIMap.put("Opt_heating", Comm.Switch.off.toString());

				ret = 1;
				break;
			case 2: 

				// Fan mode always uses High instead of a saved speed and sends the indoor
				// temperature as its set point.
				UIMap.put("WindSpeed", Comm.WindSpeed.High.toString());
				UIMap.put("SetTemp", String.valueOf(curIndoorTempf));
				UIMap.put("Opt_heating", Comm.Switch.off.toString());

				ret = 1;
				break;
			case 3: 

				String WindSpeed_Hot = SharedPreUtils.getWindSpeed(mCx, Comm.BaseMode.heat.toString());
				UIMap.put("WindSpeed", WindSpeed_Hot);

				String tempSetTemp1 = SharedPreUtils.getSetTemp(mCx, Comm.BaseMode.heat.toString());

				UIMap.put("SetTemp", tempSetTemp1);
				UIMap = BaseUtil.getInstance().getDegree_Half(UIMap);

				// Heat is the only mode that turns Opt_heating on; every other case turns it off.
				UIMap.put("Opt_heating", Comm.Switch.on.toString());

				ret = 1;
				break;
			case 4: 

				String WindSpeed_Cold = SharedPreUtils.getWindSpeed(mCx, Comm.BaseMode.cool.toString());
				UIMap.put("WindSpeed", WindSpeed_Cold);

				String tempSetTemp2 = SharedPreUtils.getSetTemp(mCx, Comm.BaseMode.cool.toString());

				UIMap.put("SetTemp", tempSetTemp2);
				UIMap = BaseUtil.getInstance().getDegree_Half(UIMap);

				UIMap.put("Opt_heating", Comm.Switch.off.toString());

				ret = 1;
				break;
		}

		if(ret== 0)
			return ret;

		// Depends on the switch cases and the MODEVALUE order staying aligned.
		UIMap.put("BaseMode",MODEVALUE.get(Model) );

		//设置模式的同时，睡眠模式 默认关闭
		UIMap.put("Opt_sleepMode", Comm.Sleep_Type.off.toString() + ":0:0:0:0:0:0:0:0:0:0");

		UIMap.put("Opt_ECO", Comm.Switch.off.toString());
		UIMap.put("Opt_healthy", Comm.Switch.off.toString());

		IActionFactory uiFac = new ActionFactory();
		BaseAction uiAction = uiFac.createUIAction();
		uiAction.receiveAction(13002, UIMap);

		return ret ;
	}
	
		/***********************************************************
		 * 6、获取设备信息,同步调用
		 ***********************************************************/
		public String getAirconditionerStatus(int AirConditionerID,int Type) {
			int type;
			type=Type;
			String Status_getter = null;
			switch (type) {
			case 0:
				Status_getter=Status.getInstance().getTurnOn();
				break;
			case 1:
				Status_getter=Status.getInstance().getSetTemp();
				break;
			case 2:
				Status_getter=Status.getInstance().getIndoorTemp();
				break;
			case 3:
				Status_getter=Status.getInstance().getBaseMode();
				break;
			case 4:
				Status_getter=Status.getInstance().getWindSpeed();
				break;
			}
			return Status_getter;
		}
		
		/**
		 * Bound to the looper of whichever thread first called getInstance, because the field is
		 * built with the instance. The retry timer posts here so that showDeviceList never runs on
		 * the Timer thread.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) 
			{
				switch (msg.what)
				{
					case MSG_STOP_LOOP:
						stopDeviceGetLoop();
						break;
					case MSG_SHOW_LIST:
						if(DebugLog) Log.e(TAG, "-----------Message MSG_SHOW_LIST---------");
						showDeviceList();
						break;
				}
			}
		};
//======================================静态变量=================================
		private static final ArrayList<String> MODEVALUE = new ArrayList<String>();
	     
		static{
	     	MODEVALUE.add(Comm.BaseMode.selfFeel.toString());
	     	MODEVALUE.add(Comm.BaseMode.dehumi.toString());
	     	MODEVALUE.add(Comm.BaseMode.fan.toString());
	     	MODEVALUE.add(Comm.BaseMode.heat.toString());
	     	MODEVALUE.add(Comm.BaseMode.cool.toString());
	     }
//=========================END=============================================
}
