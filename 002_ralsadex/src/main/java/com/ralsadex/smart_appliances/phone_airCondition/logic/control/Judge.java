/*
 * Answers yes/no questions about which air-conditioner features can be adjusted or enabled. It
 * reads mode and option strings from Status and compares them with the names of Comm enum
 * constants. Some checks read Status.getInstance() and others read the Status passed in, so those
 * fields must be filled first, for example through BaseAction.upDateStatus. Every check except
 * isTemRangeWithin returns false when a needed field is null; isTemRangeWithin returns true. Most
 * checks log their result.
 */
package com.ralsadex.smart_appliances.phone_airCondition.logic.control;

import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;

public class Judge {
	/**
	 * Holds the single instance created on the first getInstance call; being public, other code
	 * can also read or replace it.
	 */
	public static Judge judge = null;
	
	private static String TAG = LogHelper.__FILE__();
	
	/**
	 * A private constructor means instances come only from getInstance.
	 */
	private Judge(){};
	
	public static Judge getInstance(){
		if (judge == null) {
			judge = new Judge();			
		}
		return judge;
	}
	
	/**
	 * True only for selfFeel, cool, heat or fan mode while Opt_sleepMode equals Sleep_Type.off.
	 * For example, cool with sleep off gives true and cool with sleepMode4 gives false. Mode
	 * dehumi and any unlisted mode give false.
	 */
	public boolean WindSpeedAdjustable(){
		boolean tag = false;
		String baseMode = Status.getInstance().getBaseMode();
		Log.i(TAG, LogHelper.__FUNC__() + ",baseMode: " + baseMode);
		if (baseMode == null) {
			return tag;
		}
		if(baseMode.equals(Comm.BaseMode.selfFeel.toString()) || baseMode.equals(Comm.BaseMode.cool.toString()) || baseMode.equals(Comm.BaseMode.heat.toString()) || baseMode.equals(Comm.BaseMode.fan.toString()) ){
			String sleepMode = Status.getInstance().getOpt_sleepMode();
			if (sleepMode != null && Comm.Sleep_Type.off.toString().equals(sleepMode))
				tag = true;
		}
		else if(baseMode.equals(Comm.BaseMode.dehumi.toString())){
			tag = false;
		}
		Log.i(TAG, LogHelper.__FUNC__() + ",tag : " + tag);
		return tag;
	}
	/**
	* 方法名:  WindSpeedAutoAdjustable
	* <br>功能说明:判断风速是否可调    
	* <br>输出参数:@return
	* <br>返回类型:boolean
	 */
	public boolean WindSpeedAutoAdjustable(){
		// Unlike WindSpeedAdjustable, dehumi counts as adjustable and sleep mode is not consulted;
		// fan and any unlisted mode give false.
		boolean tag = false;
		String baseMode = Status.getInstance().getBaseMode();
		if (baseMode == null) {
			return tag;
		}
		if(baseMode.equals(Comm.BaseMode.selfFeel.toString()) || baseMode.equals(Comm.BaseMode.cool.toString()) || baseMode.equals(Comm.BaseMode.heat.toString()) || baseMode.equals(Comm.BaseMode.dehumi.toString())){
			tag = true;
		}
		else if(baseMode.equals(Comm.BaseMode.fan.toString())){
			tag = false;
		}
		Log.i(TAG, LogHelper.__FUNC__() + ",tag : " + tag);
		return tag;
	}
	
	/**
	 * 立体送风是否可调
	* 方法名:  Opt_StereoWindAdjustable
	* <br>功能说明:立体送风是否可调    
	* <br>输入参数:@param status
	* <br>输出参数:@return
	* <br>返回类型:boolean
	 */
	public boolean Opt_StereoWindAdjustable(Status status){
		// Reads the Status argument; true only when Opt_StereoWind equals the Switch.on string.
		boolean tag = false;
		String value = status.getOpt_StereoWind();
		if (value == null) {
			return tag;
		}
		if (value.equals(Comm.Switch.on.toString())) 
			tag = true;
		Log.i(TAG, LogHelper.__FUNC__() + ",tag : " + tag);
		return tag;
	}
	/**
	 * 方法名:  isTempAdjustable 温度是否可调
	* <br>输入参数:@param status
	* <br>输出参数:@return
	* <br>返回类型:boolean
	 */
	public boolean isTempAdjustable(Status status) {
		boolean tag = false;
		// The mode comes from Status.getInstance(); only cool or heat give true, and every other
		// mode ends with tag still false.
		String value = Status.getInstance().getBaseMode();
		if (value == null) {
			return tag;
		}
		if (value.equals(Comm.BaseMode.cool.toString()) || value.equals(Comm.BaseMode.heat.toString())) {
			tag = true;
		}
		else if(value.equals(value.equals(Comm.BaseMode.dehumi.toString())||value.equals(value.equals(Comm.BaseMode.fan.toString()))||value.equals(Comm.BaseMode.selfFeel.toString()))){
			tag = false;
		}
		Log.i(TAG, LogHelper.__FUNC__() + ",tag : " + tag);
		return tag;
	}

