/*
 * Shows the account-management screen. onCreate registers the activity with the shared activity
 * manager, finds the views, sets the window title from the current device name and attaches click
 * listeners. The title bar gets a back action and a centre title with the controlled device's
 * name. A power button is built for the bar but kept hidden, both at setup and whenever mHandler
 * receives MSG_POWER_CHANGE.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultBackAction;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultTitleBar;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.PowerAction;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;

/**
 * 账号管理
 */
public class AccountManageActivity extends BaseActivity{
	private RelativeLayout mLayoutChangePwd, mLayoutChangeQuestion;
	private ImageView mIVBack;
	private DefaultTitleBar mTitleBar;
	private PowerAction mPowerAction;
	
	/**
	 * Must run after setContentView, since the views come from that layout, and mTitleBar must be
	 * found before showPowerAction uses it.
	 */
	private void findView(){
		mLayoutChangePwd = (RelativeLayout)findViewById(R.id.rl_change_pwd);
		mLayoutChangeQuestion = (RelativeLayout)findViewById(R.id.rl_change_question);
		mIVBack = (ImageView)findViewById(R.id.ib_back);
		mTitleBar = (DefaultTitleBar) findViewById(R.id.titlebar);
		// The power button is created bound to mHandler, then hidden at once; message
		// MSG_POWER_CHANGE hides it again.
		mPowerAction=new PowerAction(mHandler,R.drawable.selector_imgbtn_power);
		showPowerAction(false);

		mTitleBar.addBackAction(new DefaultBackAction(this, R.drawable.back));
		mTitleBar.addCenterTitle(0);
		mTitleBar.setCenterTitle(Status.getInstance().getControlDeviceName());
		
		
	}
	
	private void initData(){
		// The window title uses getDeviceName, while the title bar centre uses
		// getControlDeviceName.
		setTitle(Status.getInstance().getDeviceName());
	}
	
	private void setListener(){
		// finish in BaseActivity also dismisses the shared progress dialog and removes this screen
		// from the activity list.
		mIVBack.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                finish();
            }			
		});
		
		mLayoutChangePwd.setOnClickListener(new View.OnClickListener(){
			
            public void onClick(View v) {
            }			
		});
		
		
		mLayoutChangeQuestion.setOnClickListener(new View.OnClickListener(){
			
            public void onClick(View v) {
            }			
		});
	}
	/**
	 * Created during construction, before onCreate, so it already exists when findView hands it to
	 * PowerAction.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Common_MSG.MSG_POWER_CHANGE:
				showPowerAction(false);
				break;
			default:
				break;
			}
			// The default handling runs after the switch for every message, including
			// MSG_POWER_CHANGE.
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manage);
		// Registering makes this screen visible to BaseActivity's message handling, which acts on
		// the manager's last activity.
		mActivityManager.addAvtivityList(this);
		// findView must come before setListener, because the listeners attach to the views it
		// finds.
		findView();
		initData();
		setListener();		
	}
	/**
	 * True adds the power action on the right of the title bar; false removes it.
	 */
	public void showPowerAction(boolean isShow){
		if (isShow) {
			mTitleBar.addRightAction(mPowerAction);
		}else{
			mTitleBar.removeAction(mPowerAction);
		}
		
	}
	
}
