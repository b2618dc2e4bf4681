/*
 * Shows a help page inside a WebView, with a progress bar above it and a back image that closes
 * the screen. onCreate looks up the views, configures the WebView and its chrome client, sets the
 * title, and only then calls loadUrl. This order puts progress reporting in place before loading
 * starts. MyWebChromeClient copies each progress value into the bar and hides the bar when loading
 * reaches 100.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FAQActivity extends BaseActivity{
	
	
	private WebView mWVUserGuide;
	
	private ImageView mIVBack;
	
	private TextView mTVTitle;
	
	private ProgressBar mProgressBar;
	
	private void findView() {
		mTVTitle = (TextView)findViewById(R.id.common_title_text);
		mIVBack = (ImageView) findViewById(R.id.common_title_back);
		mProgressBar = (ProgressBar) findViewById(R.id.user_guide_progressbar);
		mWVUserGuide = (WebView)findViewById(R.id.user_guide_WebView);

	}
	private void inits() {
		// With a plain WebViewClient set, links followed from the page load inside this WebView
		// rather than being handed to another app.
		mWVUserGuide.setWebViewClient(new WebViewClient());	
		mWVUserGuide.setWebChromeClient(new MyWebChromeClient());
		// A wide viewport together with zoom support and built-in zoom controls lets the user zoom
		// the page.
		mWVUserGuide.getSettings().setUseWideViewPort(true);
		mWVUserGuide.getSettings().setSupportZoom(true);
		mWVUserGuide.getSettings().setBuiltInZoomControls(true);
	}

	private void initView() {
		mTVTitle.setText(R.string.main_menu_faq);
		
	}

	private void setListener() {
		mIVBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FAQActivity.this.finish();
				
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_user_guide);
		MActivityManager.getInstance().addAvtivityList(this);
		findView();
		inits();	
		setListener();
		initView();
		mWVUserGuide.loadUrl("http://www.appliance-help.example/ac_question.html");
	}

	/**
	 * Declared as an inner class so it can reach the activity's mProgressBar.
	 */
	class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {//重载这个方法来显示加载进度
			//显示进度
			super.onProgressChanged(view, newProgress);
			mProgressBar.setProgress(newProgress);
			mProgressBar.postInvalidate();
			// Once hidden, the bar stays GONE, because no code here makes it visible again on
			// later loads.
			if(newProgress==100){//当进度100的时候要移除progressbar
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}


	
}
