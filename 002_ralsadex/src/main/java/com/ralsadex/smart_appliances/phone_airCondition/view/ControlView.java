/*
 * Drives the air-conditioner control page inside HomePageActivity. It inflates the layout, binds
 * the widgets and wires their listeners, and updateView redraws the page from the shared Status
 * singleton. Each user action (mode item, fan speed, temperature step, feature toggle or timer)
 * shows a progress dialog, fills the activity's UIMap with the changed keys and passes it to
 * mCtx.uiAction.receiveAction with an action code. An "open" layout is shown while Status reports
 * the unit on, and a "close" layout with countdown and precise timers otherwise. Temperature sends
 * are debounced by a Timer and long presses repeat through a Handler. Switching strong mode on
 * snapshots temperature, fan speed and airflow switches in SharedPreferences, and switching it off
 * restores them.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.menu.archmenu.logic.CommonPara;
import com.menu.archmenu.logic.MenuAnimation;
import com.menu.archmenu.logic.MenuLog;
import com.menu.archmenu.logic.MenuLogic;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.OffTimeSetActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.OffTimeSetDetailActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.common.MyTimeTask;
import com.ralsadex.smart_appliances.phone_airCondition.common.MyTimer;
import com.ralsadex.smart_appliances.phone_airCondition.common.Settings;
import com.ralsadex.smart_appliances.phone_airCondition.common.SharedPreUtils;
import com.ralsadex.smart_appliances.phone_airCondition.common.SuperUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.entity.AccurateTimerEntity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.PreciseTiming;
import com.ralsadex.smart_appliances.phone_airCondition.entity.SetTimerEntity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.PublicFunction;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.Judge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends LayoutViewsAbstract. createView must run before any other method, because mCtx, mView,
 * baseH and every widget field are assigned there.
 */
public class ControlView extends LayoutViewsAbstract {
	private BaseUtil bu = BaseUtil.getInstance();

	/**
	 * 日志
	 */
	private static String TAG = LogHelper.__FILE__();

	/**
	 * Cached Judge instance used by changeWindSpeed, saveTempandWindSpeed and updateTempView.
	 * Other handlers call Judge.getInstance() directly.
	 */
	private Judge judge = Judge.getInstance();


	/**
	 * Root of the inflated page_control layout; every findViewById in findView searches under it.
	 */
	private View mView;

	/**
	 * Host activity, cast from the Activity given to createView. It supplies resources, the UI
	 * map, uiAction, the progress dialog and the activity handler used for power messages.
	 */
	private HomePageActivity mCtx;

	private HomePageActivity mHomeActivity;

	/**
	 * Large centre-icon drawables, looked up by the position of the current base mode in
	 * MODEVALUE, together with the title at the same position in mModeString.
	 */
	private static final int[] MAIN_MODES = {
		R.drawable.menu_main_selfclean,
		R.drawable.menu_main_autofeel, 
		R.drawable.menu_main_dehumidification,
		R.drawable.menu_main_zhenfeng, 
		R.drawable.menu_main_warm};

	private static final int[] MODES = {
		R.drawable.btn_menu_selfclean,
		R.drawable.btn_menu_autofeel,
		R.drawable.btn_menu_dehumidification,
		R.drawable.btn_menu_zhenfeng,
		R.drawable.btn_menu_warm};

	/**
	 * Shown while Status reports the unit on. updateView makes this or mLayoutClose visible and
	 * hides the other.
	 */
	private FrameLayout mLayoutOpen;
	private LinearLayout mLayoutClose;
	/**
	 * Dimming overlay. It is made visible by the drawer's open listener, hidden by its close
	 * listener, and a tap on it closes the drawer.
	 */
	private View mHalfBlackLayout;

	private Button mBtnControl;

	private ImageView mIVClose;
	private TextView mTVMode;
	/**
	 * Shows the set temperature. changeTemp parses its text as the start of each 0.5 step and
	 * TempTimer sends it, so it must always hold a parseable float.
	 */
	private OverlapText mTVTemp;

	private TextView mTVTimeOn;
	private TextView mTVTimeOff;
	/**
	 * Checked when the matching countdown timer in Status is above zero minutes. Their click
	 * handlers read Status, not the checked state, to decide between clearing the timer and
	 * opening the editor.
	 */
	private CheckBox mIVEnableOn;
	private CheckBox mIVEnableOff;
	private ImageView mIVEditClose;

	private RelativeLayout mLayoutTime;
	private RelativeLayout mLayoutSleep;
	private RelativeLayout mLayoutSwing;
	private RelativeLayout mLayoutSpeak;
	private RelativeLayout mLayoutECO;
	private RelativeLayout mLayoutPowerful;
	private RelativeLayout mLayoutElectricheating;
	private RelativeLayout mLayoutHealth;

	private ImageView mIVTime;
	private ImageView mIVSleep;
	private ImageView mIVSwing;
	private ImageView mIVSpeak;
	private ImageView mIVECO;
	private ImageView mIVPowerful;
	private ImageView mIVElectricheating;
	private ImageView mIVHealth;

	private TextView mTVTime;
	private TextView mTVSleep;
	private TextView mTVSwing;
	private TextView mTVECO;
	private TextView mTVPowerful;
	private TextView mTVElectricheating;
	private TextView mTVHealth;

	/**
	 * Show the first precise timer from Status. getTransDate and the edit handler read this text
	 * back to build a SetTimerEntity, so the display doubles as the source of editor input.
	 */
	private TextView mTVAccurateTimeOn;
	private TextView mTVAccurateFlag;
	private TextView mTVAccurateWeekDays;
	private CheckBox mCBAccurateOn;

	private ImageView mIVMinus;
	private ImageView mIVPlus;
	private ImageView mIVFanAuto;
	private ImageView mIVFanLow;
	private ImageView mIVFanMid;
	private ImageView mIVFanHigh;

	/**
	 * Drawer holding the feature buttons. The four popup windows are created with it as their
	 * anchor.
	 */
	private SlidingDrawer mDrawer;

	/**
	 * Each popup field is null whenever its window is not showing. The dismiss listener set when
	 * the window is created nulls it, and the button handlers test for null to choose between
	 * opening and dismissing.
	 */
	private TimePopupWindow mTimeWindow = null;
	private SleepPopupWindow mSleepWindow = null;
	private SwingPopupWindow mSwingWindow = null;	
	private SpeakPopupWindow mSpeakWindow = null;

	private TextView mTVTempUnit;

	/**
	 * Mode titles from R.array.mode_title, indexed the same way as MAIN_MODES.
	 */
	private String[] mModeString;

	private int mFahrenheit;
	private boolean mInControlTemp = false;
	private int mhasHalf;
	private int mtemp;

	// 用于区分当前风速档位索引
	private int mCurWindSpeedIndex = 0;

	private MyProgressDialog mMyProgressDialog;

	// 自动风速控制句柄
	private static final int MSG_START_FAN_SPEED = 0x201;
	private static final int MSG_UPDATE_VIEW = 0x202;

	/**
	 * Debounce timer for temperature sends. changeTemp cancels the previous one and schedules a
	 * fresh TempTimer, so only the last step of a quick burst reaches the device.
	 */
	private Timer mTimerTemp;
	private Timer mTimerWind;

	/**
	 * True while a temperature send is pending. updateTempView then leaves mTVTemp alone, so a
	 * status refresh does not overwrite the value the user is stepping. TempTimer clears it when
	 * it fires.
	 */
	private boolean isChangeTemp = false;
	/**
	 * Gate for mCBAccurateOn's change listener. updateAccurateTimerView lowers it around its
	 * setChecked calls, so those changes neither send a delete nor open the editor.
	 */
	private boolean isTouchSwitch = false;
	private int mWindIndex;
	private View mRootView;

	// 发送消息的状态
	public Comm.BackMsgType send_msg_type = Comm.BackMsgType.msg_unknown;
	
	/**
	 * Created in createView on the calling thread. It carries the long-press repeat runnables
	 * doAddTempRun and doSubductionTempRun.
	 */
	private Handler baseH = null;
	// 按钮的长点击事件
	private int longTouchTag_Temp = -1; // 这里表示左按钮 右按钮降低 还是提升温度，控制长触发和短触发产生的事件

	private PopWintype popWintype = PopWintype.NONE;
	
	/**
	 * Base mode strings in menu order. Position i is the mode sent when mode item i is tapped, and
	 * the index updateView uses for icon and title lookups.
	 */
	private static final ArrayList<String> MODEVALUE = new ArrayList<String>();
	static {
		// The add order fixes the index mapping. changeBaseMode's switch cases 0 to 4 assume
		// exactly this order.
		MODEVALUE.add(Comm.BaseMode.selfFeel.toString());
		MODEVALUE.add(Comm.BaseMode.dehumi.toString());
		MODEVALUE.add(Comm.BaseMode.fan.toString());
		MODEVALUE.add(Comm.BaseMode.heat.toString());
		MODEVALUE.add(Comm.BaseMode.cool.toString());
	}

	/**
	 * Inflates the page, creates baseH, then finds widgets and attaches listeners. initViews must
	 * run before initEvents because setListener uses the widgets findView assigns.
	 */
	@Override
	public View createView(Activity activity) {
		mCtx = (HomePageActivity) activity;
		mView = LayoutInflater.from(mCtx).inflate(R.layout.page_control, null);
		
		baseH = new Handler();
		initViews();
		initEvents();
		
		return mView;
	}

	@Override
	protected void initViews() {
		// findView must come first: init reads mModeCenterIcon, mTVMode and the mode item buttons
		// that findView fills in.
		findView();
		// 初始化参数
		init();
	}

	@Override
	protected void initEvents() {
		setListener();
	}

