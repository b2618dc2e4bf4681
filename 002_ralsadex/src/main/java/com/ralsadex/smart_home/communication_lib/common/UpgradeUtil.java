package com.ralsadex.smart_home.communication_lib.common;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 应用升级：向升级服务器（设置 upgrade.server.url）询问最新版本，下载交给 DownloadManager
 */
public class UpgradeUtil {
	private static final String TAG = "UpgradeUtil";
	private static UpgradeUtil instance;
	private final Context context;

	public interface UpgradeCallBack {
		void onNeedUpgrade(UpgradeInfo info);
	}

	/** 要检查的应用 */
	public class AppInfo {
		public String packName;
		public String deviceType;
		public String versionName;
	}

	private UpgradeUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized UpgradeUtil getInstance(Context context) {
		if (instance == null) {
			instance = new UpgradeUtil(context);
		}
		return instance;
	}

	/** 询问升级服务器；只有服务器的版本比 appInfo 新时才回调 */
	public void doUpgrade(final UpgradeCallBack callBack, final AppInfo appInfo) {
		// The callback runs on this worker thread, not the main thread, so UI work in it must be
		// posted back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each query value is URL-encoded; a null AppInfo field makes encode throw,
					// which the catch below logs.
					String url = System.getProperty("upgrade.server.url", "http://upgrade.example:8080/upgrade")
							+ "?packName=" + URLEncoder.encode(appInfo.packName, "UTF-8")
							+ "&deviceType=" + URLEncoder.encode(appInfo.deviceType, "UTF-8")
							+ "&versionName=" + URLEncoder.encode(appInfo.versionName, "UTF-8");
					String body = BaseUtil.getInstance().HttpGet1(url);
					if (body == null) {
						Log.w(TAG, "no answer from " + url);
						return;
					}
					JSONObject json = new JSONObject(body);
					UpgradeInfo info = new UpgradeInfo();
					// version is required: getString throws if it is absent, ending the check. The
					// other fields fall back to empty strings.
					info.setVersion(json.getString("version"));
					info.setDownloadURL(json.optString("downloadURL"));
					info.setSoftwareType(json.optString("softwareType"));
					info.setDescription(json.optString("description"));
					info.setNeedUpdate(compareVersion(info.getVersion(), appInfo.versionName) > 0);
					if (info.isNeedUpdate()) {
						callBack.onNeedUpgrade(info);
					}
				} catch (Exception e) {
					Log.e(TAG, "doUpgrade: " + e.getMessage());
				}
			}
		}).start();
	}

	/** 按点分的数字比较版本，"1.10" 比 "1.9" 新 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// The prepended "0" lets an empty part parse as 0, each non-digit becomes the digit 0,
			// and a missing part counts as 0, so "1.0" equals "1". For example, "1.10" against
			// "1.9" compares 10 with 9 and returns 1.
			int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "0")) : 0;
			int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "0")) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** 交给 DownloadManager 下载 */
	public long download(UpgradeInfo info) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The description becomes the download title; enqueue returns the id DownloadManager
		// assigns to the download.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getDownloadURL()));
		request.setTitle(info.getDescription());
		return dm.enqueue(request);
	}
}
