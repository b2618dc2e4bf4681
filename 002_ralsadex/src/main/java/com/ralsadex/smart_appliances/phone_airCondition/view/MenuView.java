/*
 * Builds a menu from an inflated layout and wires each row to open a screen, the phone dialer or a
 * web page. createView must be called first: it stores the activity, inflates the layout, then
 * looks up every row, attaches the listeners and makes two rows non-clickable; hideView and all
 * listeners depend on that setup. Most intents carry the constructor's cannotCacheStatusRule
 * string as an extra under the key of the same name. The three service-area web rows add no extra,
 * and the idea row starts nothing.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.EnergyActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.FAQActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.LoginActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.SoundActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.UserGuideActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;

public class MenuView extends LayoutViewsAbstract {

	private String TAG = LogHelper.__FILE__();
	private View mView;

	private RelativeLayout mLayoutAccount;
	private RelativeLayout mLayoutEnergy;
	private RelativeLayout mLayoutSound;
	private RelativeLayout mLayoutFeedBack;
	private RelativeLayout mLayoutIdeaFeedBack;
	private RelativeLayout mLayoutServicePhone;
	private RelativeLayout mLayoutOfficialWebs;
	private RelativeLayout mLayoutAboutSoft;
	private RelativeLayout mLayoutSpecification;

	// TI 服务区
	private RelativeLayout mLayoutTiMarket;
	private RelativeLayout mLayoutTiService;
	private RelativeLayout mLayoutTiWorld;
	private RelativeLayout mLayoutTCLName;// 系列企业

	private BaseActivity mCtx;

	/**
	 * Null when built with the no-argument constructor; forwarded unchanged as an intent extra by
	 * most row listeners.
	 */
	private String cannotcachestatusrule = null;

	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public MenuView(String cannotCacheStatusRule) {
		cannotcachestatusrule = cannotCacheStatusRule;
	}

	public MenuView() {
		cannotcachestatusrule = null;
	}

	public View createView(Activity context) {
		// The cast requires the host to be a BaseActivity; any other Activity throws
		// ClassCastException here.
		mCtx = (BaseActivity) context;

		// Inflated with no parent; the caller attaches the returned view.
		mView = LayoutInflater.from(mCtx).inflate(2130903063, null);
		// Needs mView set first, since findView looks up every row inside it.
		initViews();
		initEvents();

		return mView;
	}

	@Override
	protected void initViews() {
		// Must come first: setListener and hideView dereference the row fields it fills.
		findView();
		initView();
		initData();
	}

	@Override
	protected void initEvents() {
	}

	private void findView() {
		mLayoutAccount = (RelativeLayout) mView.findViewById(R.id.layout_menu_account);
		mLayoutEnergy = (RelativeLayout) mView.findViewById(R.id.layout_menu_energy);
		mLayoutSound = (RelativeLayout) mView.findViewById(R.id.layout_menu_sound);
		mLayoutFeedBack = (RelativeLayout) mView.findViewById(R.id.layout_menu_complain);
		mLayoutIdeaFeedBack = (RelativeLayout) mView.findViewById(R.id.layout_menu_idea);
		mLayoutServicePhone = (RelativeLayout) mView.findViewById(R.id.layout_menu_phoneService);
		mLayoutOfficialWebs = (RelativeLayout) mView.findViewById(R.id.layout_menu_officialWebs);
		mLayoutAboutSoft = (RelativeLayout) mView.findViewById(R.id.layout_menu_aboutSoft);
		mLayoutSpecification = (RelativeLayout) mView.findViewById(R.id.layout_menu_specification);
		mLayoutTiWorld = (RelativeLayout) mView.findViewById(R.id.layout_menu_tiworld);
		mLayoutTiMarket = (RelativeLayout) mView.findViewById(R.id.layout_menu_timarket);
		mLayoutTiService = (RelativeLayout) mView.findViewById(R.id.layout_menu_tiservice);
		mLayoutTCLName = (RelativeLayout) mView.findViewById(R.id.layout_menu_tclname);
	}

	private void initView() {
		setListener();
		// Must follow setListener: setOnClickListener makes a view clickable again, so reversing
		// the order would leave these two rows tappable.
		mLayoutEnergy.setClickable(false);
		mLayoutIdeaFeedBack.setClickable(false);
	}

	private void initData() {

	}

	private void setListener() {
		mLayoutAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each screen row opens its activity with the constructor's string as the extra
				// value, which may be null.
				Intent intent = new Intent(mCtx, LoginActivity.class);
				intent.putExtra("cannotCacheStatusRule",
						cannotcachestatusrule);
				mCtx.startActivity(intent);

			}
		});

		mLayoutEnergy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx, EnergyActivity.class);
				intent.putExtra("cannotCacheStatusRule",
						cannotcachestatusrule);
				mCtx.startActivity(intent);
			}
		});

		mLayoutSound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx, SoundActivity.class);
				intent.putExtra("cannotCacheStatusRule",
						cannotcachestatusrule);
				mCtx.startActivity(intent);
			}
		});

		mLayoutFeedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx, FAQActivity.class);
				// Unlike most rows, this passes the key name itself as the value, whatever the
				// constructor received.
				intent.putExtra("cannotCacheStatusRule","cannotCacheStatusRule");
				mCtx.startActivity(intent);
			}
		});

		mLayoutIdeaFeedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mLayoutServicePhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:5550100000"));
				intent.putExtra("cannotCacheStatusRule","cannotCacheStatusRule");
				mCtx.startActivity(intent);
			}
		});
		mLayoutOfficialWebs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An implicit VIEW intent with an http URI opens in whichever browser the system
				// resolves; startActivity throws ActivityNotFoundException if no app can handle
				// it.
				Intent viewIntent = new Intent();
				viewIntent.setAction("android.intent.action.VIEW");
				viewIntent.putExtra("cannotCacheStatusRule",cannotcachestatusrule);
				Uri content_url = Uri.parse("http://aircon.vendor.example");
				viewIntent.setData(content_url);
				mCtx.startActivity(viewIntent);
			}
		});
		mLayoutAboutSoft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx, AboutSoft.class);
				intent.putExtra("cannotCacheStatusRule",cannotcachestatusrule);
				mCtx.startActivity(intent);
			}
		});

		mLayoutSpecification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx, UserGuideActivity.class);
				intent.putExtra("cannotCacheStatusRule",cannotcachestatusrule);
				mCtx.startActivity(intent);
			}
		});
		//TI proprietary Services Area
		// TI World click event
		mLayoutTiWorld.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The three service-area rows differ only in one query value of the page they
                // open, and unlike the other web rows they add no extra.
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://239010.m.weimob.com/weisite/channel?pid=239010&bid=285950&wechatid=fromUsername&categoryid=762585&wxref=mp.weixin.qq.com");
                viewIntent.setData(content_url);
                mCtx.startActivity(viewIntent);
            }
        });
		//TI marketplace click event
		mLayoutTiMarket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://239010.m.weimob.com/weisite/channel?pid=239010&bid=285950&wechatid=fromUsername&categoryid=763094&wxref=mp.weixin.qq.com");
                viewIntent.setData(content_url);
                mCtx.startActivity(viewIntent);
            }
        });
		
		//TI specialist click events
		mLayoutTiService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://239010.m.weimob.com/weisite/channel?pid=239010&bid=285950&wechatid=fromUsername&categoryid=763044&wxref=mp.weixin.qq.com");
                viewIntent.setData(content_url);
                mCtx.startActivity(viewIntent);
            }
        });
		// family enterprise site
		mLayoutTCLName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                // Same pattern as the official site row: a VIEW intent that also carries the
                // status rule extra.
                viewIntent.putExtra("cannotCacheStatusRule",cannotcachestatusrule);
                Uri content_url = Uri.parse("http://www.vendor.example");
                viewIntent.setData(content_url);
                mCtx.startActivity(viewIntent);
			}
		});
	}

	/**
	 * GONE takes the five rows out of the layout so the rows below move up; call only after
	 * createView, since these fields are null before findView.
	 */
	public void hideView() {
		mLayoutEnergy.setVisibility(View.GONE);
		mLayoutSound.setVisibility(View.GONE);
		mLayoutFeedBack.setVisibility(View.GONE);
		mLayoutIdeaFeedBack.setVisibility(View.GONE);
		mLayoutServicePhone.setVisibility(View.GONE);
	}

}
