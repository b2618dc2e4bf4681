/*
 * Shows the list of air-conditioner devices, lets the user switch it between viewing and editing,
 * and keeps it current by polling. onCreate starts a background upgrade check whose callback posts
 * message 12 to raise an update dialog, then builds the views and button listeners. onResume shows
 * a progress dialog, starts UDP device discovery, rebuilds the adapter from DeviceParaSet and
 * starts a repeating timer that fetches all devices; onStop cancels that timer. The adapter and
 * the show/edit mode are static, so both outlive one activity instance. showDeviceList rebuilds
 * the adapter only in show mode, so unsaved edits survive a refresh.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.adapter.DeviceAdapter;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db.DeviceDB;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.db.DeviceListDBService;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.domain.AJudge_DeviceList;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.DeviceParaSet;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.impl.Judge_DeviceListImpl;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.onekey_configuration.ConfigurationActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.entity.AboutSoftEntity;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.UpdateManager;
import com.ralsadex.smart_appliances.phone_airCondition.view.AboutSoft;
import com.ralsadex.smart_home.communication_lib.common.UpgradeInfo;
import com.ralsadex.smart_home.communication_lib.common.UpgradeUtil;
import com.ralsadex.smart_home.communication_lib.impl.UdpComm;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;
import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceListActivity extends BaseActivity {
	private String TAG=LogHelper.__FILE__();
	/**
	 * The two list modes. The edit button toggles between them, and the adapter learns the current
	 * one through changetMode.
	 */
	public enum AIR_LIST_TAG {
		AIRLIST_SHOW, AIRLIST_EDIT
	}

	/**
	 * Repeating timer that polls for all devices. Each onResume replaces it and onStop cancels it.
	 */
	private Timer deviceGetLoop;
	private Timer deviceGetLoopDemon;
	/**
	 * Repeat period in milliseconds for deviceGetLoop. It is read only when the timer is
	 * scheduled, so a change takes effect at the next doDeviceGetLoop call.
	 */
	private volatile int deviceGetloopTime = 3000;
	/**
	 * When true, the next operationSysSuccessed opens HomePageActivity once and clears the flag.
	 */
	public static volatile boolean isDeviceCheck = false;
	/**
	 * Separates the first onResume, which shows the long status dialog, from later ones, which
	 * only flash a short one.
	 */
	private boolean isFirstEntry = true;
	private Runnable showListRunnable = null;
	@Override
	public void receiveHandleMessage(Message msg) {
		// Message 12 comes from the upgrade callback on the background thread. Handling it here
		// puts the dialog on the handler's thread, and the dialog appears only if Util's
		// updateAlert check passes.
		super.receiveHandleMessage(msg);
		switch (msg.what) {
		case 12:
			if(Util.getInstance().updateAlert()){
				setCustomerDialog(getResources().getString(R.string.isUpdate), R.layout.alertdialog,sureListener,cancelListener);
			}
			break;
		default:
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/** 设备设备表 **/
	private ArrayList<LocalDevice> deviceList ;
	/**
	 * Static, so a new activity instance can reattach the previous adapter in initView before the
	 * first refresh, and other classes can reach it through getDeviceAdapter.
	 */
	private static DeviceAdapter deviceAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any communication library call, because the library takes its context from
		// CommFac.app.
		CommFac.app = getApplicationContext();
		mActivityManager.addAvtivityList(this);
		// The upgrade check and the firmware query run off the main thread; any prompt comes back
		// through sendHandler.
		Thread t =new Thread(new Runnable() {
			public void run() {
				doUpdate();
				//增加wifi设备固件更新通知
				UpdateManager.getInstance().askIsWifiNeedUpdate();
			}
		});
		t.start();
		super.init();
		// initView must run before setListener, because the listeners attach to buttons that
		// findViews looks up.
		initView();
		setListener();
	}
	private void initView() {
		findViews();
		if (deviceAdapter != null) {
			lv_devices.setAdapter(deviceAdapter);
		}
		initEditButton(false);
	}
	
	//更新
	ArrayList<UpgradeInfo> infoList;
	private void doUpdate() {
		//	更新助手
		UpgradeUtil uu = UpgradeUtil.getInstance(this);
		//应用信息
		UpgradeUtil.AppInfo appInfo = uu.new AppInfo();
		appInfo.packName = getPackageName();//应用的包名
		appInfo.deviceType = "Ti_AirCon";//设备类型
		appInfo.versionName = bu.getVersionName()+"";//用户的版本名
		// Each onNeedUpgrade call appends to infoList and republishes the whole list to
		// AboutSoftEntity.
		uu.doUpgrade(new UpgradeUtil.UpgradeCallBack() {

			@Override
			public void onNeedUpgrade(UpgradeInfo info) {
				String softwareType = info.getSoftwareType();
				String version = info.getVersion();
				String downloadURL = info.getDownloadURL();
				tclog.TCLogRunner("i", "Ti_AirCon need update ，version: "+info.getVersion()+"download address is："+info.getDownloadURL());
				if(infoList ==null) infoList =new ArrayList<UpgradeInfo>();
				infoList.add(info);
				AboutSoftEntity.getInstance().setUpgradeInfoList(infoList);
				if(infoList!=null&&infoList.size()>0){
					// Versions are compared number by number, so "1.10" is newer than "1.9"; only
					// the first queued entry is checked, and message 12 is what raises the update
					// prompt.
					if(UpgradeUtil.compareVersion(infoList.get(0).getVersion(), bu.getVersionName())>0){
						sendHandler(12, 1);
					}
				}
				// Marks the about screen as having an update, even when the version check above
				// raised no prompt.
				AboutSoft.setUpdateShow(true);
			}
			
		},appInfo);
		
	}
	
	/**
	 * Download button of the update dialog. It queues a download for every collected upgrade,
	 * giving each a description of the update_dest string plus its version, then clears dialogMsg
	 * so the same prompt can appear again.
	 */
	View.OnClickListener sureListener=new View.OnClickListener() {
		//下载
		@Override
		public void onClick(View arg0) {
			if(infoList!=null){
				for(UpgradeInfo info:infoList){
					UpgradeUtil a=UpgradeUtil.getInstance(DeviceListActivity.this);
					info.setDescription(getResources().getString(R.string.update_dest)+info.getVersion());
					a.download(info);
				}
			}else{
				tclog.TCLogRunner("e", "update failed！updateInfoList was null!");
			}
			dialogMsg=null;
			cusDialog.dismiss();
			cusDialog.cancel();
			AboutSoft.setUpdateShow(false);
		}
	};
	/**
	 * Clearing dialogMsg lets the same prompt be raised again. Unlike the download path, this
	 * leaves AboutSoft's update flag set.
	 */
	View.OnClickListener cancelListener=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			dialogMsg=null;
			cusDialog.dismiss();
			cusDialog.cancel();
		}
	};
	/**
	 * Text of the dialog last shown. setCustomerDialog uses it to drop a repeat of the same
	 * message until a button clears it.
	 */
	public static String dialogMsg;
	public static Dialog cusDialog;
	/**
	 * Returns null without showing anything when msg equals the text still in dialogMsg or when
	 * msg is empty. Otherwise it inflates dilogView, which must contain tv_msg and bu_sure
	 * (bu_cancel may be absent), and shows the dialog.
	 */
	protected Dialog setCustomerDialog(String msg, int dilogView,View.OnClickListener sureListener,View.OnClickListener cancelListener) {
		if(bu.isValidString(dialogMsg)&&bu.isValidString(msg)&&dialogMsg.equals(msg) ){
			tclog.TCLogRunner("i","重复dialog提示,过滤多余提示："+msg);
			return null;
		}
		dialogMsg=msg;
		if(!bu.isValidString(msg)) return null;
		cusDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogContent = inflater.inflate(dilogView, null);
		TextView tv_msg = (TextView) dialogContent.findViewById(R.id.tv_msg);
		Button bu_sure = (Button) dialogContent.findViewById(R.id.bu_sure);
		Button bu_cancel = (Button) dialogContent.findViewById(R.id.bu_cancel);
		bu_sure.setOnClickListener(sureListener);
		if(bu_cancel!=null)
			bu_cancel.setOnClickListener(cancelListener);
		tv_msg.setText(msg);
		cusDialog.setContentView(dialogContent);
		cusDialog.setCancelable(true);
		cusDialog.setCanceledOnTouchOutside(false);
		// The later setCancelable(false) is the one that holds, so neither back nor an outside
		// touch closes the dialog; only the buttons do.
		cusDialog.setCancelable(false);
		cusDialog.show();
		return cusDialog;
	}
	@Override
	public void init() {
		showDeviceList();
	}

	private ListView lv_devices;
	private Button btn_edit;
	private Button btn_add_device;

	private void findViews() {
		// Inflated here so that findDevView searches the same root that becomes the content view.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_device_list, null);
		setContentView(view);
		findDevView(view);
	}
	private void findDevView(View view) {
		lv_devices = (ListView) view.findViewById(R.id.lv_devices);
		btn_edit = (Button) view.findViewById(R.id.btn_edit);
		btn_add_device = (Button) view.findViewById(R.id.btn_add_device);
	}
	
	
	
	private void setListener() {
		// 编辑/完成：完成时保存编辑后的列表并通知服务器删除的设备
		btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AIR_LIST_TAG.AIRLIST_SHOW.equals(listShowTag)) {
					setListShowTag(AIR_LIST_TAG.AIRLIST_EDIT);
				} else {
					setListShowTag(AIR_LIST_TAG.AIRLIST_SHOW);
					if (deviceAdapter != null) {
						deviceList = deviceAdapter.getEditDeviceList();
						if (deviceAdapter.getDeleteDeviceList() != null) {
							Util.getInstance().sendLocalDeviceDeleteTableToServer(DeviceListActivity.this,
									deviceAdapter.getDeleteDeviceList());
							deviceAdapter.setDeleteDeviceList_null();
						}
						// saveLocalDeviceList writes deviceList, so it must run after deviceList
						// is replaced above.
						saveLocalDeviceList();
						DeviceParaSet.getInstance().setDeviceList(deviceList);
					}
				}
				// The adapter gets the new mode in both directions, so its rows follow the button.
				if (deviceAdapter != null) {
					deviceAdapter.changetMode(listShowTag);
					deviceAdapter.notifyDataSetChanged();
				}
				initEditButton(false);
			}
		});
		btn_add_device.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DeviceListActivity.this, ConfigurationActivity.class));
			}
		});
	}

	/**
	 * Initialised with this activity as context during field initialisation, before onCreate runs.
	 */
	private DeviceListDBService deviceListDBService = DeviceListDBService
			.getInstance(DeviceListActivity.this);
	/**
	 * Static, so the mode survives a recreated activity. showDeviceList reads it to decide whether
	 * to rebuild the adapter.
	 */
	private static volatile AIR_LIST_TAG listShowTag = AIR_LIST_TAG.AIRLIST_SHOW;
	/**
	 * Copies each local device's name onto the remote device stored under the same MAC key.
	 * Entries with an empty name or MAC, or with no remote match, are skipped. DeviceParaSet must
	 * hold a non-null device list.
	 */
	protected void sendNameToTenlentDevice() {
		HashMap<String,TCLDevice> telentDeviceMap1= DeviceParaSet.getInstance().getTelentDeviceMap();
		ArrayList<LocalDevice> deviceList1 = DeviceParaSet.getInstance().getDeviceList();
		for(int i=0;i<deviceList1.size();i++){
			String deviceName = deviceList1.get(i).getName();//重置telentDevice的VFriend友好名字与本地列表一致
			String deviceMac = deviceList1.get(i).getMac();
			if(telentDeviceMap1!=null&&bu.isValidString(deviceName)&&bu.isValidString(deviceMac)){
				TCLDevice device = telentDeviceMap1.get(deviceMac);
				if(device!=null&&device instanceof TCLDevice){
					device.setFreindName(deviceName);
					tclog.TCLogRunner("i", "mac: "+deviceMac+",设置名字："+deviceName);
				}
			}
		}
	}
	
	private HashMap<String, TCLDevice> telentDeviceMap;
	static Timer t;
	/**
	 * Sets the LocalDevice name-change flag for 15 s. A second call cancels the pending reset and
	 * restarts the window, so calls at 0 s and 10 s keep the flag set until 25 s.
	 */
	protected void doChangedCusNameDelay(){
		LocalDevice.setChangedCusNameDelay(true);
		if(t!=null) t.cancel();
		t= new Timer();
		t.schedule(new TimerTask() {
			
			@Override
			public void run() {
				LocalDevice.setChangedCusNameDelay(false);
			
			}
		}, 15000);
	}
	/**
	 * Rebuilds the list when any of these holds, tested in order: the judge sees a change between
	 * the old and current remote maps; the list is empty but remote devices exist; the list is
	 * empty, there is no remote map, and local devices exist; or doShowJudge2 finds the adapter's
	 * list out of date against the remote map, which covers online state. Otherwise the current
	 * adapter is kept.
	 */
	private void deviceShow() {
		AJudge_DeviceList judge = Judge_DeviceListImpl.getInstance();
		DeviceParaSet dps = DeviceParaSet.getInstance();
		telentDeviceMap = dps.getTelentDeviceMap();
		if (judge.doShowJudge(dps.getOldRemoteDeviceMap(),dps.getTelentDeviceMap())) {
			showDeviceList();
		} else if ((deviceAdapter == null || deviceAdapter.getCount() == 0) && bu.isValidMap(telentDeviceMap) && telentDeviceMap.size() > 0) {
			tclog.TCLogRunner("i", "deviceAdapter'size is 0,showDeviceList()");
			showDeviceList();
		} else if ((deviceAdapter == null || deviceAdapter.getCount() == 0) && !bu.isValidMap(telentDeviceMap) && dps.getDeviceList() != null) {
			tclog.TCLogRunner("i", "deviceAdapter is null,remoteDeviceMap is null ,has localDevice(),showDeviceList()");
			showDeviceList();
		}else if (deviceAdapter != null && judge.doShowJudge2(deviceAdapter.getEditDeviceList(), telentDeviceMap)) { // 用于更新设备在线状态
			tclog.TCLogRunner("i", "doShowJudge2 is true! need update!!!");
			showDeviceList();
		}  
		
	}
	
	private void showDeviceList() {
		// While the lock delay flag is set, this returns without doing anything, including the
		// server sync below.
		if(LocalDevice.isChangedLockDelay()) {
			tclog.TCLogRunner("w", "设备锁状态为true，禁止刷新界面");
			return;
		}
		ArrayList<LocalDevice> deviceList = DeviceParaSet.getInstance().getDeviceList();
		if ( deviceList != null) {
			tclog.TCLogRunner("i", "showDeviceList()");
			Log.d("222", "showDeviceList's size is: "+(deviceList.size()+" ||||| "+deviceList.toString()));
		}
		telentDeviceMap= DeviceParaSet.getInstance().getTelentDeviceMap();
		HashMap<String, TCLDevice> remoteDeviceMap = DeviceParaSet.getInstance().getTelentDeviceMap();
		HashMap<String, TCLDevice> cloudDeviceMap = DeviceParaSet.getInstance().getCloudDeviceMapFormat();
		HashMap<String, TCLDevice> udpDeviceMap = DeviceParaSet.getInstance().getUdpDeviceMapFormat();
		int deviceSIZE = deviceList == null ? 0 : deviceList.size();
		// 编辑中不重建，以免丢掉未保存的修改
		if (AIR_LIST_TAG.AIRLIST_SHOW.equals(listShowTag)) {
			// setDeviceAdapter replaces the static adapter, so getDeviceAdapter callers see the
			// new one.
			setDeviceAdapter(new DeviceAdapter(this, deviceList, remoteDeviceMap, cloudDeviceMap, udpDeviceMap));
			if (lv_devices != null) {
				lv_devices.setAdapter(deviceAdapter);
			}
		}
		// Removing before reposting debounces the sync. Refreshes within 6 s of each other push
		// the send back, so one sendLocalDeviceTableToServer runs 6 s after the last refresh.
		baseHandle.removeCallbacks(sendDevToServerRun);
		baseHandle.postDelayed(sendDevToServerRun,6000);
		return;
	}
	
	Runnable sendDevToServerRun=new  Runnable() {
		
		@Override
		public void run() {
			Util.getInstance().sendLocalDeviceTableToServer(DeviceListActivity.this);
			tclog.TCLogRunner("i", "sendDevToServerRun 发送设备同步");
		}
	};

	/**
	 * Reads the device table from the database into a map and converts it to a list through Util's
	 * formatDevice2; DeviceParaSet is not touched.
	 */
	public ArrayList<LocalDevice> getLocalDevice() {
		HashMap<String, LocalDevice> localDeviceMap = deviceListDBService
				.getAllMap(DeviceDB.getTBname());
		ArrayList<LocalDevice> localDeviceList = Util.getInstance()
				.formatDevice2(localDeviceMap);
		return localDeviceList;
	}
	
	@Override
	public void updateUI() {
		// Updates the button label, then lets deviceShow decide whether the list needs rebuilding.
		initEditButton(true);
	}

	private void initEditButton(boolean isReFreshDevice) {
		if (btn_edit != null) {
			// The label reads 完成 in edit mode and 编辑 otherwise.
			btn_edit.setText(AIR_LIST_TAG.AIRLIST_EDIT.equals(listShowTag) ? "完成" : "编辑");
		}
		if (isReFreshDevice) {
			deviceShow();
		}
	}
	
	
	
	/**
	 * Replaces the whole table with deviceList, so devices removed in the editor are dropped from
	 * storage too.
	 */
	protected void saveLocalDeviceList() {
		deviceListDBService.clearTB(DeviceDB.getTBname());
		deviceListDBService.save(deviceList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On each resume the steps run in this order: label update and judged refresh, status
		// dialog, discovery, forced rebuild, then a restarted poll timer.
		initEditButton(true);
		if(isFirstEntry){
			doGetDeviceStatus();
			isFirstEntry = false;
		}
		else{
			doResumeStatus();
		}
		mActivityManager.addAvtivityList(this);
		startFindDevice_UDP();
		showDeviceList();
		
		doDeviceGetLoop(null);
		doDeviceGetLoopDaemon();
	}
	
	//底层udp
	private void startFindDevice_UDP() {
		UdpComm.getInstance().setRunDevicePingBC(true);
		UdpComm.getInstance().doFindDeviceBroadcast();
		UdpComm.getInstance().startFindDeviceBC();
		UdpComm.getInstance().doListenerDeviceBroadcast();
	}

	private static Timer tt;

	/**
	 * Shows the update progress dialog for only 500 ms. A timer still pending from an earlier
	 * resume is cancelled first, so two dismissals do not overlap.
	 */
	private void doResumeStatus() {
		getProgressDialog(this, R.string.device_upate);
		if (tt != null) {
			tt.cancel();
			tt=null;
		}
		tt = new Timer();
		tt.schedule(new TimerTask() {
			@Override
			public void run() {
				dismissProgressDialog();
				tclog.TCLogRunner("w", "doResumeStatus() dismiss Dialog"); // 500毫秒
			}
		}, 500);
	}

	private static Timer tt_device;

	/**
	 * Shows the initial status dialog and arms a 15 s timeout that dismisses it and shows
	 * device_get_failed. dissmissGetDeviceStatusProgressDialog cancels this timeout once remote
	 * devices appear.
	 */
	private void doGetDeviceStatus() {
		super.getProgressDialog(this, R.string.device_init_status);
		if (tt_device != null) {
			tt_device.cancel();
			tt_device=null;
		}
		tt_device = new Timer();
		tt_device.schedule(new TimerTask() {
			@Override
			public void run() {
				dismissProgressDialog();
				tclog.TCLogRunner("w", "doGetDeviceStatus() dismiss Dialog");
				CommonUnit.toastShow(DeviceListActivity.this, 
						R.string.device_get_failed);
			}
		}, 15000);
			
	}
	
	public static DeviceAdapter getDeviceAdapter() {
		return deviceAdapter;
	}
	
	public static void setDeviceAdapter(DeviceAdapter deviceAdapter) {
		DeviceListActivity.deviceAdapter = deviceAdapter;
	}
	private void doDeviceGetLoop(Integer delay) {//循环获取设备状态
		// A null delay means the first poll starts after 10 ms. Any earlier poll timer is
		// cancelled, so only one loop runs.
		if(delay==null) delay= 10;
		Log.d("222","create TimerTask!!");
		
		if(deviceGetLoop!=null){// 终止原来的线程
			deviceGetLoop.cancel();
			deviceGetLoop =null;
		}
		
		deviceGetLoop = new Timer();
		deviceGetLoop.schedule(new TimerTask() {
			@Override
			public void run() {
				// Exceptions are caught and logged so the timer thread survives and the loop keeps
				// polling.
				try{
					Util.getInstance().getAllDevice2(DeviceListActivity.this);
				}catch(Exception e){
					tclog.TCLogRunner("e", e.getMessage()+"");	
				}
				DeviceListActivity.this.sendBroadcast(new Intent("com.ralsadex.tclDevice.DeviceGetLoop"));
				tclog.TCLogRunner("d", "开始loop："+deviceGetloopTime);
				dissmissGetDeviceStatusProgressDialog();
			}
		}, delay,deviceGetloopTime);
	}
	
	/**
	 * Runs on each poll. Once the remote map is non-empty and the 15 s timeout is still armed, it
	 * cancels that timeout and closes the dialog 3.5 s later instead. tt_device is then null, so
	 * this happens once per doGetDeviceStatus.
	 */
	protected void dissmissGetDeviceStatusProgressDialog() {
		HashMap<String, TCLDevice> remoteDeviceMap = DeviceParaSet.getInstance().getTelentDeviceMap();
		ArrayList<LocalDevice> deviceList1 = DeviceParaSet.getInstance().getDeviceList();
		if(remoteDeviceMap!=null&&remoteDeviceMap.size()>0){
			if(tt_device!=null){
				tt_device.cancel();
				tt_device = null;
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						dismissProgressDialog();
					}
				}, 3500);
			}
			tclog.TCLogRunner("w", "dissmissGetDeviceStatusProgressDialog() dismiss Dialog");
		}
	}
	
	
	private void doDeviceGetLoopDaemon() {
	}

	/**
	 * After this, polling restarts only on the next onResume.
	 */
	private synchronized void stopDeviceGetLoop() {
		if (deviceGetLoop != null)
			deviceGetLoop.cancel();
		deviceGetLoop = null;

		tclog.TCLogRunner("d", "停止3秒查询");
	}

	private synchronized void stopDeviceGetLoopDaemon() {
		if (deviceGetLoopDemon != null)
			deviceGetLoopDemon.cancel();
		deviceGetLoopDemon = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	

	@Override
	protected void onStop() {
		// Polling stops whenever the activity is no longer visible.
		stopDeviceGetLoop();
		stopDeviceGetLoopDaemon();
		
		super.onStop();
	}

	public static AIR_LIST_TAG getListShowTag() {
		return listShowTag;
	}

	public static void setListShowTag(AIR_LIST_TAG listShowTag) {
		DeviceListActivity.listShowTag = listShowTag;
	}

	@Override
	public void finish() {
		UdpComm.getInstance().stopFindDeviceBC();
		super.finish();
		bu.killMyProcess();

	}

	
	@Override
	public void onBackPressed() {
		// In edit mode back does not exit. In either mode it dismisses any progress dialog.
		if(!AIR_LIST_TAG.AIRLIST_EDIT.equals(listShowTag)) 
			exitBy2Click();
		dismissProgressDialog();
	}

	private static Boolean isExit = false;
	/**
	 * The first press sets isExit and shows a toast, and a 2 s timer clears it. A second press
	 * within those 2 s finishes the activity, which kills the process. Presses at 0 s and 1.5 s
	 * exit; presses at 0 s and 2.5 s only show the toast twice.
	 */
	private void exitBy2Click() {
		// 退出程序
		Timer tExit = null;
		if (!isExit) {
			isExit = true;
			CommonUnit.toastShow(this, "再按一次退出程序");
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
			onDestroy();
		}
	}

	
	@Override
	public void operationSysSuccessed() {
		// Synchronized on the activity, so concurrent callbacks open HomePageActivity at most once
		// per set flag. LockRollBackPostion is reset to -1 on every call.
		synchronized (this) {
			if(isDeviceCheck){
				tclog.TCLogRunner("i", "跳转HomePageActivity");
				isDeviceCheck=false;
				startActivity(new Intent(this, HomePageActivity.class));
				super.dismissProgressDialog();
			}
			DeviceAdapter.LockRollBackPostion=-1;
		}
	}
	
	@Override
	public void operationSuccessed(){
		super.dismissProgressDialog();
		doLockReceviceDelayClose();
	}
	
	@Override
	public void operationFail(){
		super.operationFail();
		doLockReceviceDelayClose();
	}

	/**
	 * Clears the library's current device after an operation ends, on both success and failure.
	 */
	private void doLockReceviceDelayClose() {
		CommFac.currDevice = null;
	}
	
	
	/**
	 * Moves only to an index below the pager's child count and only if it differs from the current
	 * item. A negative index or a null pager is ignored.
	 */
	private void doPaperMove(ViewPager mViewPager, int index) {
		if(index>=0&&mViewPager!=null&&mViewPager.getChildCount()>index){
			if(mViewPager.getCurrentItem()!=index)
				mViewPager.setCurrentItem(index);
		}
	}
	

}