	/**
	 * Binds every widget field to its view under mView and attaches the drawer listeners that show
	 * and hide the dimming overlay.
	 */
	private void findView() {
		mLayoutOpen = (FrameLayout) mView.findViewById(R.id.frame_open);
		mLayoutClose = (LinearLayout) mView.findViewById(R.id.linear_close);

		mHalfBlackLayout = mView.findViewById(R.id.half_black);


		mIVClose = (ImageView) mView.findViewById(R.id.iv_close);

		mTVMode = (TextView) mView.findViewById(R.id.tv_open_mode);
		mTVTemp = (OverlapText) mView.findViewById(R.id.ot_temp);
		mTVTempUnit = (TextView) mView.findViewById(R.id.tv_open_openView_temp_unit);

		mIVMinus = (ImageView) mView.findViewById(R.id.iv_open_temp_minus);
		mIVPlus = (ImageView) mView.findViewById(R.id.iv_open_temp_plus);
		mIVFanAuto = (ImageView) mView.findViewById(R.id.iv_open_open_fanspeed_auto);
		mIVFanLow = (ImageView) mView.findViewById(R.id.iv_open_open_fanspeed_Low);
		mIVFanMid = (ImageView) mView.findViewById(R.id.iv_open_open_fanspeed_mid);
		mIVFanHigh = (ImageView) mView.findViewById(R.id.iv_open_open_fanspeed_high);



		mBtnControl = (Button) mView.findViewById(R.id.btn_control_close);

		mTVTimeOn = (TextView) mView.findViewById(R.id.tv_close_timeon);
		mTVTimeOff = (TextView) mView.findViewById(R.id.tv_close_timeoff);

		mIVEnableOn = (CheckBox) mView.findViewById(R.id.cb_close_enableOn);
		mIVEnableOff = (CheckBox) mView.findViewById(R.id.cb_close_enableOff);

		mIVEditClose = (ImageView) mView.findViewById(R.id.iv_close_edit);
		// The edit button starts hidden, though setListener still attaches its click handler.
		mIVEditClose.setVisibility(View.GONE);

		mDrawer = (SlidingDrawer) mView.findViewById(R.id.slidingdrawer);

		mLayoutTime = (RelativeLayout) mView.findViewById(R.id.relative_open_openView_time);
		mLayoutSleep = (RelativeLayout) mView.findViewById(R.id.relative_open_openView_sleep);
		mLayoutSwing = (RelativeLayout) mView.findViewById(R.id.relative_open_openView_swing);
		mLayoutSpeak = (RelativeLayout) mView.findViewById(R.id.relative_open_openView_speak);

		mLayoutECO = (RelativeLayout) mView.findViewById(R.id.relative_open_openView_ECO);
		mLayoutPowerful = (RelativeLayout) mView.findViewById(R.id.relative_open_openView_powerful);  //强悍
		mLayoutElectricheating = (RelativeLayout) mView.findViewById(R.id.relative_open_openView_electricheating);
		mLayoutHealth = (RelativeLayout) mView.findViewById(R.id.relative_open_openView_health);

		//得到控制悬浮窗的相应ID
		mIVTime = (ImageView) mView.findViewById(R.id.iv_open_openView_time);
		mIVSleep = (ImageView) mView.findViewById(R.id.iv_open_openView_sleep);
		mIVSwing = (ImageView) mView.findViewById(R.id.iv_open_openView_swing);
		mIVSpeak = (ImageView) mView.findViewById(R.id.iv_open_openView_speak);
		mIVECO = (ImageView) mView.findViewById(R.id.iv_open_openView_ECO);
		mIVPowerful = (ImageView) mView.findViewById(R.id.iv_open_openView_powerful);
		mIVElectricheating = (ImageView) mView.findViewById(R.id.iv_open_openView_electricheating);
		mIVHealth = (ImageView) mView.findViewById(R.id.iv_open_openView_health);

		mTVTime = (TextView) mView.findViewById(R.id.tv_open_openView_timetext);
		mTVSleep = (TextView) mView.findViewById(R.id.tv_open_openView_sleeptext);
		mTVSwing = (TextView) mView.findViewById(R.id.tv_open_openView_swingtext);
		mTVECO = (TextView) mView.findViewById(R.id.tv_open_openView_ECOtext);
		mTVPowerful = (TextView) mView.findViewById(R.id.tv_open_openView_powerfultext);
		mTVElectricheating = (TextView) mView.findViewById(R.id.tv_open_openView_electricheatingtext);
		mTVHealth = (TextView) mView.findViewById(R.id.tv_open_openView_healthtext);

		mTVAccurateTimeOn = (TextView) mView.findViewById(R.id.tv_close_accurate_time);
		mTVAccurateFlag = (TextView) mView.findViewById(R.id.tv_close_accurate_flag);
		mTVAccurateWeekDays = (TextView) mView.findViewById(R.id.tv_close_weekday);
		mCBAccurateOn = (CheckBox) mView.findViewById(R.id.cb_close_accurate_enableOff);

		// mModeCenterIcon and tv_touch are declared near the end of the class together with the
		// rotating menu fields.
		mModeCenterIcon = (ImageButton) mView.findViewById(R.id.item_menu_icon);
		tv_touch = (ImageButton) mView.findViewById(R.id.tv_touch);

		// The five mode item buttons fill mModeIconViewitems in order. setListenerDelay later
		// binds item i to changeBaseMode(i).
		mModeIconViewitems[0] = (ImageButton) mView.findViewById(R.id.item1);
		mModeIconViewitems[1] = (ImageButton) mView.findViewById(R.id.item2);
		mModeIconViewitems[2] = (ImageButton) mView.findViewById(R.id.item3);
		mModeIconViewitems[3] = (ImageButton) mView.findViewById(R.id.item4);
		mModeIconViewitems[4] = (ImageButton) mView.findViewById(R.id.item5);

		// Keeps the overlay in step with the drawer. Opening by drag or by code shows it, and any
		// close hides it.
		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				mHalfBlackLayout.setVisibility(View.VISIBLE);
			}
		});

		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				mHalfBlackLayout.setVisibility(View.GONE);
			}
		});	

	}

	/**
	 * Sets the default mode icon and title, hides the mode items, schedules the rotating menu
	 * setup, and refreshes the drawer feature icons from Status.
	 */
	private void init() {
		Log.i(TAG, LogHelper.__FUNC__());

		mModeString =  mCtx.getResources().getStringArray(R.array.mode_title);
		// Menu layout parameters handed to MenuLogic.initMenuView. It is final so the delayed task
		// below can capture it.
		final CommonPara commonPara = new CommonPara(180, 150, 2.7f, 165, 1, 50, null);
		CommonPara.isLogShow = true; 
		// Index 0 of both arrays is shown until updateView displays the real mode.
		mModeCenterIcon.setBackgroundResource(MAIN_MODES[0]);
		mTVMode.setText(mModeString[0]);
		// tag_touch starts as INSIDE, the collapsed state that tv_touch toggles. Because it was
		// just set, the check inside the loop holds and all five items become invisible.
		tag_touch = "INSIDE";
		for (ImageButton ib : mModeIconViewitems) {
			if (tag_touch.equals("INSIDE")) {
				ib.setVisibility(View.INVISIBLE);
			}
		}

		// The menu is set up on the UI thread 800 ms after init, and the mode items get their
		// click listeners only then. Taps before that do nothing.
		java.util.TimerTask tt = new java.util.TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the Timer's own thread, so the menu creation and listener
				// binding are posted back to the UI thread.
				mCtx.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						menuLogic = new MenuLogic();
						menuLogic.initMenuView(mCtx, mModeIconViewitems,commonPara);
						setListenerDelay();
					}
				});
			}
		};
		
		// The Timer is a local variable and is not kept. schedule(tt, 800) runs the task once.
		Timer t = new Timer();
		t.schedule(tt, 800);

		// 更新UI
		updateSliderDrawableView();
	}

	/**
	 * Redraws the page from Status and does nothing while turnOn is null. A null base mode is
	 * treated as selfFeel. When on, it shows the open layout, mode icon and title, fan speed,
	 * drawer icons, temperature range and set temperature. Otherwise it shows the closed layout,
	 * closes the drawer, refreshes the timers and dismisses popups. changeWindSpeed and
	 * changeBaseMode also call it right after their sends.
	 */
	public void updateView() {
		Log.i(TAG, LogHelper.__FUNC__());
		String turnOn = Status.getInstance().getTurnOn();
		String baseMode = Status.getInstance().getBaseMode();

		Log.i(TAG,LogHelper.__FUNC__() + ", turnOn: " +turnOn);
		if (turnOn != null) {
			if (baseMode == null) {
				baseMode = Comm.BaseMode.selfFeel.toString();
			}
			// The base mode must be one of the five MODEVALUE strings. For any other string
			// indexOf gives -1, and the MAIN_MODES and mModeString lookups below throw.
			int index = MODEVALUE.indexOf(baseMode);

			Log.i(TAG,LogHelper.__FUNC__() + ", turnOn: " +turnOn+",---->>>> index : " + index);

			// Any turnOn other than the exact on string is drawn as off.
			if (turnOn.equals(Comm.Switch.on.toString())) {
				mLayoutOpen.setVisibility(View.VISIBLE);
				mLayoutClose.setVisibility(View.GONE);
				mModeCenterIcon.setBackgroundResource(MAIN_MODES[index]);
				mTVMode.setText(mModeString[index]);
				// Starts or sets the fan-speed bars, then refreshes the drawer icons and any open
				// popup. The temperature range is set before the temperature display.
				updateFanSpeed();
				updateSliderDrawableView();
				//添加温度调节范围
				updateTempRang(baseMode);
				//更新温度刷新
				updateTempView();
			} else {
				mLayoutOpen.setVisibility(View.GONE);
				mLayoutClose.setVisibility(View.VISIBLE);
				// Closing the drawer runs its close listener, which hides the dimming overlay.
				mDrawer.close();

				mModeCenterIcon.setBackgroundResource(MAIN_MODES[index]);
				mTVMode.setText(mModeString[index]);

				updateTimeView();
				
				// NONE because no popup is about to open; every showing popup is dismissed.
				closeAllPopwin(PopWintype.NONE);

			}
		}
	}

	/**
	 * Refreshes any open popup through its own updateUIView. It then recomputes the on/off look of
	 * the seven drawer feature buttons (ECO, health, heating, strong, timer, sleep, swing) from
	 * Status.
	 */
	private void updateSliderDrawableView() {
		
		TCLog.getInstance().TCLogRunner("d", "返回消息|||"+Status.getInstance().toString());
		//各UI界面详细界面刷新
		if(mTimeWindow!=null)
			mTimeWindow.updateUIView();
		if(mSleepWindow!=null)
			mSleepWindow.updateUIView();
		if(mSwingWindow!=null)
			mSwingWindow.updateUIView();
		if(mSpeakWindow!=null)
			mSpeakWindow.updateUIView();
		
		//各电器辅助功能刷新
		updateEcoLayout();
		updateHealthLayout();
		updateHeatingLayout();
		updateSuperLayout();

        updateTimerLayout();
		updateSleepLayout();
		updateSwingLayout();
        
	}

	/**
	 * Refreshes the closed layout's timer area. It makes both countdown checkboxes clickable, then
	 * shows the countdown timers and the first precise timer.
	 */
	public void updateTimeView() {

		Log.i(TAG, LogHelper.__FUNC__());

		mIVEnableOn.setClickable(true);
		mIVEnableOff.setClickable(true);
		
		//更新定时开关
		updateNormalTimerView();
		//更新精准时间开关
		updateAccurateTimerView();
		
	}

	/**
	 * Shows both countdown timers from Status. It returns early only when both are null; if just
	 * one is null, that value still goes to CommonUnit.parseTimerStr. Each checkbox is checked
	 * when hour times 60 plus minutes is above zero. For example, a timer parsing to 1 and 30
	 * gives 90 minutes and is checked, while 0 and 0 gives 0 and is unchecked.
	 */
	private void updateNormalTimerView(){
		Log.i(TAG, LogHelper.__FUNC__());
		String norTimerOn = "";
		String norTimerOff= "";
		int norTimerOnHour= 0;
		int norTimerOnMin= 0;
		int norTimerOffHour= 0;
		int norTimerOffMin= 0;
		
		norTimerOn = Status.getInstance().getCountdown_Timer_On(); 
		norTimerOff = Status.getInstance().getCountdown_Timer_Off();
		if(norTimerOn==null&&norTimerOff==null){
			return;
		}else {
			// Index 0 selects the hour part and index 1 the minute part. Integer.parseInt throws
			// if a part is not numeric.
			norTimerOnHour = Integer.parseInt(CommonUnit.parseTimerStr(0,norTimerOn));
			norTimerOnMin = Integer.parseInt(CommonUnit.parseTimerStr(1,norTimerOn));
			norTimerOffHour = Integer.parseInt(CommonUnit.parseTimerStr(0,norTimerOff));
			norTimerOffMin = Integer.parseInt(CommonUnit.parseTimerStr(1,norTimerOff));
		}

		if (((norTimerOnHour*60)+norTimerOnMin)>0) {
			mIVEnableOn.setChecked(true);					
			mIVEnableOn.setClickable(true);				
		}else {
			mIVEnableOn.setChecked(false);
			mIVEnableOn.setClickable(true);
		}

		if (((norTimerOffHour*60)+norTimerOffMin)>0) {
			mIVEnableOff.setChecked(true);					
			mIVEnableOff.setClickable(true);				
		}else {
			mIVEnableOff.setChecked(false);
			mIVEnableOn.setClickable(true);
		}
		// The text set here is parsed back by getTransDate and the edit handler through
		// CommonUnit.splitString, so its format must keep numeric hour and minute parts.
		mTVTimeOn.setText(String.format(CommonUnit.toTimeString(mCtx,norTimerOnHour, norTimerOnMin)));
		mTVTimeOff.setText(String.format(CommonUnit.toTimeString(mCtx,norTimerOffHour, norTimerOffMin)));
		
	}

	/**
	 * Shows only the first entry of Status's precise timing list. Its turnOn picks the open time
	 * with the 定时开 label or the close time with 定时关. With no entry the time stays 00:00, the label
	 * stays 定时开 and the checkbox is unchecked.
	 */
	private void updateAccurateTimerView(){
		Log.i(TAG, LogHelper.__FUNC__());

		String accurateTimer = "00:00";
		String accurateWeekDays ="";
		String accurateTimerType="定时开";
		String turnOn = null;

		Log.i(TAG, LogHelper.__FUNC__()+"Status.getInstance().getPreciseTimingList().size(): "+Status.getInstance().getPreciseTimingList().size());

		// Lowered before setChecked so the checkbox listener, which acts only when isTouchSwitch
		// is true, treats the following changes as display updates.
		isTouchSwitch = false;
		if (Status.getInstance().getPreciseTimingList().size()>0) {
			accurateWeekDays = Status.getInstance().getPreciseTimingList().get(0).getWeekDays();
			turnOn = Status.getInstance().getPreciseTimingList().get(0).getTurnOn();

			Log.i(TAG, LogHelper.__FUNC__()+",AccurateTimer turnOn: "+turnOn);
			// A null turnOn, or one that is neither on nor off, keeps the defaults 00:00 and 定时开
			// while the checkbox is still checked.
			if(turnOn!=null){
				if(turnOn.equals(Comm.Switch.on.toString())){
					accurateTimer = Status.getInstance().getPreciseTimingList().get(0).getOpenTime();
					accurateTimerType = "定时开";
				}else if(turnOn.equals(Comm.Switch.off.toString())){
					accurateTimer = Status.getInstance().getPreciseTimingList().get(0).getCloseTime();
					accurateTimerType="定时关";
				}
			}

			mCBAccurateOn.setChecked(true);
			setMCBAccurateOnClickAble(true);
		}else{

			mCBAccurateOn.setChecked(false);
			setMCBAccurateOnClickAble(false);
		}

		// Raised again so later taps by the user reach the listener's send and editor paths.
		isTouchSwitch = true;
		
		mTVAccurateTimeOn.setText(accurateTimer);
		mTVAccurateFlag.setText(accurateTimerType);
		String weekDaysStr="";
		// Week days arrive as one comma-separated string. CommonUnit converts the split parts and
		// joins them into the text shown.
		if(accurateWeekDays!=null){
			String[] weekDays= CommonUnit.Bytes2WeekDays(accurateWeekDays.split(","));
			weekDaysStr = CommonUnit.Bytes2String(weekDays);
		}
		Log.i(TAG, LogHelper.__FUNC__()+ " before weekDaysStr: "+weekDaysStr);
		// When the conversion yields an empty string, the week-day text is left empty.
		if("".equals(weekDaysStr)){
			weekDaysStr = CommonUnit.getCurWeekDays();
			weekDaysStr="";
		}
		
		Log.i(TAG,	LogHelper.__FUNC__() + "accurateTimer: "+ accurateTimer + ",accurateTimerType: "+ accurateTimerType + " ,weekDaysStr: "+ weekDaysStr);

		mTVAccurateWeekDays.setText(weekDaysStr);
	
	}

	/**
	 * Five mode item buttons. The length must match MODEVALUE, because setListenerDelay passes
	 * each array index to changeBaseMode.
	 */
	private ImageButton mModeIconViewitems[] = new ImageButton[5];
	/**
	 * Static, so every instance shares it. mCBAccurateOn's listener schedules its delayed success
	 * message on it.
	 */
	private static MyTimer myTimer = new MyTimer();

	/**
	 * Attaches the click, long-press, touch and check listeners. The mode items and tv_touch are
	 * wired later by setListenerDelay, once the menu exists.
	 */
	private void setListener() {

		// A long press sets longTouchTag_Temp to 1 and starts doSubductionTempRun after 400 ms.
		// That runnable steps the temperature down and reposts every 300 ms until the touch
		// listener sees ACTION_UP.
		mIVMinus.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				longTouchTag_Temp = 1;
				if (longTouchTag_Temp > 0) {
					// Removing the runnable first means a second long press never starts a second
					// repeat chain.
					baseH.removeCallbacks(doSubductionTempRun);
					baseH.removeCallbacks(doSubductionTempRun);
					baseH.postDelayed(doSubductionTempRun, 400);
				}
				
				return false;
			}
		});
		mIVMinus.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only after a long press. On ACTION_UP it stops the repeat chain, resets the
				// tag and calls performClick, which runs the OnSingleClickListener set below for
				// one more step. Returning true keeps the view from handling this ACTION_UP
				// itself.
				if (longTouchTag_Temp > 0
						&& event.getAction() == MotionEvent.ACTION_UP) {
					longTouchTag_Temp = -1;
					baseH.removeCallbacks(doSubductionTempRun);
					// 再次下发当前的状态给服务器
					mIVMinus.performClick();
					return true;
				}
				// Other events, and any event when no long press is active, fall through to the
				// normal view handling, so ordinary taps still click.
				return false; 
			}
		});
		// Same scheme as the minus button, using doAddTempRun and tag value 2.
		mIVPlus.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				longTouchTag_Temp = 2;
				if (longTouchTag_Temp > 0) {
					baseH.removeCallbacks(doAddTempRun);
					// Also stops the minus chain, so a chain started from the other button cannot
					// keep running while plus repeats.
					baseH.removeCallbacks(doSubductionTempRun);
					baseH.postDelayed(doAddTempRun, 400);
				}
				return false;
			}
		});
		mIVPlus.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (longTouchTag_Temp > 0
						&& event.getAction() == MotionEvent.ACTION_UP) {
					longTouchTag_Temp = -1;
					baseH.removeCallbacks(doAddTempRun);
					// 再次下发当前的状态给服务器
					mIVPlus.performClick();
					return true;
				}
				return false;
			}
		});
		mHalfBlackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawer.close();
			}

		});

		// Tapping the power icon on the closed layout asks the activity to turn the unit on and
		// closes the drawer.
		mIVClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A still-queued power-change message is removed first, so only this one, carrying
				// the on string, reaches the activity handler.
				mCtx.mHandler.removeMessages(Common_MSG.MSG_POWER_CHANGE);
				Message msg = mCtx.mHandler.obtainMessage();
				msg.what = Common_MSG.MSG_POWER_CHANGE;
				msg.obj = Comm.Switch.on.toString();
				mCtx.mHandler.sendMessage(msg);

				mDrawer.close();
			}

		});

		mIVTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the time popup. A null field means it is closed, so any other popup is
				// dismissed and a new window is built and shown. Otherwise the open window is
				// dismissed and its listener nulls the field.
				if (mTimeWindow == null) {
					closeAllPopwin(PopWintype.TIMEPOP);
					// Popup height is Settings.P_HEIGHT minus CommonUnit.dip2px of 136. For
					// example, with P_HEIGHT 1920 and dip2px returning 408, the window gets 1512.
					int i = Settings.P_HEIGHT - CommonUnit.dip2px(mCtx, 136);
					mTimeWindow = new TimePopupWindow(mCtx, mDrawer, i);
					mTimeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							mTimeWindow = null;
						}
					});
					mTimeWindow.init().show();
				} else {
					mTimeWindow.dismiss();
				}
			}

		});

		mIVSleep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sleep popup opens only in cool, heat or selfFeel mode. With any other mode,
				// or no mode, a hint toast is shown and nothing opens.
				if (mSleepWindow == null) {
					boolean tag = false;
					String str = Status.getInstance().getBaseMode();
					if (str!=null&&(str.equals(Comm.BaseMode.cool.toString())
                            ||str.equals(Comm.BaseMode.heat.toString())
                            ||str.equals(Comm.BaseMode.selfFeel.toString()))) {
						tag = true;
					}
					if (!tag) {
						CommonUnit.toastShow(mCtx, mCtx.getString(R.string.mode_change_hint_tips));
						return;
					}else {
						closeAllPopwin(PopWintype.SLEEPPOP);
						int i = Settings.P_HEIGHT - CommonUnit.dip2px(mCtx, 136);
						mSleepWindow = new SleepPopupWindow(mCtx, mDrawer, i);
						mSleepWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
							
							@Override
							public void onDismiss() {
								mSleepWindow = null;
							}
						});
						mSleepWindow.init().show();
					}
				} else {
					mSleepWindow.dismiss();
				}
			}

		});

		// Same open-or-dismiss toggle as the time popup, with no mode condition.
		mIVSwing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSwingWindow == null) {
					closeAllPopwin(PopWintype.SWINGPOP);
					int i = Settings.P_HEIGHT - CommonUnit.dip2px(mCtx, 136);
					
					mSwingWindow = new SwingPopupWindow(mCtx, mDrawer, i);
					mSwingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							mSwingWindow = null;
						}
					});
					mSwingWindow.init().show();
				} else {
					mSwingWindow.dismiss();
				}
			}

		});
		
		// Same open-or-dismiss toggle for the speak popup. speakIndentifyGeedBack forwards
		// messages to it while it is open.
		mIVSpeak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSpeakWindow == null) {
					closeAllPopwin(PopWintype.SPEAKPOP);
					int i = Settings.P_HEIGHT - CommonUnit.dip2px(mCtx, 136);
					
					mSpeakWindow = new SpeakPopupWindow(mCtx, mDrawer, i);
					mSpeakWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							mSpeakWindow = null;
						}
					});
					mSpeakWindow.init().show();
				} else {
					mSpeakWindow.dismiss();
				}
			}

		});

		// Needs a known base mode and a known ECO state. Turning ECO on also needs
		// Judge.isECOAvailable, while turning it off does not. A state other than on or off only
		// shows the hint.
		mIVECO.setOnClickListener(new View.OnClickListener()//节能
		{
			@Override
			public void onClick(View v) {
				closeAllPopwin(PopWintype.NONE);
				if(Status.getInstance().getBaseMode()==null) {
					CommonUnit.toastShow(mCtx, mCtx.getString(R.string.mode_change_hint_tips));
					return;
				}
				String strEcoMode = Status.getInstance().getOpt_ECO();
				if(strEcoMode==null){
					CommonUnit.toastShow(mCtx, mCtx.getString(R.string.mode_change_hint_tips));
					return;
				}
				
				if (strEcoMode.equals(Comm.Switch.off.toString())) {
					
					if (!Judge.getInstance().isECOAvailable(Status.getInstance())) {
						CommonUnit.toastShow(mCtx, mCtx.getString(R.string.mode_change_hint_tips));
						return;
					}
					SendEcoState(Comm.Switch.on.toString());
					
				}else if(strEcoMode.equals(Comm.Switch.on.toString())){
					SendEcoState(Comm.Switch.off.toString());
				}else{
					CommonUnit.toastShow(mCtx, mCtx.getString(R.string.mode_change_hint_tips));
					return;
				}

				
			}
		});
		// Strong mode is allowed only in cool, heat, dehumi and fan modes. Every path that sends
		// uses action code 1404.
		mIVPowerful.setOnClickListener(new View.OnClickListener()//强悍
		{
			@Override
			public void onClick(View v) {
				closeAllPopwin(PopWintype.NONE);
				String baseMode = Status.getInstance().getBaseMode();
				boolean tag = false;
				if (baseMode==null) {
					tag = false;
				}else if(baseMode.equals(Comm.BaseMode.cool.toString())
						||baseMode.equals(Comm.BaseMode.heat.toString())
						||baseMode.equals(Comm.BaseMode.dehumi.toString())
						||baseMode.equals(Comm.BaseMode.fan.toString())){
					tag = true;
				}
				//判断是否能进行强悍功能的操作，如果不能则直接返回
				if(!tag){
					CommonUnit.toastShow(mCtx, mCtx.getString(R.string.mode_change_hint_tips));
					return;
				}
				String strPower = Status.getInstance().getOpt_super();
				if (strPower==null) {
					CommonUnit.toastShow(mCtx, mCtx.getString(R.string.mode_change_hint_tips));
					return;
				}
				// 除湿模式下只切换强劲开关，其余模式按强劲参数下发
				if (Comm.BaseMode.dehumi.toString().equalsIgnoreCase(baseMode)) {

					// In dehumi mode only Opt_super is flipped in the activity's map. Any value
					// other than on is treated as off and turned on.
					mCtx.getProgressDialog(mCtx, R.string.state_update);
					mCtx.UIMap = mCtx.getUIMap();
					if (Comm.Switch.on.toString().equals(strPower)) {
						mCtx.UIMap.put("Opt_super", Comm.Switch.off.toString());
					} else {
						mCtx.UIMap.put("Opt_super", Comm.Switch.on.toString());
					}
					mCtx.uiAction.receiveAction(1404,mCtx.UIMap);

				} else {
					if (strPower.equals(Comm.Switch.off.toString())) {

						mCtx.getProgressDialog(mCtx, R.string.state_update);
						// Outside dehumi mode, SendSuperState builds the full strong-mode
						// parameters. A state other than on or off sends nothing here.
						mCtx.UIMap = SendSuperState(Comm.Switch.on.toString(),null);
						mCtx.uiAction.receiveAction(1404,mCtx.UIMap);
					}else if (strPower.equals(Comm.Switch.on.toString())) {

						mCtx.getProgressDialog(mCtx, R.string.state_update);
						mCtx.UIMap = SendSuperState(Comm.Switch.off.toString(),null);
						mCtx.uiAction.receiveAction(1404,mCtx.UIMap);
					}
				}
				// Redraws the strong icon from Status as it stands right after the send.
				updateSuperLayout();
				
			}
		});
		// Judge decides availability first. Then Opt_heating is flipped; any value other than off
		// counts as on and is turned off.
		mIVElectricheating.setOnClickListener(new View.OnClickListener()//电加热
		{
			@Override
			public void onClick(View v) {
				closeAllPopwin(PopWintype.NONE);
				if (Judge.getInstance().isElectriCheatAvailable(Status.getInstance())) {
					
					String strHeating = Status.getInstance().getOpt_heating();
					
					if (strHeating==null) {
						CommonUnit.toastShow(mCtx, mCtx.getString(R.string.mode_change_hint_tips));
						
						return;
					}
					if (strHeating.equals(Comm.Switch.off.toString())) {
						SendHeatingState(Comm.Switch.on.toString());
					}else {
						SendHeatingState(Comm.Switch.off.toString());
					}
				}else {
					CommonUnit.toastShow(mCtx, mCtx.getString(R.string.mode_change_hint_tips));
					return;
				}

			}
		});
		// No availability check here; only a null state blocks the toggle. Any value other than
		// off counts as on and is turned off.
		mIVHealth.setOnClickListener(new View.OnClickListener()//健康
		{
			@Override
			public void onClick(View v) {
				closeAllPopwin(PopWintype.NONE);
				
				String strHealth = Status.getInstance().getOpt_healthy();
				
				if(strHealth==null){
					CommonUnit.toastShow(mCtx, mCtx.getString(R.string.mode_change_hint_tips));
					return;
				}
				if (strHealth.equals(Comm.Switch.off.toString()))
					SendHealthState(Comm.Switch.on.toString());
				else {
					SendHealthState(Comm.Switch.off.toString());
				}
				
			}
		});
		// Auto needs both of Judge's wind-speed checks. Low, Middle and High need only
		// WindSpeedAdjustable.
		mIVFanAuto.setOnClickListener(new View.OnClickListener()//自动
		{
			@Override
			public void onClick(View v) {
				Log.i(TAG, LogHelper.__FUNC__());
				if (Judge.getInstance().WindSpeedAdjustable() && Judge.getInstance().WindSpeedAutoAdjustable()) {
					changeWindSpeed(Comm.WindSpeed.Auto.toString());
				}else{
					CommonUnit.toastShow(mCtx, mCtx.getResources().getString(R.string.mode_change_hint_tips));
				}
				
			}
		});

		mIVFanLow.setOnClickListener(new View.OnClickListener()//低风
		{
			@Override
			public void onClick(View v) {
				Log.i(TAG, LogHelper.__FUNC__());
				if(Judge.getInstance().WindSpeedAdjustable()){
					changeWindSpeed(Comm.WindSpeed.Low.toString());
				}else{
					CommonUnit.toastShow(mCtx, mCtx.getResources().getString(R.string.mode_change_hint_tips));
				}
				
			}
		});

		mIVFanMid.setOnClickListener(new View.OnClickListener()//中风
		{
			@Override
			public void onClick(View v) {
				Log.i(TAG, LogHelper.__FUNC__());
				
				if(Judge.getInstance().WindSpeedAdjustable()){
					changeWindSpeed(Comm.WindSpeed.Middle.toString());
				}else{
					CommonUnit.toastShow(mCtx, mCtx.getResources().getString(R.string.mode_change_hint_tips));
				}
				
			}
		});

		mIVFanHigh.setOnClickListener(new View.OnClickListener()//高风
		{
			@Override
			public void onClick(View v) {
				Log.i(TAG, LogHelper.__FUNC__());
				
				if(Judge.getInstance().WindSpeedAdjustable()){
					changeWindSpeed(Comm.WindSpeed.High.toString());
				}else{
					CommonUnit.toastShow(mCtx, mCtx.getResources().getString(R.string.mode_change_hint_tips));
				}
				
			}
		});

		// Each plus or minus click moves the temperature by one 0.5 step through changeTemp. The
		// long-press touch listeners also route their final step through these listeners via
		// performClick.
		mIVPlus.setOnClickListener(new OnSingleClickListener()//温度+
		{
			@Override
			public void doOnClick(View v) {
				Log.i(TAG, LogHelper.__FUNC__());
				changeTemp(true);
				
			}
		});

		mIVMinus.setOnClickListener(new OnSingleClickListener()   // 温度- 
        {
            @Override
            public void doOnClick(View v) {
                Log.i(TAG, LogHelper.__FUNC__());
                
                
                changeTemp(false);
            }
        });
		// Packs the shown countdown and precise timer text into a SetTimerEntity and opens
		// OffTimeSetActivity for a result with request code 100.
		mIVEditClose.setOnClickListener(new View.OnClickListener()//精准定时的编辑
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx,OffTimeSetActivity.class);
				Bundle bd = new Bundle();
				SetTimerEntity info = new SetTimerEntity();
				// The shown timer texts must split into numeric hour and minute parts, or
				// Integer.parseInt throws.
				info.setCommonTimeOnHour(Integer.parseInt(CommonUnit.splitString(mTVTimeOn.getText().toString(), 0)));
				info.setCommonTimeOnMin(Integer.parseInt(CommonUnit.splitString(mTVTimeOn.getText().toString(), 1)));
				info.setCommonTimeOffHour(Integer.parseInt(CommonUnit.splitString(mTVTimeOff.getText().toString(), 0)));
				info.setCommonTimeOffMin(Integer.parseInt(CommonUnit.splitString(mTVTimeOff.getText().toString(), 1)));
				ArrayList<AccurateTimerEntity> list = new ArrayList<AccurateTimerEntity>();
				AccurateTimerEntity preTime = new AccurateTimerEntity();
				preTime.setAccuratetTime(mTVAccurateTimeOn.getText().toString());
				preTime.setWeekDays(mTVAccurateWeekDays.getText().toString());
				preTime.setTurnOn(mTVAccurateFlag.getText().toString());
				list.add(preTime);
				info.setAccurateTimerEntityList(list);
				bd.putSerializable("SetTimerEntity", info);
				intent.putExtras(bd);
				mCtx.startActivityForResult(intent,100);
			}
		});

		// Decides from Status, not the checkbox. Any on-timer value other than the literal 00:00,
		// including null, counts as set. A set timer is cleared and sent with action 13002. An
		// unset one opens OffTimeSetDetailActivity with the shown hour and minute, FLAG 1 and
		// VIEWFLAG 1.
		mIVEnableOn.setOnClickListener(new View.OnClickListener()//开机定时开关
		{
			@Override
			public void onClick(View v) {
				boolean isChecked=false;
				isChecked = !("00:00".equals(Status.getInstance().getCountdown_Timer_On()));
				Log.i(TAG, LogHelper.__FUNC__()+",isChecked : " + isChecked);
				
				if (isChecked) {
					// Shows the zero time at once, before any status update arrives.
					mTVTimeOn.setText(CommonUnit.toTimeString(mCtx, 0, 0));
					mCtx.getProgressDialog(mCtx, R.string.state_update);
					mCtx.UIMap = mCtx.getUIMap();
					
					// Clearing the on timer sends the current off timer back unchanged, so it stays
					// active.
					String offTimer = Status.getInstance().getCountdown_Timer_Off();
					mCtx.UIMap.put("Countdown_Timer_On", CommonUnit.builderTimerStr("0","0"));
					// A null off timer in Status is sent as zero.
					mCtx.UIMap.put("Countdown_Timer_Off", offTimer != null ? offTimer : CommonUnit.builderTimerStr("0","0"));
					mCtx.uiAction.receiveAction(13002,mCtx.UIMap);  
					//更新定时view
					mCtx.mControlView.updateTimerLayout();
				}else{
					// 精准定时跳转到非精准定时
					SetTimerEntity mSetTimerEntity = getTransDate();
					Intent intent = new Intent(mCtx, OffTimeSetDetailActivity.class);
					intent.putExtra("HOUR", mSetTimerEntity.getCommonTimeOnHour());
					intent.putExtra("MIN", mSetTimerEntity.getCommonTimeOnMin());
					intent.putExtra("FLAG", 1);
					intent.putExtra("VIEWFLAG", 1);
					mCtx.startActivityForResult(intent,100);
				}
			}
		});

		// Mirror of the on-timer handler for the off timer, with FLAG 2 on the editor path.
		mIVEnableOff.setOnClickListener(new View.OnClickListener()//关机定时开关
		{
			@Override
			public void onClick(View v) {
				boolean isChecked=false;
				isChecked = !("00:00".equals(Status.getInstance().getCountdown_Timer_Off()));
				Log.i(TAG, LogHelper.__FUNC__()+",isChecked : " + isChecked);
				
				if (isChecked) {
					mTVTimeOff.setText(CommonUnit.toTimeString(mCtx, 0, 0));
					mTVTimeOff.setClickable(false);

					mCtx.getProgressDialog(mCtx, R.string.state_update);
					mCtx.UIMap = mCtx.getUIMap();
					
					mCtx.UIMap.put("Countdown_Timer_Off", CommonUnit.builderTimerStr("0","0"));
					
					int norTimerOnHour= 0;
					int norTimerOnMin= 0;
					// When clearing the off timer, the on timer is re-sent. It is parsed from
					// Status into hour and minute and rebuilt, or sent as zero when Status has
					// none.
					String tempStr = Status.getInstance().getCountdown_Timer_On();
					if (tempStr!=null) {
						norTimerOnHour = Integer.parseInt(CommonUnit.parseTimerStr(0,tempStr));
						norTimerOnMin = Integer.parseInt(CommonUnit.parseTimerStr(1,tempStr));
					}
					mCtx.UIMap.put("Countdown_Timer_On", CommonUnit.builderTimerStr(String.valueOf(norTimerOnHour),String.valueOf(norTimerOnMin)));
					mCtx.uiAction.receiveAction(13002,mCtx.UIMap);  

					//更新定时view
					mCtx.mControlView.updateTimerLayout();
				}else{
					// 精准定时跳转到非精准定时
					SetTimerEntity mSetTimerEntity = getTransDate();
					Intent intent = new Intent(mCtx, OffTimeSetDetailActivity.class);
					intent.putExtra("HOUR", mSetTimerEntity.getCommonTimeOffHour());
					intent.putExtra("MIN", mSetTimerEntity.getCommonTimeOffMin());
					intent.putExtra("FLAG", 2);
					intent.putExtra("VIEWFLAG", 1);
					mCtx.startActivityForResult(intent,100);
				}
			}
		});

		// Fires on every checked change, both from the user and from setChecked in code.
		mCBAccurateOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.e(TAG, LogHelper.__FUNC__()+",isChecked : " + isChecked+",isTouchSwitch: "+isTouchSwitch);
				
				
				// Without a remote device the box is reverted and a toast is shown. The nested
				// setChecked runs while CompoundButton is already notifying, so it does not call
				// this listener again.
				if (!BaseUtil.isRemoteDevice()) {
					CommonUnit.toastShow(mCtx, R.string.redevice_offline);
					mCBAccurateOn.setChecked(!isChecked);
					return;
				}
				// Only changes made while isTouchSwitch is true act. Checking opens the
				// precise-timer editor with the shown time, week days and turn-on label.
				// Unchecking shows progress and sends a delete of the precise timing. In either
				// case, doTimeTask is given 1500 to send INT_OPERATION_SUCCESSED through
				// BaseUtil's handler.
				if (isTouchSwitch) {
					if (isChecked) {
						// 精准定时跳转到非精准定时
						SetTimerEntity mSetTimerEntity = getTransDate();
						if (BaseUtil.isRemoteDevice()) {
							String openTime = mSetTimerEntity.getAccurateTimerEntityList().get(0).getAccuratetTime();
							String turnOn = mSetTimerEntity.getAccurateTimerEntityList().get(0).getTurnOn();
							String weekDays = mSetTimerEntity.getAccurateTimerEntityList().get(0).getWeekDays();
							// The shown time text must split into numeric hour and minute.
							int hour = Integer.parseInt(CommonUnit.splitString(openTime, 0));
							int min = Integer.parseInt(CommonUnit.splitString(openTime, 1));
							Intent intent = new Intent(mCtx, OffTimeSetDetailActivity.class);
							intent.putExtra("HOUR", hour);
							intent.putExtra("MIN", min);
							intent.putExtra("WeekDays", weekDays);
							intent.putExtra("FLAG", 1);
							intent.putExtra("VIEWFLAG", 2);
							intent.putExtra("turnOn", turnOn);
							mCtx.startActivityForResult(intent,100);
						}else {
							CommonUnit.toastShow(mCtx, R.string.redevice_offline);
						}
					}else{
						mCtx.getProgressDialog(mCtx, R.string.state_update);
						PublicFunction mPublicFunction = new PublicFunction();
						mPublicFunction.sendDeletePreciseTiming();
					}
					
					CommonUnit.doTimeTask(myTimer, new MyTimeTask() {
						
						@Override
						public void doAction() {
							BaseUtil.getInstance().sendHandle1(Common_MSG.INT_OPERATION_SUCCESSED, 0);
						}
					}, 1500);
				}
				
			}
		});
	}

	protected void setMCBAccurateOnClickAble(boolean checked) {
		mCBAccurateOn.setClickable(true);
	}
	/**
	 * Stops any running auto-speed cycle, then draws a fixed speed, or restarts the cycle 500 ms
	 * later for Auto. A null speed stops the cycle and leaves the icons as they are.
	 */
	private void updateFanSpeed() {
		mHandler.removeMessages(MSG_START_FAN_SPEED);
		
		String windSpeed = Status.getInstance().getWindSpeed();

		if (windSpeed == null) {
			return;
		}
		// Auto does not draw directly; the cycle in mHandler draws it frame by frame.
		if (windSpeed.equals(Comm.WindSpeed.Auto.toString())) {

			Message message = mHandler.obtainMessage();
			message.what = MSG_START_FAN_SPEED;
			message.obj = windSpeed;
			mHandler.sendMessageDelayed(message, 500);

		} else {
			setFanSpeedView(windSpeed);
		}
	}

	// 风速显示
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each MSG_START_FAN_SPEED advances the bars one frame and reposts itself 500 ms
			// later. The loop runs until updateFanSpeed removes the message. The Handler is built
			// by the no-argument constructor during field initialisation, so it binds to the
			// looper of the constructing thread.
			switch (msg.what) {
			case MSG_START_FAN_SPEED:
				String windSpeed = (String) msg.obj;
				setFanSpeedViewLoop();
				
				Message message = mHandler.obtainMessage();
				message.what = MSG_START_FAN_SPEED;
				message.obj = windSpeed;
				mHandler.sendMessageDelayed(message, 500);
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Low sets only mIVFanLow to btn_fan_speed_non, Middle sets low and mid, and High sets all
	 * three. Auto sets all three to btn_fan_speed_check. An unknown string leaves the icons
	 * unchanged.
	 */
	private void setFanSpeedView(String windSpeed) {
		Log.i(TAG, LogHelper.__FUNC__() + ",windSpeed: " + windSpeed);

		if (windSpeed.equals(Comm.WindSpeed.Low.toString())) {
			mIVFanLow.setImageResource(R.drawable.btn_fan_speed_non);
			mIVFanMid.setImageResource(R.drawable.btn_fan_speed_check);
			mIVFanHigh.setImageResource(R.drawable.btn_fan_speed_check);
		} else if(windSpeed.equals(Comm.WindSpeed.Middle.toString())){
			mIVFanLow.setImageResource(R.drawable.btn_fan_speed_non);
			mIVFanMid.setImageResource(R.drawable.btn_fan_speed_non);
			mIVFanHigh.setImageResource(R.drawable.btn_fan_speed_check);
		} else if (windSpeed.equals(Comm.WindSpeed.High.toString())) {
			mIVFanLow.setImageResource(R.drawable.btn_fan_speed_non);
			mIVFanMid.setImageResource(R.drawable.btn_fan_speed_non);
			mIVFanHigh.setImageResource(R.drawable.btn_fan_speed_non);
		} else if (windSpeed.equals(Comm.WindSpeed.Auto.toString())) {
			mIVFanLow.setImageResource(R.drawable.btn_fan_speed_check);
			mIVFanMid.setImageResource(R.drawable.btn_fan_speed_check);
			mIVFanHigh.setImageResource(R.drawable.btn_fan_speed_check);
		}
	}

	/**
	 * Cycles four frames by mCurWindSpeedIndex: 0 draws the Low pattern, 1 Middle, 2 High and 3
	 * the Auto pattern, then wraps to 0. The index persists between runs, so a restarted loop
	 * resumes where it stopped.
	 */
	private void setFanSpeedViewLoop() {

		switch (mCurWindSpeedIndex) {
		case 0:
			mIVFanLow.setImageResource(R.drawable.btn_fan_speed_non);
			mIVFanMid.setImageResource(R.drawable.btn_fan_speed_check);
			mIVFanHigh.setImageResource(R.drawable.btn_fan_speed_check);
			mCurWindSpeedIndex = 1;
			break;
		case 1:
			mIVFanLow.setImageResource(R.drawable.btn_fan_speed_non);
			mIVFanMid.setImageResource(R.drawable.btn_fan_speed_non);
			mIVFanHigh.setImageResource(R.drawable.btn_fan_speed_check);
			mCurWindSpeedIndex = 2;
			break;
		case 2:
			mIVFanLow.setImageResource(R.drawable.btn_fan_speed_non);
			mIVFanMid.setImageResource(R.drawable.btn_fan_speed_non);
			mIVFanHigh.setImageResource(R.drawable.btn_fan_speed_non);
			mCurWindSpeedIndex = 3;
			break;
		case 3:
			mIVFanLow.setImageResource(R.drawable.btn_fan_speed_check);
			mIVFanMid.setImageResource(R.drawable.btn_fan_speed_check);
			mIVFanHigh.setImageResource(R.drawable.btn_fan_speed_check);
			mCurWindSpeedIndex = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Names the popup about to open, or NONE when none is.
	 */
	enum PopWintype{
		TIMEPOP,SLEEPPOP,SWINGPOP,SPEAKPOP,NONE
	}
	/**
	 * Dismisses each popup that is showing and returns whether any was. A null field throws
	 * NullPointerException inside its own try and is skipped, so each window is checked
	 * separately.
	 */
	public boolean closeAllPopwin(PopWintype type){
		boolean wasPopOpen = false;
		try {
			// Dismissing runs the window's dismiss listener, which sets its field back to null.
			if (mSleepWindow.isShowing()) {
				mSleepWindow.dismiss();
				wasPopOpen = true;
			}
		} catch (Exception e) {
		}
		
		try {
			if (mTimeWindow.isShowing()) {
				mTimeWindow.dismiss();
				wasPopOpen = true;
			}
		} catch (Exception e) {
		}
		
		try {
			if (mSwingWindow.isShowing()) {
				mSwingWindow.dismiss();
				wasPopOpen = true;
			}
		} catch (Exception e) {
		}
		
		try {
			if (mSpeakWindow.isShowing()) {
				mSpeakWindow.dismiss();
				wasPopOpen = true;
			}
		} catch (Exception e) {
		}

		return wasPopOpen;
	}
	
	// 发送风速
	private void changeWindSpeed(String windSpeed) {

		// Cancels strong mode through SuperUtil when Judge reports it on, then sends the new wind
		// speed with action 1001 and redraws. Only when strong mode is off and a base mode is
		// known is the speed stored per mode (for changeBaseMode to restore later), and SuperUtil
		// saves temperature and speed.
		Log.i(TAG, LogHelper.__FUNC__() +" ,windSpeed: " +windSpeed + " , baseMode: "+Status.getInstance().getBaseMode());

		mCtx.getProgressDialog(mCtx, R.string.state_update);

		mCtx.UIMap = mCtx.getUIMap();

		if (judge.isSuperOpen()) {
			mCtx.UIMap = new SuperUtil(mCtx).SetSuperCancel(mCtx.UIMap);
		}
		mCtx.UIMap.put("WindSpeed", windSpeed);
		mCtx.uiAction.receiveAction(1001, mCtx.UIMap);
		//更改UI
		updateView();

		// Checked after updateView, so it reads Status as it stands at that moment.
		if (Status.getInstance().getBaseMode()!=null&&!judge.isSuperOpen()) {
			
			SharedPreUtils.saveWindSpeed(mCtx, Status.getInstance().getBaseMode(), windSpeed);
			new SuperUtil(mCtx).saveTempandWindSpeed();

			
		}
		
		
	}

	/**
	 * 改变工作模式
	 */
	private void changeBaseMode(int index) {
		
		// Builds one message that switches mode, sent with action 13002. Strong mode is turned off
		// through SendSuperState if on, each mode gets its wind speed and set temperature, and
		// sleep, ECO and health are reset. The index is the mode item position, matching
		// MODEVALUE.
		mCtx.getProgressDialog(mCtx, R.string.state_update);

		mCtx.UIMap = mCtx.getUIMap();

		// SendSuperState with off restores the values saved when strong mode began. The mode cases
		// below then overwrite SetTemp and WindSpeed in the same map.
		if (Comm.ON_OFF.on.toString().equalsIgnoreCase(Status.getInstance().getOpt_super())) {
			mCtx.UIMap.put("Opt_super", Comm.Switch.off.toString());
			mCtx.UIMap = SendSuperState(Comm.Switch.off.toString(),mCtx.UIMap);
		}
		
		String curIndoorTemp = Status.getInstance().getIndoorTemp(); 
		Log.i(TAG,LogHelper.__FUNC__() + " , curIndoorTemp : " + curIndoorTemp);
		
		// Without an indoor reading, 25.0 is assumed. A non-numeric string makes parseFloat throw.
		if(curIndoorTemp==null){
			curIndoorTemp = "25.0";
		}
		float curIndoorTempf ;
		curIndoorTempf = Float.parseFloat(curIndoorTemp);
		
		Log.i(TAG,LogHelper.__FUNC__() + " , curIndoorTempf : " + curIndoorTempf);
		
		// 0智能, 1除湿, 2 通风, 3制热, 4制冷
		switch (index) {
		case 0:{
			mCtx.UIMap.put("WindSpeed",SharedPreUtils.getWindSpeed(mCtx, Comm.BaseMode.selfFeel.toString()));

			float setTemp = 0.0f;
			
			// selfFeel targets indoor minus 2 between 20 and 26, and 23.0 outside that. For
			// example, 24.0 gives 22.0, while 27.0 or 18.0 gives 23.0.
			if (curIndoorTempf>=26||curIndoorTempf<20) {
				setTemp = 23.0f;
			} else if (curIndoorTempf>=20&&curIndoorTempf<26) {
				setTemp = curIndoorTempf - 2;
			}
			mCtx.UIMap.put("SetTemp",String.valueOf(setTemp));

			mCtx.UIMap.put("Opt_heating", Comm.Switch.off.toString());

			break;
		}
		case 1:{
			
			mCtx.UIMap.put("WindSpeed",SharedPreUtils.getWindSpeed(mCtx, Comm.BaseMode.dehumi.toString()));
			// dehumi targets indoor minus 2 with no clamp; for example, 27.5 gives 25.5.
			mCtx.UIMap.put("SetTemp", String.valueOf(curIndoorTempf-2));
			mCtx.UIMap.put("Opt_heating", Comm.Switch.off.toString());
			
			break;
		}
		case 2:{
	
			// Fan mode always uses High speed, with the indoor temperature as SetTemp.
			mCtx.UIMap.put("WindSpeed",Comm.WindSpeed.High.toString());
			mCtx.UIMap.put("SetTemp", String.valueOf(curIndoorTempf));
			mCtx.UIMap.put("Opt_heating", Comm.Switch.off.toString());
			
			break;
		}
		case 3:{
			
			// Heat and cool reuse the per-mode speed and set temperature saved by changeWindSpeed
			// and updateTempView, then pass the map through BaseUtil.getDegree_Half. Only heat
			// turns Opt_heating on.
			mCtx.UIMap.put("WindSpeed",SharedPreUtils.getWindSpeed(mCtx, Comm.BaseMode.heat.toString()));
			mCtx.UIMap.put("SetTemp", SharedPreUtils.getSetTemp(mCtx, Comm.BaseMode.heat.toString()));
			mCtx.UIMap = BaseUtil.getInstance().getDegree_Half(mCtx.UIMap);
			mCtx.UIMap.put("Opt_heating", Comm.Switch.on.toString());
			
			break;
		}
		case 4:{
			
			mCtx.UIMap.put("WindSpeed",SharedPreUtils.getWindSpeed(mCtx, Comm.BaseMode.cool.toString()));
			mCtx.UIMap.put("SetTemp", SharedPreUtils.getSetTemp(mCtx, Comm.BaseMode.cool.toString()));
			mCtx.UIMap = BaseUtil.getInstance().getDegree_Half(mCtx.UIMap);
			mCtx.UIMap.put("Opt_heating", Comm.Switch.off.toString());
			
			break;
		}

		default:
			break;
		}


		if(Comm.ON_OFF.off.toString().equals(Status.getInstance().getOpt_super())){
			
		} else{
			
		}

		// The MODEVALUE string at index is sent as BaseMode. Sleep, ECO and health are forced off
		// with every mode change.
		mCtx.UIMap.put("BaseMode", MODEVALUE.get(index));
		mCtx.UIMap.put("Opt_sleepMode", Comm.Sleep_Type.off.toString());
		mCtx.UIMap.put("Opt_ECO", Comm.Switch.off.toString());
		mCtx.UIMap.put("Opt_healthy", Comm.Switch.off.toString());
		mCtx.uiAction.receiveAction(13002, mCtx.UIMap);
		//更改UI
		updateView();
	}

	/**
	 * When Judge allows adjustment and the range check passes, it steps the shown value by 0.5,
	 * clamps it to Status's LimitTemp and FloorTemp, and restarts the 500 ms send timer. For
	 * example, 30.5 with limit 31.0 becomes 31.0, and another plus gives 31.5, which is clamped
	 * back to 31.0. Both limits must be parseable floats.
	 */
	private void changeTemp(boolean isAdd) {
		
		boolean isTemp = Judge.getInstance().isTempAdjustable(Status.getInstance());
		boolean isTempRang = Judge.getInstance().isTemRangeWithin();
		
		Log.i(TAG,"isTempAdjustable: "+ isTemp+" ,isTempRang: "+isTempRang+",getLimitTemp : "+Status.getInstance().getLimitTemp());
		if(isTemp&&isTempRang){
			// Starts from the displayed text, not Status, so quick steps accumulate before any
			// status update arrives.
			float temp = Float.parseFloat(mTVTemp.getText());
			
			if (isAdd) {
				temp+=0.5;
				
				if(temp>=Float.parseFloat(Status.getInstance().getLimitTemp()))
					temp = Float.parseFloat(Status.getInstance().getLimitTemp());
			} else {
				temp-=0.5;
				
				if(temp<=Float.parseFloat(Status.getInstance().getFloorTemp()))
					temp = Float.parseFloat(Status.getInstance().getFloorTemp());
			}

			mTVTemp.setText(String.valueOf(temp));

			// Cancelling the old Timer drops its pending TempTimer, so a burst of taps sends only
			// once.
			if (mTimerTemp != null) {
				mTimerTemp.cancel();
			}
			mTimerTemp = new Timer();
			
			TCLog.getInstance().TCLogRunner("i", "调整温度为："+temp+",最大温度："+Status.getInstance().getLimitTemp()+",最小温度："+Status.getInstance().getFloorTemp());
			mTimerTemp.schedule(new TempTimer(String.valueOf(temp)), 500);	
			// Marks a pending send, so updateTempView leaves the display alone until TempTimer
			// runs.
			isChangeTemp = true;
		}else{
			
			CommonUnit.toastShow(mCtx, mCtx.getResources().getString(R.string.mode_change_hint_tips));
		}
		
	}

	/**
	 * Three looks: highlighted background with the on icon, no background with the off icon, or no
	 * background with the disable icon.
	 */
	public void updateSleepView(Comm.EnableState state) {
		switch (state) {
		case on:
			mLayoutSleep.setBackgroundResource(R.drawable.btn_btn_bg);
			mIVSleep.setImageResource(R.drawable.btn_menu_sleep_on);
			break;
		case off:
			mLayoutSleep.setBackgroundDrawable(null);
			mIVSleep.setImageResource(R.drawable.btn_menu_sleep_off);
			break;
		case disable:
			mLayoutSleep.setBackgroundDrawable(null);
			mIVSleep.setImageResource(R.drawable.btn_menu_sleep_disable);
			break;

		default:
			break;
		}
	}

	/**
	 * 更新定时view
	 * 
	 * @param state
	 */
	private void updateTimerView(Comm.EnableState state) {
		switch (state) {
		case on:
			mLayoutTime.setBackgroundResource(R.drawable.btn_btn_bg);
			mIVTime.setImageResource(R.drawable.btn_menu_time_on);
			break;
		case off:
			mLayoutTime.setBackgroundDrawable(null);
			mIVTime.setImageResource(R.drawable.btn_menu_time_off);
			break;
		case disable:
			mLayoutTime.setBackgroundDrawable(null);
			mIVTime.setImageResource(R.drawable.btn_menu_time_disable);
			break;

		default:
			break;
		}
	}


	/**
	 * Fills the UI map for a strong-mode switch and returns it without sending. A null map starts
	 * from mCtx.getUIMap(); otherwise the caller's map is used. Turning on sets 16.0 in cool or
	 * 31.0 in heat, swing on both axes with infrared and stereo off in cool, heat, dehumi or fan,
	 * Auto speed and Degree_Half off. Turning off restores the saved values.
	 */
	private HashMap<String, String> SendSuperState(String strSuper,HashMap<String, String> UIMap) {
		
		if (UIMap==null) {
			mCtx.UIMap = mCtx.getUIMap();
		}else {
			mCtx.UIMap = UIMap;
		}
		
		mCtx.UIMap.put("Opt_super", strSuper);

		if (Comm.Switch.on.toString().equals(strSuper) ) {

			// Reads Status before strong values apply, so the snapshot holds the user's own
			// settings. It returns without saving if Judge already reports strong mode on, which
			// keeps the earlier snapshot.
			saveTempandWindSpeed();

			mCtx.UIMap.put("Opt_ECO", Comm.Switch.off.toString());
			mCtx.UIMap.put("Opt_sleepMode", Comm.Sleep_Type.off.toString());
			//根据当前的运行模式来选择强劲参数模式
			String mode = Status.getInstance().getBaseMode();
			if( mode!= null&&Comm.BaseMode.cool.toString().equals(mode)){
				mCtx.UIMap.put("SetTemp", String.valueOf(16.0f));
				mCtx.UIMap.put("WindDirection_H", Comm.Switch.on.toString());
				mCtx.UIMap.put("WindDirection_V", Comm.Switch.on.toString());
				mCtx.UIMap.put("Infrared_Direct", Comm.Switch.off.toString());
				mCtx.UIMap.put("Opt_StereoWind", Comm.Switch.off.toString());
			}else if( mode!= null&&Comm.BaseMode.heat.toString().equals(mode)){
				mCtx.UIMap.put("SetTemp", String.valueOf(31.0f));
				mCtx.UIMap.put("WindDirection_H", Comm.Switch.on.toString());
				mCtx.UIMap.put("WindDirection_V", Comm.Switch.on.toString());
				mCtx.UIMap.put("Infrared_Direct", Comm.Switch.off.toString());
				mCtx.UIMap.put("Opt_StereoWind", Comm.Switch.off.toString());
			}else if( mode!= null&&mode.equals(Comm.BaseMode.dehumi.toString())){
				mCtx.UIMap.put("WindDirection_H", Comm.Switch.on.toString());
				mCtx.UIMap.put("WindDirection_V", Comm.Switch.on.toString());
				mCtx.UIMap.put("Infrared_Direct", Comm.Switch.off.toString());
				mCtx.UIMap.put("Opt_StereoWind", Comm.Switch.off.toString());
			}
			else if( mode!= null&&mode.equals(Comm.BaseMode.fan.toString())){
				mCtx.UIMap.put("WindDirection_H", Comm.Switch.on.toString());
				mCtx.UIMap.put("WindDirection_V", Comm.Switch.on.toString());
				mCtx.UIMap.put("Infrared_Direct", Comm.Switch.off.toString());
				mCtx.UIMap.put("Opt_StereoWind", Comm.Switch.off.toString());
			}

			mCtx.UIMap.put("WindSpeed", Comm.WindSpeed.Auto.toString());
			mCtx.UIMap.put("Degree_Half", Comm.Switch.off.toString());
		} else {

			// Loads the snapshot into mTemp, mWindSpeed and mSwitchStatus. A missing temperature
			// or speed leaves that key in the map unchanged.
			restoreTempandWindSpeed();
			
			if(mTemp!=null){
				mCtx.UIMap.put("SetTemp", mTemp);
				mCtx.UIMap = BaseUtil.getInstance().getDegree_Half(mCtx.UIMap);
			}
			
			if(mWindSpeed!=null)
				mCtx.UIMap.put("WindSpeed", mWindSpeed);
			
			mCtx.UIMap.put("WindDirection_H",mSwitchStatus[0]?Comm.Switch.on.toString():Comm.Switch.off.toString());		
			mCtx.UIMap.put("WindDirection_V",mSwitchStatus[1]?Comm.Switch.on.toString():Comm.Switch.off.toString());
			mCtx.UIMap.put("Opt_StereoWind",mSwitchStatus[2]?Comm.Switch.on.toString():Comm.Switch.off.toString());
			
			// Infrared goes off when neither slot 3 nor slot 4 is set, followMan when slot 3 is
			// set, and avoidMan when only slot 4 is set.
			if(!mSwitchStatus[3]&&!mSwitchStatus[4])
				mCtx.UIMap.put("Infrared_Direct",Comm.Infrared_Direct.off.toString());
			else if(mSwitchStatus[3])
				mCtx.UIMap.put("Infrared_Direct",Comm.Infrared_Direct.followMan.toString());
			else if(mSwitchStatus[4])
				mCtx.UIMap.put("Infrared_Direct",Comm.Infrared_Direct.avoidMan.toString());
			
		}

		return mCtx.UIMap;
	}
	
	/**
	 * Snapshots set temperature, wind speed and the five airflow flags into the save_super_data
	 * preferences. commit writes them synchronously before returning.
	 */
	private void saveTempandWindSpeed() {

		if (judge.isSuperOpen()) {
			return;
		}

		getSwingState();

		SharedPreferences preferences = mCtx.getSharedPreferences(SAVEDATADB, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("temp", Status.getInstance().getSetTemp());
		editor.putString("windspeed", Status.getInstance().getWindSpeed());
		//保存风向开关状态
		editor.putBoolean("swing_h", mSwitchStatus[0]);
		editor.putBoolean("swing_v", mSwitchStatus[1]);
		editor.putBoolean("fan3d", mSwitchStatus[2]);
		editor.putBoolean("fanface", mSwitchStatus[3]);
		editor.putBoolean("fanavoid", mSwitchStatus[4]);
		editor.commit();
	}

	/**
	 * 记录风向开关的当前状态值
	 */
	private void getSwingState() {
		//水平风向开关
		String strWindDir = Status.getInstance().getWindDirection_H();
		// Slot 0 holds horizontal swing, 1 vertical swing and 2 stereo wind. Each is true only for
		// the exact on string; null or anything else gives false.
		if (strWindDir != null && strWindDir.equals(Comm.Switch.on.toString())) {
			mSwitchStatus[0] = true;
		} else {
			mSwitchStatus[0] = false;
		}
		//垂直风向开关
		strWindDir = Status.getInstance().getWindDirection_V();
		if (strWindDir != null && strWindDir.equals(Comm.Switch.on.toString())) {
			mSwitchStatus[1] = true;
		} else {
			mSwitchStatus[1] = false;
		}
		//3D立体风开关
		strWindDir = Status.getInstance().getOpt_StereoWind();
		if (strWindDir != null && strWindDir.equals(Comm.Switch.on.toString())) {
			mSwitchStatus[2] = true;
		} else {
			mSwitchStatus[2] = false;
		}
		//腿迹风沿出风状态
		String strInfraredDir = Status.getInstance().getInfrared_Direct();
		// Null or off clears both infrared slots, avoidMan sets only slot 4 and followMan only
		// slot 3. Any other value leaves slots 3 and 4 as they were.
		if (strInfraredDir == null ||strInfraredDir.equals(Comm.Switch.off.toString())) {
			mSwitchStatus[3] = false;
			mSwitchStatus[4] = false;
		} else 
		if (strInfraredDir.equals(Comm.Infrared_Direct.avoidMan.toString())) {
			mSwitchStatus[3] = false;
			mSwitchStatus[4] = true;
		} else 
		if (strInfraredDir.equals(Comm.Infrared_Direct.followMan.toString())) {
			mSwitchStatus[3] = true;
			mSwitchStatus[4] = false;
		} 
		
	}

	/**
	 * Preferences file shared by saveTempandWindSpeed and restoreTempandWindSpeed.
	 */
	private final String SAVEDATADB = "save_super_data";
	private String mTemp=null;
	private String mWindSpeed=null;
	/**
	 * Five airflow flags. getSwingState or restoreTempandWindSpeed write them;
	 * saveTempandWindSpeed and SendSuperState read them.
	 */
	private boolean[] mSwitchStatus = new boolean[5];

	/**
	 * Reads the snapshot back; keys never saved come back as null or false. An exception while
	 * reading is caught and ignored, leaving whatever fields were already read.
	 */
	private void restoreTempandWindSpeed() {

		SharedPreferences preferences = mCtx.getSharedPreferences(SAVEDATADB, 0);
		if (preferences != null) {
			try{
			mTemp = preferences.getString("temp", null);
			mWindSpeed = preferences.getString("windspeed", null);
			
			//恢复开关状态
			mSwitchStatus[0] = preferences.getBoolean("swing_h", false);
			mSwitchStatus[1] = preferences.getBoolean("swing_v", false);
			mSwitchStatus[2] = preferences.getBoolean("fan3d", false);
			mSwitchStatus[3] = preferences.getBoolean("fanface", false);
			mSwitchStatus[4] = preferences.getBoolean("fanavoid", false);
			
			} catch (Exception e) {
		 	}
		}
	}

	/**
	 * Same three-look scheme as updateSleepView, for the strong-mode button.
	 */
	private void updateSuperView(Comm.EnableState state) {
		switch (state) {
		case on:
			mLayoutPowerful.setBackgroundResource(R.drawable.btn_btn_bg);
			mIVPowerful.setImageResource(R.drawable.btn_menu_powerful_on);
			break;
		case off:
			mLayoutPowerful.setBackgroundDrawable(null);
			mIVPowerful.setImageResource(R.drawable.btn_menu_powerful_off);
			break;
		case disable:
			mLayoutPowerful.setBackgroundDrawable(null);
			mIVPowerful.setImageResource(R.drawable.btn_menu_powerful_disable);
			break;

		default:
			break;
		}

	}

	/**
	 * Sends Opt_ECO with action 1405 and always turns sleep off. When strong mode is on,
	 * SuperUtil.SetSuperCancel is called on the same map object before sending.
	 */
	private void SendEcoState(String strEco) {

		mCtx.getProgressDialog(mCtx, R.string.state_update);

		mCtx.UIMap = mCtx.getUIMap();

		mCtx.UIMap.put("Opt_ECO", strEco);
		mCtx.UIMap.put("Opt_sleepMode", Comm.Sleep_Type.off.toString());
		
		
		if (Comm.ON_OFF.on.toString().equalsIgnoreCase(Status.getInstance().getOpt_super())) {
			new SuperUtil(mCtx).SetSuperCancel(mCtx.UIMap);
		}

		mCtx.uiAction.receiveAction(1405, mCtx.UIMap);
		updateEcoLayout();

	}

	private void updateEcoView(Comm.EnableState state) {
		switch (state) {
		case on:
			mLayoutECO.setBackgroundResource(R.drawable.btn_btn_bg);
			mIVECO.setImageResource(R.drawable.btn_menu_eco_on);
			break;
		case off:
			mLayoutECO.setBackgroundDrawable(null);
			mIVECO.setImageResource(R.drawable.btn_menu_eco_off);
			break;
		case disable:
			mLayoutECO.setBackgroundDrawable(null);
			mIVECO.setImageResource(R.drawable.btn_menu_eco_disable);
			break;

		default:
			break;
		}

	}

	/**
	 * Draws on only for the exact on string; null, off or any other value draws off. The disable
	 * look is never chosen here.
	 */
	private void updateEcoLayout() {
		Comm.EnableState state = Comm.EnableState.off;

		String strEcoMode = Status.getInstance().getOpt_ECO();
		if (strEcoMode != null&&!strEcoMode.equals(Comm.Switch.off.toString())) {
			if (strEcoMode.equals(Comm.Switch.on.toString()))
				state = Comm.EnableState.on;
		} else {
			state = Comm.EnableState.off;
		}

		updateEcoView(state);
	}

	/**
	 * Sends only Opt_heating with action 1406, then redraws the heating button from Status.
	 */
	private void SendHeatingState(String heat) {

		mCtx.getProgressDialog(mCtx, R.string.state_update);

		mCtx.UIMap = mCtx.getUIMap();

		mCtx.UIMap.put("Opt_heating", heat);
		mCtx.uiAction.receiveAction(1406, mCtx.UIMap);
		updateHeatingLayout();

	}

	private void updateHeatingView(Comm.EnableState state) {
		switch (state) {
		case on:
			mLayoutElectricheating.setBackgroundResource(R.drawable.btn_btn_bg);
			mIVElectricheating.setImageResource(R.drawable.btn_menu_electricheating_on);
			break;
		case off:
			mLayoutElectricheating.setBackgroundDrawable(null);
			mIVElectricheating.setImageResource(R.drawable.btn_menu_electricheating_off);
			break;
		case disable:
			mLayoutElectricheating.setBackgroundDrawable(null);
			mIVElectricheating.setImageResource(R.drawable.btn_menu_electricheating_disable);
			break;

		default:
			break;
		}

	}

	/**
	 * Same rule as updateEcoLayout, applied to Opt_heating.
	 */
	private void updateHeatingLayout() {
		Comm.EnableState state = Comm.EnableState.off;

		String strHeating = Status.getInstance().getOpt_heating();
		if (strHeating != null&&!strHeating.equals(Comm.Switch.off.toString())) {
			if (strHeating.equals(Comm.Switch.on.toString()))
				state = Comm.EnableState.on;
		} else {
			state = Comm.EnableState.off;
		}

		updateHeatingView(state);
	}

	/**
	 * Sends only Opt_healthy with action 1407, then redraws the health button from Status.
	 */
	private void SendHealthState(String health) {

		mCtx.getProgressDialog(mCtx, R.string.state_update);

		mCtx.UIMap = mCtx.getUIMap();

		mCtx.UIMap.put("Opt_healthy", health);
		mCtx.uiAction.receiveAction(1407, mCtx.UIMap);
		updateHealthLayout();

	}

	private void updateHealthView(Comm.EnableState state) {
		switch (state) {
		case on:
			mLayoutHealth.setBackgroundResource(R.drawable.btn_btn_bg);
			mIVHealth.setImageResource(R.drawable.btn_menu_health_on);
			break;
		case off:
			mLayoutHealth.setBackgroundDrawable(null);
			mIVHealth.setImageResource(R.drawable.btn_menu_health_off);
			break;
		case disable:
			mLayoutHealth.setBackgroundDrawable(null);
			mIVHealth.setImageResource(R.drawable.btn_menu_health_disable);
			break;

		default:
			break;
		}

	}

	/**
	 * Same rule as updateEcoLayout, applied to Opt_healthy.
	 */
	private void updateHealthLayout() {
		Comm.EnableState state = Comm.EnableState.off;

		String strHealth = Status.getInstance().getOpt_healthy();
		if (strHealth != null&&!strHealth.equals(Comm.Switch.off.toString())) {
			if (strHealth.equals(Comm.Switch.on.toString()))
				state = Comm.EnableState.on;
		} else {
			state = Comm.EnableState.off;
		}

		updateHealthView(state);
	}
	/**
     * 更新摇摆view
     * 
     * @param state
     */
    public void updateSwingView(Comm.EnableState state) {
        // Same three-look scheme as updateSleepView, for the swing button.
        switch (state) {
            case on:
                mLayoutSwing.setBackgroundResource(R.drawable.btn_btn_bg);
                mIVSwing.setImageResource(R.drawable.btn_menu_swing_on);
                break;
            case off:
                mLayoutSwing.setBackgroundDrawable(null);
                mIVSwing.setImageResource(R.drawable.btn_menu_swing_off);
                break;
            case disable:
                mLayoutSwing.setBackgroundDrawable(null);
                mIVSwing.setImageResource(R.drawable.btn_menu_swing_disable);
                break;

            default:
                break;
        }
    }

	/*****************************************************************************
	 * 更新悬浮窗口的UI
	 ***************************************************************************/
    /**
     * 更新悬浮窗的强劲UI
     */
	private void updateSuperLayout() {
		// Same rule as updateEcoLayout, applied to Opt_super.
		Comm.EnableState state = Comm.EnableState.off;

		String strSuper = Status.getInstance().getOpt_super();
		if (strSuper != null&&!strSuper.equals(Comm.Switch.off.toString())) {
			if (strSuper.equals(Comm.Switch.on.toString()))
				state = Comm.EnableState.on;
			else {
				state = Comm.EnableState.off;
			}
		} else {
			state = Comm.EnableState.off;
		}

		updateSuperView(state);
	}

	/**
	 * The timer icon is on if either countdown timer is above zero minutes, or if the first
	 * precise timer's turnOn is exactly on or off. If either countdown string is null, it returns
	 * without redrawing, even when a precise timer exists. For example, an on timer parsing to 0
	 * and 45 gives 45 minutes and turns the icon on.
	 */
	public void updateTimerLayout() {

		Comm.EnableState state = Comm.EnableState.off;

		String strTimeOn= "";
		String strTimeOff= "";
		int[] mTimeSet = new int[6];
		
		Boolean accurateOn = false;
		// Only the first precise timing entry is examined.
		if (Status.getInstance().getPreciseTimingList().size()>0) {
			String turnOn = Status.getInstance().getPreciseTimingList().get(0).getTurnOn();
			if(turnOn!=null){
				if(turnOn.equals(Comm.Switch.on.toString())){
					accurateOn = true;

				}else if(turnOn.equals(Comm.Switch.off.toString())){
					accurateOn = true;
				}
			}
		}else {
			accurateOn = false;
		}

		strTimeOn = Status.getInstance().getCountdown_Timer_On();
		strTimeOff = Status.getInstance().getCountdown_Timer_Off();
		if(strTimeOn==null||strTimeOff==null){

			return;
		}else {

			mTimeSet[0] = Integer.parseInt(CommonUnit.parseTimerStr(0,strTimeOn));
			mTimeSet[1] = Integer.parseInt(CommonUnit.parseTimerStr(1,strTimeOn));
			mTimeSet[2] = Integer.parseInt(CommonUnit.parseTimerStr(0,strTimeOff));
			mTimeSet[3] = Integer.parseInt(CommonUnit.parseTimerStr(1,strTimeOff));

			if ((((mTimeSet[0]*60)+mTimeSet[1])>0)||(((mTimeSet[2]*60)+mTimeSet[3])>0)||accurateOn) {
				state = Comm.EnableState.on;				
			}else {
				state = Comm.EnableState.off;
			}
			updateTimerView(state);
		}

	}

	/**
	 * Draws on for sleepMode1 to sleepMode3 exactly, or for any string containing sleepMode4;
	 * everything else draws off.
	 */
	public void updateSleepLayout() {

		Comm.EnableState state = Comm.EnableState.off;

		String strSleep = Status.getInstance().getOpt_sleepMode();
		if (strSleep != null&&!strSleep.equals(Comm.Sleep_Type.off.toString())) {
			if (strSleep.equals(Comm.Sleep_Type.sleepMode1.toString())||strSleep.equals(Comm.Sleep_Type.sleepMode2.toString())||strSleep.equals(Comm.Sleep_Type.sleepMode3.toString())||strSleep.contains(Comm.Sleep_Type.sleepMode4.toString()))
				state = Comm.EnableState.on;
			else {
				state = Comm.EnableState.off;
			}
		} else {
			state = Comm.EnableState.off;
		}
		

		updateSleepView(state);
	}

	/**
	 * The swing icon is on when any of horizontal swing, vertical swing, stereo wind or infrared
	 * is active.
	 */
	public void updateSwingLayout() {

	    Comm.EnableState state = Comm.EnableState.off;

		String strWindDir = Status.getInstance().getWindDirection_H();
		boolean opt_H = false;
		if (strWindDir != null && strWindDir.equals(Comm.Switch.on.toString())) {
			opt_H = true;
		} else {
			opt_H = false;
		}
		strWindDir = Status.getInstance().getWindDirection_V();
		boolean opt_V = false;
		if (strWindDir != null && strWindDir.equals(Comm.Switch.on.toString())) {
			opt_V = true;
		} else {
			opt_V = false;
		}
		strWindDir = Status.getInstance().getOpt_StereoWind();
		boolean opt_3d = false;
		if (strWindDir != null && strWindDir.equals(Comm.Switch.on.toString())) { // 3d
			opt_3d = true;
		} else {
			opt_3d = false;
		}
		// Any infrared value other than null or off counts as active, whether followMan, avoidMan
		// or another string.
		String strInfrared = Status.getInstance().getInfrared_Direct();
		boolean opt_infrared = false;
		//腿迹风
		if (strInfrared != null&&!strInfrared.equals(Comm.Switch.off.toString())) {
			opt_infrared = true;
		} else {
			opt_infrared = false;
		}
		
		if(opt_H||opt_V||opt_3d||opt_infrared)
			state = Comm.EnableState.on;
		else state = Comm.EnableState.off;
	
		updateSwingView(state);

	}
	
	/*****************************************
	 *根据不同的运行模式下，设定对应的温度参数
	 */
	private void updateTempRang(String baseMode) {
		// Sets the LimitTemp and FloorTemp that changeTemp clamps against. selfFeel allows one
		// degree either side of SetTemp within 16 to 31: 24.0 gives 25.0 and 23.0, and 31.5 gives
		// 31.0 and 30.5. Nothing is set when SetTemp is null. Cool and heat get 16.0 to 31.0, and
		// other modes keep the limits Status already holds.
		Log.i(LogHelper.__FILE__(),LogHelper.__FUNC__()+",baseMode: "+baseMode);
		
		
		if (baseMode.equals(Comm.BaseMode.selfFeel.toString())) {
			
			String currentTemp = Status.getInstance().getSetTemp();
			if (currentTemp==null) {
				
			}else{
				String limitTemp;
				String floorTemp;
				float currentTempf = Float.parseFloat(currentTemp);
				
				if (currentTempf>=31) {
					limitTemp = String.valueOf(31.0f);
				}else
					limitTemp = String.valueOf(Float.parseFloat(currentTemp)+1); 
				if(currentTempf<=16)
					floorTemp = String.valueOf(16.0f);
				else
					floorTemp = String.valueOf(Float.parseFloat(currentTemp)-1); 
				
				Status.getInstance().setLimitTemp(limitTemp);
				Status.getInstance().setFloorTemp(floorTemp);
			}
		
		}else if(baseMode.equals(Comm.BaseMode.cool.toString())||baseMode.equals(Comm.BaseMode.heat.toString())){
			
			Status.getInstance().setLimitTemp(String.valueOf(31.0f));
			Status.getInstance().setFloorTemp(String.valueOf(16.0f));
			
		}

	}

	/**
	 * Shows SetTemp in selfFeel, dehumi, cool and heat, and the indoor reading in fan mode,
	 * skipping the display while isChangeTemp is set. It returns at once when BaseUtil rejects the
	 * base mode string.
	 */
	private void updateTempView() {
		
		String temp = Status.getInstance().getSetTemp(); 
		String indoorTemp = Status.getInstance().getIndoorTemp();
		String baseMode = Status.getInstance().getBaseMode();
		
		if(!BaseUtil.getInstance().isValidString(baseMode))
			return;
		
		if(baseMode.equals(Comm.BaseMode.selfFeel.toString())){
			if(BaseUtil.getInstance().isValidString(temp)){
				if (!isChangeTemp) {
					mTVTemp.setText(temp);
				}
			}else{
				
			}
			
		}else if (baseMode.equals(Comm.BaseMode.dehumi.toString())) {
			if(BaseUtil.getInstance().isValidString(temp)){
				if (!isChangeTemp) {
					mTVTemp.setText(temp);
				}
			}else{
				
			}
			
		}else if (baseMode.equals(Comm.BaseMode.fan.toString())) {
			if(BaseUtil.getInstance().isValidString(indoorTemp)){
				if (!isChangeTemp) {
					// The indoor value is parsed and reformatted, so 26 shows as 26.0.
					mTVTemp.setText(String.valueOf(Float.parseFloat(indoorTemp)));
				}
			}else{
				
			}
			
		}else if (baseMode.equals(Comm.BaseMode.cool.toString())||baseMode.equals(Comm.BaseMode.heat.toString())) {
			if(BaseUtil.getInstance().isValidString(temp)){
				if (!isChangeTemp) {
					mTVTemp.setText(temp);
					//只有不在强悍和定制的时候，才保留用户设定的制冷制热温度
					if(!judge.isSuperOpen() && !judge.isCusSleepOpen()){
						SharedPreUtils.saveSetTemp(mCtx, baseMode, Status.getInstance().getSetTemp());
						TCLog.getInstance().TCLogRunner("w", "保留温度为："+Status.getInstance().getSetTemp());
					}
				}
			}else{
				
			}
			
		}else{
			
		}
		
	}
	/**
	 * 主页面控制旋转菜单相关变量
	 */
    private MenuLogic menuLogic;

	/**
	 * tv_touch toggles the mode menu between collapsed and expanded. mModeCenterIcon shows the
	 * current mode's MAIN_MODES drawable.
	 */
	ImageButton tv_touch, mModeCenterIcon;

	public String tag_touch = "INSIDE"; // 用于区分当前是否处于解散状态

	/**
	 * Runs on the UI thread from init's delayed task, after menuLogic exists. It binds each mode
	 * item to its index and wires the menu toggle.
	 */
	protected void setListenerDelay() {

		for (int i = 0; i < mModeIconViewitems.length; i++) {
			mModeIconViewitems[i].setOnClickListener(new changeModeClickListener(i));

		}

		tv_touch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//展开和闭合菜单的切换
				// The flag test, the compareAndSet and disabling item clicks happen under a lock
				// on the activity, so overlapping taps start at most one menu move. While the flag
				// stays set, further taps are ignored.
				synchronized (mCtx) {
					if (!MenuLogic.isMenuProcess.get()) {
						MenuLogic.isMenuProcess.compareAndSet(false, true);
						menuLogic.setItemOnclickAble(false);
						
						// INSIDE becomes OUTSIDE with the edge icon, and the reverse restores the
						// plain icon. doMenuTouch receives the new state.
						if("INSIDE".equals(tag_touch)) {
							tag_touch = "OUTSIDE";
							tv_touch.setBackgroundResource(R.drawable.btn_menu_open_menu_edge);
						} else {
							tag_touch = "INSIDE";
							tv_touch.setBackgroundResource(R.drawable.btn_menu_open_menu);
						}
						
						menuLogic.doMenuTouch(tag_touch);
						MenuLog.log(MenuLog.MenuLogLevel.i,"doMenuTouch");
						MenuLog.log(MenuLog.MenuLogLevel.d,"the 'tag_touch' Value at tv_touch click is:"+tag_touch);
					}
				}
			}
		});

	}

	/**
	 * 变换图片的点击监听
	 */
	class changeModeClickListener implements View.OnClickListener {

		/**
		 * 当前序号
		 */
		private int curIndex;

		public changeModeClickListener(int index) {
			this.curIndex = index;
		}

		@Override
		public void onClick(View v) {

			// Plays the item's click animation and sends the base mode for this listener's fixed
			// index.
			mModeIconViewitems[curIndex].startAnimation(new MenuAnimation().getDefItemClickAnimationSet());
			changeBaseMode(curIndex);
		}
	}

	/**
	 * Forwards a message code to the open speak popup's handler; with no popup the code is
	 * dropped.
	 */
	public void speakIndentifyGeedBack(int msg) {
		if (mSpeakWindow != null) {
			mSpeakWindow.mHandler.sendEmptyMessage(msg);			
		}
	}

	// 由界面当前显示的定时信息构造定时实体
	private SetTimerEntity getTransDate() {
		// Builds the timer entity from the text currently shown rather than from Status, stores it
		// in a Bundle under SetTimerEntity and returns the object read back from that Bundle.
		Intent intent = new Intent(mCtx,OffTimeSetActivity.class);
		Bundle bd = new Bundle();
		SetTimerEntity info = new SetTimerEntity();
		// Each hour and minute text must be numeric after splitString, or Integer.parseInt throws.
		info.setCommonTimeOnHour(Integer.parseInt(CommonUnit.splitString(mTVTimeOn.getText().toString(), 0)));
		info.setCommonTimeOnMin(Integer.parseInt(CommonUnit.splitString(mTVTimeOn.getText().toString(), 1)));
		info.setCommonTimeOffHour(Integer.parseInt(CommonUnit.splitString(mTVTimeOff.getText().toString(), 0)));
		info.setCommonTimeOffMin(Integer.parseInt(CommonUnit.splitString(mTVTimeOff.getText().toString(), 1)));
		ArrayList<AccurateTimerEntity> list = new ArrayList<AccurateTimerEntity>();
		AccurateTimerEntity preTime = new AccurateTimerEntity();
		preTime.setAccuratetTime(mTVAccurateTimeOn.getText().toString());
		preTime.setWeekDays(mTVAccurateWeekDays.getText().toString());
		preTime.setTurnOn(mTVAccurateFlag.getText().toString());
		list.add(preTime);
		info.setAccurateTimerEntityList(list);
		bd.putSerializable("SetTimerEntity", info);
		intent.putExtras(bd);
		SetTimerEntity mSetTimerEntity = (SetTimerEntity) bd.getSerializable("SetTimerEntity");
		return mSetTimerEntity;
	}

	/**
	 * Runs once on the Timer thread after changeTemp's 500 ms delay and posts the send to the UI
	 * thread. It reads mTVTemp at run time, cancels strong mode through SuperUtil if it is on,
	 * turns sleep off and sends with action 13002.
	 */
	private class TempTimer extends TimerTask {

		private String mTemp;

		private TempTimer(String temp) {
			mTemp = temp;
		}

		@Override
		public void run() {
			mCtx.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Clearing isChangeTemp lets the next status refresh overwrite the display
					// again.
					isChangeTemp = false;

					mCtx.getProgressDialog(mCtx, R.string.state_update);
					mCtx.UIMap = mCtx.getUIMap();
					String opt_super = Status.getInstance().getOpt_super();
					if (Comm.ON_OFF.on.toString().equalsIgnoreCase(opt_super)) {
						mCtx.UIMap = new SuperUtil(mCtx).SetSuperCancel(mCtx.UIMap);
					}
					mCtx.UIMap.put("Opt_sleepMode", Comm.Sleep_Type.off.toString());

					mCtx.UIMap.put("SetTemp", mTVTemp.getText().toString());
					mCtx.UIMap = BaseUtil.getInstance().getDegree_Half(mCtx.UIMap);
					mCtx.uiAction.receiveAction(13002, mCtx.UIMap);
				}
			});
		}
	}
	
	/**
	 * Repeat step for a long press on plus. Each call restarts the 500 ms send timer inside
	 * changeTemp.
	 */
	protected void doAddTmep() {
		
			changeTemp(true);
	}

	protected void doSubductionTmep() {
			changeTemp(false);
		
	}
	// 重复下发的控制函数
	private Runnable doAddTempRun = new Runnable() {
		// Reposts itself every 300 ms until removeCallbacks in the touch or long-click listeners
		// stops it. Because 300 ms is shorter than changeTemp's 500 ms delay, the send timer keeps
		// being reset and nothing is sent while the button is held.
		public void run() {
				doAddTmep();
				baseH.postDelayed(this, 300);
		}
	};

	/**
	 * Same repeat chain for the minus button, stepping down every 300 ms.
	 */
	private Runnable doSubductionTempRun = new Runnable() {
		public void run() {
				doSubductionTmep();
				baseH.postDelayed(this, 300);
		}
	};
}
