/*
 * Shows the user guide as a web page. Settings are applied to the WebView before the page loads. A
 * custom chrome client feeds the page's load progress into a progress bar and hides the bar once
 * loading is done.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UserGuideActivity extends BaseActivity {

	private WebView mWVUserGuide;
	private TextView mTVTitle;
	private ImageView mIVBack;
	private ProgressBar mProgressBar;

	private void findView() {
		mTVTitle = (TextView) findViewById(R.id.tv_title_name);
		mIVBack = (ImageView) findViewById(R.id.iv_back);
		mProgressBar = (ProgressBar) findViewById(R.id.web_progressbar);
		mWVUserGuide = (WebView) findViewById(R.id.wv_user_guide);
	}

	private void inits() {
		// Setting a plain WebViewClient keeps followed links inside this WebView instead of
		// handing them to an external browser.
		mWVUserGuide.setWebViewClient(new WebViewClient());
		mWVUserGuide.setWebChromeClient(new MyWebChromeClient());
		/** 设置自适应布局 **/
		mWVUserGuide.getSettings().setUseWideViewPort(true);
		mWVUserGuide.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		/** 设置可以缩放 **/
		mWVUserGuide.getSettings().setSupportZoom(true);
		/** 设置显示缩放按钮 **/
		mWVUserGuide.getSettings().setBuiltInZoomControls(true);
	}

	private void initView() {
		// The title comes from the user_guide string resource, so it follows the device language.
		mTVTitle.setText(getResources().getString(R.string.user_guide));
	}

	private void setListener() {
		mIVBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.user_guide);
		mActivityManager.addAvtivityList(this);

		findView();
		// inits runs before loadUrl, so the zoom and layout settings already apply to the first
		// page.
		inits();
		setListener();
		initView();
		mWVUserGuide.loadUrl("http://www.vendor.example/ac_instruction.html");// 显示页面
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView webView, int newProgress) {
			super.onProgressChanged(webView, newProgress);
			// newProgress runs from 0 to 100, matching the bar's range.
			mProgressBar.setProgress(newProgress);
			mProgressBar.postInvalidate();
			// The bar is hidden at 100 and shown again while a later page loads.
			mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
		}
	}
}
