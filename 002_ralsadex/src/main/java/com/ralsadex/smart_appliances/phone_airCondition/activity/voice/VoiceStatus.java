/*
 * Holds the latest voice attempt as one process-wide instance. VoiceUtil.setStatus writes the tag,
 * words and command, VoiceActivity reads them for display, and each button press clears them
 * first.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity.voice;

public class VoiceStatus {
	// 错误标记：success=3
	private Integer errorTag;

	// 用户输入
	private String words;

	// 文字转控制命令
	private String CMD;

	private static VoiceStatus voiceStatus;

	private VoiceStatus() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized VoiceStatus getInstance() {
		if (voiceStatus == null) {
			voiceStatus = new VoiceStatus();
		}
		return voiceStatus;
	}

	/**
	 * 清除所有
	 */
	public void clearAll() {
		this.errorTag = null;
		this.words = null;
		this.CMD = null;
	}

	public int getErrorTag() {
		return errorTag;
	}

	public String getWords() {
		return words;
	}

	public String getCMD() {
		return CMD;
	}

	public void setErrorTag(int errorTag) {
		this.errorTag = errorTag;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public void setCMD(String cMD) {
		CMD = cMD;
	}

}
