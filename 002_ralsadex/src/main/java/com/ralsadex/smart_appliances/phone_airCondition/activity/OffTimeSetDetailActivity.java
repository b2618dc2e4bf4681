/*
 * Lets the user set an air-conditioner timer on one of two panels, chosen by the launching intent:
 * a countdown panel with hour and minute wheels, or a precise panel with wheels, an on/off radio
 * choice and seven weekday boxes. onCreate looks up the views, attaches listeners, then fills the
 * visible panel from intent extras, and the weekday listeners keep a shared array of chosen day
 * labels. Confirming builds a SetTimerEntity and passes a map to uiAction, with code 13002 for a
 * countdown or 1450 for a precise timer. When the base class then calls operationSuccessed, the
 * entity goes back to the caller with result code 200 and the screen closes.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.entity.AccurateTimerEntity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.PreciseTiming;
import com.ralsadex.smart_appliances.phone_airCondition.entity.SetTimerEntity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.UpdateManager;
import com.ralsadex.smart_appliances.phone_airCondition.view.NumericWheelAdapter;
import com.ralsadex.smart_appliances.phone_airCondition.view.WheelView;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultBackAction;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <h1>定时设置详细界面</h1>
 */
public class OffTimeSetDetailActivity extends BaseActivity {

	private String TAG = LogHelper.__FILE__();
	/**
	 * Read from the "FLAG" extra, default 1; it picks which countdown key is sent and which label
	 * is shown.
	 */
	private int mFlag;// mFlag 1 : 开机，2：关机
	/**
	 * Read from the "VIEWFLAG" extra, default 1; any value other than 1 shows the precise panel,
	 * but the OK handler acts only on 1 or 2.
	 */
	private int mViewFlag;// mViewFlag 1 : common,2：accurate
	private RelativeLayout mLayoutSetDetailCommon;
	private View mLayoutSetDetailAccurate;
	/**
	 * Index 0 is Sunday, matching the order of mWeekDaysValueList, so one index links a box to its
	 * label.
	 */
	private CheckBox[] mWeekDaysViewList = new CheckBox[7];// 星期控件list
	private String[] mWeekDaysValueList = { "周日", "周一", "周二", "周三", "周四", "周五",
			"周六" };// 保存周日到周六的值
	/**
	 * Slot i holds the day label while box i is checked and "" once unchecked; slots never toggled
	 * stay null.
	 */
	private String[] mTempWeekValueList = new String[7];// 临时变量，保存所选择的星期值
	private RadioGroup mRadioGroupAccurate;
	private RadioButton mRadioBtnOn;
	private RadioButton mRadioBtnOff;
	private ImageView mIVBack;
	private ImageView mIVCancel;
	private ImageView mIVOK;
	private TextView mTVSetTag;
	private WheelView mWheelHour;
	private WheelView mWheelMin;
	/**
	 * Set from the "turnOn" extra and from the radio group listener; it stays null if neither
	 * supplies a value.
	 */
	private String accurateTurnOnFlag;// "定时开" 或 "定时关"
	private WheelView mWheelHourAccurate;
	private WheelView mWheelMinAccurate;
	/**
	 * Built anew on each OK press; a non-null value is what operationSuccessed hands back to the
	 * caller.
	 */
	private SetTimerEntity mSetTimerEntity;
	private DefaultTitleBar mTitleBar;

