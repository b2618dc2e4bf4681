/*
 * Checks three sets of rules that need only the application context: version ordering and the
 * update prompt, the phrases WordsCmd_Air_Ti turns into device commands, and WiFiInfoUnit's
 * checks. Status is rebuilt through createNewInstance before use. AboutSoftEntity's list is set
 * through its setter and put back to null afterwards.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.Util;
import com.ralsadex.smart_appliances.phone_airCondition.activity.onekey_configuration.WiFiInfoUnit;
import com.ralsadex.smart_appliances.phone_airCondition.entity.AboutSoftEntity;
import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;
import com.ralsadex.smart_home.communication_lib.common.UpgradeInfo;
import com.ralsadex.smart_home.communication_lib.common.UpgradeUtil;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Version comparison, spoken words to commands, and the Wi-Fi setup's checks. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndSetupRulesTest {

	@Test
	public void versionComparison() throws Exception {
		// Versions compare segment by segment as numbers: 10 beats 9 in 1.10 against 1.9, and an
		// absent segment counts as 0, so 1.0 equals 1.0.0 but is below 1.0.1.
		assertTrue(UpgradeUtil.compareVersion("1.10", "1.9") > 0);
		assertTrue(UpgradeUtil.compareVersion("1.1", "1.0") > 0);
		assertEquals(0, UpgradeUtil.compareVersion("1.0", "1.0.0"));
		assertTrue(UpgradeUtil.compareVersion("1.0", "1.0.1") < 0);

		Context app = RuntimeEnvironment.getApplication();
		CommFac.app = app;
		// Sets the installed version to 1.9 through Robolectric's package info, so the offered
		// 1.10 is newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		UpgradeInfo offered = new UpgradeInfo();
		offered.setVersion("1.10");
		offered.setNeedUpdate(true);
		ArrayList<UpgradeInfo> list = new ArrayList<UpgradeInfo>();
		list.add(offered);
		AboutSoftEntity.getInstance().setUpgradeInfoList(list);
		try {
			assertTrue("1.10 is newer than the installed 1.9", Util.getInstance().updateAlert());
		} finally {
			// The private list is put back to null through reflection, so later tests start
			// without the offered upgrade.
			java.lang.reflect.Field kept = AboutSoftEntity.class.getDeclaredField("upgradeInfoList");
			kept.setAccessible(true);
			kept.set(AboutSoftEntity.getInstance(), null);
		}
	}

	@Test
	public void spokenWordsBecomeCommands() {
		Context app = RuntimeEnvironment.getApplication();
		Status.createNewInstance();
		Status.getInstance().setTurnOn("on");
		Status.getInstance().setBaseMode("cool");
		Status.getInstance().setSetTemp("25");
		Status.getInstance().setIndoorTemp("80");
		Status.getInstance().setLimitTemp("31.0");
		Status.getInstance().setFloorTemp("16.0");
		WordsCmd_Air_Ti words = new WordsCmd_Air_Ti();
		assertTrue(words.getSendMsg(app, "打开空调").contains("<TurnOn>on</TurnOn>"));
		assertTrue(words.getSendMsg(app, "关闭空调").contains("<TurnOn>off</TurnOn>"));
		assertTrue(words.getSendMsg(app, "打开制热").contains("<BaseMode>heat</BaseMode>"));
		// The base mode is set back to cool before the temperature phrases, since SetTemp only
		// comes out in cool or heat.
		Status.getInstance().setBaseMode("cool");
		// The temperature goes out in Fahrenheit: 26 °C × 9/5 + 32 = 78.8, sent as 79; 31 °C gives
		// 87.8, sent as 88.
		assertTrue(words.getSendMsg(app, "温度调到二十六度").contains("<SetTemp>79</SetTemp>"));
		assertTrue(words.getSendMsg(app, "26度").contains("<SetTemp>79</SetTemp>")); // digits read as words
		assertTrue(words.getSendMsg(app, "三十一度").contains("<SetTemp>88</SetTemp>"));
		Status.getInstance().setBaseMode("fan");
		assertFalse("no temperature outside cool and heat", words.getSendMsg(app, "二十六度").contains("SetTemp"));
		// A phrase with no known command gives null rather than an empty message.
		assertNull(words.getSendMsg(app, "你好"));
		assertEquals(Float.valueOf(21f), VoiceUtil.getTemp("二十一度"));
	}

	@Test
	public void wifiSetupChecks() {
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		WiFiInfoUnit unit = new WiFiInfoUnit(app);
		// With Wi-Fi off, config returns false. Fresh WiFiInfoUnit instances still read back the
		// name, and the NULL password as an empty string, so the values are kept even when setup
		// is refused.
		assertFalse("no setup without Wi-Fi", unit.config(app, "HomeWifi", "NULL"));
		assertEquals("HomeWifi", new WiFiInfoUnit(app).getUserName());
		assertEquals("", new WiFiInfoUnit(app).getPassword()); // "NULL" is no password
	}
}
