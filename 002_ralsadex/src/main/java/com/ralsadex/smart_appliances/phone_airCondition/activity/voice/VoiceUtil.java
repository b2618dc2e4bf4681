/*
 * Collects static helpers for the voice flow: posting handler messages, storing results in
 * VoiceStatus, querying the semantic server, and converting between Arabic and Chinese temperature
 * numerals for WordsCmd_Air_Ti. The instance method HttpGet performs a plain GET;
 * sendWordsToServer does not call it and goes through BaseUtil.HttpGet1 instead.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.voice;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.smart_appliances.phone_airCondition.common.BaseUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 执行语义转控制命令存储的数据结构 --错误标志位，用戶語音的文字



 分为多个细节，（依次順序完成，每一步有无错误）
 
 1 判断通訊問題|
 
 2.用戶輸入：获取语音转文字的值 
 
 3.文字轉指令。

 4.过后没问题直接进行请求体的控制，或通過語義轉業換后進行控制

 */
public class VoiceUtil {
	private String tag = "VoiceUtil";

	private BaseUtil bu = BaseUtil.getInstance();

	/**
	 * Connecting and reading each time out after 2 s.
	 */
	public String HttpGet(String httpPath) throws ClientProtocolException, IOException {
		String result = null;
		// 创建http请求对象
		URL url = new URL(httpPath);
		URI uri = null;
		try {
			uri = url.toURI();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		HttpGet httpGet = new HttpGet(uri);
		// 创建httpClient
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(defaultHttpClient.getParams(), 2000);
		HttpConnectionParams.setSoTimeout(defaultHttpClient.getParams(), 2000);
		try {
			// 执行请求，获取服务器发还的相应对象
			HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
			// Any status other than 200 leaves the result null instead of throwing.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} finally {
			// Runs even when execute throws, so the client's connections are released on every
			// path.
			defaultHttpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 语义传入服务器，经语义分析转为命令返回，失败返回null
	 * 
	 * @param resText
	 */
	public static String sendWordsToServer(String resText) {
		BaseUtil bu = BaseUtil.getInstance();
		String cmdWords = null;
		try {
			// The server address comes from the system property semantic.server.url when it is
			// set, and the sentence is URL-encoded as UTF-8 so Chinese text survives the query
			// string.
			cmdWords = bu.HttpGet1(System.getProperty("semantic.server.url",
					"http://semantic.example:8080/SemanticAnalysis/SemanticAnalysis")
					+ "?sentence=" + java.net.URLEncoder.encode(resText, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			cmdWords = null;
		}
		// Empty replies and this exact error body both count as no answer, so the caller sees
		// either null or a usable reply.
		if (!bu.isValidString(cmdWords) || cmdWords.equals("{\"errcode\":\"101\"}")) {
			// 服务器不返回值
			cmdWords = null;
		}
		return cmdWords;
	}

	/**
	 * 统一消息处理
	 * 
	 * @param handler
	 * @param whatMsg
	 * @param delay
	 *            小于0时按100毫秒处理
	 */
	public static void sendHandler(Handler handler, int whatMsg, int delay) {
		if (handler != null) {

			// Dropping pending messages with the same code first keeps only the newest one queued,
			// so a repeated failure or success is shown once.
			handler.removeMessages(whatMsg);

			final Message baseMsg = handler.obtainMessage(whatMsg);

			if (delay < 0) {
				delay = 100;
			}

			// 延时发送消息
			handler.sendMessageDelayed(baseMsg, delay);
		}
	}

	/**
	 * The tags in use are 0 for a recognizer error or empty text, 2 for a failed conversion, and 3
	 * for a sent command.
	 */
	public static void setStatus(int tag, String words, String cmdWords) {
		VoiceStatus.getInstance().setErrorTag(tag);
		VoiceStatus.getInstance().setWords(words);
		VoiceStatus.getInstance().setCMD(cmdWords);
	}

	public static Float getTemp(String temp) {
		if (!BaseUtil.getInstance().isValidString(temp)) {
			return null;
		}

		// Keys carry the 度 suffix, so "二十六度" gives 26.0, while "二十六" or an unknown phrase gives
		// null.
		return getTempTransFloat().get(temp);
	}

	private static Map<String, Float> TempTransFloatMap = null;

	private static Map<String, Float> getTempTransFloat() {
		// Built lazily on first use, with the sixteen values from 16 to 31.
		if (TempTransFloatMap == null) {
			TempTransFloatMap = new HashMap<String, Float>();
			TempTransFloatMap.put("十六度", 16f);
			TempTransFloatMap.put("十七度", 17f);
			TempTransFloatMap.put("十八度", 18f);
			TempTransFloatMap.put("十九度", 19f);
			TempTransFloatMap.put("二十度", 20f);
			TempTransFloatMap.put("二十一度", 21f);
			TempTransFloatMap.put("二十二度", 22f);
			TempTransFloatMap.put("二十三度", 23f);
			TempTransFloatMap.put("二十四度", 24f);
			TempTransFloatMap.put("二十五度", 25f);
			TempTransFloatMap.put("二十六度", 26f);
			TempTransFloatMap.put("二十七度", 27f);
			TempTransFloatMap.put("二十八度", 28f);
			TempTransFloatMap.put("二十九度", 29f);
			TempTransFloatMap.put("三十度", 30f);
			TempTransFloatMap.put("三十一度", 31f);

			return TempTransFloatMap;
		}

		return TempTransFloatMap;
	}

	/**
	 * 将数字温度替换为中文数字
	 */
	public static String doReplace(String result) {
		// Each two-digit value from 16 to 31 becomes Chinese numerals, so "调到26度" becomes "调到二十六度"
		// and can then match the Chinese temperature phrases.
		result = result.replace("16", "十六");
		result = result.replace("17", "十七");
		result = result.replace("18", "十八");
		result = result.replace("19", "十九");
		result = result.replace("20", "二十");
		result = result.replace("21", "二十一");
		result = result.replace("22", "二十二");
		result = result.replace("23", "二十三");
		result = result.replace("24", "二十四");
		result = result.replace("25", "二十五");
		result = result.replace("26", "二十六");
		result = result.replace("27", "二十七");
		result = result.replace("28", "二十八");
		result = result.replace("29", "二十九");
		result = result.replace("30", "三十");
		result = result.replace("31", "三十一");
		return result;
	}
}
