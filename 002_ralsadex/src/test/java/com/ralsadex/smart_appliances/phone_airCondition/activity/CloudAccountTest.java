/*
 * Exercises registration, login and logout against a local XMPP server that stubs/prosody.sh
 * starts and stops around each test. Forms are filled through their EditTexts and submitted by a
 * click. Each outcome is judged by the latest toast, with the looper run for up to ten seconds
 * until it appears. The system properties point the app at the local server before any screen
 * starts.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Accounts against the cloud's stand-in, Debian's prosody (stubs/prosody.sh). */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {

	/**
	 * Runs the script with the given verb and fails on a non-zero exit, so no test runs without
	 * the server it expects.
	 */
	static void prosody(String what) throws Exception {
		if (new ProcessBuilder("stubs/prosody.sh", what).inheritIO().start().waitFor() != 0) {
			throw new IllegalStateException("stubs/prosody.sh " + what + " failed");
		}
	}

	@Before
	public void startTheCloud() throws Exception {
		prosody("up");
		System.setProperty("xmpp.server.host", "127.0.0.1");
		System.setProperty("xmpp.server.port", "15222");
		System.setProperty("xmpp.domain", "cloud.local");
	}

	@After
	public void stopTheCloud() throws Exception {
		// Activities and device timers are torn down before the server goes, so none of them keeps
		// talking to it.
		AppStart.finishAll();
		prosody("down");
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static boolean toast(Activity screen, int text) throws Exception {
		return StandInAircon.idleUntil(() -> screen.getString(text).equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/**
	 * Opens the register screen on top of the stack, fills every field with a fixed phone number,
	 * and submits. Returns the screen so the caller can check its toast.
	 */
	private static Activity registerForm(String user, String pwd, String cpwd, String mail) {
		Activity reg = AppStart.start(RegisterActivity.class, null);
		type(reg, R.id.regist_user, user);
		type(reg, R.id.regist_pwd, pwd);
		type(reg, R.id.regist_cpwd, cpwd);
		type(reg, R.id.phone_number, "5550100");
		type(reg, R.id.e_mail, mail);
		reg.findViewById(R.id.bt_confirm).performClick();
		return reg;
	}

	@Test
	public void registerChecksAndResults() throws Exception {
		Activity reg = registerForm("alice", "pw1", "pw1", "alice@mail.example");
		assertTrue(toast(reg, R.string.reg_seccess));
		assertTrue(reg.isFinishing());
		// Registering the same name again must be refused as a repeat. A password mismatch, a
		// malformed mail and an empty name each give their own toast.
		assertTrue(toast(registerForm("alice", "pw2", "pw2", "alice@mail.example"), R.string.user_repeat));
		assertTrue(toast(registerForm("bob", "pw1", "pw2", "bob@mail.example"), R.string.user_pwd_ne));
		assertTrue(toast(registerForm("bob", "pw1", "pw1", "not-a-mail"), R.string.mail_ne));
		assertTrue(toast(registerForm("", "pw1", "pw1", "bob@mail.example"), R.string.input_box_must));
	}

	@Test
	public void loginWrongPasswordEmptyFieldAndLogout() throws Exception {
		assertTrue(toast(registerForm("carol", "right", "right", "carol@mail.example"), R.string.reg_seccess));
		LoginActivity login = (LoginActivity) AppStart.start(LoginActivity.class);
		// Clicking with both fields empty must give login_notice.
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast(login, R.string.login_notice));
		type(login, R.id.et_user, "carol");
		type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast(login, R.string.loginFail));
		type(login, R.id.et_user, "carol"); // a failed login shows the saved name again
		type(login, R.id.et_password, "right");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast(login, R.string.loginSuccess));
		// After a successful login the same button turns into logout, so the next click logs out.
		assertEquals(login.getString(R.string.btn_title_logout), ((Button) login.findViewById(R.id.btn_login)).getText().toString());
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast(login, R.string.logoutSuccess));
	}

	@Test
	public void noServerMeansNoLogin() throws Exception {
		// The server is stopped before the login, so the attempt must end in loginFail.
		prosody("down");
		LoginActivity login = (LoginActivity) AppStart.start(LoginActivity.class);
		type(login, R.id.et_user, "dave");
		type(login, R.id.et_password, "pw");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast(login, R.string.loginFail));
	}

	@Test
	public void firstStartRegistersAndLogsInThePhonesAccount() throws Exception {
		// Six seconds on the welcome screen, with no user input, must leave the phone's own
		// account registered and logged in.
		AppStart.run(AppStart.start(WelcomActivity.class), 6000);
		assertTrue(CommFac.getXmppConnection().isLogin());
		// a user registers afterwards, and the phone's account stays logged in
		assertTrue(toast(registerForm("erin", "pw1", "pw1", "erin@mail.example"), R.string.reg_seccess));
		assertTrue(CommFac.getXmppConnection().isLogin());
	}
}
