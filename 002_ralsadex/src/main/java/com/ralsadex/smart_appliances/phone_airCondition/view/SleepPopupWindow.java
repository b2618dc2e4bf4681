package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm.Sleep_Type;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;

/**
 * 睡眠模式弹窗：关闭、睡眠1~3，或在 DragLineGraph 上编辑的自定义曲线 (sleepMode4:t1:...:t10)。
 * 与 SwingPopupWindow 同样的位置和大小。
 */
public class SleepPopupWindow extends PopupWindow {
	private HomePageActivity mContext;
	private View mView;
	private View mContentView;
	private ImageView mIVCancel, mIVOk;
	private DragLineGraph mCurve;
	/** 与 Sleep_Type 的顺序相同：off, sleepMode1..sleepMode4 */
	private RadioButton[] mModes = new RadioButton[5];
	private int mTitleHeight;
	private int mStatusHeight;
	/** 正在编辑自定义曲线（还没发出），状态刷新时不收起 */
	private boolean mEditingCurve;

	/**
	 * Height is the given height minus a 37dp title bar and the status bar, and show() places the
	 * popup just below both so it fills the rest. For example, height 1920 with a 111px title and
	 * a 72px status bar gives 1737.
	 */
	public SleepPopupWindow(Context context, View parent, int height) {
		super(parent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mContext = (HomePageActivity) context;
		mView = parent;
		mTitleHeight = CommonUnit.dip2px(mContext, 37);
		Rect frame = new Rect();
		mView.getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height.
		mStatusHeight = frame.top;
		this.setHeight(height - mTitleHeight - mStatusHeight);
	}

	public SleepPopupWindow init() {
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_sleep, null);
		setContentView(mContentView);
		mIVCancel = (ImageView) mContentView.findViewById(R.id.iv_sleep_cancel);
		mIVOk = (ImageView) mContentView.findViewById(R.id.iv_sleep_ok);
		mCurve = (DragLineGraph) mContentView.findViewById(R.id.dlg_sleep_curve);
		// Order must match Sleep_Type.values(), since index i pairs a button with its mode here
		// and again in updateUIView.
		int[] ids = { R.id.rb_off, R.id.rb_sleepMode1, R.id.rb_sleepMode2, R.id.rb_sleepMode3, R.id.rb_sleepMode4 };
		for (int i = 0; i < ids.length; i++) {
			mModes[i] = (RadioButton) mContentView.findViewById(ids[i]);
			// Captured per button so each listener knows its own mode.
			final Sleep_Type type = Sleep_Type.values()[i];
			mModes[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Custom mode only opens the editor; nothing is sent until OK is tapped.
					if (type == Sleep_Type.sleepMode4) {
						mEditingCurve = true;
						showCurve(true);
					} else {
						sendSleepMode(type.toString());
					}
				}
			});
		}
		mIVCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mIVOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appends each curve value after a colon; e.g. values 24, 25, 26 give the
				// sleepMode4 string plus ":24:25:26", the format updateUIView parses back.
				StringBuilder value = new StringBuilder(Sleep_Type.sleepMode4.toString());
				for (int t : mCurve.getYValues()) {
					value.append(':').append(t);
				}
				sendSleepMode(value.toString());
			}
		});
		updateUIView();
		return this;
	}

	private void showCurve(boolean show) {
		mCurve.setVisibility(show ? View.VISIBLE : View.GONE);
		mIVOk.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 与其它弹窗一样通过 UI action 发出，并刷新控制页 */
	private void sendSleepMode(String value) {
		// Cleared first so the updateUIView call at the end is not cut short by the editing guard.
		mEditingCurve = false;
		mContext.getProgressDialog(mContext, R.string.wait_action);
		mContext.UIMap = mContext.getUIMap();
		mContext.UIMap.put("Opt_sleepMode", value);
		mContext.uiAction.receiveAction(1402, mContext.UIMap);
		// Re-reads Status at once to recheck the buttons and show or hide the curve.
		updateUIView();
	}

	/** 按 Status 的睡眠模式选中对应项 */
	public void updateUIView() {
		// Index 0 (off) is the fallback when the stored mode is null or matches none of modes 1 to
		// 4.
		String sleep = Status.getInstance().getOpt_sleepMode();
		int index = 0;
		// While a custom curve is being edited, refreshes must not reset the checked button or the
		// curve.
		if (mEditingCurve) {
			return;
		}
		// Matches by prefix; a later match overwrites an earlier one, so the highest matching
		// index wins.
		for (int i = 1; i < mModes.length; i++) {
			if (sleep != null && sleep.startsWith(Sleep_Type.values()[i].toString())) {
				index = i;
			}
		}
		mModes[index].setChecked(true);
		// Fields after the first ':' are the temperatures, and missing ones default to 26; e.g.
		// two fields 20 and 21 give 20, 21, then 26 eight times. Fields beyond ten are ignored,
		// and a non-numeric field throws NumberFormatException.
		if (index == 4) {
			String[] parts = sleep.split(":");
			int[] temps = new int[10];
			for (int i = 0; i < temps.length; i++) {
				temps[i] = i + 1 < parts.length ? Integer.parseInt(parts[i + 1].trim()) : 26;
			}
			mCurve.setYValues(temps);
		}
		// The curve and OK image show only for the custom mode, and the control page's sleep
		// layout is refreshed on every non-editing update.
		showCurve(index == 4);
		mContext.mControlView.updateSleepLayout();
	}

	public void show() {
		// Anchored to the top, offset below the title and status bar heights measured in the
		// constructor.
		showAtLocation(mView, Gravity.TOP, 0, mTitleHeight + mStatusHeight);
	}
}
