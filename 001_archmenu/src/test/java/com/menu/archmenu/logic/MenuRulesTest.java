/*
 * Checks the menu geometry rules: the end offset MenuMath gives in each quadrant, how CommonPara
 * clamps or defaults its arguments, and the angle and radius MenuLogic assigns to each item. The
 * end helper replaces the static MenuLogic.commonPara each time it runs. The beans helper reads
 * MenuLogic's private item list by reflection.
 */
package com.menu.archmenu.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {

	/**
	 * Sets only the sweep angle in the shared parameters, computes one item's end offset, and
	 * checks that the bean stores the same pair.
	 */
	private static int[] end(int angle, int r, int len, int totalAngle) {
		MenuLogic.commonPara = new CommonPara(180, totalAngle, null, null, null, null, null);
		MenuItemBean bean = new MenuItemBean();
		bean.setAngle(angle);
		bean.setR(r);
		bean.setLen(len);
		int[] p = new MenuMath().getReEndPoint(bean);
		assertEquals(p[0], bean.getRe_w());
		assertEquals(p[1], bean.getRe_h());
		return p;
	}

	@Test
	public void quadrantSignsOfMenuMath() {
		// Offsets are the radius times cos and sin of the angle, cut to whole pixels: 120 × cos
		// 30° ≈ 103.9 gives 103, and 360 gives the same result as 0.
		assertArrayEquals(new int[] { 103, 59 }, end(30, 120, 0, 90));
		assertArrayEquals(new int[] { 0, 120 }, end(90, 120, 0, 90));
		assertArrayEquals(new int[] { -60, 103 }, end(120, 120, 0, 90));
		assertArrayEquals(new int[] { -120, 0 }, end(180, 120, 0, 90));
		assertArrayEquals(new int[] { -103, -59 }, end(210, 120, 0, 90));
		assertArrayEquals(new int[] { 0, -120 }, end(270, 120, 0, 90));
		assertArrayEquals(new int[] { 60, -103 }, end(300, 120, 0, 90));
		assertArrayEquals(new int[] { 120, 0 }, end(0, 120, 0, 90));
		assertArrayEquals(new int[] { 120, 0 }, end(360, 120, 0, 90));
		// a zero sweep moves the length in a line, a negative one turns the radius round
		assertArrayEquals(new int[] { 50, 0 }, end(0, 120, 50, 0));
		assertArrayEquals(new int[] { -50, 0 }, end(0, 120, 50, -90));
	}

	@Test
	public void commonParaArgumentRules() {
		// A start of 540 is out of range and falls back to 180. A zero cusR and zero or negative
		// durations fall back to -1, 300 and 150, a null add duration becomes 100, and a negative
		// sweep and a count of 0 are kept.
		CommonPara p = new CommonPara(540, -30, 0f, 0, -1, null, 0);
		assertEquals(180, p.getStartAngle());
		assertEquals(-30, p.getTotalAngle());
		assertEquals(-1f, p.getCusR(), 0f);
		assertEquals(300, p.getAnimationDuration_Translate());
		assertEquals(150, p.getAnimationDuration_Rotate());
		assertEquals(100, p.getAnimationDurationAdd());
		assertEquals(0, p.getItemsCount());
		// 360 wraps to 0, while -10 falls back to 180.
		assertEquals(0, new CommonPara(360, null, null, null, null, null, null).getStartAngle());
		assertEquals(180, new CommonPara(-10, null, null, null, null, null, null).getStartAngle());
		p = new CommonPara(90, 130, 2.5f, 200, 100, 50, 5);
		assertEquals(90, p.getStartAngle());
		assertEquals(2.5f, p.getCusR(), 0f);
		assertEquals(200, p.getAnimationDuration_Translate());
		assertEquals(5, p.getItemsCount());
	}

	/**
	 * Builds count bare buttons with a 40 px minimum width and no background or padding, so each
	 * measures exactly 40 px, then runs initMenuView on them.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<MenuItemBean> beans(Float cusR, int startAngle, int count) throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ImageButton[] items = new ImageButton[count];
		for (int i = 0; i < count; i++) {
			items[i] = new ImageButton(a);
			items[i].setMinimumWidth(40);
			items[i].setBackground(null);
			items[i].setPadding(0, 0, 0, 0);
		}
		MenuLogic logic = new MenuLogic();
		logic.initMenuView(a, items, new CommonPara(startAngle, 90, cusR, null, null, null, null));
		Field f = MenuLogic.class.getDeclaredField("menuItemBeanList");
		f.setAccessible(true);
		return (ArrayList<MenuItemBean>) f.get(logic);
	}

	@Test
	public void anglesAndRadiusPerItem() throws Exception {
		ArrayList<MenuItemBean> list = beans(2.5f, 300, 4);
		int[] angles = { 300, 322, 344, 6 }; // 90/4 = 22 degrees apart, wrapped past 360
		for (int i = 0; i < 4; i++) {
			assertEquals(angles[i], list.get(i).getAngle());
			// 2.5 × 40 px = 100.
			assertEquals(100, list.get(i).getR());
		}
		assertEquals(120, beans(null, 180, 1).get(0).getR()); // three widths by default
	}
}
