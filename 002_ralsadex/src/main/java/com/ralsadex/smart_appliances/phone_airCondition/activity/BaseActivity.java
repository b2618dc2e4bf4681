/*
 * Base class for the app's screens. receiveHandleMessage dispatches incoming message codes to the
 * activity the shared MActivityManager reports as last, calling hooks such as updateUI,
 * operationSuccessed, operationFail and oprationRollBack that subclasses can override. One static
 * progress dialog with one static timer serves every screen. Showing the dialog blocks status
 * updates through UpdateManager and arms a timeout that broadcasts XMPP_UDP_TIMEOUT;
 * dismissProgressDialog clears both. Status sync requests go out through uiAction with action
 * 13003, on resume and after successful operations.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.DeviceListActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.BaseDataInit;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.UpdateManager;
import com.ralsadex.smart_appliances.phone_airCondition.view.MyProgressDialog;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import java.util.Timer;
import java.util.TimerTask;

/**
 * UI界面基类；
 */
public abstract class BaseActivity extends BaseDataInit {
	
	/**
	 * Singleton shared by every screen; the KILL_SELF case fetches it again before use.
	 */
	protected MActivityManager mActivityManager = MActivityManager
			.getInstance();
	private boolean isPause;// 当前activity是否可见
	/**
	 * Set true in onStop and cleared in onResume.
	 */
	private boolean isStop;
	/**
	 * Static, so one dialog spans all activities. After each dismiss it is recreated with the
	 * context of the next caller.
	 */
	public static MyProgressDialog myProgressDialog;
	public static Dialog cusDialog;
	/**
	 * Text of the last custom dialog shown; setCustomerDialog refuses another dialog with the same
	 * text until this is cleared.
	 */
	private static String dilogMsg;
	/**
	 * Each getProgressDialog call replaces this timer, so only the latest timeout stays armed.
	 */
	public static Timer dialogTimeOut;

