/*
 * Shows a voice-control screen. A button press clears the shared VoiceStatus and starts the speech
 * recognizer. The recognizer's callbacks hand the text or the error to VoiceLogic, which reports
 * back by posting message codes to baseHandle. receiveHandleMessage then reads VoiceStatus to show
 * the recognized words or the executed command.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.voice;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.R;
import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_home.communication_lib.sound.SpeechRecognizerUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;

public class VoiceActivity extends BaseActivity {

	@Override
	public void receiveHandleMessage(Message msg) {
		super.receiveHandleMessage(msg);
		// Codes INT_VOICE_TO_WORDS_FAIL to INT_VOICE_PROCESS come from VoiceLogic and
		// VoiceUtil.sendHandler; nothing sends INT_VOICE_TO_WORDS_FAIL.
		switch (msg.what) {
		case Common_MSG.INT_VOICE_TO_WORDS_FAIL:
			sayWhat.setText("语音操作 语音转文字失败");
			break;
		case Common_MSG.INT_WORDS_TO_CMD_FAIL:
			// Words was stored by VoiceUtil.setStatus before this code was posted, so it shows the
			// text that could not be turned into a command.
			sayWhat.setText("语音操作：文字转换命令失败: "
					+ VoiceStatus.getInstance().getWords());
			break;

		case Common_MSG.INT_VOICE_SUCCESS:
			sayWhat.setText("命令执行成功: " + VoiceStatus.getInstance().getCMD());
			robotSay.setText("请说话……");
			break;

		case Common_MSG.INT_VOICE_PROCESS:
			robotSay.setText("处理中……");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);
		findViews();
		// sub_init must run before the button can be pressed so that sru exists; if its
		// constructor throws, sru stays null and a press starts nothing.
		sub_init();
		setListener();
	}

	TextView sayWhat;

	TextView robotSay;

	Button button1;

	private void findViews() {
		sayWhat = (TextView) findViewById(R.id.sayWhat);
		robotSay = (TextView) findViewById(R.id.robotSay);
		button1 = (Button) findViewById(R.id.button1);
	}

	View.OnClickListener voiceStar = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			VoiceStatus.getInstance().clearAll();
			new VoiceLogic().doVoice(VoiceActivity.this, baseHandle, sru);
		}
	};

	private void setListener() {
		button1.setOnClickListener(voiceStar);
	}

	private SpeechRecognizerUtil sru;

	// 初始化语音转写
	private void sub_init() {
		try {
			sru = new SpeechRecognizerUtil(this, new SpeechRecognizerUtil.CallBack() {

				@Override
				public void onResult(String resText) {
					// Posted with no delay, while VoiceLogic posts its outcome with a 100 ms
					// delay, so the processing text normally appears before the result.
					VoiceUtil.sendHandler(baseHandle, Common_MSG.INT_VOICE_PROCESS, 0);
					new VoiceLogic().doCMDMsg(VoiceActivity.this, baseHandle,
							resText);
				}

				@Override
				public void onError(int errorCode) {
					new VoiceLogic().doError(baseHandle);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
