/*
 * One discovered plug: its MAC, its IP, whether it is online, and how many discovery rounds it has
 * missed.
 */
package com.ralsadex.power.control;

public class PlugsUnit {

	public String MAC;
	public String IP;
	public boolean isPlugsOnline = false;
	public int undiscoveredCount = 0;// 搜寻未得到反馈的次数，如果接连三次搜寻都没有得到反馈，认为设备已关闭。
}
