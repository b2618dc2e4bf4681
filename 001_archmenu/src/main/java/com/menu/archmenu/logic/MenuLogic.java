/*
 * Lays out an arc menu of image buttons and animates it open and closed. initMenuView must run
 * first: it stores the context, the shared static CommonPara and the buttons, then builds one
 * MenuItemBean per button with its radius, angle and length. MenuMath turns each bean into an end
 * offset (Re_w, Re_h). doMenuTouch then plays translate and rotate animations per item and shifts
 * each view's layout by that offset, out or back. Static counters track when the last item
 * finishes, which clears isMenuProcess and makes the buttons clickable again.
 */
package com.menu.archmenu.logic;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.menu.archmenu.logic.MenuLog.MenuLogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/***
 * 
 * 类名称：MenuLogic
 * 类描述：菜单逻辑类
 *
 */
public class MenuLogic{
	
	/**
	 * Only ever cleared here, through compareAndSet(true, false), so it changes only if other code
	 * set it to true before the animations finished.
	 */
	public static AtomicBoolean isMenuProcess = new AtomicBoolean(false);
	private int itemsCount;
	HashMap<ImageButton,Animation> itemsDelayAnimationMap;
	private ArrayList<MenuItemBean> menuItemBeanList;
	/**
	 * Static so MenuMath can read it; replaced on every initMenuView call and shared by all
	 * instances.
	 */
	public static CommonPara commonPara;
	private Context context;
	private ImageButton[] items;//用于接收item数据
	/**
	 * Static count of items whose last animation has ended; after itemsCount items it resets to 0.
	 * With 4 items, the ends raise it to 1, 2, 3, and the fourth end resets it.
	 */
	private static int isProcessCount = 0;
	/**
	 * 进行菜单动作，有进有出...数据已初始化完成。
	 * 
	 * @param doWhatTag 传递 [进 -- INSIDE|出 -- OUTSIDE] 参数,便于选择动作
	 */
	public void doMenuTouch(String doWhatTag) {
		// Opening: each item is made visible, translated out, then moved and rotated in place.
		if (CommonPara.OUTSIDE.equals(doWhatTag)) {
			for (int i = 0; i < menuItemBeanList.size(); i++) {
				final MenuItemBean menuItemBean = menuItemBeanList.get(i);
				final TranslateAnimation myAnimation_Translate = new MenuAnimation().getTranslateAnimation(menuItemBean,i);
				final RotateAnimation myAnimation_Rotate = new MenuAnimation().getRotateAnimateion(menuItemBean);
				final ImageButton itemView = menuItemBean.getItemView();
				itemView.setVisibility(View.VISIBLE);
				itemView.startAnimation(myAnimation_Translate);
				myAnimation_Translate.setAnimationListener(new AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}
							public void onAnimationRepeat(Animation animation) {
								
							}
							public void onAnimationEnd(Animation animation) {
								
								View view = itemView;
								int left = view.getLeft() + menuItemBean.getRe_w(); 
								int top = view.getTop() + menuItemBean.getRe_h(); 
								int width = view.getWidth(); 
								int height = view.getHeight();
								// The translation only draws the view displaced, so the animation
								// is cleared and the layout moved by the same (Re_w, Re_h) offset
								// to keep the item where the motion ended.
								view.clearAnimation();
								view.layout(left, top, left + width, top + height);
								
								itemView.startAnimation(myAnimation_Rotate);
								// The check is against itemsCount - 1 because the item that ends
								// last finds the count already at that value, so it takes the
								// reset branch.
								if (isProcessCount < itemsCount-1) {
									isProcessCount++;
								}else{
									isMenuProcess.compareAndSet(true, false);
									isProcessCount = 0;
									setItemOnclickAble(true);
								}
								MenuLog.log(MenuLogLevel.i, "isProcessCount: "+isProcessCount);
							}
						});
				
			}
		} else if (CommonPara.INSIDE.equals(doWhatTag)) {
			for (int i = 0; i < menuItemBeanList.size(); i++) {
				final MenuItemBean menuItemBean = menuItemBeanList.get(i);
				final TranslateAnimation myAnimation_Translate = new MenuAnimation().getTranslateAnimationBack(menuItemBean);
				final RotateAnimation myAnimation_Rotate = new MenuAnimation().getRotateAnimateionBack(menuItemBean,i);
				final ImageButton itemView = menuItemBean.getItemView();
				// Closing runs in the reverse order: rotate back first, and only when that ends
				// does the translate back start.
				itemView.startAnimation(myAnimation_Rotate);
				myAnimation_Rotate.setAnimationListener(new AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}
					public void onAnimationRepeat(Animation animation) {
						
					}
					public void onAnimationEnd(Animation animation) {
						itemView.startAnimation(myAnimation_Translate);
					}
				});
				myAnimation_Translate.setAnimationListener(new AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}
					public void onAnimationRepeat(Animation animation) {
						
					}
					public void onAnimationEnd(Animation animation) {

						View view = itemView;
						// Subtracting the offset undoes the layout shift made when the menu
						// opened, returning the view to its start position.
						int left = view.getLeft() + (0-menuItemBean.getRe_w()); 
						int top = view.getTop() + (0-menuItemBean.getRe_h()); 
						int width = view.getWidth(); 
						int height = view.getHeight();
						view.clearAnimation();
						view.layout(left, top, left + width, top + height);
						
						// Hidden only after moving back, so the item is not seen outside the menu
						// while closed.
						itemView.setVisibility(View.INVISIBLE);
						
						if (isProcessCount < itemsCount-1) {
							isProcessCount++;
						}else{
							isMenuProcess.compareAndSet(true, false);
							isProcessCount = 0;
							setItemOnclickAble(true);
						}
					}
				});
			}
		} else {
			return;
		}
	}
	/**
	 * 设置item的相关参数...每个菜单项都会对应一个 item
	 * @param items 菜单项按钮
	 * @return 菜单项参数列表，items为空时返回null
	 */
	private synchronized ArrayList<MenuItemBean> setItems(ImageButton[] items) {
		// On null or empty input, nothing is stored and the previous bean list and itemsCount stay
		// as they were.
		if (items==null || items.length==0) {
			return null;
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 设置屏幕实际大小
		int width = wm.getDefaultDisplay().getWidth();
		commonPara.setDisplayFullWidth(width);
		// 设置item个数
		itemsCount = items.length;
		commonPara.setItemsCount(itemsCount);
		// 得出每个角度
		int everyAngle = getEveryAngle(itemsCount);
		int everyLen = 0;
		for (int i = 0; i < items.length; i++) {
			ImageButton ib = items[i];
			MenuItemBean menuItemBean = new MenuItemBean();
			// 设置初始点坐标
			int[] point = new int[2];
			ib.getLocationInWindow(point);
			
			MenuLog.log(MenuLogLevel.i, "本item的开始为止为：" + point[0] +" | " + point[1]);
			menuItemBean.setX_start(point[0]);
			menuItemBean.setY_start(point[1]);
			// 先设置半径...以得到每个菜单的间隔
			float cusR = commonPara.getCusR();
			int w = new MenuUtil().getWidth(ib);
			// The radius is the button width times cusR when that is positive, else three times
			// the width; a 100 px button with cusR 2.5 gets 250.
			if (cusR > 0.0f) {
				w = (int) (cusR*w);
			}else {
				// 默认是item的3倍
				w=3*w;
			}
			menuItemBean.setR(w);
			MenuLog.log(MenuLogLevel.i, "半径是：" + menuItemBean.getR());
			// 先获取每个菜单的间隔
			everyLen = getEveryLen(itemsCount,point[0],w);
			// 设置当前item的角度...点到中心点的间隔
			menuItemBean.setAngle(getAngle(everyAngle, i));
			// 设置当前item的长度
			menuItemBean.setLen(getLen(everyLen,i,menuItemBean.getR()/3));
			MenuLog.log(MenuLogLevel.i, "本item的计算角度为"+menuItemBean.getAngle());
			MenuLog.log(MenuLogLevel.i, "本item的计算长度为"+menuItemBean.getLen());
			int[] reEndPoint = new MenuMath().getReEndPoint(menuItemBean);
			MenuLog.log(MenuLogLevel.i, "本item的动画结束相对原点位置为："+reEndPoint[0]+" | "+reEndPoint[1]);
			// A new list for each call, so calling this again replaces the old beans.
			if (menuItemBeanList==null || i==0) {
				menuItemBeanList = new ArrayList<MenuItemBean>();
			}
			menuItemBean.setItemView(items[i]);
			menuItemBeanList.add(menuItemBean);
		}
		return menuItemBeanList;
	}

	/**
	 * Item 0 gets only r, later items everyLen * i + r. With everyLen 172 and r 100, item 2 gets
	 * 444.
	 */
	private int getLen(int everyLen, int i,int r) {
		int returnLen = 0;
		switch (i) {
		case 0:
			//第一个不需要len
			returnLen = 0;
			break;

		default:
			returnLen = everyLen*i;
			break;
		}		
		returnLen+=r;
		return returnLen;
	}
	private int getEveryLen(int itemsCount2,int point_x,int r) {
		// The space left right of the item, minus the radius and a 50 px margin, split evenly.
		// Width 1080, x 40, r 300 and 4 items give (1080-40-300-50)/4 = 172 by integer division.
		return ((commonPara.getDisplayFullWidth()-point_x-r-50)/itemsCount2);
	}

	private int getEveryAngle(int itemsCount2) {
		// Integer division drops the remainder: a total of 90 over 4 items gives 22 each.
		int perAngle = commonPara.getTotalAngle()/itemsCount2;
		return perAngle;
	}

	/**
	 * 返回item角度
	 * @param everyAngle 每个item间隔的角度
	 * @param i item序号
	 * @return item的角度
	 */
	private  int getAngle(int everyAngle,int i){
		// 初始item的角度
		int returnAngle = 0;
		switch (i) {
		case 0:		
			//第一个不需要角度
			returnAngle = 0;
			break;

		default:
			returnAngle = everyAngle*i;
			break;
		}
		returnAngle+= commonPara.getStartAngle(); // 开始角度
		// Wrapping applies only above 360, so exactly 360 is kept; MenuMath handles 360 like 0.
		// With start 300, step 22 and i 3: 66+300 = 366 becomes 6.
		if (returnAngle>360) {
			returnAngle %= 360;
		}
		return returnAngle;
	}

	/**
	 * commonPara must be set before setItems runs, because the layout math reads the static field.
	 */
	public void initMenuView(Context c, ImageButton[] items, CommonPara commonParam){
		context = c;
		// 设置外部展示直径
		commonPara = commonParam;
		// 存储items
		this.items = items;
		// 设置items参数
		setItems(items);
		
	}

	/**
	 * Synchronized so two completion callbacks can't toggle clickability at the same time.
	 */
	public synchronized void setItemOnclickAble(boolean flag) {
		if (items!=null && items.length>0) {
			for (ImageButton ib: items) {
				ib.setClickable(flag);
			}
		}
	}
	
	/**
	 * Moves each item back by its negative offset at once, with no animation; items and beans are
	 * matched by index.
	 */
	public void testUIOut(){
		if (items==null || items.length<=0 || menuItemBeanList==null || menuItemBeanList.size()<=0) {
			return;
		}
        for(int i = 0; i<items.length; i++){
        	ImageButton ib = items[i];
        	MenuItemBean itemBean = menuItemBeanList.get(i);
        	View view = ib;
        	int left = view.getLeft() + (0-itemBean.getRe_w()); 
    		int top = view.getTop() + (0-itemBean.getRe_h()); 
    		int width = view.getWidth(); 
    		int height = view.getHeight();
    		view.clearAnimation();
    		view.layout(left, top, left + width, top + height);
        }
	}
}
