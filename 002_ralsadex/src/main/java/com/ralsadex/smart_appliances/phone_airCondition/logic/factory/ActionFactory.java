/*
 * Builds the two BaseAction handlers behind IActionFactory: createUIAction returns a new UI_Action
 * for screen commands, and createLogicAction returns a new Logic_Action for internal ones. Each
 * call creates a new instance.
 */
package com.ralsadex.smart_appliances.phone_airCondition.logic.factory;

import com.ralsadex.smart_appliances.phone_airCondition.logic.control.BaseAction;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.logic_action.Logic_Action;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.ui_action.UI_Action;
import com.ralsadex.smart_appliances.phone_airCondition.logic.interfaces.IActionFactory;

/**
 * 工厂类 负责创建对象
 * 
 */
public class ActionFactory implements IActionFactory {

	@Override
	public BaseAction createUIAction() {
		return new UI_Action();
	}

	@Override
	public BaseAction createLogicAction() {
		return new Logic_Action();
	}

}