	public boolean isTemRangeWithin(){
		boolean tag = false;
		String setTemp = Status.getInstance().getSetTemp();
		String limitTemp = Status.getInstance().getLimitTemp();
		String floorTemp = Status.getInstance().getFloorTemp();
		String baseMode = Status.getInstance().getBaseMode();
		// Missing data counts as within range, so this check returns true where the others return
		// false.
		if (setTemp == null || limitTemp == null || floorTemp == null || baseMode == null) {
			return true;
		}
		// Each string must parse as a float, or NumberFormatException propagates to the caller.
		float st = Float.parseFloat(setTemp);
		float lt = Float.parseFloat(limitTemp);
		float ft = Float.parseFloat(floorTemp);
		// Both bounds are inclusive. Example: setTemp 26, floorTemp 16 and limitTemp 30 in cool
		// give true; the same values in fan mode, or setTemp 31 in cool, give false.
		if ((baseMode.equals(Comm.BaseMode.selfFeel.toString())||baseMode.equals(Comm.BaseMode.cool.toString())||baseMode.equals(Comm.BaseMode.heat.toString()))&&st<=lt&&st>=ft) {
			tag = true;
		}
		Log.i(TAG, LogHelper.__FUNC__() + ",tag : " + tag);
		return tag;
	}

	/**
	 * 方法名: isECOAvailable 判断开启节能的必要条件
	* <br>输入参数:@param status
	* <br>输出参数:@return
	* <br>返回类型:boolean
	 */
	public boolean isECOAvailable(Status status){
		boolean tag = false;
		String value = status.getBaseMode();
		if (value == null) {
			return tag;
		}
		// Only cool or heat allow ECO; every other mode returns false.
		if (value.equals(Comm.BaseMode.cool.toString()) || value.equals(Comm.BaseMode.heat.toString())) {
			tag = true;
		}
		else{
			tag = false;
		}
		Log.i(TAG, LogHelper.__FUNC__() + ",tag : " + tag);
		return tag;
	}
	/**
	 * 方法名: isOpt_superAvailable 判断开启极速的必要条件
	* <br>输入参数:@param status
	* <br>输出参数:@return
	* <br>返回类型:boolean
	 */
	public boolean isOpt_superAvailable(Status status) {
		boolean tag = false;
		String value = status.getBaseMode();
		String sleepMode = status.getOpt_sleepMode();
		// Both the mode and the sleep option must be present; here the sleep option is compared
		// with Switch.off.
		if (value == null || sleepMode == null) {
			return tag;
		}
		//目前模式不是睡眠&&模式为制冷，制热、除湿、送风中得一个
		if ((value.equals(Comm.BaseMode.cool.toString()) || value.equals(Comm.BaseMode.heat.toString())
				|| value.equals(Comm.BaseMode.dehumi.toString()) || value.equals(Comm.BaseMode.fan.toString()))
				&& sleepMode.equals(Comm.Switch.off.toString())) {
			tag = true;
		}
		Log.i(TAG, LogHelper.__FUNC__() + ",tag : " + tag);
		return tag;
	}
	/**
	 * 方法名: isElectriCheatAvailable 判断是否是辅助电热模式
	* <br>输入参数:@param status
	* <br>输出参数:@return
	* <br>返回类型:boolean
	 */
	public boolean isElectriCheatAvailable(Status status) {
		boolean tag = false;
		String value = status.getBaseMode();
		if (value == null) {
			return tag;
		}
		// Electric heating is allowed only in heat mode.
		if (value.equals(Comm.BaseMode.heat.toString())) {
			tag = true;
		}
		Log.i(TAG, LogHelper.__FUNC__() + ",tag : " + tag);
		return tag;
	}
	/**
	 * 方法名: isSleepAvailable 判断开启睡眠
	* <br>输入参数:@param status
	* <br>输出参数:@return
	* <br>返回类型:boolean
	 */
	public boolean isSleepAvailable(Status status) {
		boolean tag = false;
		String value = status.getBaseMode();
		String Opt_super = status.getOpt_super();
		String Opt_ECO = status.getOpt_ECO();
		if (value == null || Opt_super == null || Opt_ECO == null) {
			return tag;
		}
		//模式为自动、制冷或制热；极速、节能都要为关闭
		if ((value.equals(Comm.BaseMode.selfFeel.toString()) || value.equals(Comm.BaseMode.cool.toString()) || value.equals(Comm.BaseMode.heat.toString()))
				&& Opt_super.equals(Comm.Switch.off.toString())&& Opt_ECO.equals(Comm.Switch.off.toString())) {
			tag = true;
		}
		Log.i(TAG, LogHelper.__FUNC__() + ",tag : " + tag);
		return tag;
	}
	/**
	 * 方法名: isSuperOpen 判断极速是否开启
	* <br>输出参数:@return
	* <br>返回类型:boolean
	 */
	public boolean isSuperOpen(){
		// Calling equals on the constant's string makes a null Opt_super give false instead of
		// throwing.
		if (Comm.ON_OFF.on.toString().equals(Status.getInstance().getOpt_super())) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * 方法名: isCusSleepOpen 判断自定义睡眠是否开启
	* <br>输出参数:@return
	* <br>返回类型:boolean
	 */
	public boolean isCusSleepOpen(){
		// Custom sleep means Opt_sleepMode is exactly the sleepMode4 string; other sleep types and
		// null give false.
		if (Comm.Sleep_Type.sleepMode4.toString().equals(Status.getInstance().getOpt_sleepMode())) {
			return true;
		}else {
			return false;
		}
	}
}
