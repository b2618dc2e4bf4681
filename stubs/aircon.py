#!/usr/bin/env python3
"""Stand-in for the air conditioners that part 002 controls over the LAN (one process, several devices).

LAN protocol (the app's XML messages):
  discovery  <msg msgid="DiscoverReq" .../> to --discovery-port; every device answers from its own
             control port with DiscoverResp: DeviceId (<12 hex>_DEVICE), DeviceType (AirCond),
             DeviceName, LockDevice (on/off). The prober is remembered for status pushes.
  control    to the device's own port, answered to the sender:
             SyncStatusReq      -> statusUpdateMsg (type Control, the request's seq) with every leaf
             SetMessage         -> SetMessageAck (its own seq, never 33/44/55), leaves applied to the state
             QueryVersionInfo   -> QueryVersionInfoResult (seq 33): NeedUpdate, Version (--firmware)
             OTA_ForceUpgrade   -> SetMessageAck; the Wi-Fi module takes the --firmware version
             queryGBTimerTask   -> queryGBTimerTask (the request's seq) with the precise timers' items
             setGBTimerTask     -> SetMessageAck; its items (each given an id) replace the precise timers
             delGBTimerTask     -> SetMessageAck; the precise timers are deleted
  push       a Notify statusUpdateMsg to every prober when the state changes.
  cloud      with --xmpp HOST:PORT:DOMAIN every device also logs in to the cloud's XMPP server as
             <mac>_device@DOMAIN (password: its MAC; the account is registered in-band the first time),
             answers the messages that come through the cloud as above with a message back, and pushes
             its status to everyone who wrote to it there when the state changes. python3-slixmpp.
  one-key Wi-Fi setup: a OneKeyConfig message (SSID, Password, IP, Port) on the discovery port, sent by
             the librouterset stand-in, makes the stand-in join that Wi-Fi and connect back over TCP
             to the phone's IP:Port, as a freshly configured device does, trying for 10 s until it answers.
Temperatures are whole degrees F on the wire. Usage:
  aircon.py [--host 127.0.0.1] [--discovery-port 10075] [--xmpp HOST:PORT:DOMAIN] --device MAC:NAME:ROOM_C[:PORT] [--device ...]
"""
import argparse, itertools, socket, threading, time, xml.etree.ElementTree as ET

LEAVES = ["TurnOn", "SetTemp", "Degree_Half", "WindSpeed", "WindDirection_H", "WindDirection_V", "BaseMode",
          "Opt_ECO", "Opt_healthy", "Opt_antiMildew", "Opt_super", "Opt_display", "Opt_StereoWind",
          "Opt_heating", "Opt_sleepMode", "HumidityEnable", "CleannessEnable", "Infrared_TurnOn",
          "Infrared_Direct", "Cleanness", "Humidity", "OutdoorTemp", "IndoorTemp", "ErrorCode", "DeviceName",
          "Countdown_Timer_On", "Countdown_Timer_Off", "BeepEnable", "WifiVer", "LockDevice"]
ACK_SEQ = itertools.count(100)


def c_to_f(c):
    return str(round(float(c) * 9 / 5 + 32))


def leaves(d, keys):
    return "".join("<%s>%s</%s>" % (k, d[k], k) for k in keys if k in d)


