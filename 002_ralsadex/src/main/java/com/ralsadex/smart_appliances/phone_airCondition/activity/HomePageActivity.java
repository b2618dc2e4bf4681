/*
 * Main control screen for one device: a ViewPager holds a control page and a menu page under a
 * title bar with the device name. The power action on the title bar is given mHandler, which
 * receives MSG_POWER_CHANGE with the switch value as a String in msg.obj. The handler builds the
 * UI map, chooses a set temperature, and calls TimerUtil.doOpen or doClose. On power-off it also
 * saves the mode and temperature. Results return through operationSuccessed, updateUI and
 * onActivityResult, which refresh the title bar and control page. Rollback and
 * receiveHandleMessage pass feedback codes to the control view.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralsadex.smart_appliances.phone_airCondition.adapter.HomeViewPagerAdapter;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.common.Settings;
import com.ralsadex.smart_appliances.phone_airCondition.common.SharedPreUtils;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.UpdateManager;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.TimerUtil;
import com.ralsadex.smart_appliances.phone_airCondition.view.ControlView;
import com.ralsadex.smart_appliances.phone_airCondition.view.MenuView;
import com.ralsadex.smart_appliances.phone_airCondition.view.MyProgressDialog;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultBackAction;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultTitleBar;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.PowerAction;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageActivity extends BaseActivity {
	private String TAG = LogHelper.__FILE__();
	private ViewPager mPager;
	private DefaultTitleBar mTitleBar;
	private PowerAction mPowerAction;

	private LinearLayout mPointLayout;
	
	private MenuView mMenuView;
	public ControlView mControlView;

	private List<View> mViewList;
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case Common_MSG.MSG_POWER_CHANGE:
				// turnOn is matched against the Comm.Switch on and off strings. Any other value
				// still shows the progress dialog below but sends nothing.
				String turnOn = (String) msg.obj;
				
                String indoorTemp = Status.getInstance().getIndoorTemp();
                // With no indoor reading, 25.0 is used. In selfFeel mode that gives 25 - 2 = 23.0.
                if (indoorTemp == null) {
                    indoorTemp = "25.0";
                }
                float curIndoorTempf = Float.parseFloat(indoorTemp);
				
				getProgressDialog(HomePageActivity.this,R.string.device_control_send);

				HashMap<String, String> UIMap = getUIMap();
					if (Comm.Switch.on.toString().equals(turnOn)) {
                     
                        String baseMode = SharedPreUtils
                                .getBaseMode(HomePageActivity.this);
                        // With no saved base mode, power-on uses selfFeel.
                        if (baseMode == null) {
                            baseMode = Comm.BaseMode.selfFeel.toString();
                        }

                       
                        if (Comm.BaseMode.selfFeel.toString()
								.equals(baseMode)) {
                            float setTemp=0;
                            // selfFeel targets 23 outside [20, 26) and otherwise 2 below the
                            // indoor value. For example, 24.5 gives 22.5, while 30 or 18 gives
                            // 23.0.
                            if(curIndoorTempf>=26||curIndoorTempf<20){
                                
                                setTemp=23;
                            }else if (curIndoorTempf>=20&& curIndoorTempf<26){
                                setTemp=curIndoorTempf-2;
                            }
                            
							UIMap.put("SetTemp", String.valueOf(setTemp));
						} else if (Comm.BaseMode.dehumi.toString()
								.equals(baseMode)) {
                            // Dehumidify targets 2 below indoor, so 27.0 gives 25.0. Fan mode
                            // below sends the indoor value unchanged.
                            float setTemp=curIndoorTempf-2;
							UIMap.put("SetTemp", String.valueOf(setTemp));
						} else if (Comm.BaseMode.fan.toString().equals(baseMode)) {
                            float setTemp=curIndoorTempf;
							UIMap.put("SetTemp", String.valueOf(setTemp));
						} else if (Comm.BaseMode.cool.toString().equals(baseMode)
								|| Comm.BaseMode.heat.toString().equals(
										baseMode)) {
							// Cool and heat reuse the temperature saved for that mode at the last
							// power-off. A mode matching none of these branches sends no SetTemp.
							UIMap.put("SetTemp", SharedPreUtils.getSetTemp(
									HomePageActivity.this, baseMode));
						}
							UIMap.put("BaseMode", baseMode);
							UIMap.put("TurnOn", turnOn);
							TimerUtil.doOpen(HomePageActivity.this, UIMap);
						

					} else if (Comm.Switch.off.toString().equals(turnOn)) {
						// Power-off forces sleep mode off. ECO is switched off as well, but only
						// when Status reports it as on.
						UIMap.put("Opt_sleepMode",
								Comm.Sleep_Type.off.toString());
						String optECO = Status.getInstance().getOpt_ECO();
						if (optECO != null) {
							if (optECO.equals(Comm.Switch.on.toString())) {
								UIMap.put("Opt_ECO",
										Comm.Switch.off.toString());
							}
						}
						UIMap.put("TurnOn", turnOn);
						TimerUtil.doClose(HomePageActivity.this, UIMap);

						// Mode and temperature are read from Status after doClose is called and
						// stored, so the next power-on in cool or heat restores them.
						String baseMode = Status.getInstance().getBaseMode();
						if (baseMode != null) {
							SharedPreUtils
									.saveBaseMode(HomePageActivity.this,
											baseMode);
							if (Comm.BaseMode.cool.toString().equals(baseMode)
									|| Comm.BaseMode.heat.toString().equals(
											baseMode)) {
								SharedPreUtils.saveSetTemp(HomePageActivity.this,
										baseMode, Status.getInstance()
												.getSetTemp());
							}
						}
					
				}
				 
				break;
			}

			super.handleMessage(msg);
		}

	};

	
	private void findView() {

		mPager = (ViewPager) findViewById(R.id.home_page_viewpager);

		mTitleBar = (DefaultTitleBar) findViewById(R.id.TitleBar);
		// PowerAction gets mHandler, which ties the title-bar button to the MSG_POWER_CHANGE
		// handling above.
		mPowerAction = new PowerAction(mHandler,
				R.drawable.titlebar_action_off);
		mTitleBar.addBackAction(new DefaultBackAction(this,
				R.drawable.titlebar_action_back));
		mTitleBar.addCenterTitle(0);
		mTitleBar.setCenterTitle(Status.getInstance().getControlDeviceName());
		mViewList = new ArrayList<View>();
		
		// Page order is fixed: the control view is page 0 and the menu view is page 1.
		mControlView = new ControlView();
		mMenuView = new MenuView();
		
		mViewList.add(mControlView.createView(this));
		mViewList.add(mMenuView.createView(this));

		mPager.setAdapter(new HomeViewPagerAdapter(mViewList));
		mPointLayout = (LinearLayout) findViewById(R.id.layout_point);


	}

	private void initView() {
		Log.i(TAG,LogHelper.__FUNC__());

		// initView brings the power action in line with Status and redraws the control page. It
		// runs at creation and again after every success, UI update or activity result.
		changePowerAction();
		mControlView.updateView();
		
	}

	private void initPointView() {
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {
			    // Any page change closes the control view's popups.
			    mControlView.closeAllPopwin(null);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The base class init runs before the layout is set.
        super.init();
		setContentView(R.layout.activity_home_page);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// The screen size is stored in Settings static fields for use elsewhere.
		Settings.P_WIDTH = screenWidth;
		Settings.P_HEIGHT = screenHeight;
		mActivityManager.addAvtivityList(this);
		findView();
		initView();
		setListener();
		initPointView();
        UpdateManager.getInstance().askIsWifiNeedUpdate();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		// The activity is registered again on every resume as well as at creation.
		mActivityManager.addAvtivityList(this);
		super.onResume();
	}

	private void setListener() {

	}

	@Override
	public MyProgressDialog getProgressDialog(Context context, int strId) {
		return super.getProgressDialog(context, strId);
	}

	@Override
	public void operationSuccessed() {
        Log.i(TAG,LogHelper.__FUNC__());
		initView();
		super.operationSuccessed();
	}
	
	private final int SPEAK_EXECUTE_FAIL=88888;
    @Override
    public void oprationRollBack() {
        super.oprationRollBack();
        
        mControlView.speakIndentifyGeedBack(SPEAK_EXECUTE_FAIL);
        dismissProgressDialog();
    }

	@Override
    public void updateUI() {
        Log.i(TAG,LogHelper.__FUNC__());
        initView();
	    super.updateUI();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG,LogHelper.__FUNC__());
		super.onActivityResult(requestCode, resultCode, data);
		initView();
	}
	
	public void changePowerAction() {
		String turnOn = Status.getInstance().getTurnOn();
		// When Status has no power state yet, the title bar is left as it is.
		if (turnOn == null)
			return;
		if (turnOn.equals(Comm.Switch.on.toString())) {
			// Removing before adding means repeated calls from initView end with one add following
			// one remove.
			mTitleBar.removeAction(mPowerAction);
			mTitleBar.addRightAction(mPowerAction);
		} else {
			mTitleBar.removeAction(mPowerAction);
		}
	}

	
	 @Override
	    public void finish() {
	        /*
	         * 如果有弹出框，优先关闭弹出框，而不结束activity
	         */
	        if(mControlView.closeAllPopwin(null)){
	            return;
	        }
	        
	        // Before finishing, the current device reference is cleared and
	        // Status.createNewInstance is called.
	        CommFac.currDevice=null;
	        Status.createNewInstance();
	        super.finish();
	        
	        
	    }
	 
	

	@Override
    public void receiveHandleMessage(Message msg) {
	    super.receiveHandleMessage(msg);
	    // msg.what is forwarded to the control view as a feedback code, the same path the rollback
	    // failure code takes.
	    mControlView.speakIndentifyGeedBack(msg.what);
	}

}