	/**
	 * Must run before setListener and initData, since both dereference these views.
	 */
	private void findView() {
		mLayoutSetDetailCommon = (RelativeLayout) findViewById(R.id.layout_set_detail_common);
		mLayoutSetDetailAccurate = findViewById(R.id.layout_set_detail_accurate);
		mRadioGroupAccurate = (RadioGroup) findViewById(R.id.rg_turn_on);
		mWeekDaysViewList[0] = (CheckBox) findViewById(R.id.checkbox_week_one);
		mWeekDaysViewList[1] = (CheckBox) findViewById(R.id.checkbox_week_two);
		mWeekDaysViewList[2] = (CheckBox) findViewById(R.id.checkbox_week_three);
		mWeekDaysViewList[3] = (CheckBox) findViewById(R.id.checkbox_week_four);
		mWeekDaysViewList[4] = (CheckBox) findViewById(R.id.checkbox_week_five);
		mWeekDaysViewList[5] = (CheckBox) findViewById(R.id.checkbox_week_six);
		mWeekDaysViewList[6] = (CheckBox) findViewById(R.id.checkbox_week_seven);
		mRadioBtnOn = (RadioButton) findViewById(R.id.rb_accurate_turn_on);
		mRadioBtnOff = (RadioButton) findViewById(R.id.rb_accurate_turn_off);
		mIVBack = (ImageView) findViewById(R.id.btn_back);
		mIVCancel = (ImageView) findViewById(R.id.btn_cancel);
		mIVOK = (ImageView) findViewById(R.id.btn_ok);
		mTVSetTag = (TextView) findViewById(R.id.tv_set_tag);
		mWheelHour = (WheelView) findViewById(R.id.wheel_hour);
		mWheelMin = (WheelView) findViewById(R.id.wheel_minute);
		mWheelHourAccurate = (WheelView) findViewById(R.id.wheel_hour_accurate);
		mWheelMinAccurate = (WheelView) findViewById(R.id.wheel_minute_accurate);
		mTitleBar = (DefaultTitleBar) findViewById(R.id.id_titlebar);
		mTitleBar.addBackAction(new DefaultBackAction(this,
				R.drawable.head_left_bg));
		mTitleBar.addCenterTitle(0);
		mTitleBar.setCenterTitle(Status.getInstance().getControlDeviceName());
	}

	private void initData() {
		mFlag = getIntent().getIntExtra("FLAG", 1);
		mViewFlag = getIntent().getIntExtra("VIEWFLAG", 1);
		// Only the visible panel's wheels get adapters; the hidden panel's wheels are left
		// unconfigured.
		if (mViewFlag == 1) {
			mLayoutSetDetailCommon.setVisibility(View.VISIBLE);
			mLayoutSetDetailAccurate.setVisibility(View.GONE);
			// Items run from "00" to "23" starting at index 0, so a wheel's current item index
			// equals the hour itself.
			mWheelHour
					.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
			mWheelHour.setCenterDrawable(getResources().getDrawable(
					R.drawable.wheel_cycle));
			mWheelHour.setCyclic(true); // 是否可循环滑动

			mWheelHour.setVisibleItems(5); // 设置显示行数

			mWheelMin
					.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			mWheelMin.setCenterDrawable(getResources().getDrawable(
					R.drawable.wheel_cycle));
			mWheelMin.setCyclic(true);
			mWheelMin.setVisibleItems(5);
		} else {
			mLayoutSetDetailCommon.setVisibility(View.GONE);
			mLayoutSetDetailAccurate.setVisibility(View.VISIBLE);
			mWheelHourAccurate.setAdapter(new NumericWheelAdapter(0, 23,
					"%02d"));
			mWheelHourAccurate.setCenterDrawable(getResources().getDrawable(
					R.drawable.wheel_cycle));
			mWheelHourAccurate.setCyclic(true); // 是否可循环滑动

			mWheelHourAccurate.setVisibleItems(5); // 设置显示行数

			mWheelMinAccurate.setAdapter(new NumericWheelAdapter(0, 59,
					"%02d"));
			mWheelMinAccurate.setCenterDrawable(getResources().getDrawable(
					R.drawable.wheel_cycle));
			mWheelMinAccurate.setCyclic(true);
			mWheelMinAccurate.setVisibleItems(5);
		}
		initView(mViewFlag);
	}

