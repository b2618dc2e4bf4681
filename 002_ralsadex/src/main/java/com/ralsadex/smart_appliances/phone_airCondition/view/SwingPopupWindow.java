/*
 * Shows a popup of five airflow toggles (horizontal swing, vertical swing, 3D, FanFace and
 * FanAvoid) placed under a 37 dp band below the status bar. After construction, init inflates the
 * layout, finds the close button and the five toggle images, wires their clicks and loads their
 * states from the Status singleton. Each click builds a command map on the HomePageActivity, sends
 * it through uiAction with a numeric action code, and redraws the buttons at once without waiting
 * for a reply. The five on/off flags are kept in mSwitchStatus. The activity's mControlView is
 * refreshed after each change, and updateUIView reloads every button from Status.
 */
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

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm.BackMsgType;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm.EnableState;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm.Infrared_Direct;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm.Switch;
import com.ralsadex.smart_appliances.phone_airCondition.common.CommonUnit;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;

public class SwingPopupWindow extends PopupWindow {
	/**
	 * The context is cast to HomePageActivity, so any other Context throws ClassCastException in
	 * the constructor. Its mControlView, UIMap and uiAction are used by every click.
	 */
	private HomePageActivity mContext;
	private View mView;
	private View mContentView;
	private ImageView mIVCancel;
	private ImageView mIVHSwing, mIVVSwing,mIVFan3D, mIVFanFace, mIVFanAvoid;
	/**
	 * On/off flags by index: 0 horizontal swing, 1 vertical swing, 2 3D, 3 FanFace, 4 FanAvoid.
	 * Each click requests the negation of its own flag.
	 */
	private boolean[] mSwitchStatus = new boolean[5];
	private LayoutInflater mInflater;
	private int mTitleHeight;
	private int mHeight;
	private int mStatusHeight;
	
