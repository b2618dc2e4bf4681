/*
 * Builds SetMessage and SyncStatusReq XML control messages and sends them through the shared
 * CommFac.currDevice on background threads. Each sendMsg variant takes a key/value pair, a map or
 * a ready string and passes it to sendForResult. sendForResult stores the reply's sequence number
 * in the shared BaseDataInit.currentSeq: it parses the whole reply as an integer for XMPP devices
 * and extracts it from the XML otherwise, then hands non-XMPP replies to DateAccessUtil while an
 * activity is open. sendMsgSYS goes through sendForSYSResult instead, which processes UDP replies
 * into status and posts INT_SYS_SUCCESS. Exceptions on the worker threads are logged and post
 * INT_OPERATION_FAIL through bu.sendHandle1.
 */
package com.ralsadex.smart_appliances.phone_airCondition.dataAccess.factory;

import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.activity.BaseActivity;
import com.ralsadex.smart_appliances.phone_airCondition.activity.MActivityManager;
import com.ralsadex.smart_appliances.phone_airCondition.common.Comm;
import com.ralsadex.smart_appliances.phone_airCondition.common.Common_MSG;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;
import com.ralsadex.smart_appliances.phone_airCondition.common.XML_Parse;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.BaseDataAccess;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.BaseDataInit;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.DateAccessUtil;
import com.ralsadex.smart_home.communication_lib.impl.UDPDevice;
import com.ralsadex.smart_home.communication_lib.impl.XmppDevice;
import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;
import com.ralsadex.smart_home.communication_lib.interfaces.TCLDevice;

import java.util.HashMap;
import java.util.Set;

public class XMPP_UPNP_FAC extends BaseDataAccess {
    /**
     * Opening wrapper shared by the SetMessage builders; the seq attribute holds the placeholder
     * ":::", which getSetMsg1 replaces for some commands and getSetMsg leaves as it is.
     */
    public static String msgStart = "<msg  msgid=\"SetMessage\" type=\"Control\" seq=\":::\">"
            + "<SetMessage>";
    public static String msgEnd = "</SetMessage>" + "</msg>";

    @Override
    public void receiveMsg(String msg) {
        tclog.TCLogDebug(msg);
    }

    @Override
    public void sendMsg(String XMPP_actionKey, String XMPP_actionValue) {
        // Both key and value must pass bu.isValidString; otherwise nothing is sent and only a
        // warning is logged.
        if (bu.isValidString(XMPP_actionKey)
                && bu.isValidString(XMPP_actionValue)) {
            String msg = getSetMsg(XMPP_actionKey, XMPP_actionValue);
            tclog.TCLogRunner("i", "the send msg is:" + msg.toString());
            try {
                // sendForResult only starts a worker thread, so this catch sees only failures in
                // starting it; send and reply errors are handled on that thread.
                sendForResult(msg);
                TCLog.getInstance().TCLogRunner("i","sendForResult");
            } catch (Exception e) {
                tclog.TCLogRunner("e", "the msg send ERROR: "+e.getMessage());
            }
        } else {
            tclog.TCLogRunner("w","XMPP消息组装失败：数据无效！");
        }
    }

    /**
     * Example: ("SetTemp", "24") yields msgStart + "<SetTemp>24</SetTemp>" + msgEnd, with the seq
     * placeholder still ":::".
     */
    @Override
    public String getSetMsg(String XMPP_actionKey, String XMPP_actionValue) {
        String msg = constructXMPPString(XMPP_actionKey, XMPP_actionValue);
        msg = msgStart+msg+msgEnd;
        return msg;
    }

    /**
     * Key and value are concatenated as given, with no XML escaping; ("Mode", "cool") gives
     * "<Mode>cool</Mode>".
     */
    public String constructXMPPString(String actionKey, String actionValue) {
        String returnMsg = "<" + actionKey + ">" + actionValue + "</"
                + actionKey + ">";
        return returnMsg;
    }

