/*
 * Shows a static notice screen reached from the Wi-Fi setup screen. onCreate registers the
 * activity with the activity manager, runs the base init, binds the back image and attaches this
 * class as its click listener, so tapping it leaves through onBackPressed.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.onekey_configuration;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;

public class ConfigNotic extends BaseActivity implements View.OnClickListener {
	// 返回
	private ImageView iv_back;

	/** 生命周期方法-启动 */

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_notic);
		mActivityManager.addAvtivityList(this);
		super.init();
		findViews();
		initView();
		setListener();
	}

	
	/** *********************私有方法********************* */

	/**
	 * 监听注册集合
	 */
	private void setListener() {
		 iv_back.setOnClickListener(this);
	}

	// 视图初始化
	private void initView() {

	}

	// 获取控件ID
	private void findViews() {
		 iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Ids are compared rather than view objects; only the back image is given this listener,
		// so no other view reaches this branch.
		if (id == iv_back.getId()) {
			onBackPressed();
		}
	}

}
