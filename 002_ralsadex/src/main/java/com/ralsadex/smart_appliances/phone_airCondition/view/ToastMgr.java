package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.common.ScreenUtils;

/**
 * A single-element enum used as a singleton. It reuses one Toast, so a new message replaces the
 * text of the toast already showing.
 */
public enum ToastMgr {
	builder;

	private Context mContext;
	private Toast mIt = null;
	private TextView mTextView;
	private FrameLayout mLayoutRoot;

	/**
	 * Must be called before any display method, otherwise mTextView and mIt are null. Passing an
	 * application context keeps the toast from holding on to an activity.
	 */
	public void init(Context context) {
		this.mContext = context;
		Toast toast = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.toastview, null);
		mTextView = (TextView) v.findViewById(R.id.toastmessage);
		mLayoutRoot = (FrameLayout) v.findViewById(R.id.layout_root);
		toast.setView(v);
		// The toast sits a tenth of the screen height above the bottom. For example, a 1920 px
		// screen gives a 192 px offset.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(context) / 10);
		toast.setDuration(Toast.LENGTH_SHORT);
		mIt = toast;
	}

	/**
	 * Set the text displayed for the Toast.
	 * 
	 * @param message
	 *            for the toast
	 */
	public Toast display(final CharSequence message) {
		mTextView.setText(message);
		mIt.show();
		return mIt;
	}

	/**
	 * Set the text displayed for the Toast from a resource.
	 * 
	 * Note: a throw exception may occur if you pass a resource index that
	 * doesn't exist.
	 * 
	 * @param Resid
	 *            for a pre-defined Resources INDEX
	 */
	public Toast display(final int Resid) {
		mTextView.setText(Resid);
		mIt.show();
		return mIt;
	}

	/**
	 * Set the text displayed for the Toast from a resource.
	 * 
	 * Note: a throw exception may occur if you pass a resource index that
	 * doesn't exist.
	 * 
	 * @param Resid
	 *            for a pre-defined Resources INDEX
	 * @param howLong for display duration
	 * @return the shown toast
	 */
	public Toast display(final int Resid, int howLong) {
		mTextView.setText(Resid);
		// The duration set here persists, so later calls to display without howLong use it too.
		mIt.setDuration(howLong);
		mIt.show();
		return mIt;
	}
}