    private void send(final String msg) {
        if (bu.isValidString(msg)) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        CommFac.currDevice.send(msg);
                    } catch (Exception e) {

                    }
                }
            };
            new Thread(r).start();
        }
    }

    /**
     * The exchange runs on a new thread, so this returns at once and results arrive only through
     * currentSeq, DateAccessUtil and handler messages.
     */
    private void sendForResult(final String msg) {
        if (bu.isValidString(msg)) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reading the shared device once into a local makes the null check and the
                        // send use the same instance even if CommFac.currDevice changes meanwhile.
                        TCLDevice currDevice = CommFac.currDevice;
                        String msgBack = "";
                        // With no current device the thread ends without logging and without
                        // posting a failure message.
                        if (currDevice != null) {
                            Log.i("111", "请求消息："+msg);
                            msgBack = currDevice.send(msg);
                            Log.i("111", "请求返回消息："+msgBack);
                        } else {
                            // 当前为空
                            return;
                        }
                        // An interrupt during this pause lands in the catch below and posts
                        // INT_OPERATION_FAIL.
                        Thread.sleep(100);
                        tclog.TCLogRunner("d", "请求返回消息："+msgBack);
                        if (bu.isValidString(msgBack)) {
                            // For an XmppDevice the whole reply is parsed as an integer, so "12"
                            // sets currentSeq to 12; other devices reply with XML, from which
                            // XML_Parse.getSeq takes the sequence.
                            if (currDevice instanceof XmppDevice) {
                                BaseDataInit.currentSeq = Integer.parseInt(msgBack);
                            } else {
                                BaseDataInit.currentSeq = XML_Parse.getSeq(msgBack);

                                // 取得当前页Activity
                                BaseActivity lastActivity =  MActivityManager.getInstance().getLastActivity();
                                // The reply goes to reviceSysMsg only while some activity is open;
                                // otherwise only the sequence is kept.
                                if (null != lastActivity) {
                                    // 处理系统响应消息
                                    DateAccessUtil.getInstance().reviceSysMsg(msgBack);
                                }
                            }
                        }
                    } catch (Exception e) {
                        tclog.TCLogRunner("e", "发送消息失败："+msg);
                        tclog.TCLogRunner("e", "发送消息失败,原因："+e.getLocalizedMessage());
                        // Any failure, including a non-numeric XMPP reply in parseInt, triggers
                        // handler message INT_OPERATION_FAIL after 100 ms.
                        sendUpdateHandle(Common_MSG.INT_OPERATION_FAIL,100);
                    }
                }

            };
            new Thread(r).start();
        }
    }

    @Override
    public void getMsg(String intent) {

    }

    @Override
    public void sendMsgSYS() {
        // Status sync request; its ":::" seq placeholder is sent unchanged.
        String msg = "<msg msgid=\"SyncStatusReq\" type=\"Control\"  seq=\":::\">"
                + "<SyncStatusReq></SyncStatusReq>" + "</msg>";
        tclog.TCLogRunner("i", "the send msg is:" + msg.toString());
        try {
            // As with sendForResult, this catch covers only starting the thread.
            sendForSYSResult(msg);
        } catch (Exception e) {
            tclog.TCLogRunner("e", "the msg send ERROR: "+ e.getMessage());
        }
    }

    /**
     * 同步系统消息使用的方法,与其他 发送方法不同之处
     * 
     * @param msg 要发送的同步请求消息
     */
    private void sendForSYSResult(final String msg) {
        if (bu.isValidString(msg)) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        TCLDevice currDevice = CommFac.currDevice;
                        String msgBack = "";
                        if (currDevice != null) {
                            Log.i("111", "请求消息："+msg);
                            msgBack = currDevice.send(msg);
                            Log.i("111", "请求返回消息："+msgBack);
                        } else {
                            // 当前为空
                            return;
                        }
                        // An empty or invalid reply only logs a sync failure; no handler message
                        // is posted.
                        if (bu.isValidString(msgBack)) {
                            if (CommFac.currDevice instanceof XmppDevice) {
                                // XMPP replies only update currentSeq and post no success message.
                                BaseDataInit.currentSeq = Integer.parseInt(msgBack);
                            }
                            // UDP replies are processed into Status, also without an activity
                            // (SmartAirConditioner); message INT_SYS_SUCCESS follows after 1000 ms.
                            if (CommFac.currDevice instanceof UDPDevice) {
                                // 处理系统响应消息
                                DateAccessUtil.getInstance().reciveMsg(true,msgBack);
                                sendUpdateHandle(Common_MSG.INT_SYS_SUCCESS,1000);
                            }
                        } else {
                            tclog.TCLogRunner("e", "同步状态执行失败。");
                        }
                    } catch (Exception e) {
                        tclog.TCLogRunner("e", "发送消息失败：" + msg);
                        tclog.TCLogRunner("e", "发送消息失败：" + e.getLocalizedMessage());
                        sendUpdateHandle(Common_MSG.INT_OPERATION_FAIL,100);
                    }
                }

            };
            new Thread(r).start();
        }
    }

    @Override
    public String sendMsg(String msg) {
        // A null msg throws NullPointerException here, outside the try; an invalid string is
        // dropped by sendForResult without logging.
        tclog.TCLogRunner("i", "the send msg is:" + msg.toString());
        try {
            sendForResult(msg);
        } catch (Exception e) {
            tclog.TCLogRunner("e", "the msg send ERROR: "+e.getMessage());
        }
        // Always null; the outcome is visible only through currentSeq and handler messages.
        return null;
    }

    @Override
    public void sendUpdateHandle(int msg, long time) {
        // Passes the message code and the delay in milliseconds to bu.sendHandle1, which posts it
        // to the handler.
        bu.sendHandle1(msg, time);
    }

    @Override
    public void sendMsg(HashMap<String, String> map) {
        if (map != null) {
            // A non-null map becomes a single SetMessage built by DateAccessUtil.getSetMsg, not by
            // the local builders.
            String msg = DateAccessUtil.getSetMsg(map);
            try {
                sendForResult(msg);
                TCLog.getInstance().TCLogRunner("i", "sendForResult："+msg);
            } catch (Exception e) {
                tclog.TCLogRunner("e", "the msg send ERROR: "+e.getMessage());
            }
        } else {
            tclog.TCLogRunner("w","XMPP消息组装失败：数据无效！");
        }
    }

    /**
     * Wraps a whole map like getSetMsg does, then replaces the seq placeholder: "55" for
     * setGBTimerTask or Countdown_Timer_On/Off, otherwise "77" for LockDevice, so a message
     * containing both gets "55"; any other message keeps ":::", and a null map gives null.
     */
    private String getSetMsg1(HashMap<String, String> map) {
        if (map != null) {
            String msg = constructXMPPString(map);
            msg = msgStart+msg+msgEnd;
            if (msg.contains("setGBTimerTask") || msg.contains("Countdown_Timer_On") || msg.contains("Countdown_Timer_Off")) {
                msg = msg.replace(":::", "55");
            } else if (msg.contains("LockDevice")) {
                msg =msg.replace(":::", "77");
            }
            return msg;
        } else {
            return null;
        }
    }

    /**
     * Emits one element per map entry in HashMap iteration order, which is not guaranteed to match
     * insertion order.
     */
    private String constructXMPPString(HashMap<String, String> map) {
        Set<String> key = map.keySet();
        String returnMsg = "";
        for (String str : key) {
            String value = map.get(str);
            // Values equal to the text of Comm.STATUS.ON or OFF are sent lowercased.
            if (Comm.STATUS.ON.toString().equals(value)  || Comm.STATUS.OFF.toString().equals(value)) {
                value = (value).toLowerCase();
            }
            // 目标温度取整后按Comm.getTemptoF()转换
            if ("SetTemp".equals(str) && bu.isValidString(value)) {
                // SetTemp drops the fractional part before the lookup: "24.5" splits into "24" and
                // "5", and the sent value is Comm.getTemptoF().get(24); a non-numeric value throws
                // NumberFormatException.
                String[] s = value.split("[.]");
                value = Comm.getTemptoF().get(Integer.parseInt(s[0]))+"";
            }
            returnMsg = returnMsg + "<" + str + ">" + value + "</"
                    + str + ">";
        }
        return returnMsg;
    }

    @Override
    public void sendMsg(final String msg, boolean needResult) {
        // Behaves like sendMsg(String) whatever needResult is, but checks msg first and logs a
        // warning when it is invalid.
        if (bu.isValidString(msg)) {
            tclog.TCLogRunner("i", "the send msg is:" + msg.toString());
            try {
                sendForResult(msg);
                TCLog.getInstance().TCLogRunner("i","sendForResult");
            } catch (Exception e) {
                tclog.TCLogRunner("e", "the msg send ERROR: "+e.getMessage());
            }
        } else {
            tclog.TCLogRunner("w","XMPP消息组装失败：数据无效！");
        }
    }

    @Override
    public void sendMsgIfXMPPDevice(final String msg) {
        // The device check runs on its own thread and sendForResult starts another, so the caller
        // never blocks; a non-XMPP or missing device gets only an error log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (CommFac.currDevice != null && CommFac.currDevice instanceof XmppDevice) {
                    XMPP_UPNP_FAC.this.sendForResult(msg);
                    TCLog.getInstance().TCLogRunner("i", "the send XMPP msg was :" + msg);
                    TCLog.getInstance().TCLogDebug("the send msg was :" + msg);
                } else {
                    TCLog.getInstance().TCLogRunner("e", "not XMPP device :" + msg);
                }
            }
        }).start();
    }
}
