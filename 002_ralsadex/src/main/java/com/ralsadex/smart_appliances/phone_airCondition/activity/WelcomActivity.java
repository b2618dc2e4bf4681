/*
 * Splash screen. onCreate starts a UDP device-discovery broadcast and installs the crash handler.
 * It then schedules message 10002 for five seconds later. init starts two background tasks in
 * parallel: tag 1 sets up the XMPP connection and sends the local device table to the server, and
 * tag 2 loads the device list. Message 10002 comes either from tag 1 finishing or from the timer,
 * whichever is first. isFirst lets only the first one send MSG_GOMAIN, which opens
 * DeviceListActivity and finishes this screen.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.DeviceListActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.Util;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.XMPP_ConnectUtil;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_appliances.phone_airCondition.common.CrashHandler;
import com.ralsadex.smart_home.communication_lib.impl.UdpComm;

import java.util.ArrayList;

public class WelcomActivity extends BaseActivity {

	private ArrayList<LocalDevice> deviceList;
	private boolean isFirst = true;

	/**
	 * tag picks the work: 1 connects and uploads, 2 loads devices. Any other tag does nothing, and
	 * the result is always 1.
	 */
	public class GetDeviceAsysnc extends AsyncTask<Integer, Integer, Integer> {
		private int tag;

		public GetDeviceAsysnc(int tag) {
			this.tag = tag;
		}

		@Override
		protected Integer doInBackground(Integer... unused) {
			if (tag == 2) {
				try {
					deviceList = Util.getInstance().getAllDevice2(
							WelcomActivity.this);
				} catch (Exception e) {
					// Concatenating "" turns a null exception message into the text "null" before
					// logging.
					tclog.TCLogRunner("e", e.getMessage() + "");
				}
			}
			// 注册登录xmpp连接和服务器
			else if (tag == 1) {
				tclog.TCLogRunner("i", "注册登录 start");
				synchronized (unused) {

					tclog.TCLogRunner("w", "GetDeviceAsysnc 开始注册");
					XMPP_ConnectUtil.initConnect(WelcomActivity.this);
					Util.getInstance().sendLocalDeviceTableToServer(
							WelcomActivity.this);

				}
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (tag == 2) {
				tclog.TCLogRunner("i", "远程、本地设备列表保存完成");
			}
			// 注册登录xmpp连接和服务器
			else if (tag == 1) {
				// Only tag 1 posts 10002, so the device-list task never triggers navigation.
				baseHandle.sendEmptyMessage(10002);

				tclog.TCLogRunner("i", "注册登录 end");
			}

		}

	}

	private static final int MSG_GOMAIN = 11;
	private static final int MSG_GODEVICELIST = 12;

	@Override
	public void receiveHandleMessage(Message msg) {
		super.receiveHandleMessage(msg);
		switch (msg.what) {
		case MSG_GOMAIN:

			Intent intent = new Intent(this, DeviceListActivity.class);
			intent.putExtra("cannotCacheStatusRule", "cannotCacheStatusRule");
			startActivity(intent);
			finish();

			break;

		case 10002:
			// Cancels the pending five-second 10002. For example, if tag 1 ends after 2 s, the
			// timer copy is removed and navigation starts at once.
			baseHandle.removeMessages(10002);
			synchronized (this) {
				// isFirst is cleared even when it was already false, so any later 10002 does
				// nothing.
				if (isFirst) {
					baseHandle.sendEmptyMessageDelayed(MSG_GOMAIN, 0);

					tclog.TCLogDebug("开始接受初始化参数，n秒后跳转至于主界面");
					tclog.TCLogRunner("i", "开始接受初始化参数，n秒后跳转至于主界面");
				}
				isFirst = false;
			}
			break;
		case MSG_GODEVICELIST:
			// Cancels any pending navigation and closes the splash without opening the device
			// list.
			baseHandle.removeMessages(MSG_GOMAIN);
			baseHandle.removeMessages(MSG_GODEVICELIST);

			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UdpComm.getInstance().doFindDeviceBroadcast();

		String SDPATH = Environment.getExternalStorageDirectory() + "/";

		/**
		 * 开启捕获crash
		 * */
		CrashHandler.Instance(this, false, "Ti_AirCon", SDPATH + "/tcl_error_log/log");

		mActivityManager.addAvtivityList(this);
		// A five-second fallback, so the app moves on even if the connection task is slow or never
		// finishes.
		baseHandle.sendMessageDelayed(
				baseHandle.obtainMessage(10002), 5000);
	}

	@Override
	public void init() {
		super.init();
		defInit();
	}

	private void defInit() {
		/**
		 * 连接服务器 获取登录信息；
		 */
		GetDeviceAsysnc getDeviceAsysnc = new GetDeviceAsysnc(1);
		// THREAD_POOL_EXECUTOR lets the tag 1 and tag 2 tasks run at the same time, unlike the
		// serial executor.
		getDeviceAsysnc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new Integer[] {});

		deviceShow();
	}

	/**
	 * 连接服务器 显示设备信息
	 */
	private void deviceShow() {
		GetDeviceAsysnc getDeviceAsysnc = new GetDeviceAsysnc(2);
		getDeviceAsysnc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new Integer[] {});
	}
}
