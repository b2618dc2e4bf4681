/*
 * Callback that MyTimer calls once its delay has elapsed.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

public interface MyTimeTask {
	public void doAction();
}
