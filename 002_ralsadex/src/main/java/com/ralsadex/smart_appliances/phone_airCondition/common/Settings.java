/*
 * Shared static slots for storage paths and screen measurements; paths start empty and sizes start
 * at 0 until code elsewhere assigns them.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

/**
 * 存放程序的全局变量
 *         
 */
public class Settings {
	public static String BASE_PATH = "";
	//缓存目录
	public static String CACHE_PATH = "";
    public static String DEVICE_ICON_PATH = ""; //图片缓存地址

	//临时目录
	public static String TEMP_PATH = ""; 
	
    public static int STATUS_HEIGHT;
    //存储屏幕宽度
    public static int P_WIDTH;
    //存储屏幕高度
    public static int P_HEIGHT;

}