class Device:
    def __init__(self, spec, host, firmware, subscribers, lock):
        parts = spec.split(":")
        self.mac, name, room = parts[0].lower(), parts[1], parts[2]
        self.firmware, self.subscribers, self.lock = firmware, subscribers, lock
        self.timers, self.cloud_users = [], set()
        self.state = {"TurnOn": "off", "SetTemp": c_to_f(26), "Degree_Half": "off", "WindSpeed": "Auto",
                      "WindDirection_H": "off", "WindDirection_V": "off", "BaseMode": "cool", "Opt_ECO": "off",
                      "Opt_healthy": "off", "Opt_antiMildew": "off", "Opt_super": "off", "Opt_display": "on",
                      "Opt_StereoWind": "off", "Opt_heating": "off", "Opt_sleepMode": "off", "HumidityEnable": "off",
                      "CleannessEnable": "off", "Infrared_TurnOn": "off", "Infrared_Direct": "off", "Cleanness": "0",
                      "Humidity": "50", "OutdoorTemp": c_to_f(30), "IndoorTemp": c_to_f(room), "ErrorCode": "0",
                      "DeviceName": name, "Countdown_Timer_On": "00:00", "Countdown_Timer_Off": "00:00",
                      "BeepEnable": "on", "WifiVer": "SV1.0.0", "LockDevice": "off"}
        self.sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
        self.sock.bind((host, int(parts[3]) if len(parts) > 3 else 0))
        self.port = self.sock.getsockname()[1]

    @property
    def device_id(self):
        return self.mac + "_DEVICE"

    def discover_reply(self):
        return ("<msg msgid=\"DiscoverResp\" type=\"Notify\" seq=\"0\"><DiscoverResp><DeviceId>%s</DeviceId>"
                "<DeviceType>AirCond</DeviceType><DeviceName>%s</DeviceName><LockDevice>%s</LockDevice>"
                "</DiscoverResp></msg>" % (self.device_id, self.state["DeviceName"], self.state["LockDevice"]))

    def status(self, kind, seq):
        return "<msg msgid=\"statusUpdateMsg\" type=\"%s\" seq=\"%s\"><statusUpdateMsg>%s</statusUpdateMsg></msg>" % (
            kind, seq, leaves(self.state, LEAVES))

    def handle(self, text):
        """Answers one control message; returns (reply, state changed)."""
        root = ET.fromstring(text)
        msgid, seq = root.get("msgid"), root.get("seq", "0")
        body = root.find(msgid)
        if msgid == "SyncStatusReq":
            return self.status("Control", seq), False
        if msgid == "QueryVersionInfo":
            need = "true" if self.state["WifiVer"] != "SV" + self.firmware else "false"
            return ("<msg msgid=\"QueryVersionInfoResult\" type=\"Notify\" seq=\"33\"><QueryVersionInfoResult>"
                    "<NeedUpdate>%s</NeedUpdate><Version>%s</Version></QueryVersionInfoResult></msg>" % (need, self.firmware)), False
        if msgid == "queryGBTimerTask":
            return ("<msg msgid=\"queryGBTimerTask\" type=\"Notify\" seq=\"%s\"><queryGBTimerTask>%s</queryGBTimerTask></msg>"
                    % (seq, "".join(self.timers))), False
        before = dict(self.state)
        if msgid == "OTA_ForceUpgrade":
            self.state["WifiVer"] = "SV" + self.firmware
        elif msgid == "SetMessage":
            for leaf in body if body is not None else []:
                self.state[leaf.tag] = (leaf.text or "").strip()
        elif msgid == "setGBTimerTask":
            for i, item in enumerate(body):
                item.set("id", "%s_%d" % (self.mac, i))
            self.timers = [ET.tostring(item, encoding="unicode") for item in body]
        elif msgid == "delGBTimerTask":
            self.timers = []
        else:
            return None, False
        ack = "<msg msgid=\"SetMessageAck\" type=\"Reply\" seq=\"%d\"><SetMessageAck><Result>OK</Result></SetMessageAck></msg>"
        return ack % next(ACK_SEQ), before != self.state

    def serve(self):
        while True:
            data, peer = self.sock.recvfrom(8192)
            text = data.decode("utf-8", "replace")
            try:
                with self.lock:
                    reply, changed = self.handle(text)
                    pushed = self.status("Notify", 0) if changed else None
                    targets = list(self.subscribers)
            except ET.ParseError as e:
                print("%s: unreadable message (%s): %r" % (self.mac, e, text), flush=True)
                continue
            print("%s <- %s:%d %s" % (self.mac, peer[0], peer[1], text), flush=True)
            if reply:
                self.sock.sendto(reply.encode("utf-8"), peer)
            for t in targets if pushed else []:
                self.sock.sendto(pushed.encode("utf-8"), t)


