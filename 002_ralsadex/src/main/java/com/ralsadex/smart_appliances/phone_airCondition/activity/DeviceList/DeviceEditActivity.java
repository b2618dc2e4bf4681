/*
 * Lets the user rename one device. The device's MAC id and current name come from the launching
 * intent's extras, and the name is shown in an edit field. On confirm, the new name goes into the
 * matching entry of the adapter's edit list, which is stored through DeviceParaSet, shown by the
 * adapter and saved locally. The name is then sent to the matching remote device, and a 15-second
 * flag is set on LocalDevice. Back and cancel only close the screen.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.adapter.DeviceAdapter;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.DeviceParaSet;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.view.ToastMgr;
import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 修改设备名称
 *
 */
public class DeviceEditActivity extends Activity implements View.OnClickListener{
	private BaseUtil bu = BaseUtil.getInstance();
	private EditText ed_changeName;
	private ImageButton ok,cancel;
	private ImageView iv_back;
	/**
	 * Stays null when the extras hold no valid MAC id, so the rename loop and the remote lookup
	 * match nothing.
	 */
	private String deviceMacId;
	private String changeNameBefore ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		super.onCreate(savedInstanceState);
		setContentView(2130903054);

		// getBundle runs first because initViews reads changeNameBefore, and findViews must run
		// before initViews and setListener use the widgets.
		getBundle();
		findViews();
		initViews();
		setListener();
	}
	
	/**
	 * 设置点击监听
	 */
	private void setListener() {
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	/***
	 * 初始化界面参数
	 */
	private void initViews() {
		// A name that isValidString rejects is shown as an empty field.
		if(!bu.isValidString(changeNameBefore)) {
			changeNameBefore = "";
		}
		ed_changeName.setText(changeNameBefore);
	}

	/**
	 * 从xml文件中实例化控件
	 */
	private void findViews() {
		ed_changeName = (EditText) findViewById(R.id.ed_changeName);
		ok = (ImageButton) findViewById(R.id.ok);
		cancel = (ImageButton) findViewById(R.id.cancel);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	/**
	 * 从主界面传参
	 */
	private void getBundle( ) {
		// 接收传递过来的参数
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null) {
			// Each extra replaces its field only when valid, so a missing value keeps the default
			// of a null MAC or an empty name.
			String deviceMacId = bundle.getString("Bundle_TCL_DEVICE_MACID");
			if(bu.isValidString(deviceMacId)) {
				this.deviceMacId = deviceMacId;
			}
			String changeNameBefore = bundle.getString("Bundle_CHANGE_NAME");
			if(bu.isValidString(changeNameBefore)) {
				this.changeNameBefore = changeNameBefore;
			}
		}
	}

	/*** 
	 * 监听点击事件
	 */
	@Override
	public void onClick(View view) {
		final int actinId = view.getId(); // 实例化 按键ID
		switch(actinId) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ok:
			String changeNameText = ed_changeName.getText().toString();
			// An invalid name shows a toast and returns without finishing, so the user can retry.
			if(!bu.isValidString(changeNameText)){
				ToastMgr.builder.display(2131099832);
				return;
			}
			if(bu.isValidString(changeNameText)){
				DeviceAdapter deviceAdapter = DeviceListActivity.getDeviceAdapter();
				ArrayList<LocalDevice> list = deviceAdapter.getEditDeviceList();
				// Only the first entry whose MAC equals deviceMacId is renamed, and the break
				// stops the loop there.
				for(LocalDevice device : list) {
					if(bu.isValidString(deviceMacId) && deviceMacId.equals(device.getMac())) {
						device.setName(changeNameText);
						DeviceParaSet.getInstance().setDeviceList(list);
						// 更新列表
						if(deviceAdapter != null) {
							deviceAdapter.changeDeviceList(list, DeviceParaSet.getInstance().getTelentDeviceMap());
						}
						//改变设备名字修改并保存到本地
						Util.getInstance().saveLocalDeviceList(list);
						break;
					}
				}
				// These calls run even when no list entry matched.
				sendNameToTenlentDevice(deviceMacId, changeNameText);
				doChangedCusNameDelay();
				finish();
			}
			break;
		case R.id.cancel: 
			finish();
			break;
		}
	}

	/**
	 * back function
	 */
	@Override
	public void finish() {
		super.finish();
	}


	/**
	 * 
	 * 改名后设备列表刷新时，设置状态一段时间内不能被改变
	 */
	static Timer changedCusNameDelay_tt;
	/**
	 * A rename within 15 seconds (1000 * 15 ms) cancels the pending timer, so the flag clears 15 s
	 * after the latest rename. The timer is static, so this also reaches a timer from an earlier
	 * instance of the screen.
	 */
	protected void doChangedCusNameDelay() {
		LocalDevice.setChangedCusNameDelay(true);
		if (changedCusNameDelay_tt != null) {
			changedCusNameDelay_tt.cancel();
		}
		changedCusNameDelay_tt = new Timer();
		changedCusNameDelay_tt.schedule(new TimerTask() {
			@Override
			public void run() {
				LocalDevice.setChangedCusNameDelay(false);
			}
		}, 1000 * 15);
	}
	
	/**
	 * 将名字设置到TCL远程设备
	 * @param macId
	 * @param changeName
	 */
	protected void sendNameToTenlentDevice(String macId, String changeName) {
		// Nothing happens when the MAC is invalid or the map is null; when no device has that MAC,
		// only an error log is written.
		if (bu.isValidString(macId)) {
			HashMap<String, TCLDevice> remoteDevieMap = DeviceParaSet.getInstance().getTelentDeviceMap();
			if (remoteDevieMap != null) {
				TCLDevice remoteDevive = remoteDevieMap.get(macId);
				if (remoteDevive != null) {
					remoteDevive.setFreindName(changeName);
					TCLog.getInstance().TCLogRunner("i", "device: " + remoteDevive + ", MAC is:" + macId + ", 设置名字："+ changeName);
				} else {
					TCLog.getInstance().TCLogRunner("e", "改名：未查找到对应设备！");
				}
			}
		}
	}
}
