#!/usr/bin/env python3
"""Stand-in for the WSLK smart power strip (part 003's device): a UDP server on port 50008.

It answers the four requests that SmartPowerControlInterface sends, laid out the way
ReceiveMessageHandler reads them: [opcode, type, len_hi, len_lo, payload...].
  0x11 OP_DEVICE_IP_INFO     -> MAC at bytes 4-9, IPv4 at 10-13, device type WSLK (0x02) at 14
  0x16 OP_POWER_CONTROL      -> payload [port 1-4, on 1/off 0]; switches it, STATE_SUCCESS at byte 4
  0x19 OP_POWER_ALL_STATUS   -> 8 bytes, bytes 4-7: ports 1-4 switched on (1) or off (0)
  0x1A OP_POWER_ALL_WORKING  -> 8 bytes, bytes 4-7: port on with a load attached (1) or not (0)
Usage: wslk_strip.py --ip ADDRESS [--mac 0a1b2c3d4e5f] [--loads 1,3]
"""
import argparse, socket

OP_DEVICE_IP_INFO, OP_POWER_CONTROL, OP_POWER_ALL_STATUS, OP_POWER_ALL_WORKING = 0x11, 0x16, 0x19, 0x1A
TYPE_REQUEST, TYPE_RESPOND, WSLK = 0x00, 0x01, 0x02


def reply(op, payload):
    return bytes([op, TYPE_RESPOND, len(payload) >> 8, len(payload) & 0xff]) + bytes(payload)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--ip", required=True, help="this strip's IPv4 address, as reported in OP_DEVICE_IP_INFO")
    ap.add_argument("--mac", default="0a1b2c3d4e5f")
    ap.add_argument("--loads", default="1,3", help="ports (1-4) that have a load plugged in")
    ap.add_argument("--port", type=int, default=50008)
    a = ap.parse_args()
    mac = bytes.fromhex(a.mac)
    ip = socket.inet_aton(a.ip)
    loads = {int(p) for p in a.loads.split(",") if p}
    on = [0, 0, 0, 0]
    s = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    s.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    s.setsockopt(socket.SOL_SOCKET, socket.SO_BROADCAST, 1)
    s.bind(("", a.port))
    print("wslk strip %s at %s:%d, loads on %s" % (a.mac, a.ip, a.port, sorted(loads)), flush=True)
    while True:
        data, peer = s.recvfrom(1024)
        if len(data) < 4 or data[1] != TYPE_REQUEST:
            continue
        op = data[0]
        if op == OP_DEVICE_IP_INFO:
            out = reply(op, mac + ip + bytes([WSLK]))
        elif op == OP_POWER_CONTROL and len(data) >= 6 and 1 <= data[4] <= 4:
            on[data[4] - 1] = 1 if data[5] else 0
            out = reply(op, [0x01])
        elif op == OP_POWER_ALL_STATUS:
            out = reply(op, on)
        elif op == OP_POWER_ALL_WORKING:
            out = reply(op, [1 if on[i] and (i + 1) in loads else 0 for i in range(4)])
        else:
            continue
        print("op 0x%02x from %s -> %s" % (op, peer[0], out.hex()), flush=True)
        s.sendto(out, peer)


if __name__ == "__main__":
    main()
