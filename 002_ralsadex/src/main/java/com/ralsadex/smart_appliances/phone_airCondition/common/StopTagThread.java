package com.ralsadex.smart_appliances.phone_airCondition.common;

/**
 * Thread subclass that takes a stop flag. The constructor ignores stopTag and setStopTag has no
 * body, so no stop state is kept here and subclasses must track their own.
 */
public abstract class StopTagThread extends Thread {
	public void setStopTag(boolean stopTag) {
	}

	public StopTagThread(Runnable target, boolean stopTag) {
		super(target);
	}
}
