/*
 * Shows and changes the beep setting of the controlled device. initView copies the beep state from
 * the Status singleton into the CheckBox. A user toggle shows a progress dialog and sends a
 * "BeepEnable" value through uiAction.receiveAction(13002, ...). The updateUI and
 * operationSuccessed callbacks re-run initView, so the switch follows the latest status. A
 * PowerAction is built with this activity's handler but is kept off the title bar.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultBackAction;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultTitleBar;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.PowerAction;

public class SoundActivity extends BaseActivity {

	private String TAG = LogHelper.__FILE__();

	private ImageView mIVBack;
	private CheckBox mIVSwitch;

	private SharedPreferences mSoundInfoPreferences;
	SharedPreferences.Editor mEdit;
	private DefaultTitleBar mTitleBar;

	private PowerAction mPowerAction;

	/**
	 * False while initView() sets the switch from the status, so restoring the beep state never
	 * sends a command; true otherwise, so a user's change does.
	 */
	private boolean isTouchSwitch = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// MSG_POWER_CHANGE comes through the handler passed to PowerAction and removes that
			// action from the title bar.
			case Common_MSG.MSG_POWER_CHANGE:
				showPowerAction(false);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void findView() {
		mIVSwitch = (CheckBox) findViewById(R.id.iv_sound_switch);
		mIVBack = (ImageView) findViewById(R.id.iv_back);
		mTitleBar = (DefaultTitleBar) findViewById(R.id.title_bar);
		// The action gets mHandler, so its messages arrive in handleMessage here; it is removed
		// from the title bar right away.
		mPowerAction = new PowerAction(mHandler, R.drawable.poweron);
		showPowerAction(false);

		mTitleBar.addBackAction(new DefaultBackAction(this,
				R.drawable.back_select));
		mTitleBar.addCenterTitle(0);
		// The centre title is the name of the device currently being controlled, taken from
		// Status.
		mTitleBar.setCenterTitle(Status.getInstance().getControlDeviceName());
	}

	private void initData() {
		// Mode 0 is Context.MODE_PRIVATE.
		mSoundInfoPreferences = getSharedPreferences("SOUND_INFO_FILE", 0);
	}

	private void initView() {
		isTouchSwitch = false;
		String beep = Status.getInstance().getBeepEnable();
		Log.i(TAG, LogHelper.__FUNC__() + " ,beep : " + beep);
		// A null value, or one that is neither on nor off, leaves the CheckBox as it was.
		if (beep != null) {
			if (beep.equals(Comm.Switch.on.toString())) {
				mIVSwitch.setChecked(true);
			} else if (beep.equals(Comm.Switch.off.toString())) {
				mIVSwitch.setChecked(false);
			}
		}
		isTouchSwitch = true;
	}

	private void setListener() {
		mIVBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIVSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The string sent is the on or off name of Comm.Switch, the same form
						// initView compares against.
						String beep = isChecked ? Comm.Switch.on.toString()
								: Comm.Switch.off.toString();
						if (isTouchSwitch) {
							Log.i(TAG, LogHelper.__FUNC__() + ",isChecked : "
									+ isChecked);
							getProgressDialog(SoundActivity.this,
									R.string.loading_hint);
							// getUIMap supplies the map, and only the BeepEnable entry is added
							// before it is passed to uiAction.
							UIMap = getUIMap();
							UIMap.put("BeepEnable", beep);
							uiAction.receiveAction(13002, UIMap);
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_view);
		mActivityManager.addAvtivityList(this);
		// findView must run before setListener, and initView runs after setListener. setChecked
		// fires the listener only when the state changes, and the isTouchSwitch guard is what
		// keeps that call from sending a command.
		findView();
		initData();
		setListener();
		initView();
	}

	public void showPowerAction(boolean isShow) {
		if (isShow) {
			mTitleBar.addRightAction(mPowerAction);
		} else {
			mTitleBar.removeAction(mPowerAction);
		}
	}

	@Override
	public void updateUI() {
		Log.i(TAG, LogHelper.__FUNC__());
		// Re-syncing through initView clears isTouchSwitch first, so a status refresh never sends
		// the value back to the device.
		initView();
		super.updateUI();
	}

	@Override
	public void operationSuccessed() {
		Log.i(TAG, LogHelper.__FUNC__());
		initView();
		super.operationSuccessed();
	}
}
