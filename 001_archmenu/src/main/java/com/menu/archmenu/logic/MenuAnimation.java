/*
 * Builds Android view animations for menu items, with durations read from the static
 * MenuLogic.commonPara. Expand and retract moves use MenuItemBean's getRe_w and getRe_h offsets,
 * and spins turn the item a full circle about its own centre. The scale and fade pieces are merged
 * by setAnimationSet into the default item click animation. The move and rotate animations set
 * fillAfter, so items stay where they end.
 */
package com.menu.archmenu.logic;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

/**
 * 提供菜单动画
 * 
 */
public class MenuAnimation {

	/**
	 * Holds the reference current at construction. If MenuLogic.commonPara is reassigned later, an
	 * existing instance keeps the old object.
	 */
	CommonPara commonPara = MenuLogic.commonPara; // 通用参数

	public MenuAnimation() {
		super();
	}

	/**
	 * 菜单展开时的移动动画
	 * 
	 * @param menuItemBean
	 * @param index
	 * @return
	 */
	public TranslateAnimation getTranslateAnimation(MenuItemBean menuItemBean,
			int index) {
		// The move starts at the view's position and ends at (getRe_w, getRe_h). Later indices
		// take longer: with translate 200 and step 50, index 3 lasts 200 + 3 * 50 = 350 ms.
		TranslateAnimation myAnimation_Translate = new TranslateAnimation(0.0f,
				menuItemBean.getRe_w(), 0.0f, menuItemBean.getRe_h());
		myAnimation_Translate.setFillAfter(true);
		myAnimation_Translate.setDuration(commonPara
				.getAnimationDuration_Translate() + index
				* commonPara.getAnimationDurationAdd());

		return myAnimation_Translate;
	}

	/**
	 * 菜单退回时的移动动画
	 * 
	 * @param menuItemBean
	 * @return
	 */
	public TranslateAnimation getTranslateAnimationBack(
			MenuItemBean menuItemBean) {
		// Negated offsets move the item back by the same distance. All items use one duration,
		// with no per-index step.
		TranslateAnimation myAnimation_Translate = new TranslateAnimation(0.0f,
				0 - menuItemBean.getRe_w(), 0.0f, 0 - menuItemBean.getRe_h());
		myAnimation_Translate.setFillAfter(true);
		myAnimation_Translate.setDuration(commonPara
				.getAnimationDuration_Translate());

		return myAnimation_Translate;
	}

	/**
	 * 旋转动画-绕自身中心顺时针旋转一周
	 * 
	 * @param menuItemBean
	 * @return
	 */
	public RotateAnimation getRotateAnimateion(MenuItemBean menuItemBean) {
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画持续时间
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(commonPara.getAnimationDuration_Rotate());
		return rotateAnimation;
	}

	/**
	 * 旋转动画-绕自身中心逆时针旋转一周，序号越小持续时间越长
	 * 
	 * @param menuItemBean
	 * @param tempIndex
	 * @return
	 */
	public RotateAnimation getRotateAnimateionBack(MenuItemBean menuItemBean,
			int tempIndex) {
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, -360.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画持续时间
		rotateAnimation.setFillAfter(true);
		// Lower indices spin longer: with rotate 100, step 50 and itemsCount 5, index 0 lasts 350
		// ms and index 4 lasts 150 ms.
		rotateAnimation.setDuration(commonPara.getAnimationDuration_Rotate()
				+ (commonPara.getItemsCount() - tempIndex)
				* commonPara.getAnimationDurationAdd());
		return rotateAnimation;
	}

	/**
	 * 放大缩小的动画
	 * 
	 * @return
	 */
	public ScaleAnimation getScaleAnimation() {
		// Grows to 1.4 times its size about its centre, and reuses the translate duration. There
		// is no fillAfter, so the view returns to its normal size afterwards.
		ScaleAnimation myAnimation_Scale = new ScaleAnimation(1.0f, 1.4f, 1.0f,
				1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		myAnimation_Scale.setDuration(commonPara
				.getAnimationDuration_Translate());
		return myAnimation_Scale;
	}

	/**
	 * 渐变透明动画
	 * 
	 * @return
	 */
	public AlphaAnimation getAlphaAnimation() {

		// Fades from opaque to invisible. Without fillAfter, the view shows again once the fade
		// ends.
		AlphaAnimation myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
		myAnimation_Alpha.setDuration(commonPara
				.getAnimationDuration_Translate());

		return myAnimation_Alpha;
	}

	/**
	 * 动画集合
	 * 
	 * @param animationSetList
	 * @return
	 */
	public AnimationSet setAnimationSet(ArrayList<Animation> animationSetList) {
		// Returns null for a null or empty list. The set is created lazily, and true makes the
		// children share the set's interpolator.
		AnimationSet aniSet = null;
		if (animationSetList != null && animationSetList.size() > 0) {
			for (Animation anim : animationSetList) {
				if (aniSet == null)
					aniSet = new AnimationSet(true); // 动画集合
				aniSet.addAnimation(anim);
			}
		}
		return aniSet;
	}

	
	/**
	 * 获取默认子菜单原有的item动画，时合并后的动画
	 * @return
	 */
	public AnimationSet getDefItemClickAnimationSet(){
		// Both parts use the translate duration, so the grow and the fade end together.
		ArrayList<Animation> ani = new ArrayList<Animation>();
		ScaleAnimation scaleAnimation = getScaleAnimation();
		AlphaAnimation alphaAnimation = getAlphaAnimation();
		ani.add(scaleAnimation);
		ani.add(alphaAnimation);

		return  setAnimationSet(ani);
		
	}
	
}
