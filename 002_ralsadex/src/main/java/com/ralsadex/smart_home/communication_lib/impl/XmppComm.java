package com.ralsadex.smart_home.communication_lib.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.smart_home.communication_lib.interfaces.CommFac;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

import java.util.HashMap;
import java.util.Map;

/**
 * 云端 (XMPP) 连接：账号注册、登录、发往云端的消息和用户绑定的设备（花名册中的 "<mac>_device"）。
 * 服务器地址、端口、域名是设置 xmpp.server.host / xmpp.server.port / xmpp.domain。
 */
public class XmppComm {
	private static final String TAG = "XmppComm";
	public static final String XMPP_NOTIFY_RECEIVER = "com.ralsadex.xmpp.XMPP_NOTIFY_RECEIVER";
	public static final String XMPP_DEVICE_TIMEOUT = "com.ralsadex.xmpp.XMPP_DEVICE_TIMEOUT";
	public static final String XMPP_ERROR_CLOSED = "com.ralsadex.xmpp.XMPP_ERROR_CLOSED";
	private static final XmppComm instance = new XmppComm();
	/**
	 * Set or cleared by connect and login under the instance lock; unsynchronized readers copy it
	 * to a local first.
	 */
	private AbstractXMPPConnection connection;

	/** 云端应答的回调 */
	public interface ResultCallBack {
		void onResult(String reply);
	}

	private XmppComm() {
	}

	public static XmppComm getInstance() {
		return instance;
	}

	/**
	 * The domain is also the default host and the address of cloud messages, and XmppDevice uses
	 * it to build device addresses.
	 */
	static String domain() {
		return System.getProperty("xmpp.domain", "cloud.example");
	}

	/** 连接云端（未登录）；成功返回 true */
	public synchronized boolean connect(Context context) {
		// Reuses a live connection, logged in or not.
		if (connection != null && connection.isConnected()) {
			return true;
		}
		try {
			connection = newConnection();
			Roster.getInstanceFor(connection); // 登录前建好花名册，才能收到设备的在线状态
			// If this throws, the catch clears the field so the next call tries again.
			connection.connect();
			// Only closes on error are broadcast; the disconnects done by login and on failure are
			// not.
			connection.addConnectionListener(new ConnectionListener() {
				@Override
				public void connectionClosedOnError(Exception e) {
					broadcast(new Intent(XMPP_ERROR_CLOSED));
				}
			});
			connection.addAsyncStanzaListener(stanza -> {
				Message message = (Message) stanza;
				if (message.getBody() != null) {
					broadcast(new Intent(XMPP_NOTIFY_RECEIVER).putExtra("Message", message.getBody()));
				}
			}, stanza -> stanza instanceof Message);
			// For an unavailable presence the sender's local part goes out as DEVICE_ID; a sender
			// with no local part gives the text "null".
			connection.addAsyncStanzaListener(stanza -> broadcast(new Intent(XMPP_DEVICE_TIMEOUT)
					.putExtra("DEVICE_ID", stanza.getFrom().getLocalpartOrNull() + "")),
					stanza -> stanza instanceof Presence && !((Presence) stanza).isAvailable());
			return true;
		} catch (Exception e) {
			Log.w(TAG, "connect: " + e);
			connection = null;
			return false;
		}
	}

