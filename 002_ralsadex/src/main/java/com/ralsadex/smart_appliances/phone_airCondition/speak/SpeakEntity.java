/*
 * One entry in a voice chat list: its time text, an incoming flag, the content and an int image
 * value.
 */
package com.ralsadex.smart_appliances.phone_airCondition.speak;

/**
 * 语音对话中的一条
 */
public class SpeakEntity {
	private String chatTime;
	private boolean comeMsg;
	private String content;
	private int userImage;

	public String getChatTime() {
		return chatTime;
	}

	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}

	public boolean isComeMsg() {
		return comeMsg;
	}

	public void setComeMsg(boolean comeMsg) {
		this.comeMsg = comeMsg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getUserImage() {
		return userImage;
	}

	public void setUserImage(int userImage) {
		this.userImage = userImage;
	}
}
