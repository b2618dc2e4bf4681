/*
 * Processes actions coming from screens. Each positive action ID first calls setRollBackStatus on
 * the shared Status singleton. receiveAction then applies the parameter map and turns the ID into
 * an outgoing command, while receiveAction2 stores a precise-timing list in Status and may send
 * it. Because the list lives in Status, a list from one call stays available to later calls.
 */
package com.ralsadex.smart_appliances.phone_airCondition.logic.control.ui_action;

import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.DateAccessUtil;
import com.ralsadex.smart_appliances.phone_airCondition.entity.PreciseTiming;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.PublicFunction;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.BaseAction;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 操作处理类，针对中间层数据
 * 
 */
public class UI_Action extends BaseAction {

	public void receiveAction(int actionId, HashMap<String, String> map) {
		if (actionId > 0) {
			Status.getInstance().setRollBackStatus();
			doActionBusiness(actionId, map);

		}
	}

	@Override
	public void receiveAction2(int actionId,
			HashMap<String, ArrayList<PreciseTiming>> al) {

		if (actionId > 0) {
			Status.getInstance().setRollBackStatus();
			doActionBusiness2(actionId, al);

		}

	}

	private void doActionBusiness2(int actionId,
			HashMap<String, ArrayList<PreciseTiming>> al) {

		if (al != null && al.containsKey("PreciseTiming")) {
			Status.getInstance().setPreciseTimingList(
					al.get("PreciseTiming"));
		}

		// The list sent is the one held in Status, so action 1450 without a PreciseTiming key
		// still sends a list stored by an earlier call. Nothing is sent while that list is null or
		// empty.
		if (1450 == actionId && Status.getInstance().getPreciseTimingList()!=null&&Status.getInstance().getPreciseTimingList().size()>0) {
			new PublicFunction().sendPreciseTimingList(Status
					.getInstance().getPreciseTimingList());

		}

	}

	private void doActionBusiness(int actionId, HashMap<String, String> map) {

	   
		if (map != null) {
			upDateStatus(map);
		}
		 doFunction(actionId,map);
		
		Runnable r = new Runnable(){
			 public void run() {
				 
				 doFunction(actionId, map);
		       }
		   };
		 
		 new  Thread(r);
		 


	}
	
	/**
	 * 根据UIaction的操作类型，处理MSG，并发送给SendMsg()
	 * 
	 * @param actionId
	 *            - - 来自action的操作ID
	 * @param map
	 *            - - 来自action的操作参数
	 */
	private void doFunction(final int actionId, HashMap<String, String> map) {
		if (1301 == actionId) {// 返回查询指令
			new PublicFunction().rollBack();
		} else if (1000 == actionId) {// 手动查询设备
			new PublicFunction().sysStatus();
		} else if (13003 == actionId) {// 发送MSG指令
			String msg = map.get("MSG");
			if (msg != null)
				new PublicFunction().SendMsg(map.get("MSG"));
		} else {// 发送控制指令
			// Every ID not matched above is treated as a set command. The map is first replaced by
			// the result of DateAccessUtil.doSleepValue, and that result is what gets sent.
			map = DateAccessUtil.doSleepValue(map);
			new PublicFunction().sendSetMsg(map);
		}

	}

}
