/*
 * Binds the locally saved air-conditioner devices to list rows. Each row shows the name, plus a
 * lock icon in show mode or a delete icon in edit mode, and a status drawable. The drawable is
 * picked by looking up the lowercased MAC first in DeviceParaSet's cloud map and then in its UDP
 * map. Tapping a row in show mode makes that device current and sends the system command through
 * the hosting BaseActivity; in edit mode it opens DeviceEditActivity. Lock clicks flip and persist
 * the lock state and send a lock action, and lockFailRollback can undo that flip through the
 * static LockRollBackPostion.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.DeviceEditActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.DeviceListActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.Util;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.DeviceParaSet;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.entity.LocalDevice;
import com.ralsadex.smart_appliances.phone_airCondition.activity.MActivityManager;
import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.UpdateManager;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.BaseAction;
import com.ralsadex.smart_appliances.phone_airCondition.logic.factory.ActionFactory;
import com.ralsadex.smart_appliances.phone_airCondition.logic.interfaces.IActionFactory;
import com.ralsadex.smart_appliances.phone_airCondition.view.ToastMgr;
import com.ralsadex.smart_home.communication_lib.impl.UDPDevice;
import com.ralsadex.smart_home.communication_lib.impl.UdpComm;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;
import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取设备列表的适配器
 * 
 */
public class DeviceAdapter extends BaseAdapter {

	/**
	 * sendSYSCommand casts this to BaseActivity, so it must be one whenever a row is tapped in
	 * show mode.
	 */
	private Context context;

	/**
	 * The constructor stores a copy of the caller's list, but changeDeviceList stores the caller's
	 * list itself. It stays null if the constructor gets null, and getCount then reports 0.
	 */
	private ArrayList<LocalDevice> localDeviceList;

	/**
	 * Created on the first delete click. It is null before that and again after
	 * setDeleteDeviceList_null or changeDeviceList.
	 */
	private ArrayList<LocalDevice> deleteDeviceList;

	/**
	 * Resolved once in the constructor and reused as the left compound drawable of each row's
	 * name.
	 */
	private Drawable remoteDrawable;
	private Drawable offlineDrawable;
	private Drawable udpDrawable;
	private BaseUtil bu = BaseUtil.getInstance();
	private TCLog tclog = TCLog.getInstance();

	private Map<String, TCLDevice> telentDeviceMap;
	/**
	 * getView replaces this field and udpDeviceMap with DeviceParaSet's formatted maps on every
	 * bind, so the constructor values only last until the first row is drawn.
	 */
	private Map<String, TCLDevice> cloudDeviceMap;
	private Map<String, TCLDevice> udpDeviceMap;
	private HashMap<Integer, EditText> edNameMap = new HashMap<Integer, EditText>();
	private List<TCLDevice> cloudDeviceDevice;
	/**
	 * In edit mode, names longer than this are cut, e.g. a 14-character name keeps its first 12
	 * characters.
	 */
	private int deviceNameMaxLen = 12;
	/**
	 * Static, so a lock click in any adapter instance cancels the timer started by another.
	 */
	private static Timer DeviceAdapter_tt;
	/**
	 * Row of the most recent lock click; -1 means there is nothing to roll back.
	 */
	public static int LockRollBackPostion = -1;

	/**
	 * Starts from DeviceListActivity's current mode; changetMode updates it.
	 */
	private DeviceListActivity.AIR_LIST_TAG tag = DeviceListActivity.getListShowTag();