	private void initView(int viewTag) {
		if (viewTag != 1) {
			// HOUR and MIN extras are used directly as item indices, which works because both
			// adapters start at 0.
			mWheelHourAccurate.setCurrentItem(getIntent().getIntExtra("HOUR",
					0));
			mWheelMinAccurate.setCurrentItem(getIntent().getIntExtra("MIN", 0));
			accurateTurnOnFlag = getIntent().getStringExtra("turnOn");
			if (accurateTurnOnFlag != null) {
				if (accurateTurnOnFlag.equals("定时开")) {
					mRadioBtnOn.setChecked(true);
					mRadioBtnOff.setChecked(false);
				} else if (accurateTurnOnFlag.equals("定时关")) {
					mRadioBtnOn.setChecked(false);
					mRadioBtnOff.setChecked(true);
				}
			}
			// A comma-separated list of day labels, e.g. "周一,周三" checks boxes 1 and 3; labels with
			// no match are ignored.
			String weekDays = getIntent().getStringExtra("WeekDays");
			String[] weekDaysBytes = weekDays.split(",");
			for (int i = 0; i < weekDaysBytes.length; i++) {
				for (int j = 0; j < mWeekDaysValueList.length; j++) {
					if (weekDaysBytes[i].equals(mWeekDaysValueList[j])) {
						// Because listeners are already attached, each setChecked call here also
						// writes the label into mTempWeekValueList.
						mWeekDaysViewList[j].setChecked(true);
					}
				}
			}
		} else {
			mWheelHour.setCurrentItem(getIntent().getIntExtra("HOUR", 0));
			mWheelMin.setCurrentItem(getIntent().getIntExtra("MIN", 0));
			// Any mFlag other than 1 or 2 leaves the label text unchanged.
			if (mFlag == 1) {
				mTVSetTag.setText(R.string.Off_time_setting_interface_open);
			} else if (mFlag == 2) {
				mTVSetTag.setText(R.string.Off_time_setting_interface_close);
			}
		}
	}

