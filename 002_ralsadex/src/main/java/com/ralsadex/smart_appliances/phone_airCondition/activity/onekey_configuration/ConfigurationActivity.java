/*
 * Collects a Wi-Fi name and password, saves them and starts the router's one-key setup, then waits
 * on a background thread for the appliance to connect back on a TCP port. On a connect-back the
 * pending timeout is removed, a success message is sent and the screen closes 2500 ms after the
 * success toast. If nothing arrives within 45 s, operationFail shows a failure dialog instead.
 * Dismissing the progress dialog or finishing the screen cancels the router setup and stops the
 * listener. The UI thread and the listener share configBackListener and sSocket, and onResume
 * refills the name from the current Wi-Fi and the saved password.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.onekey_configuration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.cloudhome.wifi.RouterSet;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.MActivityManager;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.UpdateManager;
import com.ralsadex.smart_appliances.phone_airCondition.view.ToastMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class ConfigurationActivity extends BaseActivity {
	// 输入的wi-fi名称
	private EditText mSsidValue;
	// 输入的wi-fi密码
	private EditText mPassWord;
	private Button mBtnShowPwd;
	/**
	 * Bound to the view with id back in findView; clicking it starts the configuration.
	 */
	private Button mSubmitButton;
	private ImageView iv_back;
	private TextView tv_config_notic2;
	
	// 密码是否显示
	private boolean mShowPwd = false;

	/**
	 * Written by checkWifi with the quote marks removed; it stays "" when the Wi-Fi info can't be
	 * read.
	 */
	private String mSSID;
	private boolean mInConfig = false;

	/** 生命周期方法-启动 */

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuration);
		mActivityManager.addAvtivityList(this);
		super.init();
		findView();
		init1();
		setListener();
		
	}
	/**
	 * Created in init1 before any click can happen; it holds the saved credentials and starts the
	 * router setup.
	 */
	private WiFiInfoUnit mWiFiInfoUnit;
	private void findView() {
		mSsidValue = (EditText) findViewById(R.id.ssid);
		mPassWord = (EditText) findViewById(R.id.pwd);
		mBtnShowPwd = (Button) findViewById(R.id.btn_show_pwd);
		mSubmitButton = (Button) this.findViewById(R.id.back);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_config_notic2 = (TextView) findViewById(R.id.tv_config_notic2);
	}

	public void init1() {
		mWiFiInfoUnit = new WiFiInfoUnit(this);
		initPassWShow();
		
		// Underlines the notice text, which opens ConfigNotic when tapped.
		tv_config_notic2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
	}

	/**
	 * With mShowPwd false at start, the password is shown as plain text with the hide icon. This
	 * is the same state the toggle at the show button leaves after switching back.
	 */
	private void initPassWShow() {

		if (false == mShowPwd) {
			mBtnShowPwd.setBackgroundResource(R.drawable.pwd_hide_icon);
			mPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			mBtnShowPwd.setBackgroundResource(R.drawable.pwd_show_icon);
			mPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());

		}
	}

	/**
	 * Runs on every onResume, so returning to the screen re-reads the SSID. The saved password is
	 * filled in only when the field matches the saved name: saved "Home" and field "Home" fills
	 * it; "Office", or nothing saved, leaves the field as typed.
	 */
	private void initView() {
		checkWifi();
		String ssid = mSsidValue.getText().toString();

		if (!ssid.equals(mWiFiInfoUnit.getUserName())) {
			return;
		} else {
			mPassWord.setText(mWiFiInfoUnit.getPassword());
			return;
		}
	
	}

	private void setListener() {
		tv_config_notic2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfigurationActivity.this, ConfigNotic.class);
				intent.putExtra("cannotCacheStatusRule", "cannotCacheStatusRule");
				startActivity(intent);
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 密码是否显示
		mBtnShowPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each tap flips masking, icon and flag together, so the three stay in step.
				if (false == mShowPwd) {
					mBtnShowPwd.setBackgroundResource(R.drawable.pwd_show_icon);
					mPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mShowPwd = true;
				} else {
					mBtnShowPwd.setBackgroundResource(R.drawable.pwd_hide_icon);
					mPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mShowPwd = false;
				}
			}
		});
		// 提交实现
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mPassWordStr = mPassWord.getText().toString();
				String mSSIDStr = mSsidValue.getText().toString();
				if (!isCommitEnable(mSSIDStr)) {
					CommonUnit.toastShow(ConfigurationActivity.this, R.string.inputwifiinfo);
					return;
				}
				// An invalid password becomes the marker "NULL", which WiFiInfoUnit saves as ""
				// but passes on unchanged.
				if (!bu.isValidString(mPassWordStr)) {
					mPassWordStr = "NULL";
				}
				boolean isEntryConfigProcess = mWiFiInfoUnit.config(ConfigurationActivity.this,
						mSsidValue.getText().toString(), mPassWordStr);

				// False when Wi-Fi is off or the phone's IP fails validation; then no listener is
				// started and no timeout is queued.
				if (!isEntryConfigProcess) {
					ToastMgr.builder.display(R.string.get_ip_failed);
					return;
				}
				// The listener is started before the progress dialog appears, so the port is being
				// opened while the user waits.
				doConfigBack();
				// 正在进行一键配置
				getProgressDialog(ConfigurationActivity.this);
				// Hiding the button blocks a second submit while waiting; dismiss, success,
				// failure and finish all show it again.
				mSubmitButton.setVisibility(View.GONE);
				// Message INT_OPERATION_FAIL fires after 45 s (45000 ms) unless a successful
				// connect-back removes it first.
				sendHandler(Common_MSG.INT_OPERATION_FAIL, 45000);

			}

			private boolean isCommitEnable(String ssid) {

				if (bu.isValidString(ssid)) {
					return true;
				} else
					return false;
			}
		});

	}

	/**
	 * Shared with stopConfigBack, which closes it from another thread to break a blocked accept.
	 */
	ServerSocket sSocket;
	Socket socket;
	/**
	 * A listener loops only while this field points at its own thread. Nulling it, or starting a
	 * newer listener, ends the older loop at its next check.
	 */
	private volatile Thread configBackListener = null;

	protected void doConfigBack() {
		configBackListener = new Thread(new Runnable() {
			@Override
			public void run() {
				do_ConfigBackListener();
			}
		});
		configBackListener.start();
	}

	private void do_ConfigBackListener() {
		// Each loop opens a new ServerSocket (backlog 3), accepts once, closes the appliance's
		// connection after success and always closes the ServerSocket in finally; on an
		// exception it tries again until stopConfigBack ends this listener.
		final int OneKeyBackPort = RouterSet.getOneKeyBackPort();
		// Set only after a connection is accepted, which ends the loop even if no activity is left
		// to notify.
		boolean isSuccess = false;
		while (!isSuccess && configBackListener == Thread.currentThread()) {
			try {
				// A bind failure, for example the port still being held, goes to the catch, and
				// the loop tries again at once.
				sSocket = new ServerSocket(OneKeyBackPort, 3);
				socket = sSocket.accept();
				tclog.TCLogRunner("i", "onekeyConfig successed! get from port: " + socket.getPort() + " ip is : " + socket.getInetAddress());
				isSuccess = true;
				// 一键配置成功后，跳转

				BaseActivity lastActivity = MActivityManager.getInstance().getLastActivity();
				// Both pending messages are cleared before INT_OPERATION_SUCCESSED is sent, so a
				// late timeout can't override the success.
				baseHandle.removeMessages(Common_MSG.INT_OPERATION_FAIL);
				baseHandle.removeMessages(Common_MSG.INT_OPERATION_SUCCESSED);

				if (lastActivity != null) {
					// Sent with a 10 ms delay and only when the manager still has an activity.
					sendHandler(Common_MSG.INT_OPERATION_SUCCESSED, 10);
				}
				// Nothing is read from the appliance; the connection is only proof that setup
				// worked.
				socket.close();

			} catch (Exception e) {
				e.printStackTrace();
				tclog.TCLogDebug(e.getMessage());
			} finally {
				if (sSocket != null) {
					try {
						sSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 超时、取消或离开界面时不再等设备回连，端口随之放开
	private void stopConfigBack() {
		// The field is cleared first, so the thread that wakes from the closed accept fails the
		// loop check and ends.
		configBackListener = null;
		if (sSocket != null) {
			try {
				sSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// get a buffer from the socket connection
	private BufferedReader getReader(Socket sock) throws IOException {
		// Wraps the input stream of the socket field in a reader using the platform default
		// charset.
		InputStream socketIn = socket.getInputStream();
		return new BufferedReader(new InputStreamReader(socketIn));
	}

	public void getProgressDialog(Context context) {
		// Keeps the dialog in myProgressDialog so that dismissProgressDialog can close it.
		myProgressDialog = super.getProgressDialog(context, R.string.operator_ing);
		myProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			// Dismissing the progress dialog, for any reason, cancels the router setup, stops the
			// listener and shows the submit button again.
			public void onDismiss(DialogInterface dialog) {
				// 如果隐藏后，则显示提交
				mSubmitButton.setVisibility(View.VISIBLE);
				new RouterSet().doRouterSetCancel();
				stopConfigBack();
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 
	 * 获取ssid
	 */
	public void checkWifi() {

		// Any exception, such as a null manager or connection info, is caught and leaves mSSID as
		// "".
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mSSID = "";
		try {
			WifiInfo info = wifiManager.getConnectionInfo();
			String tmpSSID = info.getSSID().toString();
			if (!tmpSSID.isEmpty()) {
				// The SSID may arrive wrapped in quotes, for example "\"Home\"" becomes Home.
				tmpSSID = tmpSSID.replace("\"", "");
			}
			if (bu.isValidString(tmpSSID)) {
				mSSID = tmpSSID;
				// The field is filled only when Wi-Fi is connected, so a typed name isn't
				// overwritten while offline.
				if (CommonUnit.isWifiConnect(this) && !TextUtils.isEmpty(mSSID)) {
					mSsidValue.setText(mSSID);

				}
				return;
			}

			// Reached only when the stripped SSID fails validation; mSSID then keeps it but the
			// field is not changed.
			mSSID = tmpSSID.replaceAll("\"", "");
		} catch (Exception e) {
		}

	}

	protected void onResume() {
		super.onResume();
		initView();
	}
	@Override
	public void updateUI() {

	}

	public void operationSuccessed() { 

		mSubmitButton.setVisibility(View.VISIBLE);
		CommonUnit.toastShow(this, R.string.configusccess);
		// The delayed message reaches receiveHandleMessage, which calls finish, so the toast is
		// seen before the screen closes.
		sendHandler(12345678, 2500);
		super.operationSuccessed();
	}

	public void operationFail() {
		// UpdateManager.sendUpdateAllow(0) is called before the dialog is closed and the button
		// shown again.
		UpdateManager.getInstance().sendUpdateAllow(0);
		dismissProgressDialog();

		mSubmitButton.setVisibility(View.VISIBLE);
		setCustomerDialog(getResources().getString(R.string.masterconfigfail), R.layout.layout_textview3, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog message is cleared before the dialog is dismissed and cancelled.
				setDilogMsg(null);
				if (cusDialog != null) {
					cusDialog.dismiss();
					cusDialog.cancel();
				}
			}
		});
	}

	public void receiveHandleMessage(Message msg) {
		super.receiveHandleMessage(msg);
		switch (msg.what) {
		case 12345678:
			finish();
			break;

		}
	}

	@Override
	public void finish() {
		// Every way out, whether the back image, message 12345678 or the system, cancels the
		// router setup and releases the port.
		mSubmitButton.setVisibility(View.VISIBLE);
		new RouterSet().doRouterSetCancel();
		stopConfigBack();
		super.finish();
	}

}
