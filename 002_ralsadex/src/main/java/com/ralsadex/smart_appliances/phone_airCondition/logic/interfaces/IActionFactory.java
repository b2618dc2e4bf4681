package com.ralsadex.smart_appliances.phone_airCondition.logic.interfaces;

import com.ralsadex.smart_appliances.phone_airCondition.logic.control.BaseAction;

/**
 * 用来创建具体的UI和内部的BaseAction对象(工厂类接口)
 * 
 */
public interface IActionFactory {

	/**
	 * 创建负责UI层的BaseAction对象
	 * 
	 * @return 负责UI层的Action对象
	 */
	public BaseAction createUIAction();

	/**
	 * 创建负责Logic层内部操作的BaseAction对象
	 * 
	 * @return 负责Logic层的Action对象
	 */
	public BaseAction createLogicAction();

}
