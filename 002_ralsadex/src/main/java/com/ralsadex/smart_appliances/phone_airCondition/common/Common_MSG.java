/*
 * Gathers the codes and keys that asynchronous messaging depends on: integer codes placed in
 * Handler messages (some with a matching String form), Intent and Bundle key names, command tags
 * for the XMPP and UPnP paths, and one prebuilt status-request message. Every int code here is
 * distinct, so one switch over message codes can tell them all apart. Several fields are not
 * final, so an assignment anywhere in the app changes the value every reader sees.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

/**
 * 异步消息处理常量定义
 */
public class Common_MSG {

    //handler 更新时间
    public static int updateHandlerTime = 2000;

    //布尔值
    public static String TRUE = "true";
    public static String FALSE = "false";

    //intent加载的页面标识号
    public static final String INTENT_PARA = "PARAMETER";
    //异步信息
    public static final String Message = "Message";

    //handle返回值---------------------------------------------------------
    //待机
    public static final String MSG_POWER = "10001";
    /**
     * Holds the same number as MSG_POWER, so the code can travel as text and still be compared as
     * an int; Parameter and ConnectClosed below follow the same String and int pairing.
     */
    public static final int INT_POWER = 10001;

    //Parameter
    public static final String MSG_Parameter = "10002";
    public static final int INT_Parameter = 10002;

    //ConnectClosed
    public static final String MSG_ConnectClosed = "10003";
    public static final int INT_ConnectClosed = 10003;

    //获取XMPP设备信息
    public static final int getXML_XMPP = 10004;

    //获取UPNP设备信息
    public static final int getXML_UPNP = 100005;

    //退出程序
    public static final int KILL_SELF = 100006;

    //当前广播回传消息执行成功
    public static final int INT_OPERATION_SUCCESSED = 100007;

    //广播无回传消息，执行超时
    public static final int INT_TIMEOUT = 100008;

    /**
     * 列表刷新信息*
     */
    public static final int INT_UPDATE = 100009;

    /**
     * 操作失败消息提示*
     */
    public static final int INT_OPERATION_FAIL = 100010;

    /**
     * 设备更新成功*
     */
    public static final int INT_DEVICE_UPDATE = 100011;

    /**
     * 解析异常*
     */
    public static final int INT_PARSE = 100012;

    /**
     * 语音转文字失败*
     */
    public static final int INT_VOICE_TO_WORDS_FAIL = 100013;

    /**
     * 文字转命令失败*
     */
    public static final int INT_WORDS_TO_CMD_FAIL = 100014;

    /**
     * 语音转文字完成*
     */
    public static final int INT_VOICE_SUCCESS = 100015;
    /**
     * 正在进行语音转文字*
     */
    public static final int INT_VOICE_PROCESS = 100016;

    /**
     * UPDATE正常运转*
     */
    public static final int INT_UPDATE_ALLOW = 100017;
    /**
     * SYSTEM STATUS*
     */
    public static final int INT_SysSatatus = 100018;
    /**
     * SEND UPDATE STATUS REQ TO SERVER*
     */
    public static final int INT_SendUpdateSysSatatus = 110018;
    /**
     * SYSTEMSATATUS DATA RECEIVED*
     */
    public static final int INT_SYS_SUCCESS = 100019;
    /**
     * goto设备列表界面*
     */
    public static final int GOTO_DEVICE_LIST_PAGE = 100020;

    /**
     * Bundle键名*
     */
    public static final String Bundle_CHANGE_NAME = "Bundle_CHANGE_NAME";
    /**
     * Bundle key names; the receiving side must read with the identical key to get the value back.
     */
    public static final String BUNDLE_TCL_DEVICE_MACID = "Bundle_TCL_DEVICE_MACID";


    //广播标记  ---------------------------------------------------------
    //开机
    public static final String TurnOn = "TurnOn";
    public static final String SyncStatusReq_XMPP = "SyncStatusReq";
    public static final String WasherSwitch_XMPP = "WasherSwitch";

    //锁机
    public static final String LockDevice = "LockDevice";

    //UPNP
    public static final String Power_UPNP = "Power";
    /**
     * Unlike Power_UPNP, the PowerOn and PowerOff tags are not final, so reassigning them anywhere
     * changes them for every user.
     */
    public static String PowerOn_UPNP = "PowerOn";
    public static String PowerOff_UPNP = "PowerOff";

    /**
     * Power-change codes sit in the 20000 range, apart from the 10001 to 10004 and 100005-plus
     * codes above, so a switch cannot mistake them for those.
     */
    public static final int MSG_POWER_CHANGE = 20001;
    public static final int MSG_POWER_OPERATION_SUCCESSED = 20002;


    /**
     * Code 88 stands alone, while 44 and 33 below each come as a String and int pair holding the
     * same number.
     */
    public static final int Control_statusUpdateMsg = 88;
    public static final String Control_statusUpdateMsg_update = "44";
    public static final int Control_statusUpdateMsg_update_Int = 44;
    public static final String Control_wifiPc_update = "33";
    public static final int Control_wifiPc_update_Int = 33;


    /**
     * A complete control message ready to send: its msgid attribute and empty body element both
     * carry the same text as SyncStatusReq_XMPP, and seq is fixed text, so every send of this
     * constant is identical.
     */
    public static final String SYS_MSG = "<msg msgid=\"SyncStatusReq\" type=\"Control\"  seq=\":::\">" +
            "<SyncStatusReq></SyncStatusReq>" +
            "</msg>";

}
