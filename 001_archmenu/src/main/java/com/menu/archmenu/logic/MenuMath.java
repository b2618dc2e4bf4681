/*
 * Converts a menu item's angle and travel distance into an x/y end offset from its start point and
 * stores it in the bean. The distance is the bean's radius when the static total angle is
 * positive, its length when it is zero, and the negated length when it is negative. Angles are in
 * degrees and split by quadrant, each case giving r·cos(angle) for x and r·sin(angle) for y,
 * truncated to int.
 */
package com.menu.archmenu.logic;

/***
 * 
 * 类名称：MenuMath 数学类
 * 类描述：数学公式计算
 *
 */
public class MenuMath {

	/**
	 * 获取ItemBean 终点相对原点的偏移位置
	 * 
	 * @param menuItemBean 菜单项参数
	 */
	public int[] getReEndPoint(MenuItemBean menuItemBean) {
		if (menuItemBean==null) {
			return null;
		}
		int endX_Relative_Original_Point = 0;// 横向偏移量
		int endY_Relative_Original_Point = 0;// 竖向偏移量
		// 中心点半径，相当于初始半径
		int r = menuItemBean.getR();
		// 半圆判断。半径只需要加负号
		// Uses the static commonPara, which is only set by MenuLogic.initMenuView. Calling this
		// before then throws.
		if (MenuLogic.commonPara.getTotalAngle()==0) {
			// 意味着此时移动的距离为直线距离
			r = menuItemBean.getLen();
		}else if (MenuLogic.commonPara.getTotalAngle() < 0) {
			// 全角减去360度即图形的顺时针偏移...即只需将半径变成负数
			r = 0-menuItemBean.getLen();
		}
		// 获取动画开始处的角度
		int angle = menuItemBean.getAngle();
		// 作圆，角转向问题解决方案（默认若是斜快成45度的情况下）
		int quadrantAngle = angle%90;

		// Angles below 0 or above 360 match no branch and leave the offset at (0, 0).
		if (angle>0 && angle<90) {
			// 一 
			endY_Relative_Original_Point = (int) (r * Math.sin(Math.PI * quadrantAngle / 180.0));
			endX_Relative_Original_Point = (int) (r * Math.cos(Math.PI * quadrantAngle / 180.0));
		}else if (angle==90) {
			endY_Relative_Original_Point = r;
		}else if (angle>90 && angle<180) {
			// 二
			endY_Relative_Original_Point = (int) (r * Math.sin(Math.PI * (90-quadrantAngle) / 180.0));//右半圆则为正属
			// In the second quadrant quadrantAngle is angle - 90. For 120 it is 30, so y = r·sin
			// 60 ≈ 0.87r and x = -(r·cos 60) = -0.5r, matching cos 120 and sin 120.
			endX_Relative_Original_Point = (int) (r * Math.cos(Math.PI * (90-quadrantAngle) / 180.0));//右半圆为负数，左半圆为正数
			endX_Relative_Original_Point = 0-endX_Relative_Original_Point;
		}else if (angle==180) {
			endX_Relative_Original_Point = 0-r;
		}else if (angle>180 && angle<270) {
			// 三
			endY_Relative_Original_Point = (int) (r * Math.sin(Math.PI * quadrantAngle / 180.0));//右半圆则为正属
			endY_Relative_Original_Point = 0-endY_Relative_Original_Point;
			endX_Relative_Original_Point = (int) (r * Math.cos(Math.PI * quadrantAngle / 180.0));//右半圆为负数，左半圆为正数
			endX_Relative_Original_Point = 0-endX_Relative_Original_Point;
		}else if (angle==270) {
			endY_Relative_Original_Point = 0-r;
		}else if (angle>270 && angle<360) {
			// 四
			endY_Relative_Original_Point = (int) (r * Math.sin(Math.PI * (90-quadrantAngle) / 180.0));//右半圆则为正属
			endY_Relative_Original_Point = 0-endY_Relative_Original_Point;
			endX_Relative_Original_Point = (int) (r * Math.cos(Math.PI * (90-quadrantAngle) / 180.0));//右半圆为负数，左半圆为正数
		}else if (angle==360 || angle==0) {
			// 右边 oR
			endX_Relative_Original_Point = r;
		}
		// MenuLogic adds these to the view's left and top, so a positive y moves the item down on
		// screen.
		menuItemBean.setRe_w(endX_Relative_Original_Point);
		menuItemBean.setRe_h(endY_Relative_Original_Point);
		int[] reEndPoint = {endX_Relative_Original_Point,endY_Relative_Original_Point};
		return reEndPoint;
	}

}
