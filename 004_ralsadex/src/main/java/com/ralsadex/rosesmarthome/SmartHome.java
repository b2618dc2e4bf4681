/*
 * Turns text commands into calls on a power-strip controller and an air-conditioner controller,
 * both fetched through getInstance in the constructor. createSmartHome builds the underlying
 * devices from an Android Context, and destorySmartHome tears them down. setSmartHomeCommand
 * matches the command string, picks the matching SmartHomeConst codes and calls one of the public
 * wrappers, and each wrapper forwards to spci or saci. The power wrappers always send device ID 0
 * whatever they are given. The air-conditioner wrappers pass their ID through, though the command
 * dispatcher itself always uses 0.
 */
package com.ralsadex.rosesmarthome;

import android.content.Context;

import com.ralsadex.common.define.SmartHomeConst;
import com.ralsadex.power.control.SmartPowerControlInterface;
import com.ralsadex.smart_appliances.phone_airCondition.SmartAirConditioner;

public class SmartHome {
	/**
	 * Assigned only in the constructor; every power wrapper below forwards to it.
	 */
	private SmartPowerControlInterface spci;	//功率控制类用来管理功率控制
	private SmartAirConditioner saci;			//空调控制类

	public SmartHome()
	{
		spci = SmartPowerControlInterface.getInstance(); 	//初始化SmartPowerControl单例
		saci = SmartAirConditioner.getInstance();			//初始化SmartAirConditioner单例
	}
	/**
	 * ***************************************************************************************************************
	 * @function: create smart wifi device
	 * @note: 创建智能wifi设备（功率控制与空调）
	 ******************************************************************************************************************/
	public void createSmartHome(Context mContext)
	{
		// The devices are created here rather than in the constructor because only this step
		// receives a Context, which only the air conditioner takes.
		spci.creatSmartPowerControl();				//创建SmartPowerControl对象
		saci.createSmartAirConditioner(mContext);	//创建SmartAirConditioner对象
	}

	/*************************************************************************************************************
	 * function: destory smart home
	 * note: 销毁智能wifi设备
	 **************************************************************************************************************/
	public void destorySmartHome()
	{
		// Tear-down runs in the same order as creation: power control first, then the air
		// conditioner.
		spci.destroySmartPowerControl();
		saci.destroySmartAirConditioner();
	}

