/*
 * Shows a device's timer settings: a common on time, a common off time, and the first entry of an
 * accurate-timer list with its time, on/off flag and week days, all read from a SetTimerEntity
 * passed in the starting intent. Tapping a row opens OffTimeSetDetailActivity with request code
 * 100 and extras naming the value to edit. A reply with result code 200 carries back an edited
 * SetTimerEntity, which is merged into the local one before the labels are redrawn. The title
 * shows the current device name from Status.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.entity.SetTimerEntity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.UpdateManager;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultBackAction;
import com.ralsadex.smart_appliances.phone_airCondition.view.titlebar.DefaultTitleBar;

public class OffTimeSetActivity extends BaseActivity {

    private String TAG = LogHelper.__FILE__();

    private RelativeLayout mLayoutOn;
    private RelativeLayout mLayoutOff;
    private RelativeLayout mLayoutAccurateTimer;

    private TextView mTVTimeOn;
    private TextView mTVTimeOff;
    private TextView mTVTimeOnAccurate;
    private TextView mTVTimeFlagAccurate;
    private TextView mTVTimeWeekDays;

    private ImageView mIVBack;
    /**
     * Working copy of the timer settings; every label and click handler reads it, and only
     * onActivityResult changes it.
     */
    private SetTimerEntity mSetTimerEntity;
    
    private DefaultTitleBar mTitleBar;

    private void findView() {
        mLayoutAccurateTimer = (RelativeLayout) findViewById(R.id.layout_accurate_time);
        mIVBack = (ImageView) findViewById(R.id.iv_layout_back);
        mLayoutOn = (RelativeLayout) findViewById(R.id.layout_time_on);
        mLayoutOff = (RelativeLayout) findViewById(R.id.layout_time_off);
        mTVTimeOn = (TextView) findViewById(R.id.tv_time_on);
        mTVTimeOff = (TextView) findViewById(R.id.tv_time_off);
        mTVTimeOnAccurate = (TextView) findViewById(R.id.tv_time_accurate);
        mTVTimeFlagAccurate = (TextView) findViewById(R.id.tv_time_accurate_flag);
        mTVTimeWeekDays = (TextView) findViewById(R.id.tv_time_weekdays);
        mTitleBar = (DefaultTitleBar)findViewById(R.id.bar);
        mTitleBar.addBackAction(new DefaultBackAction(this, R.drawable.title_back));
        mTitleBar.addCenterTitle(0);
        mTitleBar.setCenterTitle(Status.getInstance().getControlDeviceName());
    }

    private void initData() {
        Intent mIntent = getIntent();
        Bundle bd = mIntent.getExtras();
        // The starting intent must carry a SetTimerEntity under this key; with no extras at all,
        // getExtras returns null and this line throws.
        mSetTimerEntity = (SetTimerEntity) bd.getSerializable("SetTimerEntity");
    }

    private void initView() {
     
        mTVTimeOn.setText(CommonUnit.toTimeString(OffTimeSetActivity.this, mSetTimerEntity.getCommonTimeOnHour(),
                mSetTimerEntity.getCommonTimeOnMin()));
        mTVTimeOff.setText(CommonUnit.toTimeString(OffTimeSetActivity.this, mSetTimerEntity.getCommonTimeOffHour(),
                mSetTimerEntity.getCommonTimeOffMin()));

        // Only index 0 of the accurate-timer list is shown and edited, so the list must hold at
        // least one entry or get(0) throws.
        mTVTimeOnAccurate.setText(mSetTimerEntity.getAccurateTimerEntityList().get(0).getAccuratetTime());
        mTVTimeFlagAccurate.setText(mSetTimerEntity.getAccurateTimerEntityList().get(0).getTurnOn());
        mTVTimeWeekDays.setText(mSetTimerEntity.getAccurateTimerEntityList().get(0).getWeekDays());
       
    }

    /**
     * Flag 1 refreshes the on-time label and flag 2 the off-time label; any other value updates
     * neither. The accurate-timer labels are refreshed from entry 0 afterwards in every case.
     */
    private void updateView(int flag) {
        Log.i(TAG, LogHelper.__FUNC__() + flag);
        if (flag == 1) {
            mTVTimeOn.setText(CommonUnit.toTimeString(OffTimeSetActivity.this, mSetTimerEntity.getCommonTimeOnHour(),
                    mSetTimerEntity.getCommonTimeOnMin()));
            mTVTimeFlagAccurate.setText(getResources().getString(R.string.turn_on));
        } else if (flag == 2) {
            mTVTimeOff.setText(CommonUnit.toTimeString(OffTimeSetActivity.this, mSetTimerEntity.getCommonTimeOffHour(),
                    mSetTimerEntity.getCommonTimeOffMin()));
            mTVTimeFlagAccurate.setText(getResources().getString(R.string.turn_off));
        }

        Log.i(TAG,
                LogHelper.__FUNC__() + " time: " + mSetTimerEntity.getAccurateTimerEntityList().get(0).getAccuratetTime()
                        + ", turnOn: " + mSetTimerEntity.getAccurateTimerEntityList().get(0).getTurnOn()
                        + " , weekdays: " + mSetTimerEntity.getAccurateTimerEntityList().get(0).getWeekDays());

        mTVTimeOnAccurate.setText(mSetTimerEntity.getAccurateTimerEntityList().get(0).getAccuratetTime());
        mTVTimeFlagAccurate.setText(mSetTimerEntity.getAccurateTimerEntityList().get(0).getTurnOn());
        mTVTimeWeekDays.setText(mSetTimerEntity.getAccurateTimerEntityList().get(0).getWeekDays());
    }

    private void setListener() {
        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns result code 200 with an empty intent before going back, so a caller that
                // checks for 200 receives no SetTimerEntity extra.
                Intent intent = new Intent();
                setResult(200, intent);
                onBackPressed();
            }
        });

        mLayoutOn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // FLAG tells the detail screen which time is edited (1 for on, 2 for off), and
                // VIEWFLAG 1 selects the common-time view; onActivityResult reads back VIEWFLAG
                // and the returned entity's time flag to decide which fields to copy.
                Intent intent = new Intent(OffTimeSetActivity.this, OffTimeSetDetailActivity.class);
                intent.putExtra("HOUR", mSetTimerEntity.getCommonTimeOnHour());
                intent.putExtra("MIN", mSetTimerEntity.getCommonTimeOnMin());
                intent.putExtra("FLAG", 1);
                intent.putExtra("VIEWFLAG", 1);
                startActivityForResult(intent, 100);
                // Updates are disabled through UpdateManager when the detail screen is opened;
                // onActivityResult disables them again and then calls sendUpdateAllow.
                UpdateManager.getInstance().setUpdateEnable(false);
            }
        });

        mLayoutOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(OffTimeSetActivity.this, OffTimeSetDetailActivity.class);
                intent.putExtra("HOUR", mSetTimerEntity.getCommonTimeOffHour());
                intent.putExtra("MIN", mSetTimerEntity.getCommonTimeOffMin());
                intent.putExtra("FLAG", 2);
                intent.putExtra("VIEWFLAG", 1);
                startActivityForResult(intent, 100);
                UpdateManager.getInstance().setUpdateEnable(false);
            }
        });

        mLayoutAccurateTimer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
              // Only a remote device may open the accurate-timer editor; otherwise a toast is
              // shown, and updates are still disabled below.
              if (BaseUtil.isRemoteDevice()) {
              String openTime = mSetTimerEntity.getAccurateTimerEntityList().get(0).getAccuratetTime();
              String turnOn = mSetTimerEntity.getAccurateTimerEntityList().get(0).getTurnOn();
              String weekDays = mSetTimerEntity.getAccurateTimerEntityList().get(0).getWeekDays();
              // splitString breaks the stored time into a first and a second piece, and both must
              // be integers or parseInt throws NumberFormatException; pieces "7" and "45" give
              // hour 7 and min 45.
              int hour = Integer.parseInt(CommonUnit.splitString(openTime, 0));
              int min = Integer.parseInt(CommonUnit.splitString(openTime, 1));
              Intent intent = new Intent(OffTimeSetActivity.this, OffTimeSetDetailActivity.class);
              intent.putExtra("HOUR", hour);
              intent.putExtra("MIN", min);
              intent.putExtra("WeekDays", weekDays);
              intent.putExtra("FLAG", 1);
              // VIEWFLAG 2 selects the accurate-timer view, and the week days and on/off flag are
              // passed along with the time.
              intent.putExtra("VIEWFLAG", 2);
              intent.putExtra("turnOn", turnOn);
              startActivityForResult(intent, 100);
            } else {
              CommonUnit.toastShow(OffTimeSetActivity.this, R.string.no_remote);
            }
                UpdateManager.getInstance().setUpdateEnable(false);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, LogHelper.__FUNC__() + ",requestCode : " + requestCode + " ,resultCode : " + resultCode);
        // Runs for every returning request, cancelled ones included, before the request and result
        // codes are checked.
        UpdateManager.getInstance().setUpdateEnable(false);
        UpdateManager.getInstance().sendUpdateAllow();
        // Only request 100 with result 200 is merged; data must then be non-null and hold a
        // SetTimerEntity, and VIEWFLAG defaults to 1 when it is absent.
        if (requestCode == 100 && resultCode == 200) {
            int ViewFlag = data.getIntExtra("VIEWFLAG", 1);
            SetTimerEntity setTimerEntity = (SetTimerEntity) data.getSerializableExtra("SetTimerEntity");
 
            if (ViewFlag == 1) {
                // Copies only the half chosen by the returned time flag: 1 takes the on hour and
                // minute, 2 takes the off hour and minute, and any other value copies nothing but
                // still calls updateView.
                if (setTimerEntity.getTimeFlag() == 1) {
                    mSetTimerEntity.setCommonTimeOnHour(setTimerEntity.getCommonTimeOnHour());
                    mSetTimerEntity.setCommonTimeOnMin(setTimerEntity.getCommonTimeOnMin());
                } else if (setTimerEntity.getTimeFlag() == 2) {
                    mSetTimerEntity.setCommonTimeOffHour(setTimerEntity.getCommonTimeOffHour());
                    mSetTimerEntity.setCommonTimeOffMin(setTimerEntity.getCommonTimeOffMin());
                }
                updateView(setTimerEntity.getTimeFlag());
            } else if (ViewFlag == 2) {
                // Copies the time, on/off flag and week days of entry 0 from the returned entity
                // into local entry 0, so both lists need at least one entry.
                mSetTimerEntity.getAccurateTimerEntityList().get(0)
                        .setAccuratetTime(setTimerEntity.getAccurateTimerEntityList().get(0).getAccuratetTime());
                mSetTimerEntity.getAccurateTimerEntityList().get(0)
                        .setTurnOn(setTimerEntity.getAccurateTimerEntityList().get(0).getTurnOn());
                mSetTimerEntity.getAccurateTimerEntityList().get(0)
                        .setWeekDays(setTimerEntity.getAccurateTimerEntityList().get(0).getWeekDays());
                updateView(setTimerEntity.getTimeFlag());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity manager ignores this screen if another OffTimeSetActivity is already
        // listed; initData must run before initView because initView reads mSetTimerEntity.
        mActivityManager.addAvtivityList(this);
        setContentView(R.layout.activity_time_set);
        findView();
        setListener();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
