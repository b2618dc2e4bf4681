/*
 * Logs the app into the XMPP service through CommFac, registering an account first when needed.
 * initConnect uses the ID saved by an earlier login if there is one, otherwise an ID derived from
 * the current MAC. If the user is not logged in and no ID was saved, it registers that ID and
 * saves it on success, then calls login. login takes the stored user credentials when isLogin is
 * set, otherwise the ID with a fixed password.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList;

import android.content.Context;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.SharedPreUtils;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.entity.UserInfoUnit;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

public class XMPP_ConnectUtil {
	private static TCLog tclog = TCLog.getInstance();
	private static Util util = Util.getInstance();
	private static BaseUtil bu = BaseUtil.getInstance();
	
	public static void initConnect(Context context){
		 boolean isLogin = SharedPreUtils.getIsLogin(context);
		UserInfoUnit user =null;
		CommFac.app = context;
		String mac = util.getCurrentMac(context);
		String macID = util.getMacID(mac);
		String macUserBefore = util.hasLoginBefore(context);//登录过吗
		if(bu.isValidString(macUserBefore))
			macID = macUserBefore;
		tclog.TCLogRunner("i", "this mac was : "+macID);
		if(!isLogin&&!bu.isValidString(macUserBefore)){
			if(regrestUser(macID,true)) 
				util.saveMacUser(context,macID);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		login(context, macID,isLogin);
	}
	
	public static void login(Context context,String macID,boolean isLogin){
		// With a null context no login is attempted.
		if(context==null) return;
		UserInfoUnit user =null;
		int loginResult=-1;
		String userName=null;
		String userPassW=null;
		if(isLogin){
			user = SharedPreUtils.getUserInfo(context);
			if(user!=null){
				userName  = user.getUserName();
				userPassW = user.getPassword();
			}	
		}else{
			userName  = macID;
			userPassW = "PASSWORD_PLACEHOLDER";
		}
		loginResult =CommFac.getXmppConnection().login(context, userName, userPassW );
		// Only a result of 1 is logged as success; any other value is logged as failure.
		if(loginResult==1){
			tclog.TCLogRunner("i", userName+" login successed!");
			user= new UserInfoUnit();
			user.setUserName(userName);
			user.setPassword(userPassW);
			user.setLogin(true);
		}
		else
			tclog.TCLogRunner("e", userName+" login failed!");
	}
	
	private static boolean regrestUser(String macID,boolean isAutoRegist){
		tclog.TCLogRunner("i", "开始注册："+macID);
		int regiestResult=CommFac.getXmppConnection().regist(null, macID, "PASSWORD_PLACEHOLDER", "user@mail.example", "55501000000",isAutoRegist ? "isAutoRegist" : ""
				);
		tclog.TCLogRunner("i", "注册结果："+regiestResult);
		// Results 1 and 409 both count as success, so initConnect saves the ID in either case.
		if(regiestResult==1||regiestResult==409)
			return true;
		else
			return false;
		
	}
}
