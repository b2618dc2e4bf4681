/*
 * Runs the one-key Wi-Fi setup page against a StandInAircon on port 10197, with the phone's Wi-Fi
 * faked as connected. connectToWifi gives the Wi-Fi manager a connection to HomeWifi and marks the
 * active network as connected Wi-Fi, and the page prefills its SSID field from that. The button
 * with id back starts the setup. Success shows as a toast followed by the page finishing. With no
 * device answering, the page shows a failure dialog once its wait runs out and must release the
 * callback port.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.onekey_configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** One-key Wi-Fi setup through the librouterset stand-in and the stand-in air conditioner. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {
	private StandInAircon standIn;

	@Before
	public void connectToWifi() throws Exception {
		standIn = new StandInAircon("0a00000000ee:新空调:26:10197");
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The SSID is set inside quotes, as Android reports it; the field shows HomeWifi without
		// them.
		shadowOf(info).setSSID("\"HomeWifi\"");
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifi).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void stopStandIn() {
		AppStart.finishAll();
		standIn.stop();
	}

	@Test
	public void setupHandsTheWifiToTheDeviceWhichCallsBack() throws Exception {
		ConfigurationActivity setup = (ConfigurationActivity) AppStart.start(ConfigurationActivity.class);
		EditText ssid = (EditText) setup.findViewById(R.id.ssid);
		EditText pwd = (EditText) setup.findViewById(R.id.pwd);
		assertEquals("HomeWifi", ssid.getText().toString());

		// The show-password button toggles: the first click masks the text and the second shows it
		// as typed.
		setup.findViewById(R.id.btn_show_pwd).performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		setup.findViewById(R.id.btn_show_pwd).performClick();
		assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);

		ssid.setText("");
		setup.findViewById(R.id.back).performClick();
		AppStart.run(setup, 200);
		// An empty SSID stops at this toast; the SSID is then restored for the real run.
		assertEquals(setup.getString(R.string.inputwifiinfo), ShadowToast.getTextOfLatestToast());

		ssid.setText("HomeWifi");
		pwd.setText("secret");
		setup.findViewById(R.id.back).performClick();
		// When the device answers, the configusccess toast appears within fifteen seconds and the
		// page then finishes itself.
		assertTrue(StandInAircon.idleUntil(
				() -> setup.getString(R.string.configusccess).equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertTrue(StandInAircon.idleUntil(setup::isFinishing, 5000));
	}

	@Test
	public void noticePageOpensAndCloses() throws Exception {
		Activity setup = AppStart.start(ConfigurationActivity.class);
		setup.findViewById(R.id.tv_config_notic2).performClick();
		Activity notice = AppStart.run(setup, 300);
		assertTrue(notice instanceof ConfigNotic);
		notice.findViewById(R.id.iv_back).performClick();
		assertTrue(AppStart.run(notice, 300) == setup);
	}

	@Test
	public void noCallBackWithinTheTimeGivesTheFailureDialog() throws Exception {
		// With the device stopped, the setup still starts from the prefilled SSID and an empty
		// password, which hides the start button. Then 46 seconds of app time are run so the
		// page's wait can run out.
		standIn.stop(); // no device takes the Wi-Fi
		ConfigurationActivity setup = (ConfigurationActivity) AppStart.start(ConfigurationActivity.class);
		setup.findViewById(R.id.back).performClick();
		assertEquals(android.view.View.GONE, setup.findViewById(R.id.back).getVisibility());
		AppStart.run(setup, 46000);
		android.app.Dialog failure = ShadowDialog.getLatestDialog();
		assertTrue(failure.isShowing());
		assertEquals(setup.getString(R.string.masterconfigfail),
				((TextView) failure.findViewById(R.id.tv_progress_dialog_text)).getText().toString());
		failure.findViewById(R.id.bu_progress_dialog_sure).performClick();
		assertTrue(!failure.isShowing());
		assertEquals(android.view.View.VISIBLE, setup.findViewById(R.id.back).getVisibility());
		// Binding a ServerSocket to the one-key callback port throws if anything still holds it,
		// so this line fails the test unless the page's listener released the port after the
		// failure.
		new java.net.ServerSocket(com.ralsadex.cloudhome.wifi.RouterSet.getOneKeyBackPort()).close(); // the listener let the port go
	}
}
