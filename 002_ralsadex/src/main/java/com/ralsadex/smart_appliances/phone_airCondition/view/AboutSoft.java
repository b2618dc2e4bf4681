/*
 * Shows the app's current and latest versions and the Wi-Fi module's version, and lets the user
 * start either upgrade. onCreate binds the views and fills them through initView. It then asks the
 * upgrade service on a background thread whether a newer app exists, and asks UpdateManager about
 * the Wi-Fi module. A newer app version is appended to infoList and stored in the AboutSoftEntity
 * singleton, and initView is posted to redraw; showUpdateAlert reads that list back from the
 * singleton.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.Util;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.entity.AboutSoftEntity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_appliances.phone_airCondition.logic.biz.UpdateManager;
import com.ralsadex.smart_home.communication_lib.common.UpgradeInfo;
import com.ralsadex.smart_home.communication_lib.common.UpgradeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutSoft extends BaseActivity implements View.OnClickListener {
	/** 返回按钮,有可用更新的标记,当前软件版本,最新版本,升级按钮 */
	private ImageView iv_back, iv_update;
	private TextView tv_version, tv_latest_version, tv_current_wifipc_version,
			tv_update_wifipc_version, tv_server_wifipc_version;

	private AboutSoftEntity aboutSoftEntity;
	private ArrayList<UpgradeInfo> updateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_software);
		mActivityManager.addAvtivityList(this);

		findViews();
		initView();
		setListener();

		// The callback below does not touch views itself; it posts initView through baseHandle
		// instead.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				doUpdate();
				UpdateManager.getInstance().askIsWifiNeedUpdate();
				
			}

		});
		t.start();

	}

	private void doUpdate() {
		UpgradeUtil uu = UpgradeUtil.getInstance(this);

		UpgradeUtil.AppInfo appInfo = uu.new AppInfo();
		appInfo.packName = getPackageName();
		appInfo.deviceType = "Ti_AirCon";

		// Concatenating with an empty string turns a null version name into the text "null" rather
		// than leaving it null.
		appInfo.versionName = bu.getVersionName() + "";

		uu.doUpgrade(new UpgradeUtil.UpgradeCallBack() {

			@Override
			public void onNeedUpgrade(UpgradeInfo newerVersion) {

				String type = newerVersion.getSoftwareType();
				String version = newerVersion.getVersion();
				String url = newerVersion.getDownloadURL();

				tclog.TCLogRunner("i", "Ti_AirCon need update ，version: "
						+ newerVersion.getVersion() + "download address is："
						+ newerVersion.getDownloadURL());
				// infoList is created lazily and only ever appended to. Repeated callbacks
				// therefore accumulate entries, while showUpdateAlert and onClick use only the
				// first one.
				if (infoList == null) {
					infoList = new ArrayList<UpgradeInfo>();
				}

				newerVersion
						.setDescription(getResources().getString(
								R.string.upgrade_to_version)
								+ newerVersion.getVersion());

				infoList.add(newerVersion);
				AboutSoftEntity.getInstance().setUpgradeInfoList(infoList);
				AboutSoft.setUpdateShow(true);
				// 更新UI
				baseHandle.postDelayed(new Runnable() {
					public void run() {
						initView();

					}

				}, 10);

			}
		}, appInfo);

	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_update.setOnClickListener(this);
		ib_update_wifipc_version.setOnClickListener(this);
	}

	ArrayList<UpgradeInfo> infoList;

	/**
	 * 初始化UI
	 * 
	 * @return void
	 */
	final void initView() {
		showVersion();
		showUpdateAlert();
	}

	/**
	 * The flag is static, so it is shared by every instance and survives the activity being
	 * reopened. It is set true when a newer version is found and false once its download starts.
	 */
	private static boolean isUpdateShow = false;

	private LinearLayout lin_update_wifipc_version;
	private ImageButton ib_update_wifipc_version;

	/**
	 * 获得控件
	 * 
	 * @return void
	 */
	private void findViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_latest_version = (TextView) findViewById(R.id.tv_latest_version);
		iv_update = (ImageView) findViewById(R.id.iv_update);

		tv_current_wifipc_version = (TextView) findViewById(R.id.tv_current_wifipc_version);
		lin_update_wifipc_version = (LinearLayout) findViewById(R.id.lin_update_wifipc_version);
		ib_update_wifipc_version = (ImageButton) findViewById(R.id.ib_update_wifipc_version);
		tv_update_wifipc_version = (TextView) findViewById(R.id.tv_update_wifipc_version);
		tv_server_wifipc_version = (TextView) findViewById(R.id.tv_server_wifipc_version);

	}

	/**
	 * 显示软件的当前版本 [显示软件的当前版本]
	 * 
	 * @return void
	 */
	private void showVersion() {
		String version = getVersion();
		tv_version.setText(version);

		String wifiVer = UpdateManager.getInstance().getWifiVer(
				Status.getInstance().getWifiVer());
		// The Wi-Fi panel has three states. Without a valid module version, the current-version
		// line and the whole update row are hidden. With a valid version and isWifiPcNeedUpdate
		// set, the update button and the server's version are shown. With a valid version and the
		// flag clear, the button is hidden, the module is labelled already newest, and the current
		// version is repeated as the server version.
		if (bu.isValidString(wifiVer)) {
			tv_current_wifipc_version.setVisibility(View.VISIBLE);
			tv_current_wifipc_version.setText(getResources().getString(
					R.string.current_version)
					+ wifiVer);
		} else {
			tv_current_wifipc_version.setVisibility(View.GONE);
		}
		lin_update_wifipc_version.setVisibility(View.GONE);

		if (bu.isValidString(wifiVer)
				&& Status.getInstance().isWifiPcNeedUpdate()) {
			lin_update_wifipc_version.setVisibility(View.VISIBLE);
			ib_update_wifipc_version.setVisibility(View.VISIBLE);
			tv_server_wifipc_version.setVisibility(View.VISIBLE);

			tv_update_wifipc_version.setText(getResources().getString(
					R.string.wifipc_update));
			tv_server_wifipc_version.setText(getResources().getString(
					R.string.server_version)
					+ UpdateManager.getInstance().getWifiVer(
							Status.getInstance().getServer_WifiVer()));

		} else if (bu.isValidString(wifiVer)
				&& !Status.getInstance().isWifiPcNeedUpdate()) {
			lin_update_wifipc_version.setVisibility(View.VISIBLE);
			ib_update_wifipc_version.setVisibility(View.GONE);
			tv_server_wifipc_version.setVisibility(View.VISIBLE);

			tv_update_wifipc_version.setText(getResources().getString(
					R.string.wifipc_update)
					+ getResources().getString(R.string.already_newest));
			tv_server_wifipc_version.setText(getResources().getString(
					R.string.server_version)
					+ wifiVer);
		}

	}

	/**
	 * 获取当前版本 [获取当前版本]
	 * 
	 * @return String [当前版本号]
	 */
	private String getVersion() {
		String version = bu.getVersionName();
		if (version != null) {
			return version;
		} else {
			return "----";
		}

	}

	/**
	 * 检测是否有新版本并显示 [检测是否有新版本并显示]
	 * 
	 * @return void
	 */
	private void showUpdateAlert() {
		aboutSoftEntity = AboutSoftEntity.getInstance();
		updateList = aboutSoftEntity.getUpgradeInfoList();

		String lastVersion = getResources().getString(R.string.unknown_version);
		// updateAlert returns a nullable Boolean. Null means no answer yet: the label reads
		// fetch_servers and the marker keeps its visibility. True shows the first stored upgrade's
		// version, plus the marker if isUpdateShow is set. False hides the marker.
		if (Util.getInstance().updateAlert() == null) {
			lastVersion = getResources().getString(R.string.fetch_servers);

		} else if (Util.getInstance().updateAlert()) {
			// 如果存在新版本,则显示
			if (AboutSoft.isUpdateShow()) {
				iv_update.setVisibility(View.VISIBLE);
			}

			lastVersion = updateList.get(0).getVersion();

		} else {
			iv_update.setVisibility(View.GONE);
		}
		// Whichever text was chosen gets the last_version prefix, so when updateAlert is false the
		// label reads last_version followed by unknown_version.
		lastVersion = getResources().getString(R.string.last_version)
				+ lastVersion;

		tv_latest_version.setText(lastVersion);

	}

	@Override
	public void onClick(View arg0) {
		int viewId = arg0.getId();
		if (viewId == iv_back.getId()) {
			finish();
		} else if (viewId == iv_update.getId()) {
			// Downloads the first stored upgrade, then hides the marker and clears the shared flag
			// so the marker stays hidden on later visits.
			if (updateList != null && updateList.size() > 0) {
				UpgradeUtil a = UpgradeUtil.getInstance(this);
				a.download(updateList.get(0));
				iv_update.setVisibility(View.GONE);
				AboutSoft.setUpdateShow(false);
			}
		} else if (viewId == ib_update_wifipc_version.getId()) {
			// Sends a forced over-the-air upgrade command to the Wi-Fi module. The XML goes out as
			// the MSG parameter with action 13003, the ID that UI_Action.doFunction sends
			// unchanged through PublicFunction.SendMsg.
			HashMap<String, String> map = getUIMap();
			String sendOMsg = "<msg msgid=\"OTA_ForceUpgrade\" type=\"Control\" seq=\":::\"><OTA_ForceUpgrade></OTA_ForceUpgrade></msg>";
			map.put("MSG", sendOMsg);
			uiAction.receiveAction(13003, map);
			CommonUnit.toastShow(this, R.string.ota_msg);
		}

	}

	public static boolean isUpdateShow() {
		return isUpdateShow;
	}

	public static void setUpdateShow(boolean isUpdateShow) {
		AboutSoft.isUpdateShow = isUpdateShow;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		initView();
	}

}