	@Override
	public void receiveHandleMessage(Message msg) {
		tclog.TCLogRunner("e", "" + msg.what);
		switch (msg.what) {
		case Common_MSG.INT_OPERATION_SUCCESSED:
			// 清除 页面请求的loading框按键
			if (mActivityManager.getLastActivity() != null) {
				UpdateManager.getInstance().sendUpdateAllow();
				mActivityManager.getLastActivity().operationSuccessed();
				tclog.TCLogRunner(
						"w",
						"###########执行成功activity为："
								+ mActivityManager.getLastActivity()
										.getClass().getName());

				baseHandle.removeMessages(Common_MSG.INT_SendUpdateSysSatatus);
				// INT_SendUpdateSysSatatus is cleared and then queued twice, so a status sync is
				// sent about 8 s and 12 s after a success. Any earlier pending syncs are dropped,
				// which gives one pair per success.
				baseHandle.sendEmptyMessageDelayed(
						Common_MSG.INT_SendUpdateSysSatatus, 8 * 1000);

				baseHandle.sendEmptyMessageDelayed(
						Common_MSG.INT_SendUpdateSysSatatus, 12 * 1000);
			}
			break;

		case Common_MSG.INT_SYS_SUCCESS:
			if (mActivityManager.getLastActivity() != null) {
				UpdateManager.getInstance().sendUpdateAllow(0);
				// The null check is on the last activity, but the callback goes to the last device
				// list activity.
				mActivityManager.getLastDeviceListActivity().operationSysSuccessed();
				tclog.TCLogRunner(
						"w",
						"###########同步成功跳转activity为："
								+ mActivityManager.getLastActivity()
										.getClass().getName());
			}
			break;
			
		// Rolls back the status shown on the last activity.
		case Common_MSG.INT_TIMEOUT:
			if (mActivityManager.getLastActivity() != null) {
				mActivityManager.getLastActivity().oprationRollBack();
			}
			break;

		// Applied only while UpdateManager allows updates, which getProgressDialog turns off
		// during loading; INT_DEVICE_UPDATE below refreshes regardless.
		case Common_MSG.INT_UPDATE:
			// 状态刷新
			if (UpdateManager.getInstance().isUpdateEnable()) {
				if (mActivityManager.getLastActivity() != null) {
					tclog.TCLogRunner("w",
							"###########刷新activity为："
									+ mActivityManager.getLastActivity()
											.getClass().getName());
					mActivityManager.getLastActivity().updateUI();
				}
			}
			break;

		case Common_MSG.INT_OPERATION_FAIL:
			// 失败弹框
			if (mActivityManager.getLastActivity() != null) {
				// Updates are re-enabled before operationFail runs, which then calls
				// sendUpdateAllow(0) and rolls back.
				UpdateManager.getInstance().setUpdateEnable(true);
				mActivityManager.getLastActivity().operationFail();
			}
			break;

		case Common_MSG.INT_DEVICE_UPDATE:
			// 执行刷新动作
			if (mActivityManager.getLastActivity() != null) {
				mActivityManager.getLastActivity().updateUI();
			}
			break;

		case Common_MSG.INT_UPDATE_ALLOW:
			Log.d("333", "允许同步更新界面！");
			UpdateManager.getInstance().setUpdateEnable(true);
			break;

		// Same request as INT_SendUpdateSysSatatus further down.
		case Common_MSG.INT_SysSatatus:
			sendUpdateSysStatusMsg();
			break;

		case Common_MSG.INT_ConnectClosed:
			CommonUnit.toastShow(this, R.string.connect_error);
			tclog.TCLogRunner("e", "ConnectClosed");
			break;
		// A literal label; it must differ from every Common_MSG code used here, or the switch will
		// not compile.
		case 1:
			Log.d("BROADCAST_TAG", "handler");
			break;
			
		// 页面自跳转
		case Common_MSG.GOTO_DEVICE_LIST_PAGE:
			tclog.TCLogRunner("w", "自动跳转");
			// The device list is started after the manager is asked to clear all tracked
			// activities.
			MActivityManager.getInstance().clearAllActivity(); 
			this.startActivity(new Intent(getApplicationContext(),DeviceListActivity.class));
			break;
			
		case Common_MSG.INT_SendUpdateSysSatatus:
			sendUpdateSysStatusMsg();
			break;
		case Common_MSG.KILL_SELF:
			
			mActivityManager = MActivityManager.getInstance();
			// Runs only when more than one activity is tracked; with one or none, nothing happens.
			if ((mActivityManager.getLastActivity() != null)
					&& (mActivityManager.getActicvityCount() > 1)) {
				mActivityManager.exitExceptRoot();
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before any content is added, so it precedes super.onCreate and the
		// subclasses' setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	public void updateUI() {
	};

	public void operationSuccessed() {
		dismissProgressDialog();
	};
	// 同步成功回调函数

	public void operationSysSuccessed() {
		dismissProgressDialog();
	};

	/**
	 * Rolls back the last tracked activity, which may differ from this one.
	 */
	public void operationFail() {
		 UpdateManager.getInstance().sendUpdateAllow(0);
		CommonUnit.toastShow(BaseActivity.this, R.string.Faile);
		mActivityManager.getLastActivity().oprationRollBack();
		dismissProgressDialog();
	};

	@Override
	public void finish() {
		// Dismissed while this activity is still tracked, so the last one's dialog closes too
		dismissProgressDialog();
		try {

			mActivityManager.removeAvtivityInList(this);

		} catch (Exception e) {
			// Removal errors are only logged; super.finish still runs.
			tclog.TCLogRunner("e", "" + e.getLocalizedMessage());
		}
		super.finish();
	}

	// 返回键也经过finish()（本类与子类在其中清理界面列表和当前设备）
	@Override
	public void onBackPressed() {
		finish();
	}

	// 软键盘禁用
	protected void getKeyBroadDisappearNotAlways() {
		// Returns null until the window's decor view exists; in that case there is no keyboard to
		// hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// loading icon
	public synchronized MyProgressDialog getProgressDialog(Context context,
			int msg) {
		// The static dialog is reused, given the new message and shown. After 10 s a timeout
		// broadcast is sent through CommFac.app unless dismissProgressDialog cancels the timer
		// first. Exceptions are logged, and the dialog, possibly null, is returned.
		try {
			if (myProgressDialog == null) {
				myProgressDialog = MyProgressDialog.createDialog(context);
			}
			myProgressDialog.setMessage(msg);
			// Status updates stay blocked while loading; they are re-enabled by INT_OPERATION_FAIL,
			// INT_UPDATE_ALLOW or operationFail.
			UpdateManager.getInstance().setUpdateEnable(false);// 更新屏障，loading状态时屏蔽所有的更新动画
			myProgressDialog.show();

			if (dialogTimeOut == null) {
				dialogTimeOut = new Timer();
			} else {
				// A cancelled Timer drops its task and cannot schedule again, so a fresh Timer is
				// needed.
				dialogTimeOut.cancel();
				dialogTimeOut = new Timer();
			}             
			dialogTimeOut.schedule(new TimerTask() {

				@Override
				public void run() {
					Intent i1 = new Intent();
					i1.setAction("com.ralsadex.XMPP_UDP_TIMEOUT");
					CommFac.app.sendBroadcast(i1);
				}

			}, 1000 * 10);

		} catch (Exception e) {
			tclog.TCLogRunner("e", e.getMessage());
		}

		return myProgressDialog;
	}

	// 可设置超时的dialog
	public synchronized MyProgressDialog getProgressDialog(Context context,
			int msg, int time) {

		// Same as the 10-second version but the timeout is time seconds, e.g. time 30 gives 30000
		// ms.
		try {
			if (myProgressDialog == null) {
				myProgressDialog = MyProgressDialog.createDialog(context);
			}
			myProgressDialog.setMessage(msg);
			UpdateManager.getInstance().setUpdateEnable(false);// 更新屏障，loading状态时屏蔽所有的更新动画
			myProgressDialog.show();

			if (dialogTimeOut == null) {
				dialogTimeOut = new Timer();
			} else {
				dialogTimeOut.cancel();
				dialogTimeOut = new Timer();
			}             
			dialogTimeOut.schedule(new TimerTask() {

				@Override
				public void run() {
					Intent i1 = new Intent();
					i1.setAction("com.ralsadex.XMPP_UDP_TIMEOUT");
					CommFac.app.sendBroadcast(i1);
				}

			}, 1000 * time);

		} catch (Exception e) {
			tclog.TCLogRunner("e", e.getMessage());
		}

		return myProgressDialog;
	}

	public synchronized void dismissProgressDialog() {

		// The dialog is dismissed only if the manager reports a last activity. Errors from dismiss
		// are swallowed, so the static reference and timer are cleared in every case and the next
		// getProgressDialog builds a new dialog.
		if (myProgressDialog != null) {
			try {

				BaseActivity a = MActivityManager.getInstance()
						.getLastActivity();
				if (a != null) {
					myProgressDialog.dismiss();
				}

			} catch (java.lang.IllegalArgumentException e) {
			} catch (Exception e) {
			}

		}
		myProgressDialog = null;

		if (dialogTimeOut != null) {
			dialogTimeOut.cancel();
		}
		dialogTimeOut = null;

	}

	// ----------------------状态处理-------------------//

	/*
	 * 
	 * 操作失败状态回滚
	 */
	public void oprationRollBack() {
		// Restores the Status singleton first, then sends UI action 1301.
		Status.getInstance().statusRollBackOperation();
		uiAction.receiveAction(1301, null);
		tclog.TCLogRunner("i", "回滚完成");
	}

	/*
	 * 操作状态栈
	 */
	public Status getRollBackStatus() {
		return Status.getInstance().getStatusCopy();
	}

	// ----------------------状态处理结束-------------------//

	protected void onResume() {
		// A status sync goes out each time a screen resumes. If the intent extra
		// "cannotCacheStatusRule" fails bu.isCacheStatusAvailable, StatusUnValidate is broadcast.
		sendUpdateSysStatusMsg();
		if (!(bu.isCacheStatusAvailable(getIntent().getStringExtra(
				"cannotCacheStatusRule")))) // 如果收不到状态，广播过去操作失效！
		{
			tclog.TCLogRunner("e",
					"发送******************：" + this.getClass().getName());
			sendBroadcast(new Intent("com.ralsadex.tclDevice.StatusUnValidate"));
		}
		isPause = false;
		isStop = false;
		super.onResume();

	}

	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		isPause = true;

		super.onPause();
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public void sendSysStatusMsg() {		
		UIMap = getUIMap();
		// The seq attribute keeps the ":::" marker as it is.
		String msg = "<msg msgid=\"SyncStatusReq\" type=\"Control\"  seq=\":::\"><SyncStatusReq></SyncStatusReq></msg>";
		UIMap.put("MSG", msg);
		uiAction.receiveAction(13003, UIMap);
	}

	public void sendUpdateSysStatusMsg() {

		UIMap = getUIMap();
		// String.replace swaps every ":::" in SYS_MSG for the update marker.
		String msg = Common_MSG.SYS_MSG
				.replace(":::", Common_MSG.Control_statusUpdateMsg_update);
		UIMap.put("MSG", msg);

		uiAction.receiveAction(13003, UIMap);
	}

	@Override
	protected void onStop() {
		isStop = true;
		super.onStop();
	}

	public boolean isStop() {
		return isStop;
	}

	protected Dialog setCustomerDialog(String msg, int dilogView,
			View.OnClickListener sureListener) {

		// Duplicate filter: identical non-empty text returns null without showing anything.
		if (bu.isValidString(getDilogMsg()) && bu.isValidString(msg)
				&& getDilogMsg().equals(msg)) {
			tclog.TCLogRunner("w", "重复dialog提示,过滤多余提示：" + msg);

			return null;
		}

		// Stored before the validity check, so an invalid msg clears the stored text and then
		// returns null.
		BaseActivity.setDilogMsg(msg);
		if (!bu.isValidString(msg))
			return null;
		cusDialog = new Dialog(this, R.style.selectorDialog);
		View dialogContent = LayoutInflater.from(this).inflate(dilogView, null);
		TextView tv_msg = (TextView) dialogContent
				.findViewById(R.id.tv_progress_dialog_text);
		// The layout must contain the text and sure views; the cancel button is optional. The sure
		// listener does not clear dilogMsg here.
		Button bu_sure = (Button) dialogContent
				.findViewById(R.id.bu_progress_dialog_sure);

		Button bu_cancel = (Button) dialogContent
				.findViewById(R.id.bu_progress_dialog_cancel);

		bu_sure.setOnClickListener(sureListener);

		if (bu_cancel != null) {
			bu_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					BaseActivity.setDilogMsg(null);
					cusDialog.dismiss();
					cusDialog.cancel();
				}
			});

		}

		tv_msg.setText(msg);
		cusDialog.setContentView(dialogContent);
		cusDialog.setCancelable(true);
		cusDialog.setCanceledOnTouchOutside(false);
		// This second setCancelable call wins, so the back key does not close the dialog; only its
		// buttons do.
		cusDialog.setCancelable(false);
		cusDialog.show();
		return cusDialog;
	}

	/**
	 * @return the dilogMsg
	 */
	public static String getDilogMsg() {
		return dilogMsg;
	}

	/**
	 * @param dilogMsg
	 *            the dilogMsg to set
	 */
	public static void setDilogMsg(String dilogMsg) {
		BaseActivity.dilogMsg = dilogMsg;
	}
	
	
}
