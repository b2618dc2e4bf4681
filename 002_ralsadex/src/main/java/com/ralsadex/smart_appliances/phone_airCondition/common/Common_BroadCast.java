/*
 * Collects the Intent action strings that the app's broadcasts are sent and filtered by. They are
 * grouped into UPnP device discovery and notification, XMPP connection events, and in-app messages
 * between senders and receivers. A receiver only gets a broadcast when its filter holds exactly
 * the same text, so sender and receiver should both use these constants rather than retype the
 * values.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

/**
 * 定义广播Action常量
 */
public class Common_BroadCast {
    // -----------------------UPnP协议部分---------------------------------//
    public static final String CONNECTION_ACTION = "com.ralsadex.communication.CONNECTION_ACTION";
    public static final String UPNP_NEW_DEVICE = "com.ralsadex.upnp.new_device";
    public static final String UPNP_REMOVE_DEVICE = "com.ralsadex.upnp.remove_device";
    public static final String UPNP_NOTIFY_RECEIVER = "com.ralsadex.upnp.notify_receiver";

    // -----------------------XMPP协议部分---------------------------------//
    public static final String XMPP_CONNECTION_CLOSE = "com.ralsadex.xmpp.connection_close";
    public static final String XMPP_CONNECTION_CLOSE_ERROR = "com.ralsadex.xmpp.connection_close_error";
    public static final String XMPP_NOTIFY_RECEIVER = "com.ralsadex.xmpp.notify_receiver";

    // -----------------------发消息调用广播接收方---------------------------------//
    public static final String ACTION_INTENT_TEST = "com.ralsadex.broadcast.WashingMachine.testuser";
    public static final String DeviceGetLoop_MESSAGE = "com.ralsadex.tclDevice.DeviceGetLoop";
    public static final String StatusUnValidate_MESSAGE = "com.ralsadex.tclDevice.StatusUnValidate";//发转态不合法广播

}