def cloud(devices, address):
    """Logs every device in to the cloud as <mac>_device and answers what comes through it."""
    import asyncio, slixmpp
    from slixmpp.exceptions import IqError
    asyncio.set_event_loop(asyncio.new_event_loop())
    host, port, domain = address.split(":")
    for d in devices:
        client = slixmpp.ClientXMPP("%s_device@%s/aircon" % (d.mac, domain), d.mac)
        client.register_plugin("xep_0077")
        client["xep_0077"].force_registration = True
        client._always_send_everything = True  # slixmpp 1.8 holds back the registration asked before login

        async def register(form, client=client):
            iq = client.Iq(stype="set")
            iq["register"]["username"], iq["register"]["password"] = client.boundjid.user, client.password
            try:
                await iq.send()
            except IqError:
                pass  # registered before

        def answer(message, d=d, client=client):
            if not message["body"]:
                return
            try:
                with d.lock:
                    reply, changed = d.handle(message["body"])
                    pushed = d.status("Notify", 0) if changed else None
                    d.cloud_users.add(message["from"])
            except ET.ParseError as e:
                print("%s: unreadable message (%s): %r" % (d.mac, e, message["body"]), flush=True)
                return
            print("%s <- cloud %s %s" % (d.mac, message["from"], message["body"]), flush=True)
            if reply:
                message.reply(reply).send()
            for user in d.cloud_users if pushed else []:
                client.send_message(mto=user, mbody=pushed)

        client.add_event_handler("register", register)
        client.add_event_handler("session_start", lambda event, client=client: client.send_presence())
        client.add_event_handler("session_start", lambda event, d=d: print("%s in the cloud" % d.device_id, flush=True))
        client.add_event_handler("message", answer)
        client.connect((host, int(port)), force_starttls=False, disable_starttls=True)
    asyncio.get_event_loop().run_forever()


def call_back(phone, seconds=10):
    """Like a device joining a Wi-Fi: keeps trying to reach the phone for a while, until it answers."""
    end = time.time() + seconds
    while True:
        try:
            socket.create_connection(phone, timeout=3).close()
            print("called back %s:%d" % phone, flush=True)
            return
        except OSError as e:
            if time.time() >= end:
                print("call back failed: %s" % e, flush=True)
                return
        time.sleep(0.2)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--discovery-port", type=int, default=10075)
    ap.add_argument("--firmware", default="1.2.0", help="the newest Wi-Fi module version")
    ap.add_argument("--device", action="append", required=True, help="MAC:NAME:ROOM_C[:PORT]")
    ap.add_argument("--xmpp", help="HOST:PORT:DOMAIN of the cloud's XMPP server")
    a = ap.parse_args()
    subscribers, lock = set(), threading.Lock()
    devices = [Device(s, a.host, a.firmware, subscribers, lock) for s in a.device]
    disc = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    disc.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    disc.bind((a.host, a.discovery_port))
    for d in devices:
        threading.Thread(target=d.serve, daemon=True).start()
        print("air conditioner %s (%s) at %s:%d" % (d.device_id, d.state["DeviceName"], a.host, d.port), flush=True)
    if a.xmpp:
        threading.Thread(target=cloud, args=(devices, a.xmpp), daemon=True).start()
    joined = set()
    while True:
        data, peer = disc.recvfrom(8192)
        if b"OneKeyConfig" in data:
            body = ET.fromstring(data.decode("utf-8")).find("OneKeyConfig")
            phone = (body.findtext("IP"), int(body.findtext("Port")))
            if phone not in joined:
                joined.add(phone)
                print("joining Wi-Fi %s, calling back %s:%d" % (body.findtext("SSID"), phone[0], phone[1]), flush=True)
                threading.Thread(target=call_back, args=(phone,), daemon=True).start()
        elif b"DiscoverReq" in data:
            with lock:
                subscribers.add(peer)
            for d in devices:
                d.sock.sendto(d.discover_reply().encode("utf-8"), peer)


if __name__ == "__main__":
    main()