	/*************************************************************************************************************
	 * function: set smart home Command parameter int return
	 **************************************************************************************************************/
	public int setSmartHomeCommand(String Command,int ComParameter)
	{
		// Unknown commands and AIR_CONDITION_REQ_ACTUAL return 0. A null Command throws
		// NullPointerException.
		int result = 0;
		//power's command
	    if(Command.equals("DEVICE_ONE_POWER_OPEN")){
	    	// The 0 passed as PowerID has no effect, because setSmartPowerControl replaces any
	    	// PowerID with 0.
	    	result = setSmartPowerControl(0, SmartHomeConst.POWER_PORT_1, SmartHomeConst.POWER_OPEN);
		}else if(Command.equals("DEVICE_ONE_POWER_CLOSE")){
			result = setSmartPowerControl(0, SmartHomeConst.POWER_PORT_1, SmartHomeConst.POWER_CLOSE);
		}else if(Command.equals("DEVICE_TWO_POWER_OPEN")){
	    	result = setSmartPowerControl(0, SmartHomeConst.POWER_PORT_2, SmartHomeConst.POWER_OPEN);
		}else if(Command.equals("DEVICE_TWO_POWER_CLOSE")){
			result = setSmartPowerControl(0, SmartHomeConst.POWER_PORT_2, SmartHomeConst.POWER_CLOSE);
		}else if(Command.equals("DEVICE_THREE_POWER_OPEN")){
	    	result = setSmartPowerControl(0, SmartHomeConst.POWER_PORT_3, SmartHomeConst.POWER_OPEN);
		}else if(Command.equals("DEVICE_THREE_POWER_CLOSE")){
			result = setSmartPowerControl(0, SmartHomeConst.POWER_PORT_3, SmartHomeConst.POWER_CLOSE);
		}else if(Command.equals("DEVICE_FOUR_POWER_OPEN")){
	    	result = setSmartPowerControl(0, SmartHomeConst.POWER_PORT_4, SmartHomeConst.POWER_OPEN);
		}else if(Command.equals("DEVICE_FOUR_POWER_CLOSE")){
			result = setSmartPowerControl(0, SmartHomeConst.POWER_PORT_4, SmartHomeConst.POWER_CLOSE);
		//airconditioner's command
		}else if(Command.equals("AIR_CONDITION_OPEN")){
			// The result here is always 1, whatever PowerOn or PowerOff did.
			result = setSmartAirConditioner(0, SmartHomeConst.AIR_OPEN);
		}else if(Command.equals("AIR_CONDITION_CLOSE")){
			result = setSmartAirConditioner(0, SmartHomeConst.AIR_CLOSE);
		}else if(Command.equals("AIR_CONDITION_TEMP_SET")){
			// The int parameter widens to the float Temperature argument, so ComParameter 26 is
			// sent as 26.0f.
			result = setAirconditionerTemperature(0, ComParameter);				//调整空调温度
		}else if(Command.equals("AIR_CONDITION_TEMP_ADD_N")){
			// The signed step is split into a direction flag and a positive size: 3 sends
			// TEMP_SET_ADD with 3, -3 sends TEMP_SET_SUB with 3, and 0 takes the else branch and
			// sends TEMP_SET_SUB with 0.
			if(ComParameter > 0){
				result = setAirconditionerChange(0,SmartHomeConst.TEMP_SET_ADD, ComParameter);		//增加温度
			}else{
				result = setAirconditionerChange(0,SmartHomeConst.TEMP_SET_SUB, -1*ComParameter);	//降低温度
			}
		}else if(Command.equals("AIR_CONDITION_TEMP_SUB_L")){
			// TEMP_ADD_L is 2, so this lowers the temperature by 2; the direction comes from
			// TEMP_SET_SUB, not from the sign of the step.
			result = setAirconditionerChange(0,SmartHomeConst.TEMP_SET_SUB, SmartHomeConst.TEMP_ADD_L);		//低度降温
		}else if(Command.equals("AIR_CONDITION_TEMP_SUB_M")){
			result = setAirconditionerChange(0,SmartHomeConst.TEMP_SET_SUB, SmartHomeConst.TEMP_ADD_M);		//中度降温
		}else if(Command.equals("AIR_CONDITION_TEMP_SUB_H")){
			result = setAirconditionerChange(0,SmartHomeConst.TEMP_SET_SUB, SmartHomeConst.TEMP_ADD_H);		//高度降温
		}else if(Command.equals("AIR_CONDITION_TEMP_ADD_L")){
			result = setAirconditionerChange(0,SmartHomeConst.TEMP_SET_ADD, SmartHomeConst.TEMP_ADD_L);		//低度升温
		}else if(Command.equals("AIR_CONDITION_TEMP_ADD_M")){
			result = setAirconditionerChange(0,SmartHomeConst.TEMP_SET_ADD, SmartHomeConst.TEMP_ADD_M);		//中度升温
		}else if(Command.equals("AIR_CONDITION_TEMP_ADD_H")){
			result = setAirconditionerChange(0,SmartHomeConst.TEMP_SET_ADD, SmartHomeConst.TEMP_ADD_H);		//高度升温
		}else if(Command.equals("AIR_CONDITION_FAN_LOW")){
			// The fan levels are codes 0, 1 and 2, passed as setAirconditionerFan's Model
			// argument.
			result = setAirconditionerFan(0,SmartHomeConst.FAN_SET_L);		//设置空调风速低档
		}else if(Command.equals("AIR_CONDITION_FAN_MIDDLE")){
			result = setAirconditionerFan(0,SmartHomeConst.FAN_SET_M);		//设置空调风速中档
		}else if(Command.equals("AIR_CONDITION_FAN_HIGH")){
			result = setAirconditionerFan(0,SmartHomeConst.FAN_SET_H);		//设置空调风速高档
		}else if(Command.equals("AIR_CONDITION_MODLE_BLOW")){
			// The command strings must match exactly, including the spelling MODLE, or the call
			// falls through and returns 0.
			result = setAirconditionerModel(0,SmartHomeConst.AIR_MOD_BLOW);		//设置空调模式风模式
		}else if(Command.equals("AIR_CONDITION_MODLE_HEAT")){
			result = setAirconditionerModel(0,SmartHomeConst.AIR_MOD_HEAT);		//设置空调模式制热模式
		}else if(Command.equals("AIR_CONDITION_MODLE_COOL")){
			result = setAirconditionerModel(0,SmartHomeConst.AIR_MOD_COOL);		//设置空调模式制冷模式
		}else if(Command.equals("AIR_CONDITION_MODLE_DRY")){
			result = setAirconditionerModel(0,SmartHomeConst.AIR_MOD_DRY);		//设置空调模式除湿模式
		}else if(Command.equals("AIR_CONDITION_MODLE_AUTO")){
			result = setAirconditionerModel(0,SmartHomeConst.AIR_MOD_AUTO);		//设置空调模式自动模式
		}else if(Command.equals("AIR_CONDITION_REQ_ACTUAL")){
			// The status String returned here is dropped, so callers who need the data must call
			// getAirconditionerStatus directly. ComParameter is passed as the request type.
			getAirconditionerStatus(0,ComParameter);	//获取空调运行数据
		}
		// This holds the wrapper's return value for matched commands, or the initial 0 otherwise.
		return result;
	}