	/**
	 * @param context
	 * @param deviceList
	 *            本地的设备列表
	 * @param telentDeviceMap
	 * @param cloudDeviceMap
	 * @param udpDevice
	 */
	public DeviceAdapter(Context context, ArrayList<LocalDevice> deviceList, Map<String, TCLDevice> telentDeviceMap,
			Map<String, TCLDevice> cloudDeviceMap, Map<String, TCLDevice> udpDevice) {

		if (deviceList != null) {
			this.localDeviceList = new ArrayList<LocalDevice>(deviceList);
		}

		/*
		 * 得到直接连接到电脑上的设备的信息和运行在局域网上的其他设备的信息
		 */
		this.telentDeviceMap = telentDeviceMap;

		/*
		 * 得到运行在外网上的设备的信息
		 */
		this.cloudDeviceMap = cloudDeviceMap;

		this.udpDeviceMap = udpDevice;
		this.context = context;
		remoteDrawable = context.getResources().getDrawable(2130837577);
		offlineDrawable = context.getResources().getDrawable(2130837558);
		udpDrawable = context.getResources().getDrawable(2130837554);
	}

	/**
	 * Returns 0 for a null or empty list, so no row is bound.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (localDeviceList != null && localDeviceList.size() > 0) {
			count = localDeviceList.size();
		}
		return count;
	}

	/**
	 * Rows are read from localDeviceList by position; this adapter exposes no item object or id.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Reuses the Holder stored in a recycled view's tag, so findViewById runs only when a row
		// view is first inflated.
		Holder holder = null;
		if (convertView == null) {

			Log.d("222", "新建：" + position);
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(2130903060, null);
			holder.tv_devicename = (TextView) convertView.findViewById(2131296372);
			holder.layout_device = (RelativeLayout) convertView.findViewById(2131296371);
			holder.iv_lock = (ImageView) convertView.findViewById(2131296370);
			holder.iv_delete = (ImageView) convertView.findViewById(2131296369);
			holder.ib_bgButton = (ImageButton) convertView.findViewById(2131296485);
			holder.re_actionbar = (RelativeLayout) convertView.findViewById(2131296484);

			convertView.setTag(holder);
		} else {
			Log.d("222", "holder：" + position);
			holder = (Holder) convertView.getTag();
		}
		// position must be within localDeviceList, which can shrink on delete clicks before the
		// list redraws.
		LocalDevice localDevice = localDeviceList.get(position);
		holder.tv_devicename.setText(localDevice.getName());

		/*
		 * 设备列表的显示形式
		 */
		if (DeviceListActivity.AIR_LIST_TAG.AIRLIST_SHOW.equals(tag)) {
			if (Comm.LOCK.ON.toString().equals(localDevice.getLock())) {
				holder.iv_lock.setImageResource(2130837555);
			} else {
				holder.iv_lock.setImageResource(2130837634);
			}
			holder.iv_lock.setVisibility(View.VISIBLE);
			holder.iv_delete.setVisibility(View.GONE);
			holder.ib_bgButton.setClickable(true);

		} else if (DeviceListActivity.AIR_LIST_TAG.AIRLIST_EDIT.equals(tag)) {
			holder.iv_lock.setVisibility(View.GONE);
			holder.iv_delete.setVisibility(View.VISIBLE);
			holder.ib_bgButton.setClickable(true);
			holder.tv_devicename.setText(setLengthName(localDevice.getName()));
		}
		boolean isOnline_remote = false;
		boolean isOnline_local = false;
		// Lowercased because the formatted cloud and UDP maps are looked up by this key; the click
		// path instead normalizes through Util.getMac.
		String mac = localDevice.getMac().toLowerCase();

		cloudDeviceMap = DeviceParaSet.getInstance().getCloudDeviceMapFormat();
		udpDeviceMap = DeviceParaSet.getInstance().getUdpDeviceMapFormat();

		if (cloudDeviceMap != null) {
			if (cloudDeviceMap.get(mac) != null) {
				isOnline_remote = true;
			}
		}

		// A device present in both maps counts as remote only, so the cloud drawable wins.
		if (!isOnline_remote) { // 若不是远程设备，就可以是局域网设备-->加蓝气泡

			if (udpDeviceMap != null) {
				if (udpDeviceMap.get(mac) != null) {
					isOnline_local = true;
				}
			}
		}

