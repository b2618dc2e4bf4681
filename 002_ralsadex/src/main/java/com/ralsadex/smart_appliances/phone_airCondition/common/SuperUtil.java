/*
 * Builds the command map sent when "super" mode is switched on or off, or when super or sleep is
 * cancelled. Switching super on first snapshots the current set temperature, wind speed and swing,
 * stereo-wind and infrared switches from the Status singleton into the private SharedPreferences
 * file SAVEDATADB. It then overwrites the map with fixed values that depend on the base mode.
 * Switching super off, or calling either cancel method, reads that snapshot back into the map.
 * Each public method stores the map in the activity's UIMap field and returns it. mSwitchStatus is
 * shared scratch between the snapshot and restore steps.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.Judge;

import java.util.HashMap;

public class SuperUtil {
	/**
	 * Both fields hold the same activity passed to the constructor; the methods read and replace
	 * its public UIMap field through either one.
	 */
	private BaseActivity mContext;
	private BaseActivity mCtx;

	public SuperUtil(BaseActivity mContext) {
		this.mContext = mContext;
		this.mCtx = mContext;
	}

	/**
	 * Switch flags shared by the snapshot and restore paths: index 0 horizontal swing, 1 vertical
	 * swing, 2 stereo wind, 3 infrared followMan, 4 infrared avoidMan.
	 */
	private boolean[] mSwitchStatus = new boolean[5];
	/**
	 * Name of the private SharedPreferences file that keeps the snapshot between calls and across
	 * app runs.
	 */
	private final String SAVEDATADB = "save_super_data";
	/**
	 * Set by restoreTempandWindSpeed; null means no value was stored, and callers then leave the
	 * map's entry untouched.
	 */
	private String mTemp = null;
	private String mWindSpeed = null;
	private Judge judge = Judge.getInstance();

	/**
	 * Restore temp, wind speed , swing switch datas
	 */
	private void restoreTempandWindSpeed() {
		// Missing keys fall back to null or false; an exception while reading leaves the fields
		// filled only as far as reading got.
		SharedPreferences preferences = mContext.getSharedPreferences(SAVEDATADB, Context.MODE_PRIVATE);
		if (preferences != null) {
			try {
				mTemp = preferences.getString("temp", null);
				mWindSpeed = preferences.getString("windspeed", null);
				// status flag get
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
	 * get current swing, three dimensional wind and infrared states
	 */
	private void getSwingState() {
		// get WindDirection H status
		String strWindDir = Status.getInstance().getWindDirection_H();
		// A null value or any value other than on counts as off.
		if ((null != strWindDir) && (strWindDir.equals(Comm.Switch.on.toString()))) {
			mSwitchStatus[0] = true;
		} else {
			mSwitchStatus[0] = false;
		}
		// get WindDirection V status
		strWindDir = Status.getInstance().getWindDirection_V();
		if ((null != strWindDir) && (strWindDir.equals(Comm.Switch.on.toString()))) {
			mSwitchStatus[1] = true;
		} else {
			mSwitchStatus[1] = false;
		}

		// get three dimensional wind
		strWindDir = Status.getInstance().getOpt_StereoWind();
		if ((null != strWindDir) && (strWindDir.equals(Comm.Switch.on.toString()))) {
			mSwitchStatus[2] = true;
		} else {
			mSwitchStatus[2] = false;
		}

		// get Infrared status
		String strInfraredDir = Status.getInstance().getInfrared_Direct();
		// Null or off clears both infrared flags; a value that is none of off, avoidMan or
		// followMan leaves indexes 3 and 4 as they were.
		if ((null == strInfraredDir) || (strInfraredDir.equals(Comm.Switch.off.toString()))) {
			mSwitchStatus[3] = false;
			mSwitchStatus[4] = false;
		} else {
			if (strInfraredDir.equals(Comm.Infrared_Direct.avoidMan.toString())) {
				mSwitchStatus[3] = false;
				mSwitchStatus[4] = true;
			} else if (strInfraredDir.equals(Comm.Infrared_Direct.followMan.toString())) {
				mSwitchStatus[3] = true;
				mSwitchStatus[4] = false;
			}
		}
	}

	/**
	 * save current temp, wind speed and swing states to sp database
	 */
	public void saveTempandWindSpeed() {
		// While judge reports super open, returns without writing, so whatever snapshot is already
		// stored is kept.
		if (judge.isSuperOpen()) {
			return;
		}
		// 获取当前的开关状态，并记录。
		getSwingState();

		SharedPreferences prefs = mCtx.getSharedPreferences(SAVEDATADB, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("temp", Status.getInstance().getSetTemp());
		editor.putString("windspeed", Status.getInstance().getWindSpeed());
		editor.putBoolean("swing_h", mSwitchStatus[0]);
		editor.putBoolean("swing_v", mSwitchStatus[1]);
		editor.putBoolean("fan3d", mSwitchStatus[2]);
		editor.putBoolean("fanface", mSwitchStatus[3]);
		editor.putBoolean("fanavoid", mSwitchStatus[4]);
		// commit() writes synchronously, so a restore right after this reads the new values.
		editor.commit();
	}

	/**
	 * build send code for super switch status
	 * 
	 * @param strSuper
	 *            switch status
	 * @param UIMap
	 *            send code
	 * @return send code but different value for super
	 */
	public HashMap<String, String> SendSuperState(String strSuper, HashMap<String, String> UIMap) {
		// A null map falls back to the activity's getUIMap(); either way the activity's UIMap
		// field is replaced and then filled.
		if (null == UIMap) {
			mCtx.UIMap = mCtx.getUIMap();
		} else {
			mCtx.UIMap = UIMap;
		}
		// Opt_super is written before branching, so the returned map always carries the requested
		// state.
		mCtx.UIMap.put(StatusLabel.Opt_super, strSuper);
		// different status for super open
		if (Comm.Switch.on.toString().equals(strSuper)) {
			// save temp data
			saveTempandWindSpeed();

			// Turning super on also forces ECO off and sleep mode off, after the current settings
			// have been saved.
			mCtx.UIMap.put(StatusLabel.Opt_ECO, Comm.Switch.off.toString());
			// when sleep mode is open, close sleep mode
			mCtx.UIMap.put(StatusLabel.Opt_sleepMode, Comm.Sleep_Type.off.toString());
			String mode = Status.getInstance().getBaseMode();
			// send data for cool super status
			if ((null != mode) && (Comm.BaseMode.cool.toString().equals(mode))) {
				// Cool example: SetTemp becomes "16.0" (String.valueOf of 16.0F), both swings on,
				// infrared off, stereo wind off.
				mCtx.UIMap.put(StatusLabel.SetTemp, String.valueOf(16.0F));
				mCtx.UIMap.put(StatusLabel.WindDirection_H, Comm.Switch.on.toString());
				mCtx.UIMap.put(StatusLabel.WindDirection_V, Comm.Switch.on.toString());
				mCtx.UIMap.put(StatusLabel.Infrared_Direct, Comm.Switch.off.toString());
				mCtx.UIMap.put(StatusLabel.Opt_StereoWind, Comm.Switch.off.toString());
			}
			// send data for heat super status
			else if ((null != mode) && (Comm.BaseMode.heat.toString().equals(mode))) {
				// Heat uses "31.0"; dehumi and fan below set the same switches but no temperature,
				// and a null or other mode sets none of them.
				mCtx.UIMap.put(StatusLabel.SetTemp, String.valueOf(31.0F));
				mCtx.UIMap.put(StatusLabel.WindDirection_H, Comm.Switch.on.toString());
				mCtx.UIMap.put(StatusLabel.WindDirection_V, Comm.Switch.on.toString());
				mCtx.UIMap.put(StatusLabel.Infrared_Direct, Comm.Switch.off.toString());
				mCtx.UIMap.put(StatusLabel.Opt_StereoWind, Comm.Switch.off.toString());
			}
			// send data for dehumi super status
			else if ((null != mode) && mode.equals(Comm.BaseMode.dehumi.toString())) {
				mCtx.UIMap.put(StatusLabel.WindDirection_H, Comm.Switch.on.toString());
				mCtx.UIMap.put(StatusLabel.WindDirection_V, Comm.Switch.on.toString());
				mCtx.UIMap.put(StatusLabel.Infrared_Direct, Comm.Switch.off.toString());
				mCtx.UIMap.put(StatusLabel.Opt_StereoWind, Comm.Switch.off.toString());
			}
			// send data for fan super status
			else if ((null != mode) && mode.equals(Comm.BaseMode.fan.toString())) {
				mCtx.UIMap.put(StatusLabel.WindDirection_H, Comm.Switch.on.toString());
				mCtx.UIMap.put(StatusLabel.WindDirection_V, Comm.Switch.on.toString());
				mCtx.UIMap.put(StatusLabel.Infrared_Direct, Comm.Switch.off.toString());
				mCtx.UIMap.put(StatusLabel.Opt_StereoWind, Comm.Switch.off.toString());
			}
			// Applied for every mode, so a heat request ends with Opt_super on, Opt_ECO off,
			// Opt_sleepMode off, SetTemp "31.0", both swings on, infrared and stereo wind off,
			// WindSpeed Auto and Degree_Half off.
			mCtx.UIMap.put(StatusLabel.WindSpeed, Comm.WindSpeed.Auto.toString());
			mCtx.UIMap.put(StatusLabel.Degree_Half, Comm.Switch.off.toString());

		} else // close super status
		{
			// restore temp data and windspeed
			restoreTempandWindSpeed();
			// if temp data was saved
			if (mTemp != null) {
				// The restored temperature goes in first so that BaseUtil.getDegree_Half works on
				// a map that already holds it.
				mCtx.UIMap.put(StatusLabel.SetTemp, mTemp);
				mCtx.UIMap = BaseUtil.getInstance().getDegree_Half(mCtx.UIMap);
			}
			// if windspeed data was saved
			if (mWindSpeed != null) {
				mCtx.UIMap.put(StatusLabel.WindSpeed, mWindSpeed);
			}
			// send data for swing horizontal status
			mCtx.UIMap.put(StatusLabel.WindDirection_H,
					mSwitchStatus[0] ? Comm.Switch.on.toString() : Comm.Switch.off.toString());
			// send data for swing vertical status
			mCtx.UIMap.put(StatusLabel.WindDirection_V,
					mSwitchStatus[1] ? Comm.Switch.on.toString() : Comm.Switch.off.toString());
			// send data for three dimensional wind status
			mCtx.UIMap.put(StatusLabel.Opt_StereoWind,
					mSwitchStatus[2] ? Comm.Switch.on.toString() : Comm.Switch.off.toString());
			// send data for infrared human sensitive status
			if (!mSwitchStatus[3] && !mSwitchStatus[4]) {
				// If both flags are true, followMan is sent because it is tested first.
				mCtx.UIMap.put(StatusLabel.Infrared_Direct, Comm.Infrared_Direct.off.toString());
			} else if (mSwitchStatus[3]) {
				mCtx.UIMap.put(StatusLabel.Infrared_Direct, Comm.Infrared_Direct.followMan.toString());
			} else if (mSwitchStatus[4]) {
				mCtx.UIMap.put(StatusLabel.Infrared_Direct, Comm.Infrared_Direct.avoidMan.toString());
			}
		}
		return mCtx.UIMap;
	}

	/**
	 * cancel super status and restore saved settings
	 * 
	 * @param UIMap
	 *            send code
	 * @return send code
	 */
	public HashMap<String, String> SetSuperCancel(HashMap<String, String> UIMap) {
		// Same restore as the off branch of SendSuperState, but nothing is saved first, and
		// getDegree_Half runs once before and again after the restored temperature is put.
		String strSuper = Comm.Switch.off.toString();
		if (null == UIMap) {
			mContext.UIMap = mContext.getUIMap();
		} else {
			mContext.UIMap = UIMap;
		}
		mContext.UIMap.put(StatusLabel.Opt_super, strSuper);
		restoreTempandWindSpeed();
		mContext.UIMap = BaseUtil.getInstance().getDegree_Half(mContext.UIMap);
		if (mTemp != null) {
			mContext.UIMap.put(StatusLabel.SetTemp, mTemp);
			mContext.UIMap = BaseUtil.getInstance().getDegree_Half(mContext.UIMap);
		}
		if (mWindSpeed != null) {
			mContext.UIMap.put(StatusLabel.WindSpeed, mWindSpeed);
		}
		mContext.UIMap.put(StatusLabel.WindDirection_H,
				mSwitchStatus[0] ? Comm.Switch.on.toString() : Comm.Switch.off.toString());
		mContext.UIMap.put(StatusLabel.WindDirection_V,
				mSwitchStatus[1] ? Comm.Switch.on.toString() : Comm.Switch.off.toString());
		mContext.UIMap.put(StatusLabel.Opt_StereoWind,
				mSwitchStatus[2] ? Comm.Switch.on.toString() : Comm.Switch.off.toString());
		if (!mSwitchStatus[3] && !mSwitchStatus[4]) {
			mContext.UIMap.put(StatusLabel.Infrared_Direct, Comm.Infrared_Direct.off.toString());
		} else if (mSwitchStatus[3]) {
			mContext.UIMap.put(StatusLabel.Infrared_Direct, Comm.Infrared_Direct.followMan.toString());
		} else if (mSwitchStatus[4]) {
			mContext.UIMap.put(StatusLabel.Infrared_Direct, Comm.Infrared_Direct.avoidMan.toString());
		}
		return mContext.UIMap;
	}

	/**
	 * cancel sleep status and restore saved temp and wind speed
	 * 
	 * @param UIMap
	 *            send code
	 * @return send code
	 */
	public HashMap<String, String> SetSleepCancel(HashMap<String, String> UIMap) {
		// Writes Opt_super off and restores only temperature and wind speed; swing, stereo-wind
		// and infrared entries stay as the map had them.
		String strSuper = Comm.Switch.off.toString();
		if (null == UIMap) {
			mContext.UIMap = mContext.getUIMap();
		} else {
			mContext.UIMap = UIMap;
		}
		mContext.UIMap.put(StatusLabel.Opt_super, strSuper);
		restoreTempandWindSpeed();
		mContext.UIMap = BaseUtil.getInstance().getDegree_Half(mContext.UIMap);
		if (mTemp != null) {
			mContext.UIMap.put(StatusLabel.SetTemp, mTemp);
			mContext.UIMap = BaseUtil.getInstance().getDegree_Half(mContext.UIMap);
		}
		if (mWindSpeed != null) {
			mContext.UIMap.put(StatusLabel.WindSpeed, mWindSpeed);
		}
		return mContext.UIMap;
	}

}
