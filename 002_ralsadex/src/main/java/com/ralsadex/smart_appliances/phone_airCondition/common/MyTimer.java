/*
 * Runs one MyTimeTask after a delay on a java.util.Timer background thread; each call cancels the
 * previous Timer, so only the latest pending task runs.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer {
	private int howLong = 10;

	private Timer tt;

	/*
	 * 延迟执行任务，取消之前未执行的任务
	 * 
	 * @param howLong 从现在算起多长时间执行这项任务 单位是毫秒，小于0时使用默认值
	 */
	public void doTimeTask(final MyTimeTask timeTask, int howLong) {
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		tt = new Timer();

		tt.schedule(new TimerTask() {

			@Override
			public void run() {

				timeTask.doAction();

			}
		}, howLong < 0 ? this.howLong : howLong);

	}
}
