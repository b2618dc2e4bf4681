/*
 * Click listener base that forwards a click to doOnClick, then ignores further clicks for mDelay
 * milliseconds until a timer re-enables it.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public abstract class OnSingleClickListener implements View.OnClickListener
{

  /**
   * 两次点击的时间间隔
   */
  public static final int mDelay = 50;

  /**
   * 可点击状态，为true时执行doOnClick，
   * 为false时屏蔽doOnClick。
   */
  public volatile boolean mEnable = true;

  @Override
  public void onClick(View v)
  {
    // 当可点击时
    if (mEnable)
    {
      // 将其置为false
      mEnable = false;
      // 执行需要处理的点击事件
      doOnClick(v);

      // 再过一段时间，将可点击状态恢复为true，定时器随即结束
      final Timer timer = new Timer();
      // Each accepted click starts a new Timer thread that writes mEnable, hence volatile, and
      // cancels itself after the reset.
      timer.schedule(new TimerTask()
      {
        @Override
        public void run()
        {
          mEnable = true;
          timer.cancel();
        }

      }, mDelay);

    }
  }

  public abstract void doOnClick(View v);
}
