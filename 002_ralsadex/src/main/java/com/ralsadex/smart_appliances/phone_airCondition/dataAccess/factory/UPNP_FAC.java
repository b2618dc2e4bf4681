/*
 * Implements the BaseDataAccess operations with no effect beyond logging: receiveMsg writes the
 * incoming message to tclog's debug output, the void send, get and update methods do nothing, and
 * the two String-returning methods return null.
 */
package com.ralsadex.smart_appliances.phone_airCondition.dataAccess.factory;

import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.BaseDataAccess;

import java.util.HashMap;

public class UPNP_FAC extends BaseDataAccess{

    @Override
    public void receiveMsg(String msg) {
        tclog.TCLogDebug(msg);
    }

    @Override
    public void sendMsg(String XMPP_actionKey, String XMPP_actionValue) {

    }

    @Override
    public void getMsg(String intent) {

    }

    @Override
    public void sendMsgSYS() {
    }

    @Override
    public String sendMsg(String msg) {
        // Callers that use this result get null, not a device reply.
        return null;
    }

    @Override
    public String getSetMsg(String XMPP_actionKey, String XMPP_actionValue) {
        return null;
    }

    @Override
    public void sendUpdateHandle(int msg, long time) {
        
    }

    @Override
    public void sendMsg(HashMap<String, String> map) {

    }

    @Override
    public void sendMsg(String msg, boolean needResult) {
        
    }

    @Override
    public void sendMsgIfXMPPDevice(String msg) {
        
    }

}