	/**
	 * The popup spans the parent's full width. Its height is the given height minus the 37 dp band
	 * and the status bar height. For example, if dip2px returns 111 and frame.top is 75, a height
	 * of 1920 gives 1734. No content view is set here, so init must run before show.
	 */
	public SwingPopupWindow(Context context, View parent, int height) {
		super(parent, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mContext = (HomePageActivity) context;
		mInflater = LayoutInflater.from(mContext);
		mView = parent;
		mHeight = height;
		mTitleHeight = CommonUnit.dip2px(mContext, 37);
		Rect frame = new Rect();
		// The top edge of the window's visible frame is taken as the status bar height, used both
		// for the popup height and for the show offset.
		mView.getWindowVisibleDisplayFrame(frame);
		mStatusHeight = frame.top;
		this.setHeight(mHeight - mTitleHeight - mStatusHeight);
	}

	private void findView() {
		mIVCancel = (ImageView) mContentView
				.findViewById(R.id.iv_cancel_set_temper);
		mIVHSwing = (ImageView) mContentView.findViewById(R.id.iv_hswing);
		mIVVSwing = (ImageView) mContentView.findViewById(R.id.iv_vswing);
		mIVFan3D = (ImageView) mContentView.findViewById(R.id.iv_fan3D);
		mIVFanFace = (ImageView) mContentView.findViewById(R.id.iv_fan_face);
		mIVFanAvoid = (ImageView) mContentView.findViewById(R.id.iv_fan_avoid);
	}

	private void setListener() {
		mIVCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Each toggle sets send_msg_type to msg_swingpopwin before its command is sent.
		// updateUIView resets it to msg_unknown.
		mIVHSwing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.mControlView.send_msg_type = BackMsgType.msg_swingpopwin;
				changeHSwingState(!mSwitchStatus[0]);
			}
		});
		mIVVSwing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.mControlView.send_msg_type = BackMsgType.msg_swingpopwin;
				changeVSwingState(!mSwitchStatus[1]);
			}
		});
		mIVFan3D.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.mControlView.send_msg_type = BackMsgType.msg_swingpopwin;
				changeFan3DState(!mSwitchStatus[2]);
			}
		});
		mIVFanFace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.mControlView.send_msg_type = BackMsgType.msg_swingpopwin;
				changeFanFaceState(!mSwitchStatus[3]);
			}
		});
		mIVFanAvoid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.mControlView.send_msg_type = BackMsgType.msg_swingpopwin;
				changeFanAvoidState(!mSwitchStatus[4]);
			}
		});
	}

	/**
	 * The order matters. findView needs the inflated content, setListener needs the found views,
	 * and initView writes their images. Returning this lets the call chain into show().
	 */
	public SwingPopupWindow init() {
		mContentView = mInflater.inflate(R.layout.pop_swing_send, null);
		setContentView(mContentView);
		findView();
		setListener();
		initView();
		return this;
	}

	/**
	 * Reads each option from Status, and a null value counts as off. Each set*State call also
	 * writes the matching flag.
	 */
	public void initView() {
		String strWindDir = Status.getInstance().getWindDirection_H();
		if (strWindDir != null && strWindDir.equals(Switch.on.toString())) {
			setHSwingState(true);
			mSwitchStatus[0] = true;
		} else {
			setHSwingState(false);
			mSwitchStatus[0] = false;
		}
		strWindDir = Status.getInstance().getWindDirection_V();
		if (strWindDir != null && strWindDir.equals(Switch.on.toString())) {
			setVSwingState(true);
			mSwitchStatus[1] = true;
		} else {
			setVSwingState(false);
			mSwitchStatus[1] = false;
		}
		strWindDir = Status.getInstance().getOpt_StereoWind();
		if (strWindDir != null && strWindDir.equals(Switch.on.toString())) {
			setFan3DState(true);
			mSwitchStatus[2] = true;
		} else {
			setFan3DState(false);
			mSwitchStatus[2] = false;
		}
		// Infrared_Direct is one field shared by the FanFace and FanAvoid options, so at most one
		// of flags 3 and 4 is set. A value that is not null, off, avoidMan or followMan leaves
		// both flags and their images as they were.
		String strInfraredDir = Status.getInstance().getInfrared_Direct();
		if (strInfraredDir != null && !strInfraredDir.equals(Switch.off.toString())) {
			if (strInfraredDir.equals(Infrared_Direct.avoidMan.toString())) {
				setFanFaceState(false);
				setFanAvoidState(true);
				mSwitchStatus[3] = false;
				mSwitchStatus[4] = true;
			} else if (strInfraredDir.equals(Infrared_Direct.followMan
					.toString())) {
				setFanFaceState(true);
				setFanAvoidState(false);
				mSwitchStatus[3] = true;
				mSwitchStatus[4] = false;
			}
		} else {
			setFanFaceState(false);
			setFanAvoidState(false);
			mSwitchStatus[3] = false;
			mSwitchStatus[4] = false;
		}
		// The control view's swing indicator is on if any of the five flags is on, and off only
		// when all are off.
		if (mSwitchStatus[0] || mSwitchStatus[1] ||
				mSwitchStatus[2] || mSwitchStatus[3] || mSwitchStatus[4]) {
			mContext.mControlView.updateSwingView(EnableState.on);
		} else {
			mContext.mControlView.updateSwingView(EnableState.off);
		}
	}

	public void show() {
		// The y offset of 37 dp plus the status bar height places the popup just under that band,
		// and the height set in the constructor covers the rest of the parent height.
		showAtLocation(mView, Gravity.TOP, 0, mTitleHeight + mStatusHeight);
	}

	public void close() {
		dismiss();
	}

	/**
	 * Each set*State method changes only one image and its flag. It sends nothing and does not
	 * touch the control view.
	 */
	private void setHSwingState(boolean open){
		if (open) {
			mIVHSwing.setImageResource(R.drawable.swingup_onbut_pressed);
			mSwitchStatus[0] = true;
		}else {
			mIVHSwing.setImageResource(R.drawable.swingup_un_onbut_pressed);
			mSwitchStatus[0] = false;
		}
	}
	
	private void setVSwingState(boolean open) {
		if (open) {
			mIVVSwing.setImageResource(R.drawable.swingup_onbut_pressed);
			mSwitchStatus[1] = true;
		}else {
			mIVVSwing.setImageResource(R.drawable.swingup_un_onbut_pressed);
			mSwitchStatus[1] = false;
		}
	}
	
	private void setFan3DState(boolean open) {
		if (open) {
			mIVFan3D.setImageResource(R.drawable.swingup_onbut_pressed);
			mSwitchStatus[2] = true;
		}else {
			mIVFan3D.setImageResource(R.drawable.swingup_un_onbut_pressed);
			mSwitchStatus[2] = false;
		}
	}
	
	private void setFanFaceState(boolean open) {
		if (open) {
			mIVFanFace.setImageResource(R.drawable.swingup_onbut_pressed);
			mSwitchStatus[3] = true;
		}else {
			mIVFanFace.setImageResource(R.drawable.swingup_un_onbut_pressed);
			mSwitchStatus[3] = false;
		}
	}
	
	private void setFanAvoidState(boolean open) {
		if (open) {
			mIVFanAvoid.setImageResource(R.drawable.swingup_onbut_pressed);
			mSwitchStatus[4] = true;
		}else {
			mIVFanAvoid.setImageResource(R.drawable.swingup_un_onbut_pressed);
			mSwitchStatus[4] = false;
		}
	}
	
	/**
	 * Shows a wait dialog, sends action 1401 with the new WindDirection_H value, then redraws.
	 * Turning horizontal swing on also sends Infrared_Direct and Opt_StereoWind off but leaves
	 * WindDirection_V alone, so both swings can be on together. Turning it off sends only its own
	 * key.
	 */
	private void changeHSwingState(boolean open) {
		mContext.getProgressDialog(mContext, R.string.wait_action);
		mContext.UIMap = mContext.getUIMap();
		mContext.UIMap.put("WindDirection_H", open ? Switch.on.toString() : Switch.off.toString());
		if (open) {
			mContext.UIMap.put("Infrared_Direct", Switch.off.toString());
			mContext.UIMap.put("Opt_StereoWind", Switch.off.toString());
		}
		mContext.uiAction.receiveAction(1401, mContext.UIMap);
		updateUIHSwingState(open);
	}
	
	/**
	 * Mirrors the keys sent in changeHSwingState. Switching on clears 3D, FanAvoid and FanFace but
	 * keeps vertical swing, then the control view's swing layout is refreshed.
	 */
	private void updateUIHSwingState(boolean open) {
		setHSwingState(open);
		if (open) {
			setFan3DState(false);
			setFanAvoidState(false);
			setFanFaceState(false);
		}
		mContext.mControlView.updateSwingLayout();
	}
	
	/**
	 * Same flow as the horizontal case, with the WindDirection_V key and the same action 1401.
	 */
	private void changeVSwingState(boolean open) {
		mContext.getProgressDialog(mContext, R.string.wait_action);
		mContext.UIMap = mContext.getUIMap();
		mContext.UIMap.put("WindDirection_V", open ? Switch.on.toString() : Switch.off.toString());
		if (open) {
			mContext.UIMap.put("Infrared_Direct", Switch.off.toString());
			mContext.UIMap.put("Opt_StereoWind", Switch.off.toString());
		}
		mContext.uiAction.receiveAction(1401, mContext.UIMap);
		updateUIVSwingState(open);
	}
	
	private void updateUIVSwingState(boolean open) {
		setVSwingState(open);
		if (open) {
			setFan3DState(false);
			setFanAvoidState(false);
			setFanFaceState(false);
		}
		mContext.mControlView.updateSwingLayout();
	}
	
	/**
	 * Uses action 1403. Turning 3D on sends both swings and Infrared_Direct off, so it excludes
	 * all four other options. Turning it off sends only Opt_StereoWind.
	 */
	private void changeFan3DState(boolean open) {
		mContext.getProgressDialog(mContext, R.string.wait_action);
		mContext.UIMap = mContext.getUIMap();
		mContext.UIMap.put("Opt_StereoWind", open ? Switch.on.toString() : Switch.off.toString());
		if (open) {
			mContext.UIMap.put("WindDirection_H", Switch.off.toString());
			mContext.UIMap.put("WindDirection_V", Switch.off.toString());
			mContext.UIMap.put("Infrared_Direct", Infrared_Direct.off.toString());
		}
		mContext.uiAction.receiveAction(1403, mContext.UIMap);
		updateUIFan3DState(open);
	}
	
	/**
	 * Switching on clears all four other flags. Switching off clears only the 3D flag.
	 */
	private void updateUIFan3DState(boolean open) {
		setFan3DState(open);
		if (open) {
			setHSwingState(false);
			setVSwingState(false);
			setFanAvoidState(false);
			setFanFaceState(false);
		}
		mContext.mControlView.updateSwingLayout();
	}
	
	/**
	 * FanFace and FanAvoid share action 1408 and the Infrared_Direct key. Switching on writes
	 * followMan and turns both swings and 3D off. Switching off writes Infrared_Direct off and
	 * leaves the other keys unchanged.
	 */
	private void changeFanFaceState(boolean open) {
		mContext.getProgressDialog(mContext, R.string.wait_action);
		mContext.UIMap = mContext.getUIMap();
		if (open) {
			mContext.UIMap.put("WindDirection_H", Switch.off.toString());
			mContext.UIMap.put("WindDirection_V", Switch.off.toString());
			mContext.UIMap.put("Infrared_Direct", Infrared_Direct.followMan.toString());
			mContext.UIMap.put("Opt_StereoWind", Switch.off.toString());
		}else {
			mContext.UIMap.put("Infrared_Direct", Infrared_Direct.off.toString());
		}
		mContext.uiAction.receiveAction(1408, mContext.UIMap);
		updateUIFanFaceState(open);
	}
	
	private void updateUIFanFaceState(boolean open) {
		setFanFaceState(open);
		if (open) {
			setHSwingState(false);
			setVSwingState(false);
			setFan3DState(false);
			setFanAvoidState(false);
		}
		mContext.mControlView.updateSwingLayout();
	}
	
	/**
	 * Works like changeFanFaceState but writes avoidMan. Going straight from FanFace to FanAvoid
	 * replaces the shared Infrared_Direct value, and updateUIFanAvoidState clears the FanFace
	 * flag.
	 */
	private void changeFanAvoidState(boolean open) {
		mContext.getProgressDialog(mContext, R.string.wait_action);
		mContext.UIMap = mContext.getUIMap();
		if (open) {
			mContext.UIMap.put("WindDirection_H", Switch.off.toString());
			mContext.UIMap.put("WindDirection_V", Switch.off.toString());
			mContext.UIMap.put("Infrared_Direct", Infrared_Direct.avoidMan.toString());
			mContext.UIMap.put("Opt_StereoWind", Switch.off.toString());
		}else {
			mContext.UIMap.put("Infrared_Direct", Infrared_Direct.off.toString());
		}
		mContext.uiAction.receiveAction(1408, mContext.UIMap);
		updateUIFanAvoidState(open);
	}
	
	private void updateUIFanAvoidState(boolean open) {
		setFanAvoidState(open);
		if (open) {
			setHSwingState(false);
			setVSwingState(false);
			setFan3DState(false);
			setFanFaceState(false);
		}
		mContext.mControlView.updateSwingLayout();
	}
	
	/**
	 * Resets send_msg_type to msg_unknown, then redraws every button from Status, overwriting the
	 * flags that earlier clicks set.
	 */
	public void updateUIView() {
		mContext.mControlView.send_msg_type = BackMsgType.msg_unknown;
		initView();
	}
}
