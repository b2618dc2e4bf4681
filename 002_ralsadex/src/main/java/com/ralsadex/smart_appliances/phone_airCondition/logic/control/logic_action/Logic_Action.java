/*
 * Handles actions raised inside the logic layer rather than by screens. receiveAction passes a
 * positive action ID through doActionBusiness to doFunction. doFunction acts only on ID 1300, by
 * handing the parameter map to LogicFunction.sendLocalDeviceTable; every other ID, and
 * receiveAction2, does nothing.
 */
package com.ralsadex.smart_appliances.phone_airCondition.logic.control.logic_action;

import com.ralsadex.smart_appliances.phone_airCondition.entity.PreciseTiming;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.LogicFunction;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.BaseAction;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 逻辑操作类
 * 
 */
public class Logic_Action extends BaseAction {

	@Override
	public void receiveAction(int actionId, HashMap<String, String> map) {
		if (actionId > 0) {
			doActionBusiness(actionId, map);
		}

	}

	@Override
	public void receiveAction2(int actionId,
			HashMap<String, ArrayList<PreciseTiming>> al) {

	}

	private void doActionBusiness(int actionId, HashMap<String, String> map) {
		doFunction(actionId, map);
	}

	private void doFunction(int actionId, HashMap<String, String> map) {
		if (1300 == actionId) {// 服务端连接设备表
			new LogicFunction().sendLocalDeviceTable(map);
		}
	}

}