	/*************************************************************************************************************
	 * function: set smart power control int return
	 * note: 设置智能功率控制状态
	 **************************************************************************************************************/
	public int setSmartPowerControl(int PowerID,int Powerinterface,boolean Open)
	{
		// PowerID is ignored: setSmartPowerControl(5, 2, true) forwards (0, 2, true), so only the
		// socket number selects the output.
		return spci.setSmartPowerControl(0,Powerinterface,Open);
	}

	/*************************************************************************************************************
	 * function: get smart power control status
	 * note: 获取智能功率控制状态
	 **************************************************************************************************************/
	public boolean getSmartPowerStatus(int PowerID,int Powerinterface)
	{
		// As with the setter, PowerID is replaced by 0 and only Powerinterface chooses the socket
		// queried.
		return spci.getSmartPowerStatus(0,Powerinterface);
	}

	/*************************************************************************************************************
	 * function: check device work status
	 * note: 获取智能功率控制连接状态
	 **************************************************************************************************************/
	public boolean isDeviceWorking(int PowerID,int Powerinterface)
	{
		// The connection check also sends device 0, so different PowerID values all query the same
		// device.
		return spci.isDeviceWorking(0,Powerinterface);
	}

	/*************************************************************************************************************
	 * function: setSmartAirConditioner Control
	 * note: 智能设置空调开关，始终返回1
	 **************************************************************************************************************/
	public int setSmartAirConditioner(int AirConditionerID,boolean Control)
	{
		// The boolean picks between two separate controller calls rather than being passed through
		// as an argument.
		if(Control)
			saci.PowerOn();
		else
			saci.PowerOff();
		return 1;
	}

	/*************************************************************************************************************
	 * function: setAirconditionerTemperature int
	 * note: 设置空调的温度
	 **************************************************************************************************************/
	public int setAirconditionerTemperature(int AirConditionerID,float Temperature)
	{
		// Unlike the power wrappers, the air-conditioner ID is passed on unchanged.
		return saci.setAirconditionerTemperature(AirConditionerID,Temperature);
	}

	/*************************************************************************************************************
	 * function: setAirconditionerChange int
	 * note: Type 	操作类型： 0:增加  1: 减小 ,
	 * 		Temperature	设置空调温度 相对于当前温度差
	 **************************************************************************************************************/
	public int setAirconditionerChange(int AirConditionerID,int Type,float Temperature)
	{
		// Type 0 raises and 1 lowers, as in TEMP_SET_ADD and TEMP_SET_SUB. Temperature is the size
		// of the step, not the target.
		return  saci.setAirconditionerChange(AirConditionerID,Type,Temperature);
	}

	/*************************************************************************************************************
	 * function: setAirconditionerFan int
	 * note: 设置空调的风速
	 **************************************************************************************************************/
	public int setAirconditionerFan(int AirConditionerID,int Model)
	{
		// Model here is a fan level from FAN_SET_L to FAN_SET_H, not an operating mode.
		return saci.setAirconditionerFan(AirConditionerID,Model);
	}

	/*************************************************************************************************************
	 * function: setAirconditionerModel int
	 * note:      模式	模式   0自动模式  1除湿模式,2 送风模式，3 制热模式，4 制冷模式
	 **************************************************************************************************************/
	public int setAirconditionerModel(int AirConditionerID,int Model)
	{
		// Model takes one of the AIR_MOD_* codes from 0 to 4.
		return saci.setAirconditionerModel(AirConditionerID,Model);
	}

	/*************************************************************************************************************
	 * function: getAirconditionerStatus String
	 * note: 获取空调的循行状态
	 **************************************************************************************************************/
	public String getAirconditionerStatus(int AirConditionerID,int ReqType)
	{
		// ReqType is forwarded as given, with no check against the AIR_REQ_ACTUAL_* range.
		return saci.getAirconditionerStatus(AirConditionerID,ReqType);
	}

	/*************************************************************************************************************
	 * function: getAirconditionerHistory float
	 * note: 获取空调的历史数据，暂未实现，始终返回0
	 **************************************************************************************************************/
	public float getAirconditionerHistory(int AirConditionerID,int DataType)
	{
		// Both parameters are unused, and no controller is contacted.
		return 0.0f;
	}
}
