/*
 * Drives the login screen, where one button logs in or logs out depending on the stored login
 * flag. That flag is read from SharedPreUtils when the screen is built and read again after every
 * attempt. Each attempt shows a progress dialog, runs an AsyncTask on the serial executor, and
 * passes the integer result through mHandler to loginBack or logoutBack, where 1 counts as
 * success. Those callbacks save the outcome, refresh the form through updateLoginView, and
 * re-initialise the XMPP connection after a failed login or any logout.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.XMPP_ConnectUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.common.SharedPreUtils;
import com.ralsadex.smart_appliances.phone_airCondition.entity.UserInfoUnit;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

public class LoginActivity extends BaseActivity {

    private String TAG = LogHelper.__FILE__();

    private Button mBtnRegist;
    private Button mBtnLogin;
    private ImageView mIVBack;
    private Button mBtnForget;
    private EditText mETUser;
    private EditText mETPwd;
    private CheckBox mBtnRemember;
    /**
     * In-memory copy of the stored login flag; it decides which task the login button starts, and
     * updateLoginView overwrites it from preferences.
     */
    private boolean mIsLogin = false;
    
    private static final int MSG_LOGIN = 514;
    private static final int MSG_LOGOUT = 515;

    /**
     * Created on the thread that builds the activity, so loginBack and logoutBack run there and
     * may touch views; the progress dialog is dismissed only after the callback has updated the
     * screen.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOGIN:
                int ret = (Integer) msg.obj;
                loginBack(ret);
                dismissProgressDialog();
                break;
            case MSG_LOGOUT:
                int rets = (Integer) msg.obj;
                logoutBack(rets);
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
        // findView must come first, because setListener and initView use the views it looks up.
        mActivityManager.addAvtivityList(this);
        setContentView(R.layout.activity_login);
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
        mBtnRegist = (Button) findViewById(R.id.btn_regist);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnForget = (Button) findViewById(R.id.btn_forget);
        mETUser = (EditText) findViewById(R.id.et_user);
        mETPwd = (EditText) findViewById(R.id.et_password);
        mBtnRemember = (CheckBox) findViewById(R.id.btn_remember);
        mIVBack = (ImageView) findViewById(R.id.iv_layout_back);
    }

    private void initData() {

    }

    private void initView() {
        mIsLogin = SharedPreUtils.getIsLogin(LoginActivity.this);
        // Both branches amount to updateLoginView(mIsLogin), so the saved password and the
        // remember box are restored only when the stored flag says the user is logged in.
        if (mIsLogin) {
            updateLoginView(true);
        } else {
            updateLoginView(false);
        }
    }

    private void setListener() {
        mBtnRegist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("cannotCacheStatusRule", "cannotCacheStatusRule");
                startActivity(intent);
            }
        });

        // When logged in, a tap logs out without checking the fields; otherwise an empty user name
        // or password shows a toast and returns before any dialog or task is started.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mIsLogin) {
                    getProgressDialog(LoginActivity.this, R.string.login_loading_text);
                    LogoutAsysnc logoutAsysnc = new LogoutAsysnc();
                    logoutAsysnc.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else {
                    if (TextUtils.isEmpty(mETUser.getText()) || TextUtils.isEmpty(mETPwd.getText())) {
                        CommonUnit.toastShow(LoginActivity.this, R.string.login_notice);
                        return;
                    }

                    getProgressDialog(LoginActivity.this, R.string.login_loading_text);
                    LoginAsysnc loginAsysnc = new LoginAsysnc();
                    loginAsysnc.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        });
        
        mIVBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                LoginActivity.this.finish();
            }
        });
        
    }

    /**
     * Fills the user field from preferences on every call; when tag is true it also restores the
     * password if a user name is stored, and ticks the remember box if a password is stored. It
     * then reads the login flag back from preferences, so the button label and mIsLogin follow
     * what was saved, not what the caller set. For example, after a successful login loginBack
     * passes false, so only the name is refilled, and the label becomes the logout text when the
     * saved flag reads true.
     */
    private void updateLoginView(boolean tag) {
        mETUser.setText(SharedPreUtils.getUserName(LoginActivity.this));
        if (tag) {
            if (SharedPreUtils.getUserName(LoginActivity.this) != null
                    && !SharedPreUtils.getUserName(LoginActivity.this).equals("")) {
                mETPwd.setText(SharedPreUtils.getPassWord(LoginActivity.this));
            }

            if (SharedPreUtils.getPassWord(LoginActivity.this) != null
                    && !SharedPreUtils.getPassWord(LoginActivity.this).equals("")) {
                mBtnRemember.setChecked(true);
            }
        }
        mIsLogin = SharedPreUtils.getIsLogin(LoginActivity.this);
        if (mIsLogin) {
            mBtnLogin.setText(getResources().getString(R.string.btn_title_logout));
        } else {
            mBtnLogin.setText(getResources().getString(R.string.btn_title_login));
        }
    }

    public class LoginAsysnc extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... arg0) {
            int ret = -1;
            synchronized (arg0) {
                ret = login();
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_LOGIN, result));
        }

    }

    public class LogoutAsysnc extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... arg0) {
            // logout() returns 1, so the stored flag is cleared here on the worker thread before
            // logoutBack saves it again; the XMPP connection is re-initialised whatever the
            // result.
            int ret = -1;
            synchronized (arg0) {
                ret = logout();
                if (ret == 1) {
                    SharedPreUtils.saveIsLogin(LoginActivity.this, false);
                }
                XMPP_ConnectUtil.initConnect(LoginActivity.this);
                tclog.TCLogRunner("w", "LogoutAsysnc 开始注册");
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_LOGOUT, result));
        }

    }

    private int login() {
        int ret = -1;
        // Sends the typed user name and password to the XMPP connection supplied by CommFac;
        // loginBack treats a return of 1 as success and any other value as failure.
        ret = CommFac.getXmppConnection().login(this, mETUser.getText().toString(), mETPwd.getText().toString());
        Log.i(TAG, LogHelper.__FUNC__() + ",ret: " + ret);
        return ret;
    }

    private int logout() {
        return 1;
    }

    /**
     * On success, saves the name, password and login flag together as one UserInfoUnit, then
     * refreshes with tag false so the typed password stays in its field. On failure, only the
     * login flag is saved as false, and the XMPP connection is re-initialised.
     */
    private void loginBack(int ret) {
        Log.i(TAG, LogHelper.__FUNC__() + ",regist ret: " + ret);
        if (ret == 1) {
            mIsLogin = true;

            UserInfoUnit info = new UserInfoUnit();
            info.setUserName(mETUser.getText().toString());
            info.setPassword(mETPwd.getText().toString());
            info.setLogin(mIsLogin);
            SharedPreUtils.saveUserInfo(LoginActivity.this, info);
            CommonUnit.toastShow(LoginActivity.this, R.string.loginSuccess);
            updateLoginView(false);
        } else {
            mIsLogin = false;
            SharedPreUtils.saveIsLogin(LoginActivity.this, mIsLogin);
            CommonUnit.toastShow(LoginActivity.this, R.string.loginFail);
            updateLoginView(false);
            XMPP_ConnectUtil.initConnect(LoginActivity.this);
        }
    }

    /**
     * A result of 1 clears the password field and marks the user logged out; any other value keeps
     * the logged-in state. In both cases the flag is saved, the form is refreshed and the XMPP
     * connection is re-initialised.
     */
    private void logoutBack(int ret) {
        Log.i(TAG, LogHelper.__FUNC__() + ",regist ret: " + ret);
        if (ret == 1) {
            mIsLogin = false;
            CommonUnit.toastShow(LoginActivity.this, R.string.logoutSuccess);
            mETPwd.setText("");
        } else {
            mIsLogin = true;
            CommonUnit.toastShow(LoginActivity.this, R.string.logoutFail);
        }
        SharedPreUtils.saveIsLogin(LoginActivity.this, mIsLogin);
        updateLoginView(false);
        XMPP_ConnectUtil.initConnect(LoginActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
