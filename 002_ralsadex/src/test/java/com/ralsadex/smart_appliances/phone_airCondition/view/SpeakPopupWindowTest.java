/*
 * Drives voice control under Robolectric against a StandInAircon at PORT and a Python semantic
 * server on port 10096. The app finds the server through the semantic.server.url system property.
 * Speech is simulated in two steps: a fake recognition service is registered so the app treats
 * recognition as available, and then text is fed to the latest SpeechRecognizer as its result. The
 * commands are checked on the device's state and on the voice screen's text. Without the fake
 * service, a tip dialog is expected instead.
 */
package com.ralsadex.smart_appliances.phone_airCondition.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.AppStart;
import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.StandInAircon;
import com.ralsadex.smart_appliances.phone_airCondition.activity.HomePageActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.voice.VoiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;

/** Voice control from the control page's speak popup (stand-ins: air conditioner, semantic server). */
@RunWith(RobolectricTestRunner.class)
public class SpeakPopupWindowTest {
	/**
	 * Must match the port field of the spec string.
	 */
	private static final int PORT = 10195;
	private StandInAircon standIn;
	private Process servers;
	private HomePageActivity home;

	@Before
	public void openTheDevice() throws Exception {
		standIn = new StandInAircon("0a00000000ed:客厅:27:" + PORT);
		StandInAircon.set(PORT, "TurnOn", "on");
		// The server is killed in stopStandIns, and the next test starts a new one.
		servers = new ProcessBuilder("python3", "stubs/servers.py", "--port", "10096").inheritIO().start();
		System.setProperty("semantic.server.url", "http://127.0.0.1:10096/SemanticAnalysis/SemanticAnalysis");
		home = StandInAircon.openFirstDevice();
	}

	@After
	public void stopStandIns() {
		AppStart.finishAll();
		standIn.stop();
		servers.destroy();
	}

	/**
	 * Clicks the speak item in the drawer and returns the content of the popup window that
	 * appears.
	 */
	private View speakPopup() throws Exception {
		home.findViewById(R.id.iv_open_openView_speak).performClick();
		AppStart.run(home, 500);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/**
	 * Presses the speak button so the app starts listening, then delivers the text as if it were
	 * spoken, and gives the command 1.5 seconds to reach the device.
	 */
	private void say(View popup, String text) throws Exception {
		popup.findViewById(R.id.iv_speak).performClick();
		AppStart.run(home, 300);
		recognize(text);
		AppStart.run(home, 1500);
	}

	/**
	 * Registers a service that answers the RecognitionService interface, so a query for
	 * recognizers finds one.
	 */
	private static void installRecognizer() throws Exception {
		ComponentName service = new ComponentName("org.example.recognizer", "org.example.recognizer.Service");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(service,
				new IntentFilter(RecognitionService.SERVICE_INTERFACE));
	}

	/**
	 * Hands the text as the single result under RESULTS_RECOGNITION to the most recent
	 * SpeechRecognizer. It must therefore run after a speak button has created that recognizer.
	 */
	private static void recognize(String text) {
		ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		Bundle results = new Bundle();
		ArrayList<String> texts = new ArrayList<String>();
		texts.add(text);
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
		recognizer.triggerOnResults(results);
	}

	@Test
	public void spokenCommandsReachTheDevice() throws Exception {
		installRecognizer();
		View popup = speakPopup();
		say(popup, "打开制热"); // a command the app knows
		assertTrue(StandInAircon.awaitState(PORT, "BaseMode", "heat"));
		say(popup, "有点热"); // the semantic server turns it into 打开制冷
		assertTrue(StandInAircon.awaitState(PORT, "BaseMode", "cool"));
		say(popup, "关掉吧");
		// After the power-off command, TurnOn must read off.
		assertTrue(StandInAircon.awaitState(PORT, "TurnOn", "off"));
	}

	@Test
	public void withoutARecognizerTheInstallDialogShows() throws Exception {
		// No recognizer is registered in this test, so pressing speak shows XunfeiTipDialog.
		View popup = speakPopup();
		popup.findViewById(R.id.iv_speak).performClick();
		AppStart.run(home, 300);
		assertTrue(ShadowDialog.getLatestDialog() instanceof XunfeiTipDialog);
	}

	@Test
	public void voiceScreenShowsWhatWasDone() throws Exception {
		installRecognizer();
		// The voice screen is started on its own, with no intent, and its button starts listening.
		VoiceActivity voice = (VoiceActivity) AppStart.start(VoiceActivity.class, null);
		voice.findViewById(R.id.button1).performClick();
		recognize("打开制冷");
		AppStart.run(voice, 1000);
		assertTrue(StandInAircon.awaitState(PORT, "BaseMode", "cool"));
		// A recognized command is carried out and reported in sayWhat.
		assertEquals("命令执行成功: 打开制冷", ((TextView) voice.findViewById(R.id.sayWhat)).getText().toString());
		voice.findViewById(R.id.button1).performClick();
		recognize("你好");
		AppStart.run(voice, 1000);
		// A phrase that becomes no command leaves the failure text in sayWhat.
		assertEquals("语音操作：文字转换命令失败: 你好", ((TextView) voice.findViewById(R.id.sayWhat)).getText().toString());
	}
}
