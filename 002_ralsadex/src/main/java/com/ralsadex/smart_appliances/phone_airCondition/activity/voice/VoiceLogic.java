/*
 * Turns recognized speech into an air-conditioner command in up to two tries. doCMDMsg rejects
 * empty text. doWordsCmd then sends the text as is through doWordsCmdSend, and if that yields no
 * command, it asks the semantic server for a rewritten phrase and sends that instead. Each outcome
 * is stored in VoiceStatus and reported to the handler as INT_VOICE_SUCCESS or
 * INT_WORDS_TO_CMD_FAIL.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.voice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.logic.control.BaseAction;
import com.ralsadex.smart_appliances.phone_airCondition.logic.factory.ActionFactory;
import com.ralsadex.smart_appliances.phone_airCondition.logic.interfaces.IActionFactory;
import com.ralsadex.smart_home.communication_lib.sound.SpeechRecognizerUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音第一层逻辑 判断语音转文字 功能函數
 * 
 */
public class VoiceLogic {
	private BaseUtil bu = BaseUtil.getInstance();

	private IActionFactory uiFac = new ActionFactory();
	// 用户端接口
	private BaseAction uiAction = uiFac.createUIAction();

	private String TAG = VoiceLogic.class.getSimpleName();

	public void doVoice(Context context, Handler Handler, SpeechRecognizerUtil sru) {
		// When the recognizer could not be built, nothing is started and no message is posted.
		if (sru != null) {
			try {
				sru.start();
			} catch (Exception e) {
				Log.d("111", "voice error!!!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends INT_WORDS_TO_CMD_FAIL after 100 ms, since a negative delay is mapped to 100 ms.
	 */
	public void doError(Handler baseHandle) {
		VoiceUtil.setStatus(0, "error", "error");// 发生问题，语音转换失败
		VoiceUtil.sendHandler(baseHandle, Common_MSG.INT_WORDS_TO_CMD_FAIL, -1);
	}

	public void doCMDMsg(Context context, Handler handler, String resText) {
		// 第一步 拿到文字，判断是否为空。 命令是最简单（简单固定词语），语义是地址到服务器判断的语意文档
		if (!bu.isValidString(resText)) {
			// 为空发生错误
			doError(handler);
			return;
		} else {
			// 不为空，即有文字，既说明语音转换文字正确
			doWordsCmd(context, resText, handler);
		}
	}

	/**
	 * 第一步文字分析 空调項目
	 * 
	 * @param context
	 * @param resText
	 */
	public void doWordsCmd(Context context, String resText, Handler handler) {
		/** 第一步 語音轉為控製命令字符串發送 **/
		// 第一发送是否成
		boolean firstComd = doWordsCmdSend(context, resText, handler);

		// The first try succeeds only on a phrase WordsCmd_Air_Ti recognizes, so "请打开空调" fails
		// here and goes to the server, whose answer gets the second try.
		if (!firstComd) {
			// 第一次不成功 进入语义转换
			VoiceUtil.setStatus(2, resText, null);// 语义转换
			// 将语音传入服务器 获取转换后结果 （语义转换）
			String cmdWords = VoiceUtil.sendWordsToServer(resText);
			Log.d(TAG, "语义转换为："+cmdWords);
			// 判断服务器返回后 结果在发送消息
			if (bu.isValidString(cmdWords)) {
				// 发送消息，返回值
				boolean secondeComd = doWordsCmdSend(context, cmdWords, handler);
				if (secondeComd) {
					// 语音转文字成功
					VoiceUtil.setStatus(3, resText, cmdWords);
					VoiceUtil.sendHandler(handler, Common_MSG.INT_VOICE_SUCCESS, -1);
				} else {
					// 最終轉換失敗
					VoiceUtil.setStatus(2, resText, cmdWords);
					VoiceUtil.sendHandler(handler, Common_MSG.INT_WORDS_TO_CMD_FAIL, -1);
				}
			} else {
				// 服务器无返回值
				VoiceUtil.setStatus(2, resText, cmdWords);
				VoiceUtil.sendHandler(handler, Common_MSG.INT_WORDS_TO_CMD_FAIL, -1);
			}
		} else {
			// 第一次是进了命令请求，语音转为命令成功
			VoiceUtil.setStatus(3, resText, resText);
			VoiceUtil.sendHandler(handler, Common_MSG.INT_VOICE_SUCCESS, -1);
		}
	}

	public boolean doWordsCmdSend(Context context, String cmdWords, Handler handler) {
		Log.d(TAG, "命令调用:"+cmdWords);
		if (!bu.isValidString(cmdWords)) {
			return false;
		}

		String result = null;
		String error = null;
		try {
			// Text that is not JSON throws here and leaves result and error null, so the raw text
			// is used as the phrase below; a JSON object without "result" also throws at that get,
			// before "error" is read.
			JSONObject json = new JSONObject(cmdWords);
			result = (String) json.get("result");
			error = (String) json.get("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Any non-empty error field makes the try fail without sending anything.
		if (bu.isValidString(error)) {
			return false;
		}

		if (result == null) {
			result = cmdWords;
		}

		boolean isSendMsg = false;

		// 调用执行命令类
		String msg = new WordsCmd_Air_Ti().getSendMsg(context, result);
		if (bu.isValidString(msg)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("MSG", msg);
			// A command counts as sent once the built message is non-empty and has been handed to
			// the UI action with code 13003.
			uiAction.receiveAction(13003, map);// 发送指令
			isSendMsg = true;
		}

		return isSendMsg;
	}

}
