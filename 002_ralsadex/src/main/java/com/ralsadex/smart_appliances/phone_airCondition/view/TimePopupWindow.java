/*
 * Runs the air conditioner's timer popup, with two countdown timers (switch on and switch off) and
 * one precise timer that repeats on chosen weekdays. init() inflates the layout, finds the views,
 * sets up the four hour/minute wheels and listeners, then initView() copies the timer state from
 * the Status singleton into the int array mTimeSet and the labels. One click listener moves
 * between the main list, edit, countdown-wheel and precise-wheel panels, writes confirmed wheel
 * values into mTimeSet, and sends them through the activity's uiAction. It then refreshes the
 * activity's control view timer layout. init() must run before show(), because every view field is
 * null until findView() fills it.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.common.MyTimeTask;
import com.ralsadex.smart_appliances.phone_airCondition.common.MyTimer;
import com.ralsadex.smart_appliances.phone_airCondition.entity.PreciseTiming;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.PublicFunction;

import java.util.ArrayList;
import java.util.HashMap;

public class TimePopupWindow extends PopupWindow {
	/**
	 * Log tag taken from LogHelper and used by initView().
	 */
	private String TAG = LogHelper.__FILE__();
	private WheelView mWheelMin,mWheelMinAccurate;
	private WheelView mWheelHour,mWheelHourAccurate;
	private TextView mTVOffTimeEdit,mTVOnTimeEdit,mTVTimeOff,mTVTimeOn,mTVAccurateTimeOn,mTVSetTag,mTVRepeat,mTVRepeatEdit;
	private TextView mTVAccurateFlag,mTVAccurateFirst,mTVAccurateEditFlag;
	private ImageView mIVOk,mIVCancel,mIVBack;
	private ImageView mIVSetCancel,mIvSetOK;
	private ImageView mIVCancelEdit,mIVBackEdit,mIVOkEdit;
	private ImageView mIVEditAccurate,mIVAccurateCancel,mIVBackAccurate,mIvAccurateOK;
	private RadioButton mIVRadioBtnOn, mIVRadioBtnOff;
	private CheckBox mIVMonday,mIVTuesday,mIVWednesday,mIVThursday,mIVFriday,mIVSaturday,mIVSunday;
	/**
	 * Shared timer values: [0],[1] are the switch-on countdown hour and minute, [2],[3] the
	 * switch-off countdown hour and minute, [4],[5] the precise timer hour and minute. A pair of
	 * zeros means that timer is off.
	 */
	private int[] mTimeSet = new int[6];
	/**
	 * OFF_SET and ON_SET are the two values mSetFlag takes. They choose which countdown slots the
	 * shared wheels edit.
	 */
	private static int OFF_SET = 2;
	private static int ON_SET = 1;
	/**
	 * Number of rows each wheel shows at once.
	 */
	private final int VISIBLEITEM = 5;
	/**
	 * Set when the normal_timer_on or normal_timer_off row is tapped. The ivtoset_ok case reads it
	 * to decide whether the wheel values go into slots 0–1 or 2–3.
	 */
	private int mSetFlag;
	private CheckBox mIVEnableOn,mIVEnableOff,mIVEnableAccurate;
	private HomePageActivity mContext;
	private LayoutInflater mInflater;
	private View mContentView,mView;
	private RelativeLayout mLayoutTimeSet,mLayoutTime,mLayoutTimeAccurate;
	private RelativeLayout mLayoutNormalOn,mLayoutNormalOff;
	private RelativeLayout mLayoutEdit,mLayoutAccurateEdit;
	private int mStatusHeight,mTitleHeight,mHeight;
	/**
	 * Label for the precise timer type. It holds one of two literal strings that the radio buttons
	 * set. SendOpenAccurateTime() compares it with equals() to decide whether the wheel time is
	 * sent as an open time or a close time, so the literals must match exactly.
	 */
	private String accurateTimerType = "定时开";
	/**
	 * Static, so every popup instance schedules its delayed success message on the same MyTimer.
	 */
	private static MyTimer myTimer = new MyTimer();

	/**
	 * The popup fills the screen width. Its height is the given height minus a 37-dip title bar
	 * and the status bar height, which is read as the top of the visible display frame. For
	 * example, a height of 1920 with a 111 px title and a 72 px status bar gives 1737 px. show()
	 * offsets the popup by the same two values so that it sits just below them.
	 */
	public TimePopupWindow(Context context,View view,int height) {
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mContext = (HomePageActivity) context;
		mInflater = LayoutInflater.from(mContext);
		mView = view;
		mHeight = height;
		mTitleHeight = CommonUnit.dip2px(mContext,37);
		Rect rect = new Rect();
		mView.getWindowVisibleDisplayFrame(rect);
		mStatusHeight = rect.top;  
		setHeight(mHeight - mTitleHeight - mStatusHeight);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Looks up every view in mContentView. It must run after init() has inflated and set the
	 * content view. The ivtime_ok, ivtime_edit_ok and ivtime_accurate_edit buttons start hidden.
	 */
	private void findView() {
		mLayoutTime = (RelativeLayout) mContentView.findViewById(R.id.time_layout);
		mLayoutTimeSet = (RelativeLayout) mContentView.findViewById(R.id.time_layout_set);
		mIVCancel = (ImageView) mContentView.findViewById(R.id.ivtime_cancel);
		mTVTimeOn = (TextView) mContentView.findViewById(R.id.tvtime_on);
		mTVTimeOff = (TextView) mContentView.findViewById(R.id.tvtime_off);
		mTVAccurateFirst = (TextView) mContentView.findViewById(R.id.tvtime_accurate_first);
		mIVEnableOn = (CheckBox) mContentView.findViewById(R.id.ivtime_normal_timer_on);
		mIVEnableOff = (CheckBox) mContentView.findViewById(R.id.ivtime_normal_timer_off);
		mIVEnableOn.setEnabled(true);
		mIVEnableOff.setEnabled(true);
		mIVEnableAccurate = (CheckBox) mContentView.findViewById(R.id.ivtime_accurate_timer);
		mIVOk = (ImageView) mContentView.findViewById(R.id.ivtime_ok);
		mIVOk.setVisibility(View.GONE);
		mTVSetTag = (TextView) mContentView.findViewById(R.id.tvtime_title);
		mWheelHour = (WheelView) mContentView.findViewById(R.id.time_hour);
		mWheelMin = (WheelView) mContentView.findViewById(R.id.time_min);
		mIVBack = (ImageView) mContentView.findViewById(R.id.ivtime_back);
		mIVSetCancel = (ImageView) mContentView.findViewById(R.id.ivtoset_cancel);
		mIvSetOK = (ImageView) mContentView.findViewById(R.id.ivtoset_ok);
		mLayoutEdit = (RelativeLayout) mContentView.findViewById(R.id.time_edit);
		mIVBackEdit = (ImageView) mContentView.findViewById(R.id.ivtime_edit_back);
		mIVCancelEdit = (ImageView) mContentView.findViewById(R.id.ivtime_edit_cancel);
		mIVOkEdit = (ImageView) mContentView.findViewById(R.id.ivtime_edit_ok);
		mIVOkEdit.setVisibility(View.GONE);
		mLayoutNormalOn = (RelativeLayout) mContentView.findViewById(R.id.normal_timer_on);
		mLayoutNormalOff = (RelativeLayout) mContentView.findViewById(R.id.normal_timer_off);
		mLayoutAccurateEdit = (RelativeLayout) mContentView.findViewById(R.id.accurate_timer_edit);
		mTVOnTimeEdit = (TextView) mContentView.findViewById(R.id.tvtime_normal_on);
		mTVOffTimeEdit = (TextView) mContentView.findViewById(R.id.tvtime_normal_off);
		mTVAccurateTimeOn = (TextView) mContentView.findViewById(R.id.tvtime_normal_accurate_on);
		mLayoutTimeAccurate = (RelativeLayout) mContentView.findViewById(R.id.time_layout_set_accurate);
		mIVBackAccurate = (ImageView) mContentView.findViewById(R.id.ivtoset_accurate_back);
		mIVAccurateCancel = (ImageView) mContentView.findViewById(R.id.ivtoset_accurate_cancel);
		mIvAccurateOK = (ImageView) mContentView.findViewById(R.id.ivtoset_accurate_ok);
		mWheelHourAccurate = (WheelView) mContentView.findViewById(R.id.time_hour_accurate);
		mWheelMinAccurate = (WheelView) mContentView.findViewById(R.id.time_min_accurate);
		mIVEditAccurate =  (ImageView) mContentView.findViewById(R.id.ivtime_accurate_edit);
		mIVEditAccurate.setVisibility(View.GONE);
		
		float mDensity = mContext.getResources().getDisplayMetrics().density;
		float screenHeight = mDensity* 20 / 3;
		float screenHeighttemp = mDensity* 24 / 3;
		mIVRadioBtnOn = (RadioButton) mContentView.findViewById(R.id.Radiobtn_accurate_on);
		mIVRadioBtnOff = (RadioButton) mContentView.findViewById(R.id.Radiobtn_accurate_off);
		mIVMonday = (CheckBox) mContentView.findViewById(R.id.ivmonday);
		mIVTuesday = (CheckBox) mContentView.findViewById(R.id.ivtuesday);
		mIVWednesday = (CheckBox) mContentView.findViewById(R.id.ivwednessday);
		mIVThursday = (CheckBox) mContentView.findViewById(R.id.ivthursday);
		mIVFriday = (CheckBox) mContentView.findViewById(R.id.ivfriday);
		mIVSaturday = (CheckBox) mContentView.findViewById(R.id.ivsaturday);
		mIVSunday = (CheckBox) mContentView.findViewById(R.id.ivsunday);
		mTVRepeat = (TextView) mContentView.findViewById(R.id.tvtime_repeat_day);
		mTVRepeatEdit = (TextView) mContentView.findViewById(R.id.tvtime_edit_repeat);
		mTVAccurateFlag = (TextView) mContentView.findViewById(R.id.tvtime_accurate_timer_flag);
		mTVAccurateEditFlag = (TextView) mContentView.findViewById(R.id.tvtime_edit_repeat_flag);
	}

	/**
	 * Every clickable view gets the same clickListener, which tells them apart by view id.
	 */
	private void setListener() {
		mIVCancel.setOnClickListener(clickListener);
		mIVSetCancel.setOnClickListener(clickListener);
		mIVBack.setOnClickListener(clickListener);
		mIVEnableOn.setOnClickListener(clickListener);
		mIVEnableOff.setOnClickListener(clickListener);
		mIVEditAccurate.setOnClickListener(clickListener);
		mIvSetOK.setOnClickListener(clickListener);
		mIVOk.setOnClickListener(clickListener);
		mIVBackEdit.setOnClickListener(clickListener);
		mIVCancelEdit.setOnClickListener(clickListener);
		mIVOkEdit.setOnClickListener(clickListener);
		mLayoutNormalOn.setOnClickListener(clickListener);
		mLayoutNormalOff.setOnClickListener(clickListener);
		mLayoutAccurateEdit.setOnClickListener(clickListener);
		mLayoutTimeAccurate.setOnClickListener(clickListener);
		mIVAccurateCancel.setOnClickListener(clickListener);
		mIVBackAccurate.setOnClickListener(clickListener);
		mIvAccurateOK.setOnClickListener(clickListener);
		mIVEditAccurate.setOnClickListener(clickListener);
		mIVEnableAccurate.setOnClickListener(clickListener);
		mIVRadioBtnOn.setOnClickListener(clickListener);
		mIVRadioBtnOff.setOnClickListener(clickListener);
		mIVMonday.setOnClickListener(clickListener);
		mIVTuesday.setOnClickListener(clickListener);
		mIVWednesday.setOnClickListener(clickListener);
		mIVThursday.setOnClickListener(clickListener);
		mIVFriday.setOnClickListener(clickListener);
		mIVSaturday.setOnClickListener(clickListener);
		mIVSunday.setOnClickListener(clickListener);
	}

	/**
	 * Routes all taps by view id. Several cases call performClick() on another view so that they
	 * reuse that view's case, for example returning to the main panel through ivtime_back.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Cancel on any panel closes the popup without sending anything.
			case R.id.ivtime_cancel:
			case R.id.ivtoset_cancel:
			case R.id.ivtime_edit_cancel:
				dismiss();
				break;
			// Going back first reloads mTimeSet from Status through updateUIView(). Wheel edits
			// that were never sent are lost, and then only the main panel is left visible.
			case R.id.ivtime_back:
				updateUIView();
				mLayoutTimeSet.setVisibility(View.INVISIBLE);
				mLayoutEdit.setVisibility(View.INVISIBLE);
				mLayoutTime.setVisibility(View.VISIBLE);
				mLayoutTimeAccurate.setVisibility(View.INVISIBLE);
				break;
				
			// This case runs after the CheckBox has already toggled. A checked box opens the
			// switch-on wheel panel. An unchecked box sets the on time to 00:00 and sends it,
			// which is how the countdown gets cleared.
			case R.id.ivtime_normal_timer_on:
				if (mIVEnableOn.isChecked())
					mLayoutNormalOn.performClick();
				else {
					mTimeSet[0] = 0;
					mTimeSet[1] = 0;
					mTVTimeOn.setText(CommonUnit.toTimeString(mContext,
							mTimeSet[0], mTimeSet[1]));
					mIVEnableOn.setEnabled(true);
					SendTimerState();
				}
				break;
			// Turning off the switch-off countdown clears both the off time and the on time before
			// one send, so both countdowns end up at zero.
			case R.id.ivtime_normal_timer_off:
				if (mIVEnableOff.isChecked())
					mLayoutNormalOff.performClick();
				else {
					mTimeSet[2] = 0;
					mTimeSet[3] = 0;
					mTVTimeOff.setText(CommonUnit.toTimeString(mContext,
							mTimeSet[2], mTimeSet[3]));
					mIVEnableOff.setEnabled(true);
					mTimeSet[0] = 0;
					mTimeSet[1] = 0;
					mTVTimeOn.setText(CommonUnit.toTimeString(mContext,
							mTimeSet[0], mTimeSet[1]));
					mIVEnableOn.setEnabled(true);
					SendTimerState();
				}
				break;
			// The precise timer works only with a remote device. Without one, the toggle the tap
			// just made is undone with setChecked(!isChecked()) and nothing else happens.
			case R.id.ivtime_accurate_timer:
				if(!BaseUtil.isRemoteDevice()){ 
	               	CommonUnit.toastShow(mContext,R.string.setting_connectService);
	               	mIVEnableAccurate.setChecked(!mIVEnableAccurate.isChecked());
               	return;
               }
				// Checked: the accurate_timer_edit case opens the precise wheel panel. Unchecked:
				// the precise time is zeroed, a delete request is sent, the type label and radio
				// buttons are reset to the open type, and every weekday box is cleared.
				if (mIVEnableAccurate.isChecked())
					mLayoutAccurateEdit.performClick();
				else {
					mTimeSet[4] = 0;
					mTimeSet[5] = 0;
					mTVAccurateFirst.setText(CommonUnit.toTime(mTimeSet[4],
							mTimeSet[5]));
					mTVAccurateTimeOn.setText(CommonUnit.toTime(mTimeSet[4],
							mTimeSet[5]));
					SendCloseAccurateTime();
					accurateTimerType = "定时开";
					mIVRadioBtnOn.setChecked(true);
					mIVRadioBtnOff.setChecked(false);
					mTVAccurateFlag.setText(accurateTimerType);
					mTVAccurateEditFlag.setText(accurateTimerType);
					mIVMonday.setChecked(false);
					mIVTuesday.setChecked(false);
					mIVWednesday.setChecked(false);
					mIVThursday.setChecked(false);
					mIVFriday.setChecked(false);
					mIVSaturday.setChecked(false);
					mIVSunday.setChecked(false);
					String strWeek = CommonUnit.getCurWeekDays();
					strWeek = "";
					String strRepeat = "";
					if (strWeek.contains("一")) {
						mIVMonday.setChecked(true);
						strRepeat = mContext.getString(R.string.monday);
					} else if (strWeek
							.contains("二")) {
						mIVTuesday.setChecked(true);
						strRepeat = mContext.getString(R.string.tuesday);
					} else if (strWeek
							.contains("三")) {
						mIVWednesday.setChecked(true);
						strRepeat = mContext.getString(R.string.wednessday);
					} else if (strWeek
							.contains("四")) {
						mIVThursday.setChecked(true);
						strRepeat = mContext.getString(R.string.thursday);
					} else if (strWeek
							.contains("五")) {
						mIVFriday.setChecked(true);
						strRepeat = mContext.getString(R.string.friday);
					} else if (strWeek
							.contains("六")) {
						mIVSaturday.setChecked(true);
						strRepeat = mContext.getString(R.string.saturday);
					} else if (strWeek
							.contains("日")) {
						mIVSunday.setChecked(true);
						strRepeat = mContext.getString(R.string.sunday);
					}
					if (BaseUtil.getInstance().isValidString(strWeek)) {
						String[] weekDays = CommonUnit.Bytes2WeekDays(strRepeat
								.split(","));
						strRepeat = CommonUnit.Bytes2String(weekDays);
					}
					mTVRepeat.setText(strRepeat);
					mTVRepeatEdit.setText(strRepeat);
				}
				
				// Runs in both branches above. After 1500 ms the shared timer posts
				// INT_OPERATION_SUCCESSED through BaseUtil's handler.
				CommonUnit.doTimeTask(myTimer ,new MyTimeTask() {
					@Override
					public void doAction() {
						BaseUtil.getInstance().sendHandle1(Common_MSG.INT_OPERATION_SUCCESSED, 0L);
					}
				}, 1500);
				break;
			// Confirms the countdown wheels. mSetFlag picks the target slots, and the wheel item
			// indexes are stored directly as the hour and minute.
			case R.id.ivtoset_ok:
				if (mSetFlag == ON_SET) {
					mTimeSet[0] = mWheelHour.getCurrentItem();
					mTimeSet[1] = mWheelMin.getCurrentItem();
					mTVOnTimeEdit.setText(CommonUnit.toTimeString(mContext,
							mTimeSet[0], mTimeSet[1]));
					
					// A time of 00:00 is rejected with a toast and nothing is sent. A negative
					// alert result resets the edited slot to zero and keeps the wheel panel open.
					// Any other result sends both countdowns and returns to the main panel through
					// ivtime_back, which reloads from Status.
					int alertI=doNormalTimeSetAlert();
					int timeOn=mTimeSet[0]*60+mTimeSet[1];
					if(timeOn==0){
						CommonUnit.toastShow(mContext, "请输入有效值！");
					}else{
						if(alertI<0){
							CommonUnit.toastShow(mContext, R.string.normal_no_accurate);
							mTimeSet[0] = 0;
							mTimeSet[1] = 0;
							mLayoutTimeSet.setVisibility(View.VISIBLE);
							mLayoutEdit.setVisibility(View.INVISIBLE);
						}else{
							SendTimerState();
							mLayoutTimeSet.setVisibility(View.INVISIBLE);
							mIVBack.performClick();
						}
					}
				}
				else {
					// Same checks for the switch-off slot, using a different rejection message.
					// For example, with the on time at 01:00 (60) and the off time set to 02:00
					// (120), doNormalTimeSetAlert() returns -2 and the off time is reset to zero.
					mTimeSet[2] = mWheelHour.getCurrentItem();
					mTimeSet[3] = mWheelMin.getCurrentItem();
					mTVOffTimeEdit
							.setText(CommonUnit.toTimeString(mContext,
									mTimeSet[2], mTimeSet[3]));
					int alertI=doNormalTimeSetAlert();
					int timeOn=mTimeSet[2]*60+mTimeSet[3];
					if(timeOn==0){
						CommonUnit.toastShow(mContext, "请输入有效值！");
					}else{
						if(alertI<0){
							CommonUnit.toastShow(mContext, R.string.normal_no_accurate1);
							mTimeSet[2] = 0;
							mTimeSet[3] = 0;
							mLayoutTimeSet.setVisibility(View.VISIBLE);
							mLayoutEdit.setVisibility(View.INVISIBLE);
						}else{
							SendTimerState();
							mLayoutTimeSet.setVisibility(View.INVISIBLE);
							mIVBack.performClick();
						}
					}
				}
				break;
			// The message type is set to msg_timepopwin before the send, and the popup closes
			// afterwards.
			case R.id.ivtime_ok:
				mContext.mControlView.send_msg_type = Comm.BackMsgType.msg_timepopwin;
				SendTimerState();
				dismiss();
				break;
			case R.id.ivtime_edit_back:
				mLayoutEdit.setVisibility(View.INVISIBLE);
				mLayoutTime.setVisibility(View.VISIBLE);
				break;
			case R.id.ivtime_accurate_edit:
				mLayoutEdit.setVisibility(View.VISIBLE);
				mLayoutTime.setVisibility(View.INVISIBLE);
				break;
			// Copies mTimeSet into the main-panel labels and returns to that panel. Countdown
			// toggles are checked for non-zero times but never unchecked here.
			case R.id.ivtime_edit_ok:
				int timeOn = mTimeSet[0] * 60 + mTimeSet[1];
				int timeOff = mTimeSet[2] * 60 + mTimeSet[3];
				
				mTVTimeOn.setText(CommonUnit.toTimeString(mContext, mTimeSet[0], mTimeSet[1]));
				mTVTimeOff.setText(CommonUnit.toTimeString(mContext, mTimeSet[2], mTimeSet[3]));
				mTVAccurateFirst.setText(CommonUnit.toTime(mTimeSet[4], mTimeSet[5]));
				
				mLayoutEdit.setVisibility(View.INVISIBLE);
				mLayoutTime.setVisibility(View.VISIBLE);
				
				if(mTimeSet[0] > 0 || mTimeSet[1] > 0){
					mIVEnableOn.setEnabled(true);
					mIVEnableOn.setChecked(true);
				}
				if(mTimeSet[2] > 0 || mTimeSet[3] > 0){
					mIVEnableOff.setEnabled(true);
					mIVEnableOff.setChecked(true);
				}
				break;
				
			case R.id.ivtoset_accurate_back:
				mIVBack.performClick();
				break;
			// Opens the precise wheel panel only when a remote device is connected. The wheels
			// start at the stored precise hour and minute.
			case R.id.accurate_timer_edit:
				if(BaseUtil.isRemoteDevice()){
					mLayoutTimeAccurate.setVisibility(View.VISIBLE);
					mLayoutEdit.setVisibility(View.INVISIBLE);
					mWheelHourAccurate.setCurrentItem(mTimeSet[4]);
					mWheelMinAccurate.setCurrentItem(mTimeSet[5]);
				}else
					CommonUnit.toastShow(mContext, "该功能需连接云服务器。");
				break;
			case R.id.ivtoset_accurate_cancel:
				dismiss();
				break;
			// Confirms the precise wheels. The repeat label is built from the checked weekday
			// names in Monday-to-Sunday order, joined with "、".
			case R.id.ivtoset_accurate_ok:
				mTimeSet[4] = mWheelHourAccurate.getCurrentItem();
				mTimeSet[5] = mWheelMinAccurate.getCurrentItem();
				mTVAccurateTimeOn.setText(CommonUnit.toTime(mTimeSet[4],
						mTimeSet[5]));
				if (mTimeSet[4] > 0 || mTimeSet[5] > 0) {
					mIVEnableAccurate.setChecked(true);
				}
				
				String strWeek = null;
				
				if (mIVMonday.isChecked()) {
					strWeek = strWeek == null ? mContext.getString(R.string.monday) : strWeek + "、" + mContext.getString(R.string.monday);
				}
				if (mIVTuesday.isChecked()) {
					strWeek = strWeek == null ? mContext.getString(R.string.tuesday) : strWeek + "、" + mContext.getString(R.string.tuesday);
				}
				if (mIVWednesday.isChecked()) {
					strWeek = strWeek == null ? mContext.getString(R.string.wednessday) : strWeek + "、" + mContext.getString(R.string.wednessday);
				}
				if (mIVThursday.isChecked()) {
					strWeek = strWeek == null ? mContext.getString(R.string.thursday) : strWeek + "、" + mContext.getString(R.string.thursday);
				}
				if (mIVFriday.isChecked()) {
					strWeek = strWeek == null ? mContext.getString(R.string.friday) : strWeek + "、" + mContext.getString(R.string.friday);
				}
				if (mIVSaturday.isChecked()) {
					strWeek = strWeek == null ? mContext.getString(R.string.saturday) : strWeek + "、" + mContext.getString(R.string.saturday);
				}
				if (mIVSunday.isChecked()) {
					strWeek = strWeek == null ? mContext.getString(R.string.sunday) : strWeek + "、" + mContext.getString(R.string.sunday);
				}
				if(BaseUtil.getInstance().isValidString(strWeek)){
					String[] weekDays = CommonUnit.Bytes2WeekDays(strWeek.split(","));
					strWeek = CommonUnit.Bytes2String(weekDays);
				}
				
				mTVRepeat.setText(strWeek);
				mTVRepeatEdit.setText(strWeek);
				
				mTVAccurateFlag.setText(accurateTimerType);
				mTVAccurateEditFlag.setText(accurateTimerType);
				
				// SendOpenAccurateTime() returns false when no weekday is checked. In that case
				// the wheel panel stays open and nothing is reloaded. Otherwise the popup goes
				// back to the main panel and rereads its state.
				if(SendOpenAccurateTime()){
					mIVBack.performClick();
					initView();
				}
				break;
			// Both countdown rows share one pair of wheels. mSetFlag records which slots
			// ivtoset_ok will write, and the wheels start at that timer's current value.
			case R.id.normal_timer_on:
				mLayoutTimeSet.setVisibility(View.VISIBLE);
				mLayoutEdit.setVisibility(View.INVISIBLE);
				mLayoutTime.setVisibility(View.INVISIBLE);
				mSetFlag = ON_SET;
				mTVSetTag.setText(mContext.getString(R.string.time_set_normal_on_tag));
				mWheelHour.setCurrentItem(mTimeSet[0]);
				mWheelMin.setCurrentItem(mTimeSet[1]);
				break;
				
			case R.id.normal_timer_off:
				mLayoutTimeSet.setVisibility(View.VISIBLE);
				mLayoutEdit.setVisibility(View.INVISIBLE);
				mLayoutTime.setVisibility(View.INVISIBLE);
				mSetFlag = OFF_SET;
				mTVSetTag.setText(mContext.getString(R.string.time_set_normal_off_tag));
				mWheelHour.setCurrentItem(mTimeSet[2]);
				mWheelMin.setCurrentItem(mTimeSet[3]);
				break;
			// The radio buttons change only the type label. The label reaches the device only when
			// the precise timer is confirmed.
			case R.id.Radiobtn_accurate_on:
				accurateTimerType = "定时开";
				break;
			case R.id.Radiobtn_accurate_off:
				accurateTimerType = "定时关";
				break;
			default:
				break;
			}
		}
	};

	private void toSetLayout() {
		mLayoutEdit.setVisibility(View.INVISIBLE);
		mLayoutTimeSet.setVisibility(View.VISIBLE);
		if (mSetFlag == ON_SET) {
			mTVSetTag.setText(2131296357);
			mWheelHour.setCurrentItem(mTimeSet[0]);
			mWheelMin.setCurrentItem(mTimeSet[1]);
		}
		else {
			mTVSetTag.setText("2131296358");
			mWheelHour.setCurrentItem(mTimeSet[2]);
			mWheelMin.setCurrentItem(mTimeSet[3]);
		}
	}

	/**
	 * Builds the popup content and must be called before show(). It returns this so the two calls
	 * can be chained.
	 */
	public TimePopupWindow init() {
		mContentView = mInflater.inflate(R.layout.pop_window_time, null);
		setContentView(mContentView);
		findView();
		/* 小时 */
		mWheelHour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		mWheelHour.setCenterDrawable(mContext.getResources().getDrawable(R.drawable.item_select_bg));
		mWheelHour.setCyclic(true);
		mWheelHour.setVisibleItems(VISIBLEITEM);
		/* 分钟 */
		mWheelMin.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mWheelMin.setCenterDrawable(mContext.getResources().getDrawable(R.drawable.item_select_bg));
		mWheelMin.setCyclic(true);
		mWheelMin.setVisibleItems(VISIBLEITEM);
		/* 精准定时小时*/
		mWheelHourAccurate.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		mWheelHourAccurate.setCenterDrawable(mContext.getResources().getDrawable(R.drawable.item_select_bg));
		mWheelHourAccurate.setCyclic(true);
		mWheelHourAccurate.setVisibleItems(VISIBLEITEM);
		/* 精准定时分钟*/
		mWheelMinAccurate.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mWheelMinAccurate.setCenterDrawable(mContext.getResources().getDrawable(R.drawable.item_select_bg));
		mWheelMinAccurate.setCyclic(true);
		mWheelMinAccurate.setVisibleItems(VISIBLEITEM);
		
		setListener();
		// Opens on the main panel with the countdown wheel panel hidden, then loads the current
		// state.
		mLayoutTime.setVisibility(View.VISIBLE);
		mLayoutTimeSet.setVisibility(View.INVISIBLE);
		initView();
		return this;
	}

	/**
	 * Fills mTimeSet and the widgets from Status. parseTimerStr(0, …) supplies the hour and
	 * parseTimerStr(1, …) the minute. A null countdown string leaves its slots at their previous
	 * values.
	 */
	private void initView() {
		Log.i(TAG, LogHelper.__FUNC__());
		ArrayList<PreciseTiming> Timing;
		String timeOn = Status.getInstance().getCountdown_Timer_On();
		String timeOff = Status.getInstance().getCountdown_Timer_Off();
		String timingDays = null;
		Timing = Status.getInstance().getPreciseTimingList();
		String timeOperateType = "";
		
		if (timeOn != null) {
			mTimeSet[0] = Integer.parseInt(CommonUnit
					.parseTimerStr(0, timeOn));
			mTimeSet[1] = Integer.parseInt(CommonUnit
					.parseTimerStr(1, timeOn));
		}
		if (timeOff != null) {
			mTimeSet[2] = Integer.parseInt(CommonUnit
					.parseTimerStr(0, timeOff));
			mTimeSet[3] = Integer.parseInt(CommonUnit
					.parseTimerStr(1, timeOff));
		}

		Log.v("initView","timeOn==>"+ CommonUnit.builderTimerStr(String.valueOf(mTimeSet[0]), String.valueOf(mTimeSet[1])));
		Log.v("initView","timeOff==>"+ CommonUnit.builderTimerStr(String.valueOf(mTimeSet[2]), String.valueOf(mTimeSet[3])));
		
		// Only the first entry of the precise timing list is shown. Its weekdays are converted
		// with Bytes2WeekDays and Bytes2String, and each day character found checks the matching
		// box.
		if (Timing != null && Timing.size() > 0) {
			setEnableAccurate(true);
			timingDays = Timing.get(0).getWeekDays();
			String tvWeek = "";
			if (timingDays != null) {
				String[] dayStrs = CommonUnit.Bytes2WeekDays(timingDays
						.split(","));
				tvWeek = CommonUnit.Bytes2String(dayStrs);
				if (tvWeek.contains("一"))
					mIVMonday.setChecked(true);
				if (tvWeek.contains("二"))
					mIVTuesday.setChecked(true);
				if (tvWeek.contains("三"))
					mIVWednesday.setChecked(true);
				if (tvWeek.contains("四"))
					mIVThursday.setChecked(true);
				if (tvWeek.contains("五"))
					mIVFriday.setChecked(true);
				if (tvWeek.contains("六"))
					mIVSaturday.setChecked(true);
				if (tvWeek.contains("日"))
					mIVSunday.setChecked(true);
			}
			if (tvWeek == null || tvWeek.equals("")) {
				tvWeek = CommonUnit.getCurWeekDays();
				tvWeek = "";
			}
			mTVRepeat.setText(tvWeek);
			mTVRepeatEdit.setText(tvWeek);
			
			// The turn-on value decides whether the open time or the close time fills slots 4 and
			// 5. If the value matches neither switch state, those slots and the type labels are
			// left as they were.
			timeOperateType = Status.getInstance().getPreciseTimingList().get(0).getTurnOn();
			if(timeOperateType != null && !timeOperateType.equals("")){
				if(timeOperateType.equals(Comm.Switch.on.toString())){
					accurateTimerType = "定时开";
					mTimeSet[4] = Integer.parseInt(CommonUnit.parseTimerStr(0, Timing.get(0).getOpenTime()));
					mTimeSet[5] = Integer.parseInt(CommonUnit.parseTimerStr(1, Timing.get(0).getOpenTime()));
					mIVRadioBtnOn.setChecked(true);
				}
				else if(timeOperateType.equals(Comm.Switch.off.toString())){
					accurateTimerType = "定时关";
					mTimeSet[4] = Integer.parseInt(CommonUnit.parseTimerStr(0, Timing.get(0).getCloseTime()));
					mTimeSet[5] = Integer.parseInt(CommonUnit.parseTimerStr(1, Timing.get(0).getCloseTime()));
					mIVRadioBtnOff.setChecked(true);
				}
				mTVAccurateFlag.setText(accurateTimerType);
				mTVAccurateEditFlag.setText(accurateTimerType);
			}
			mIVEnableAccurate.setChecked(true);
		} else {
			String tvWeek = CommonUnit.getCurWeekDays();
			tvWeek = "";
			mTVRepeat.setText(tvWeek);
			mTVRepeatEdit.setText(tvWeek);
			if (tvWeek.contains("一"))
				mIVMonday.setChecked(true);
			else if (tvWeek.contains("二"))
				mIVTuesday.setChecked(true);
			else if (tvWeek.contains("三"))
				mIVWednesday.setChecked(true);
			else if (tvWeek.contains("四"))
				mIVThursday.setChecked(true);
			else if (tvWeek.contains("五"))
				mIVFriday.setChecked(true);
			else if (tvWeek.contains("六"))
				mIVSaturday.setChecked(true);
			else if (tvWeek.contains("日"))
				mIVSunday.setChecked(true);
			mIVEnableAccurate.setChecked(false);
			setEnableAccurate(false);
		}
		
		// A toggle is checked when its total minutes are above zero. For example, 00:30 gives 30
		// and checks the box, while 00:00 unchecks it. The precise toggle is only ever checked
		// here, never unchecked.
		if (mTimeSet[0] * 60 + mTimeSet[1] > 0) {
			mIVEnableOn.setChecked(true);
			mIVEnableOn.setEnabled(true);
		} else {
			mIVEnableOn.setChecked(false);
		}
		if (mTimeSet[2] * 60 + mTimeSet[3] > 0) {
			mIVEnableOff.setChecked(true);
			mIVEnableOff.setEnabled(true);
		} else {
			mIVEnableOff.setChecked(false);
		}

		if (mTimeSet[4] * 60 + mTimeSet[5] > 0) {
			mIVEnableAccurate.setChecked(true);
		}
		
		mTVTimeOn.setText(CommonUnit.toTimeString(mContext, mTimeSet[0],
				mTimeSet[1]));
		mTVOnTimeEdit.setText(CommonUnit.toTimeString(mContext, mTimeSet[0],
				mTimeSet[1]));
		
		mTVTimeOff.setText(CommonUnit.toTimeString(mContext, mTimeSet[2],
				mTimeSet[3]));
		mTVOffTimeEdit.setText(CommonUnit.toTimeString(mContext, mTimeSet[2],
				mTimeSet[3]));
		
		mTVAccurateTimeOn.setText(CommonUnit.toTime(mTimeSet[4], mTimeSet[5]));
		mTVAccurateFirst.setText(CommonUnit.toTime(mTimeSet[4], mTimeSet[5]));
	}
	
	private void setEnableAccurate(boolean sign){
		mIVEnableAccurate.setClickable(true);
	}

	/**
	 * Shows the popup at the top of the anchor view, pushed down by the title and status bar
	 * heights that the constructor subtracted from its height.
	 */
	public void show() {
		showAtLocation(mView, Gravity.TOP, 0, mTitleHeight+mStatusHeight);
	}
	
	public void close() {
		dismiss();
	}

	int wheelHeight0 = 0;
	private void resizeWhellView(SelfAdaptWheelView wheelView) {
		
		ViewGroup.LayoutParams lp = wheelView.getLayoutParams();
		lp.height = getHeight()/3;
        wheelHeight0 = lp.height;
        wheelView.setLayoutParams(lp);
        wheelView.invalidate();
	}
	
	int wheelHeight = 0;
	private void resizeAccurateWhellView(SelfAdaptWheelView wheelView) {
		
		ViewGroup.LayoutParams lp = wheelView.getLayoutParams();
		lp.height = getHeight()/3;
        wheelHeight = lp.height;
        wheelView.setLayoutParams(lp);
        wheelView.invalidate();
	}
	
	/**
	 * Clears the pending message type to msg_unknown, then rereads all timer state from Status.
	 */
	public void updateUIView(){
		mContext.mControlView.send_msg_type = Comm.BackMsgType.msg_unknown;
		initView();
	}
	
	/**定时设置**/
	private boolean SendTimerState() {
		String weekDays = getWeekDays();
		mContext.getProgressDialog(mContext,R.string.waitting_content);
		mContext.UIMap = mContext.getUIMap();
		mContext.UIMap.put("Countdown_Timer_On",CommonUnit.builderTimerStr(String.valueOf(mTimeSet[0]), String.valueOf(mTimeSet[1])));
		mContext.UIMap.put("Countdown_Timer_Off",CommonUnit.builderTimerStr(String.valueOf(mTimeSet[2]), String.valueOf(mTimeSet[3])));
		mContext.uiAction.receiveAction(13002, mContext.UIMap);
		mContext.mControlView.updateTimerLayout();
		return true;
	}
	
	/**
	 * Returns 0 to accept, -1 when both countdowns are set to the same time (after showing its own
	 * toast), and -2 when both are set and the on time is earlier than the off time. For example,
	 * on 08:00 (480) and off 22:30 (1350) gives -2, while on 23:00 (1380) and off 07:00 (420)
	 * gives 0. If either time is zero, the result is 0.
	 */
	private int doNormalTimeSetAlert(){
		int result = 0;
		int timeOn = mTimeSet[0] * 60 + mTimeSet[1];
		int timeOff = mTimeSet[2] * 60 + mTimeSet[3];
		if(timeOn > 0 && timeOff > 0){
			if(timeOn == timeOff){
				CommonUnit.toastShow(mContext, R.string.normal_no_accurate2);
				result = -1;
			}else{
				if(timeOn < timeOff){
					result = -2;
				}
			}
		}
		return result;
	}
	
	/**打开精准定时**/
	private boolean SendOpenAccurateTime() {
		String strWeek = null;
		HashMap<String, ArrayList<PreciseTiming>> UIMap = new HashMap<String, ArrayList<PreciseTiming>>();
		ArrayList<PreciseTiming> preList = new ArrayList<PreciseTiming>();
		Boolean boolOn = false;
		strWeek = getWeekDays();
		if (!BaseUtil.getInstance().isValidString(strWeek)) {
			CommonUnit.toastShow(mContext, R.string.time_set_choose_week);
			return false;
		}
		mContext.getProgressDialog(mContext,R.string.waitting_content);
		PreciseTiming Pre = new PreciseTiming();
		
		String weekDays = strWeek;
		// The type label decides which field gets the wheel time. The open type sets OpenTime with
		// turn-on "on", and the close type sets CloseTime with turn-on "off".
		if (accurateTimerType.equals("定时开")) {
			Pre.setOpenTime(CommonUnit.toTime(mTimeSet[4],mTimeSet[5]));
			Pre.setTurnOn(Comm.Switch.on.toString());
			
			boolOn = true;
		} else if (accurateTimerType.equals("定时关")) {
			Pre.setCloseTime(CommonUnit.toTime(mTimeSet[4],mTimeSet[5]));
			Pre.setTurnOn(Comm.Switch.off.toString());
			boolOn = false;
		}
    	// The weekday names are converted to the device form, and the current mode, set
    	// temperature, half-degree flag and fan level are copied from Status. If anything here
    	// throws, the trace is printed and preList is sent without this entry.
    	try {
    		String[] weekDaysInt = CommonUnit.WeekDays2Bytes(weekDays.split(","));
    		String weekDaysStr = CommonUnit.Bytes2String(weekDaysInt);
    		Pre.setWeekDays(weekDaysStr);
			Pre.setBaseMode(Status.getInstance().getBaseMode());
			Pre.setTemp(Status.getInstance().getSetTemp());
			String isDegreeHandle = BaseUtil.getInstance().isDegree_Half(Status.getInstance().getSetTemp()) ? Comm.ON_OFF.on.toString() : Comm.ON_OFF.off.toString();
			Pre.setHalfDegree(isDegreeHandle);
			Pre.setFanLevel(Status.getInstance().getWindSpeed());
			preList.add(Pre);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	UIMap.put("PreciseTiming", preList);
    	mContext.uiAction.receiveAction2(1450, UIMap);
    	mContext.mControlView.updateTimerLayout();
    	return true;
	}
	
	/**
	 * Shows a progress dialog, then PublicFunction performs the deletion of the precise timing,
	 * and the timer layout is refreshed.
	 */
	private void SendCloseAccurateTime() {
		mContext.getProgressDialog(mContext,R.string.waitting_content);
		PublicFunction pf = new PublicFunction();
		pf.sendDeletePreciseTiming();
		mContext.mControlView.updateTimerLayout();
	}
	
	/**
	 * Joins the localized names of the checked weekdays with commas, in Monday-to-Sunday order.
	 * For example, Monday and Wednesday give the two names separated by ",". It returns null when
	 * no box is checked. SendOpenAccurateTime() splits this result on "," and tests it with
	 * isValidString.
	 */
	private String getWeekDays(){
		String strWeek=null;
		
		if (mIVMonday.isChecked()) {
			strWeek = strWeek == null ? mContext.getString(R.string.monday) : strWeek + "," + mContext.getString(R.string.monday);
		}
		if (mIVTuesday.isChecked()) {
			strWeek = strWeek == null ? mContext.getString(R.string.tuesday) : strWeek + "," + mContext.getString(R.string.tuesday);
		}
		if (mIVWednesday.isChecked()) {
			strWeek = strWeek == null ? mContext.getString(R.string.wednessday) : strWeek + "," + mContext.getString(R.string.wednessday);
		}
		if (mIVThursday.isChecked()) {
			strWeek = strWeek == null ? mContext.getString(R.string.thursday) : strWeek + "," + mContext.getString(R.string.thursday);
		}
		if (mIVFriday.isChecked()) {
			strWeek = strWeek == null ? mContext.getString(R.string.friday) : strWeek + "," + mContext.getString(R.string.friday);
		}
		if (mIVSaturday.isChecked()) {
			strWeek = strWeek == null ? mContext.getString(R.string.saturday) : strWeek + "," + mContext.getString(R.string.saturday);
		}
		if (mIVSunday.isChecked()) {
			strWeek = strWeek == null ? mContext.getString(R.string.sunday) : strWeek + "," + mContext.getString(R.string.sunday);
		}
		return strWeek;
	}
}