	private void setListener() {
		for (int i = 0; i < mWeekDaysViewList.length; i++) {
			CheckBox item = mWeekDaysViewList[i];
			item.setOnCheckedChangeListener(new CheckedChangeListener(i));
		}
		mRadioGroupAccurate
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int vId = group.getCheckedRadioButtonId();
						switch (vId) {
						case R.id.rb_accurate_turn_on:
							accurateTurnOnFlag = "定时开";
							break;
						case R.id.rb_accurate_turn_off:
							accurateTurnOnFlag = "定时关";
							break;
						}

					}
				});
		mIVBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIVCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIVOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new entity is made even when the checks below reject the input, so it exists
				// before anything is sent.
				mSetTimerEntity = new SetTimerEntity();
				if (mViewFlag == 1) {
					if (mFlag == 1) {
						Log.i("222", mWheelHour.getCurrentItem() + ":"
								+ mWheelMin.getCurrentItem());
						// Total duration in minutes, e.g. 1 hour 30 gives 90; zero is refused with
						// a toast.
						int timeOn = mWheelHour.getCurrentItem() * 60
								+ mWheelMin.getCurrentItem();
						if (timeOn == 0) {
							CommonUnit.toastShow(OffTimeSetDetailActivity.this,
									"请输入有效值！");
							return;
						}
						mSetTimerEntity.setCommonTimeOnHour(mWheelHour
								.getCurrentItem());
						mSetTimerEntity.setCommonTimeOnMin(mWheelMin
								.getCurrentItem());
						// sendNormalTimer runs its own ordering check and may still refuse without
						// sending.
						sendNormalTimer("Countdown_Timer_On",
								mWheelHour.getCurrentItem(),
								mWheelMin.getCurrentItem());
					} else if (mFlag == 2) {
						int timeOn = mWheelHour.getCurrentItem() * 60
								+ mWheelMin.getCurrentItem();
						if (timeOn == 0) {
							CommonUnit.toastShow(OffTimeSetDetailActivity.this,
									"请输入有效值！");
							return;
						}
						mSetTimerEntity.setCommonTimeOffHour(mWheelHour
								.getCurrentItem());
						mSetTimerEntity.setCommonTimeOffMin(mWheelMin
								.getCurrentItem());
						sendNormalTimer("Countdown_Timer_Off",
								mWheelHour.getCurrentItem(),
								mWheelMin.getCurrentItem());
					}
					// The entity is only returned to the caller later, from operationSuccessed.
					mSetTimerEntity.setTimeFlag(mFlag);

				} else if (mViewFlag == 2) {
					ArrayList<AccurateTimerEntity> list = new ArrayList<AccurateTimerEntity>();
					AccurateTimerEntity preTime = new AccurateTimerEntity();
					// CommonUnit.builderTimerStr joins the hour and minute strings into the time
					// text stored on the entry.
					preTime.setAccuratetTime(CommonUnit.builderTimerStr(
							String.valueOf(mWheelHourAccurate
									.getCurrentItem()), String
									.valueOf(mWheelMinAccurate
											.getCurrentItem())));
					preTime.setTurnOn(accurateTurnOnFlag);
					// Joins the seven slots; unchecked or untouched days contribute no label.
					String weekDaysStr = CommonUnit
							.Bytes2String(mTempWeekValueList);
					if (weekDaysStr.equals("")) {
						weekDaysStr = CommonUnit.getCurWeekDays();
						weekDaysStr = "";
					}
					preTime.setWeekDays(weekDaysStr);
					list.add(preTime);
					mSetTimerEntity.setAccurateTimerEntityList(list);
					mSetTimerEntity.setTimeFlag(mFlag);
					sendAccurateTimer();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, LogHelper.__FUNC__());
		super.onCreate(savedInstanceState);
		// Registering here lets toasts in isNormalTimerAble target the top activity through
		// mActivityManager.
		mActivityManager.addAvtivityList(this);
		setContentView(R.layout.set_timer_layout_content);
		findView();
		// setListener must come before initData so that checking the boxes from the WeekDays extra
		// fills mTempWeekValueList; in the reverse order, preselected days would be missing from
		// the saved list unless the user toggled them again.
		setListener();
		initData();
		UpdateManager.getInstance().setUpdateEnable(false);

	}

	/**
	 * Each instance is bound to one weekday index and mirrors that box's state into
	 * mTempWeekValueList.
	 */
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private int mCurIndex = 0;

		CheckedChangeListener(int index) {
			this.mCurIndex = index;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Log.i(TAG,
					LogHelper.__FUNC__() + ",isChecked : " + isChecked
							+ ",mCurIndex: " + mCurIndex + ",values: "
							+ mWeekDaysValueList[mCurIndex]);
			if (isChecked) {
				mTempWeekValueList[mCurIndex] = mWeekDaysValueList[mCurIndex];
			} else {
				mTempWeekValueList[mCurIndex] = "";
			}
		}
	}

	@Override
	public void operationSuccessed() {
		Log.i(TAG, LogHelper.__FUNC__());
		// Results are returned only when an entity was built on this screen; the base method runs
		// either way.
		if (mSetTimerEntity != null) {
			Intent intent = new Intent();
			intent.putExtra("VIEWFLAG", mViewFlag);
			intent.putExtra("SetTimerEntity", mSetTimerEntity);
			setResult(200, intent);
			finish();
		}
		super.operationSuccessed();
	}

	@Override
	public void operationFail() {
		CommonUnit.toastShow(this, R.string.operation_failed);
		super.operationFail();
	}

	/**
	 * 普通定时设置
	 */
	private void sendNormalTimer(String timerKey, int hour, int min) {
		// Returns silently when validation fails; the check shows its own toast.
		if (!isNormalTimerAble(timerKey, hour, min)) {
			return;
		}
		int totalMin = 60 * hour + min;
		if (totalMin != 0) {
			getProgressDialog(this, R.string.setting_doing);
			UIMap = getUIMap();
			String timerValue = CommonUnit.builderTimerStr(String.valueOf(hour),
					String.valueOf(min));
			// Both countdown keys always go in the map: the new value for the chosen key, and
			// Status's current value for the other. For example, an On timer of 1 h 5 min sends
			// builderTimerStr("1","5") for the On key and leaves the stored Off value as it is.
			if (timerKey.equals("Countdown_Timer_On")) {
				UIMap.put(timerKey, timerValue);
				UIMap.put("Countdown_Timer_Off",
						Status.getInstance().getCountdown_Timer_Off());
			} else if (timerKey.equals("Countdown_Timer_Off")) {
				UIMap.put(timerKey, timerValue);
				UIMap.put("Countdown_Timer_On",
						Status.getInstance().getCountdown_Timer_On());
			}
			// Action code 13002 carries the countdown map to the UI action layer.
			uiAction.receiveAction(13002, UIMap);
		}
	}

	/**
	 * 定时时间合法性判断
	 */
	private boolean isNormalTimerAble(String tag, int hour, int min) {
		// Times are built as zero-padded "HH:mm" strings and compared as text, which orders them
		// like times because the width is fixed. A stored value of "00:00" on the other timer
		// means no rule applies. Example: with Off stored as "07:00", an On of 8:30 gives "08:30",
		// which compares greater, so it is rejected; equal times are rejected too.
		if (!bu.isValidString(tag)) {
			return false;
		}
		String countdown_Timer_On = Status.getInstance().getCountdown_Timer_On();
		String countdown_Timer_Off = Status.getInstance().getCountdown_Timer_Off();
		String noRule = "00:00";
		if ("Countdown_Timer_On".equals(tag)) {
			String timeOn = "";
			timeOn = new StringBuilder(String.valueOf(doZeroConcat(hour))).append(":")
					.append(doZeroConcat(min)).toString();
			if (!noRule.equals(countdown_Timer_Off)
					&& timeOn.compareTo(countdown_Timer_Off) >= 0) {
				CommonUnit.toastShow(mActivityManager.getLastActivity(),
						R.string.error_on_time_must_smaller_than_off);
				return false;
			}
		} else if ("Countdown_Timer_Off".equals(tag)) {
			String timeOff = "";
			timeOff = new StringBuilder(String.valueOf(doZeroConcat(hour))).append(":")
					.append(doZeroConcat(min)).toString();
			if (!noRule.equals(countdown_Timer_On)
					&& timeOff.compareTo(countdown_Timer_On) <= 0) {
				CommonUnit.toastShow(mActivityManager.getLastActivity(),
						R.string.error_off_time_must_bigger_than_on);
				return false;
			}
		}

		return true;
	}

	/**
	 * Pads values below 10 with one leading zero, e.g. 7 becomes "07" while 12 stays "12".
	 */
	private String doZeroConcat(int time) {
		String time1 = "";
		if (time < 10) {
			time1 = new StringBuilder("0").append(time).toString();
		} else {
			time1 = new StringBuilder().append(time).toString();
		}
		return time1;
	}

	/**
	 * 精确定时设置
	 */
	private boolean sendAccurateTimer() {
		HashMap<String, ArrayList<PreciseTiming>> map = new HashMap<String, ArrayList<PreciseTiming>>();
		ArrayList<PreciseTiming> preList = new ArrayList<PreciseTiming>();
		PreciseTiming precise = new PreciseTiming();
		// Only the first entry of the list is read; the OK handler always puts exactly one there.
		String accuratetTime = mSetTimerEntity.getAccurateTimerEntityList()
				.get(0).getAccuratetTime();
		String turnOn = mSetTimerEntity.getAccurateTimerEntityList().get(0)
				.getTurnOn();
		String weekDays = mSetTimerEntity.getAccurateTimerEntityList().get(0)
				.getWeekDays();
		// The weekday check runs before the progress dialog, so a refusal shows only a toast.
		if (!BaseUtil.getInstance().isValidString(weekDays)) {
			CommonUnit.toastShow(this,
					R.string.timer_please_select_wish_circulate_times);
			return false;
		}
		getProgressDialog(this, R.string.setting_doing);
		// A turnOn other than the two labels leaves both open and close time unset.
		if (turnOn.equals("定时开")) {
			precise.setOpenTime(accuratetTime);
			precise.setTurnOn(Comm.Switch.on.toString());
		} else if (turnOn.equals("定时关")) {
			precise.setCloseTime(accuratetTime);
			precise.setTurnOn(Comm.Switch.off.toString());
		}
		Log.i(TAG, LogHelper.__FUNC__() + ",AccurateTimer TurnOn: "
				+ precise.getTurnOn());
		// Day labels are converted through CommonUnit.WeekDays2Bytes and joined again, so the
		// labels themselves are not what is sent.
		String[] weekDaysInt = CommonUnit.WeekDays2Bytes(weekDays.split(","));
		String weekDaysStr = CommonUnit.Bytes2String(weekDaysInt);
		precise.setWeekDays(weekDaysStr);
		// Mode, set temperature, half-degree flag and fan level come from the current Status, so
		// the timer carries the device's present settings.
		precise.setBaseMode(Status.getInstance().getBaseMode());
		precise.setTemp(Status.getInstance().getSetTemp());
		precise.setHalfDegree(bu.isDegree_Half(Status.getInstance().getSetTemp()) ? Comm.ON_OFF.on
				.toString() : Comm.ON_OFF.off.toString());
		precise.setFanLevel(Status.getInstance().getWindSpeed());
		preList.add(precise);
		map.put("PreciseTiming", preList);
		// The map is keyed "PreciseTiming" and sent with action code 1450 through receiveAction2.
		uiAction.receiveAction2(1450, map);
		return true;
	}
}
