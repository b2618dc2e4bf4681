/*
 * Registers a new account from five input fields. Tapping OK checks the input on the UI thread:
 * every field must be filled, the two passwords must match and the mail must pass
 * CommonUnit.isEmail. If all pass, a progress dialog opens and RegistAsysnc calls regist() on a
 * background thread. The int it returns goes back through mHandler as MSG_REGIST to registBack,
 * which shows a toast for the code and, on success, returns the username to the calling activity.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

public class RegisterActivity extends BaseActivity {

	private String TAG = LogHelper.__FILE__();

	private EditText mETUser;
	private EditText mETPwd;
	private EditText mETCPwd;
	private EditText mETPhoneNumber;
	private EditText mETEMail;

	private ImageButton mBtnCancel, mBtnOK;
	private ImageView mIVBack;

	private static final int MSG_REGIST = 0x201;

	/**
	 * Runs regist() off the main thread. Each tap creates a new instance because an AsyncTask can
	 * execute only once.
	 */
	public class RegistAsysnc extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			synchronized (params) {
				int ret = regist();
				return ret;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The int result travels boxed in msg.obj, so handleMessage can cast it straight back
			// to Integer.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_REGIST, result));
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REGIST:
				int ret = (Integer) msg.obj;
				// registBack runs before the dialog is dismissed, so on success the toast and
				// finish() are issued while the dialog is still showing.
				registBack(ret);
				dismissProgressDialog();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityManager.addAvtivityList(this);
		setContentView(R.layout.reg_view);
		// findView must come before setListener, because the listeners attach to the views it
		// looks up.
		findView();
		setListener();
		initData();
		initView();
	}

	@Override
	public void updateUI() {
		Log.i(TAG, LogHelper.__FUNC__());
		super.updateUI();
	}

	@Override
	public void operationSuccessed() {
		Log.i(TAG, LogHelper.__FUNC__());
		super.operationSuccessed();
	}

	private void findView() {
		mETUser = (EditText) findViewById(R.id.regist_user);
		mETPwd = (EditText) findViewById(R.id.regist_pwd);
		mETCPwd = (EditText) findViewById(R.id.regist_cpwd);
		mETPhoneNumber = (EditText) findViewById(R.id.phone_number);
		mETEMail = (EditText) findViewById(R.id.e_mail);

		mBtnCancel = (ImageButton) findViewById(R.id.bt_cancel);
		mBtnOK = (ImageButton) findViewById(R.id.bt_confirm);
		mIVBack = (ImageView) findViewById(R.id.iv_back);
	}

	private void initData() {

	}

	private void initView() {

	}

	private void setListener() {
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field in any of the five boxes falls through to the input_box_must
				// toast, and no request is sent.
				if (!TextUtils.isEmpty(mETUser.getText())
						&& !TextUtils.isEmpty(mETPwd.getText())
						&& !TextUtils.isEmpty(mETCPwd.getText())
						&& !TextUtils.isEmpty(mETPhoneNumber.getText())
						&& !TextUtils.isEmpty(mETEMail.getText())) {
					// The comparison is exact, so "abc" and "abc " count as different and show
					// user_pwd_ne.
					if (!mETPwd.getText().toString()
							.equals(mETCPwd.getText().toString())) {
						CommonUnit.toastShow(RegisterActivity.this,
								R.string.user_pwd_ne);
						return;
					} else if (!CommonUnit.isEmail(mETEMail.getText()
							.toString())) {
						CommonUnit.toastShow(RegisterActivity.this,
								R.string.mail_ne);
						return;
					}

					getProgressDialog(RegisterActivity.this,
							R.string.reg_view_please_waitting);
					RegistAsysnc getDeviceAsysnc = new RegistAsysnc();
					// SERIAL_EXECUTOR queues tasks, so two quick taps run two registrations one
					// after the other instead of at once.
					getDeviceAsysnc.executeOnExecutor(
							AsyncTask.SERIAL_EXECUTOR, new Integer[] {});
				} else {
					CommonUnit.toastShow(RegisterActivity.this,
							R.string.input_box_must);
					return;
				}
			}
		});
		mIVBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs on the background thread. CommFac.app is set and the connection is opened before regist
	 * is called on the same connection. The arguments go in the order user, password, mail, phone.
	 */
	private int regist() {
		CommFac.app = getApplication();
		CommFac.getXmppConnection().connect(this);
		int ret = CommFac.getXmppConnection().regist(this,
				mETUser.getText().toString(), mETPwd.getText().toString(),
				mETEMail.getText().toString(),
				mETPhoneNumber.getText().toString(), null);
		return ret;
	}

	/**
	 * Maps the server code to a message. For example, 409 shows user_repeat and 500 shows
	 * server_except. Only 1 closes the screen. A code not listed here shows nothing, and the
	 * handler still dismisses the dialog.
	 */
	private void registBack(int ret) {
		Log.i(TAG, LogHelper.__FUNC__() + ",regist ret: " + ret);
		if (ret == 1) {
			CommonUnit.toastShow(RegisterActivity.this, R.string.reg_seccess);
			Intent intent = new Intent();
			intent.putExtra("username", mETUser.getText().toString());
			// Result code 200 with a "username" extra tells the caller which account was just
			// created.
			setResult(200, intent);
			finish();
		} else if (ret == 0) {
			CommonUnit.toastShow(RegisterActivity.this, R.string.reg_failed);
		} else if (ret == 409) {
			CommonUnit.toastShow(RegisterActivity.this, R.string.user_repeat);
		} else if (ret == 400) {
			CommonUnit.toastShow(RegisterActivity.this, R.string.user_info_ne);
		} else if (ret == 500) {
			CommonUnit.toastShow(RegisterActivity.this, R.string.server_except);
		} else if (ret == 402) {
			CommonUnit.toastShow(RegisterActivity.this, R.string.mail_ne);
		} else if (ret == 501) {
			CommonUnit.toastShow(RegisterActivity.this,
					R.string.registration_not_supported);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
