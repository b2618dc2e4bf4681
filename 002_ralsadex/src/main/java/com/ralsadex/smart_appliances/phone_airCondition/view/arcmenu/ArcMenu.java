/*
 * Builds an expandable arc menu from an inflated layout: items added through addItem live in an
 * ArcLayout, and a separately supplied Button toggles that layout's expanded state on touch-down
 * while swapping its own switch icon. Tapping an item plays a grow-and-fade animation on it and a
 * shrink-and-fade on every sibling, and calls the caller's listener right away. Once the tapped
 * item's animation ends, all item animations are cleared and the layout collapses. Arc angles and
 * child size are read from attributes only when the view is built from XML.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view.arcmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.common.LogHelper;

public class ArcMenu extends RelativeLayout {
	// 当前类的路径
	private String TAG = LogHelper.__FILE__();
	
    /**
     * Toggle button supplied by setControlView; null until that call.
     */
    private Button mControl;
    private ArcLayout mArcLayout;
    private ImageView mHintView;
    
    public ArcMenu(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only this XML constructor reads attributes; the one-argument constructor keeps ArcLayout's
     * own arc and child size.
     */
    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        applyAttrs(attrs);
    }

    /**
     * The inflated layout must contain item_layout as an ArcLayout, control_layout as a ViewGroup
     * and hint as an ImageView, or the casts or later calls on these fields fail.
     */
    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.arc_menu,this);
        mArcLayout = (ArcLayout) findViewById(R.id.item_layout);
        ViewGroup controlLayout = (ViewGroup) findViewById(R.id.control_layout);
        controlLayout.setClickable(true);
        controlLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				event.getAction();
				return false;
			}
        });
        mHintView = (ImageView) findViewById(R.id.hint);
    }

    private void applyAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray
                    = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
            // Indices 0, 1 and 2 of the ArcLayout styleable are the start angle, end angle and
            // child size, defaulting to 270 and 360 degrees and to the layout's current child
            // size.
            float fromDegrees = typedArray.getFloat(0, 270.0f);
            float toDegrees = typedArray.getFloat(1, 360.0f);
            mArcLayout.setArc(fromDegrees, toDegrees);

            int defaultChildSize = mArcLayout.getChildSize();
            int newChildSize = typedArray.getDimensionPixelSize(2, defaultChildSize);
            mArcLayout.setChildSize(newChildSize);

            // Recycling returns the TypedArray for reuse, so it must not be read after this line.
            typedArray.recycle();
        }
    }

    /**
     * Each item's click goes through the wrapper from getItemClickListener, so every tap animates
     * and later collapses the menu; a null listener is allowed.
     */
    public void addItem(View item, View.OnClickListener listener) {
        mArcLayout.addView(item);
        item.setOnClickListener(getItemClickListener(listener));
    }
    
    public void setCenterImageResource(int resId) {
        mHintView.setImageResource(resId);
    }
    
    public void setControlView(Button button){
    	Log.i(TAG, LogHelper.__FUNC__());
        mControl = button;
        mControl.setOnTouchListener(new OnTouchListener(){  

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i(TAG, LogHelper.__FUNC__());
				// Only touch-down toggles; isExpanded is read after switchState, so the icon
				// follows the new state, with icon_switch_on shown when not expanded. Returning
				// false leaves the event unconsumed, so the button's own handling still runs.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					mArcLayout.switchState(true);
					if(!mArcLayout.isExpanded()){
			        	mControl.setBackgroundResource(R.drawable.icon_switch_on);
					} else {
						mControl.setBackgroundResource(R.drawable.icon_switch_off);
					}
					return false;
				}
				return false;
			}  
        });  
    }

    private View.OnClickListener getItemClickListener(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View viewClicked) {
                // The tapped item gets the 400 ms grow variant and the only listener, so the
                // collapse waits for it rather than for the 300 ms shrink of the siblings.
                Animation animation = bindItemAnimation(viewClicked, true, 400);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Posting defers clearing animations and collapsing until after this
                        // animation callback has returned.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                itemDidDisappear();
                            }
                        }, 0);
                    }
                });
                int itemCount = mArcLayout.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    View item = mArcLayout.getChildAt(i);
                    if (viewClicked != item) {
                        bindItemAnimation(item, false, 300);
                    }
                }
                // The caller's listener fires immediately, while the animations are still running.
                if (listener != null) {
                    listener.onClick(viewClicked);
                }
            }
        };
    }

    
    /**
     * Attaches a fresh disappear animation to the view and returns it so the caller can add a
     * listener.
     */
    private Animation bindItemAnimation(final View child, final boolean isClick, final long duration) {
        Animation animation = createItemDisapperAnimation(duration, isClick);
        child.setAnimation(animation);
        return animation;
    }

    /**
     * Clearing drops the fill-after end state, so items show at full size and opacity again before
     * the layout collapses.
     */
    private void itemDidDisappear() {
        int itemCount = mArcLayout.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View item = mArcLayout.getChildAt(i);
            item.clearAnimation();
        }
        mArcLayout.switchState(false);
    }

    /**
     * Scales about the view's centre from 1 to 2 for the tapped item or to 0 for the others, while
     * fading alpha from 1 to 0; the decelerate interpolator slows the change near the end, and
     * fill-after holds the faded state until clearAnimation.
     */
    private static Animation createItemDisapperAnimation(final long duration, final boolean isClick) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(
                new ScaleAnimation(1.0f,isClick ? 2.0f : 0.0f, 1.0f, isClick ? 2.0f : 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f));
        animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        animationSet.setDuration(duration);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setFillAfter(true);
        return animationSet;
    }

    /**
     * Rotates about the centre over 100 ms, from 45 back to 0 degrees when expanded is true and
     * from 0 to 45 otherwise; fill-after keeps the final angle.
     */
    private static Animation createHintSwitchAnimation(final boolean expanded) {
        Animation animation = new RotateAnimation(expanded ? 45 : 0, expanded ? 0 : 45,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setStartOffset(0);
        animation.setDuration(100);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    
}