	/**
	 * Security is disabled, so Smack's AccountManager allows account creation only after
	 * sensitiveOperationOverInsecureConnection, as regist sets. Connecting times out after 5000
	 * ms.
	 */
	private static XMPPTCPConnection newConnection() throws Exception {
		return new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(domain())
				.setHost(System.getProperty("xmpp.server.host", domain()))
				.setPort(Integer.getInteger("xmpp.server.port", 5222))
				.setSecurityMode(SecurityMode.disabled)
				.setConnectTimeout(5000)
				.build());
	}

	/** 1 登录成功，0 密码错误或没有服务器 */
	public synchronized int login(Context context, String user, String password) {
		// An authenticated connection is dropped first, so a login as another user starts on a
		// fresh connection.
		if (connection != null && connection.isAuthenticated()) {
			connection.disconnect(); // 换账号
			connection = null;
		}
		// Null credentials or a failed connect give 0, the same as a wrong password.
		if (user == null || password == null || !connect(context)) {
			return 0;
		}
		try {
			connection.login(user, password);
			return 1;
		} catch (Exception e) {
			Log.w(TAG, "login " + user + ": " + e);
			// A failed login tears the connection down, so the next attempt connects again.
			connection.disconnect();
			connection = null;
			return 0;
		}
	}

	/**
	 * 1 成功，0 失败，409 已存在，400 数据有误，500 服务器错误，501 不支持。
	 * 服务器只在未登录的连接上注册，所以注册用一条自己的连接，当前账号保持登录。
	 */
	public int regist(Context context, String user, String password, String email, String phone, String extra) {
		AbstractXMPPConnection unauthenticated = null;
		try {
			unauthenticated = newConnection();
			unauthenticated.connect();
			AccountManager accounts = AccountManager.getInstance(unauthenticated);
			accounts.sensitiveOperationOverInsecureConnection(true);
			Map<String, String> attributes = new HashMap<String, String>();
			if (email != null) {
				attributes.put("email", email);
			}
			// Localpart.from throws on an invalid user name; the general catch below turns that
			// into 0.
			accounts.createAccount(Localpart.from(user), password, attributes);
			return 1;
		} catch (XMPPErrorException e) {
			// Maps the server's error condition to a code, e.g. a taken user name (conflict) gives
			// 409; conditions not listed give 0.
			StanzaError.Condition condition = e.getStanzaError().getCondition();
			Log.w(TAG, "regist " + user + ": " + condition);
			switch (condition) {
			case conflict:
				return 409;
			case bad_request:
			case not_acceptable:
				return 400;
			case not_allowed:
			case feature_not_implemented:
			case service_unavailable:
				return 501;
			case internal_server_error:
				return 500;
			default:
				return 0;
			}
		} catch (Exception e) {
			Log.w(TAG, "regist " + user + ": " + e);
			return 0;
		} finally {
			// Closed whatever the outcome, so registration never leaves a second connection open.
			if (unauthenticated != null) {
				unauthenticated.disconnect();
			}
		}
	}

	public boolean isLogin() {
		// Reads the field once so a concurrent reset cannot null it between the two checks.
		XMPPConnection c = connection;
		return c != null && c.isAuthenticated();
	}

	/** 发给云端（域名） */
	public void sendMessageForResult(String xml, ResultCallBack callBack) {
		// Goes to the bare domain; a reply with a body arrives through the message listener as an
		// XMPP_NOTIFY_RECEIVER broadcast.
		send(domain(), xml);
	}

	boolean send(String to, String xml) {
		AbstractXMPPConnection c = connection;
		if (c == null || !c.isAuthenticated()) {
			Log.w(TAG, "not logged in, not sent: " + xml);
			return false;
		}
		try {
			// JidCreate parses the address; an invalid one throws and is reported as false.
			Message message = c.getStanzaFactory().buildMessageStanza().to(JidCreate.from(to)).setBody(xml).build();
			c.sendStanza(message);
			return true;
		} catch (Exception e) {
			Log.w(TAG, "send to " + to + ": " + e);
			return false;
		}
	}

	/** 用户绑定的设备（在线与离线），键为设备号 "<mac>_DEVICE" */
	public Map<String, XmppDevice> getDevices(Context context) {
		Map<String, XmppDevice> devices = new HashMap<String, XmppDevice>();
		AbstractXMPPConnection c = connection;
		if (c == null || !c.isAuthenticated()) {
			return devices;
		}
		// Walks the roster of this connection; entries whose local part ends in _device, in any
		// case, become devices.
		Roster roster = Roster.getInstanceFor(c);
		for (RosterEntry entry : roster.getEntries()) {
			Jid jid = entry.getJid();
			String local = jid.getLocalpartOrNull() == null ? null : jid.getLocalpartOrNull().toString();
			if (local != null && local.toLowerCase().endsWith("_device")) {
				// Keeps the prefix and upper-cases the suffix: "aabbcc_device" becomes
				// "aabbcc_DEVICE", and XmppDevice.send lowercases it back.
				String id = local.substring(0, local.length() - "_device".length()) + "_DEVICE";
				// Type is fixed to AirCond and lock to false; online comes from the roster's
				// presence for the bare address.
				devices.put(id, new XmppDevice(id, entry.getName(), "AirCond", false, roster.getPresence(jid.asBareJid()).isAvailable()));
			}
		}
		return devices;
	}

	private void broadcast(Intent intent) {
		if (CommFac.app != null) {
			intent.setPackage(CommFac.app.getPackageName());
			CommFac.app.sendBroadcast(intent);
		}
	}
}