		// Applied in both modes, so the icon already matches when the list switches back to show
		// mode.
		if (Comm.LOCK.ON.toString().equals(localDevice.getLock())) {
			holder.iv_lock.setImageResource(2130837555);
		} else {
			holder.iv_lock.setImageResource(2130837634);
		}
		setLengthName(localDevice.getName());
		// E.g. a MAC absent from both maps gets offlineDrawable; one only in the UDP map gets
		// udpDrawable.
		if (isOnline_remote) {
			holder.tv_devicename.setCompoundDrawablesWithIntrinsicBounds(remoteDrawable, null, null, null);
		} else if (isOnline_local) {
			holder.tv_devicename.setCompoundDrawablesWithIntrinsicBounds(udpDrawable, null, null, null);
		} else {
			holder.tv_devicename.setCompoundDrawablesWithIntrinsicBounds(offlineDrawable, null, null, null);
		}

		// Listeners are rebound on each bind so the captured position matches the row a recycled
		// view now shows.
		setListener(holder, position);

		return convertView;
	}

	/**
	 * 获取所选的设备的ID
	 * 
	 * @param position
	 *            设备在list下的位置
	 * @return
	 */
	protected String getSelecedDeviceMacId(ArrayList<LocalDevice> deviceList, int position) {
		ArrayList<LocalDevice> ldList = DeviceParaSet.getInstance().getDeviceList();
		if (ldList == null) {
			return null;
		}
		LocalDevice ld = localDeviceList.get(position);
		String ldMac = Util.getInstance().getMac(ld.getMac());

		if (bu.isValidString(ldMac)) {
			return ldMac;
		}

		return null;
	}

	/**
	 * Returns the input unchanged when it is null or at most deviceNameMaxLen long.
	 */
	private String setLengthName(String name1) {
		String name = name1;
		if (name != null && name.length() > deviceNameMaxLen) {
			name = name.substring(0, deviceNameMaxLen);
		}

		return name;
	}

	/**
	 * Caches the row's child views so rebinding avoids repeated lookups.
	 */
	class Holder // item中的控件
	{
		TextView tv_devicename;
		ImageButton ib_bgButton;
		ImageView iv_lock;
		ImageView iv_delete;
		RelativeLayout layout_device;
		RelativeLayout re_actionbar;
	}

	private void setListener(Holder holder, final int position) {

		/*
		 * setOnClickListener responds to device item
		 */

		holder.ib_bgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (DeviceListActivity.AIR_LIST_TAG.AIRLIST_SHOW.equals(tag)) {
					// The local device table is sent to the server before the device is looked up.
					Util.getInstance().sendLocalDeviceTableToServer(context);

					if (DeviceListActivity.AIR_LIST_TAG.AIRLIST_SHOW.equals(tag)) {

						HashMap<String, TCLDevice> cloudDeviceMap = DeviceParaSet.getInstance()
								.getCloudDeviceMapFormat();
						HashMap<String, TCLDevice> udpDeviceMap = DeviceParaSet.getInstance().getUdpDeviceMapFormat();
						boolean isSuccess = false;

						// Tries the cloud map before the UDP map, so a device reachable both ways
						// is controlled through its cloud entry. If neither map holds the MAC, an
						// error toast is shown.
						isSuccess = doStartActivity1(cloudDeviceMap, localDeviceList, position);
						if (!isSuccess) {
							isSuccess = doStartActivity1(udpDeviceMap, localDeviceList, position);
						}
						if (!isSuccess) {
							LocalDevice ld = localDeviceList.get(position);
							String ldMac = Util.getInstance().getMac(ld.getMac());
							doErrorClickToast(ldMac);
						}
					}
				} else if (DeviceListActivity.AIR_LIST_TAG.AIRLIST_EDIT.equals(tag)) {
					Intent nextIntent = new Intent(context, DeviceEditActivity.class);
					Bundle mBundle = new Bundle();
					// May be null when the MAC does not normalize to a valid string.
					mBundle.putString("Bundle_TCL_DEVICE_MACID", getSelecedDeviceMacId(localDeviceList, position));

					LocalDevice localDevice = localDeviceList.get(position);
					mBundle.putString("Bundle_CHANGE_NAME", localDevice.getName());
					nextIntent.putExtras(mBundle);
					context.startActivity(nextIntent);
					notifyDataSetChanged();
				}

			}
		});

		holder.iv_lock.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LocalDevice localDevice = localDeviceList.get(position);
						// Stored before the telnet check, so it points at this row even when the
						// toggle is refused.
						LockRollBackPostion = position;
						HashMap<String, TCLDevice> telentDeviceMap = DeviceParaSet.getInstance().getTelentDeviceMap();
						String mac = localDevice.getMac();
						// The lock can only change when the raw MAC is a key in the telnet map;
						// otherwise a toast is shown and nothing changes.
						if (telentDeviceMap == null || telentDeviceMap.size() <= 0) {

							ToastMgr.builder.display(2131099837);
							return;
						} else {
							TCLDevice telentDevice = telentDeviceMap.get(mac);
							if (telentDevice == null) {
								ToastMgr.builder.display(2131099837);
								return;
							}
							CommFac.currDevice = telentDevice;

							String lockString = null;
							// Only an exact OFF value becomes ON; ON, null or any other value
							// becomes OFF.
							if (Comm.LOCK.OFF.toString().equals(localDevice.getLock())) {
								localDevice.setLock(Comm.LOCK.ON.toString());
								lockString = Comm.LOCK.ON.toString();
							} else {

								localDevice.setLock(Comm.LOCK.OFF.toString());
								lockString = Comm.LOCK.OFF.toString();
							}
							// The flipped state is saved and shared before the action is sent,
							// which is why lockFailRollback exists to undo it.
							Util.getInstance().saveLocalDeviceList(localDeviceList);
							DeviceParaSet.getInstance().setDeviceList(localDeviceList);

							doDeviceLockAction(localDevice, lockString);

							// devicelock lockDelay
							LocalDevice.setChangedLockDelay(true);
							doLockReceviceDelay();

							BaseActivity DeviceListActivity = MActivityManager.getInstance().getLastDeviceListActivity();
							DeviceListActivity.getProgressDialog(DeviceListActivity, 2131099681, 4);
							notifyDataSetChanged();
						}
					}
				});

		/*
		 * response delete button listener
		 */
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteDeviceList == null) {
					deleteDeviceList = new ArrayList<LocalDevice>();
				}
				String lock = localDeviceList.get(position).getLock();
				// Rows whose lock value equals ON_OFF.on (ignoring case) stay in the list. Other
				// rows move to deleteDeviceList, and the redraw rebinds listeners to the shifted
				// positions.
				if (!Comm.ON_OFF.on.toString().equalsIgnoreCase(lock)) { // 开机不允许删除移除该设置
					deleteDeviceList.add(localDeviceList.get(position));
					String macString = localDeviceList.get(position).getMac();
					localDeviceList.remove(position);

					notifyDataSetChanged();

				} else {
					ToastMgr.builder.display(2131099833);
				}

			}
		});
	}

	protected void doErrorClickToast(String ldMac) {
		CommonUnit.toastShow(context, 2131099670);
	}

	/**
	 * Cancels any pending timer first, so repeated lock clicks restart the 10-second window and
	 * only the newest timer clears the flag.
	 */
	protected void doLockReceviceDelay() {
		if (DeviceAdapter_tt != null) {
			DeviceAdapter_tt.cancel();
			DeviceAdapter_tt = null;
		}
		DeviceAdapter_tt = new Timer();
		DeviceAdapter_tt.schedule(new TimerTask() {
			@Override
			public void run() {
				LocalDevice.setChangedLockDelay(false);
			}
		}, 10000);
	}

	/**
	 * Does nothing for an invalid lock string; otherwise passes it under the "LockDevice" key to a
	 * fresh UI action with command 1409.
	 */
	protected void doDeviceLockAction(LocalDevice localDevice, String lockString) {
		if (!bu.isValidString(lockString)) {
			return;
		}
		IActionFactory uiFac = new ActionFactory();
		BaseAction uiAction = uiFac.createUIAction();
		HashMap<String, String> UIMap = new HashMap<String, String>();
		UIMap.put("LockDevice", lockString);
		uiAction.receiveAction(1409, UIMap);
	}

	/*
	 * status change in edit/show
	 */
	public void changetMode(DeviceListActivity.AIR_LIST_TAG tag) {
		this.tag = tag;
	}

	public ArrayList<LocalDevice> getEditDeviceList() {
		return localDeviceList;
	}

	public ArrayList<LocalDevice> getDeleteDeviceList() {
		return deleteDeviceList;
	}

	public void setDeleteDeviceList_null() {
		deleteDeviceList = null;
	}

	/**
	 * Keeps a reference to the caller's list instead of a copy and drops any pending deletions;
	 * the map argument is not stored.
	 */
	public void changeDeviceList(ArrayList<LocalDevice> deviceList, Map<String, ? extends TCLDevice> telentDeviceMap) {
		this.localDeviceList = deviceList;
		deleteDeviceList = null;
	}

	/**
	 * Shows the activity's progress dialog, enables UpdateManager, then sends command 1000 with
	 * the activity's UI map through its uiAction.
	 */
	public void sendSYSCommand() {

		HashMap<String, String> UIMap = ((BaseActivity) context).getUIMap();
		((BaseActivity) context).getProgressDialog(context, 2131099681);
		UpdateManager.getInstance().setUpdateEnable(true);
		((BaseActivity) context).uiAction.receiveAction(1000, UIMap);
	}

	/**
	 * Flips the recorded row back, e.g. ON becomes OFF and any non-ON value becomes ON. It then
	 * clears the position so a second call does nothing. The saved device list is not rewritten
	 * here.
	 */
	public void lockFailRollback() {
		if (LockRollBackPostion < 0) {
			return;
		}
		String lock = localDeviceList.get(LockRollBackPostion).getLock();

		localDeviceList.get(LockRollBackPostion).setLock(
				Comm.LOCK.ON.toString().equalsIgnoreCase(lock) ? Comm.LOCK.OFF.toString() : Comm.LOCK.ON.toString());
		LockRollBackPostion = -1;
		notifyDataSetChanged();
	}

	/**
	 * Returns false for a null map or an unknown normalized MAC; otherwise starts control of the
	 * matched device and returns true.
	 */
	private boolean doStartActivity1(HashMap<String, TCLDevice> DeviceMap, ArrayList<LocalDevice> localDeviceList,
			int position) {
		if (DeviceMap == null) {
			return false;
		}

		LocalDevice ld = localDeviceList.get(position);
		String ldMac = Util.getInstance().getMac(ld.getMac());

		TCLDevice td = DeviceMap.get(ldMac);
		if (td != null) {
			doStartActivity(td, ld.getName(), position);
			return true;
		}
		return false;
	}

	/**
	 * The current device is set before sendSYSCommand so the command goes to it. Discovery is
	 * stopped, and ping broadcasts are switched back on only for UDPDevice targets.
	 */
	private void doStartActivity(final TCLDevice td, String name, int position) {
		CommFac.currDevice = td;
		Status.getInstance().setControlDeviceName(localDeviceList.get(position).getName());
		// sysContrl
		sendSYSCommand();

		// close UDP
		DeviceListActivity.isDeviceCheck = true;
		stopFindDevice_UDP();

		if (td instanceof UDPDevice) {
			UdpComm.getInstance().setRunDevicePingBC(true);
		} else {
			UdpComm.getInstance().setRunDevicePingBC(false);
		}

	}

	/**
	 * Stops discovery broadcasts and ping broadcasts together; doStartActivity may re-enable pings
	 * afterwards.
	 */
	private void stopFindDevice_UDP() {
		UdpComm.getInstance().stopFindDeviceBC();
		UdpComm.getInstance().setRunDevicePingBC(false);
	}

}
