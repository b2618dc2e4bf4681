/*
 * Builds a centered tip dialog whose OK image calls a caller-supplied InstallXunfeiListener and
 * whose cancel image closes it. Both static factories store the newest dialog in a static field,
 * and createDialog also stores the listener statically. Each call therefore replaces what dialogs
 * created earlier use.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.ralsadex.smart_appliances.phone_airCondition.R;

public class XunfeiTipDialog extends Dialog {
	/**
	 * Shared by every instance, so a later createDialog call changes which listener an older
	 * dialog's OK button calls.
	 */
	static InstallXunfeiListener installListener;

	public static interface InstallXunfeiListener {
		public void installXunfei();
	}

	private static XunfeiTipDialog customDialog = null;
	private Context mContext;

	public XunfeiTipDialog(Context context) {
		super(context);
		mContext = context;
	}

	public XunfeiTipDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public static XunfeiTipDialog createDialog(Context context, InstallXunfeiListener listener) {
		installListener = listener;
		customDialog = new XunfeiTipDialog(context, R.style.customDialog);
		customDialog.setContentView(R.layout.dialog_xunfei_tip);

		LayoutParams wl = customDialog.getWindow().getAttributes();

		wl.gravity = Gravity.CENTER;

		// Touching outside does not cancel the dialog; only the two images close it.
		customDialog.setCanceledOnTouchOutside(false);
		ImageView ok = (ImageView) customDialog.findViewById(R.id.loadok);
		ImageView cancel = (ImageView) customDialog
				.findViewById(R.id.iv_cancel_set_temper);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so a null listener throws NullPointerException
				// and the dialog stays open. customDialog is the static field, so this closes the
				// most recently created dialog.
				installListener.installXunfei();
				customDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		return customDialog;
	}

	/**
	 * No content view is set here, so the caller must supply one before showing.
	 */
	public static XunfeiTipDialog createNoContentDialog(Context context) {
		customDialog = new XunfeiTipDialog(context, R.style.customDialog);
		LayoutParams wl = customDialog.getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		customDialog.setCanceledOnTouchOutside(false);
		return customDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customDialog != null) {
			return;
		}
	}

}
