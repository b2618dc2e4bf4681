package com.ralsadex.smart_appliances.phone_airCondition.view.titlebar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;

/**
 * 开关按钮
 */
public class PowerAction extends AbstractImageAction {
	private Handler mHandler;
	private HomePageActivity mContext;

	public PowerAction(Handler hd,int drawable) {
		super(drawable);
		mHandler = hd;
	}

	/**
	 * Removes any pending MSG_POWER_CHANGE message first so only one power message is queued at a
	 * time.
	 */
	@Override
	public void performAction(View view) {
		mHandler.removeMessages(Common_MSG.MSG_POWER_CHANGE);
		Message msg = mHandler.obtainMessage();//获得消息实例
        msg.what = Common_MSG.MSG_POWER_CHANGE;//为消息分配id
        // This always sends "off", whatever the current state.
        msg.obj = Comm.Switch.off.toString();//传递电源状态
        mHandler.sendMessage(msg);//把消息放入消息队列 
	}
}
