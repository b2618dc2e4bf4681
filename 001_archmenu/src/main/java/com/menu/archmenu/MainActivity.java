/*
 * Shows a trigger button, a display button and five item buttons, and wires them to an arc menu
 * after a short delay. init starts an 800 ms Timer whose task builds a MenuLogic from the five
 * items and one CommonPara, then attaches the click listeners. The trigger flips tag_touch between
 * INSIDE and OUTSIDE and passes the new state to doMenuTouch. The static isMenuProcess flag gates
 * the trigger, so presses are ignored while it is true. Item presses play the shared
 * scale-and-fade click animation, and finish cancels a timer that has not yet fired.
 */
package com.menu.archmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.menu.archmenu.logic.CommonPara;
import com.menu.archmenu.logic.MenuAnimation;
import com.menu.archmenu.logic.MenuLog;
import com.menu.archmenu.logic.MenuLog.MenuLogLevel;
import com.menu.archmenu.logic.MenuLogic;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

	/**
	 * Trigger button; it gets its listener only when the delayed task runs, so presses in the
	 * first 800 ms do nothing.
	 */
	ImageButton tv_touch;
	ImageButton imageButton1;
	ImageButton iv_item1;
	ImageButton iv_item2;
	ImageButton iv_item3;
	ImageButton iv_item4;
	ImageButton iv_item5;

	/**
	 * Menu state last passed to doMenuTouch; INSIDE at start, so the first trigger press sends
	 * OUTSIDE.
	 */
	private String tag_touch = CommonPara.INSIDE;
	private MenuLogic menuLogic;
	/**
	 * Stays null until the timer task fills it with the five item buttons, in order.
	 */
	private ImageButton[] items = null;

	private Timer initMenuTimer; // 延迟初始化菜单的定时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViews();
		init();
		setListener();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Arguments in order: startAngle 180, totalAngle 130, cusR 2.5, translate 200 ms, rotate
		// 100 ms, step 50 ms. itemsCount is null, so the constructor keeps 0.
		final CommonPara commonPara = new CommonPara(180, 130, 2.5f, 200, 100,
				50, null);
		CommonPara.isLogShow = true; // log setting

		// 设置默认菜单图标
		imageButton1.setBackgroundResource(R.drawable.composer_camera);

		// delay init
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				menuLogic = new MenuLogic();
				items = new ImageButton[] { iv_item1, iv_item2, iv_item3,
						iv_item4, iv_item5 };
				// The item array must be built before this call, because initMenuView receives it
				// together with the shared parameters.
				menuLogic.initMenuView(MainActivity.this, items, commonPara);
				setListenerDelay();
			}
		};
		initMenuTimer = new Timer();
		initMenuTimer.schedule(tt, 800);

		setListener();
	}

	/**
	 * delay set listener
	 */
	protected void setListenerDelay() {

		tv_touch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				synchronized (MainActivity.this) {
					// Acts only while no menu transition is marked as running. The flag is set
					// before the work starts, so a second press is skipped until the flag is
					// cleared again.
					if (!MenuLogic.isMenuProcess.get()) {
						MenuLogic.isMenuProcess.compareAndSet(false, true);
						// Item clicks are turned off before the transition starts.
						menuLogic.setItemOnclickAble(false);
						// Toggle: INSIDE becomes OUTSIDE (expand) and OUTSIDE becomes INSIDE
						// (collapse).
						if (CommonPara.INSIDE.equals(tag_touch)) {
							tag_touch = CommonPara.OUTSIDE;
						} else {
							tag_touch = CommonPara.INSIDE;
						}
						menuLogic.doMenuTouch(tag_touch);
						MenuLog.log(MenuLogLevel.i, "doMenuTouch");
						MenuLog.log(MenuLogLevel.d,
								"the 'tag_touch' Value at tv_touch click is:"
										+ tag_touch);
					}
				}
			}
		});

		/**
		 * 子按钮点击时执行默认的点击动画。
		 */
		iv_item1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuLog.log(MenuLogLevel.i, "item1");
				// A new MenuAnimation reads MenuLogic.commonPara when it is built, so it uses the
				// current shared durations.
				MenuAnimation anim = new MenuAnimation();
				iv_item1.startAnimation(anim.getDefItemClickAnimationSet());
				// Only items 1 and 2 change the display button's image; items 3 to 5 only animate.
				imageButton1.setBackgroundResource(R.drawable.composer_camera);
			}
		});

		iv_item2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuLog.log(MenuLogLevel.i, "itme2");
				MenuAnimation anim = new MenuAnimation();
				iv_item2.startAnimation(anim.getDefItemClickAnimationSet());
				imageButton1.setBackgroundResource(R.drawable.composer_music);

			}
		});

		iv_item3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuLog.log(MenuLogLevel.i, "itme3");
				MenuAnimation anim = new MenuAnimation();
				iv_item3.startAnimation(anim.getDefItemClickAnimationSet());
			}
		});

		iv_item4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuLog.log(MenuLogLevel.i, "itme4");
				MenuAnimation anim = new MenuAnimation();
				iv_item4.startAnimation(anim.getDefItemClickAnimationSet());
			}
		});
		iv_item5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuLog.log(MenuLogLevel.i, "itme5");
				MenuAnimation anim = new MenuAnimation();
				iv_item5.startAnimation(anim.getDefItemClickAnimationSet());
			}
		});

	}

	private void setListener() {

	}

	/**
	 * Must run before init and the delayed task, since both use these fields.
	 */
	private void findViews() {
		imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
		tv_touch = (ImageButton) findViewById(R.id.tv_touch);
		iv_item1 = (ImageButton) findViewById(R.id.iv_item1);
		iv_item2 = (ImageButton) findViewById(R.id.iv_item2);
		iv_item3 = (ImageButton) findViewById(R.id.iv_item3);
		iv_item4 = (ImageButton) findViewById(R.id.iv_item4);
		iv_item5 = (ImageButton) findViewById(R.id.iv_item5);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void finish() {
		// Cancelling before the 800 ms delay ends means the menu is never initialised, and no
		// listeners are attached.
		if (initMenuTimer != null) {
			try {
				initMenuTimer.cancel();
				MenuLog.log(MenuLogLevel.d, "init Thread is closed！");
			} catch (Exception e) {
				MenuLog.log(MenuLogLevel.d, "init Thread is closed！");
			}
		}
		tag_touch = CommonPara.INSIDE;
		super.finish();
	}
}
