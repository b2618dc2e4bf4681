#!/usr/bin/env bash
# Runs the stand-in power strip (wslk_strip.py) in its own network namespace, since part 003 binds
# UDP 50008 itself. As root:
#   stubs/wslk_netns.sh up [--loads 1,3]   namespace "wslk", veth 10.208.0.1 (here) <-> 10.208.0.2 (strip)
#   stubs/wslk_netns.sh stop               stop the strip, keep the namespace (a silent strip)
#   stubs/wslk_netns.sh down               stop the strip and remove the namespace
# Point part 003 at it with -Dwslk.discovery.address=10.208.0.2
set -eu
NS=wslk HOST_IP=10.208.0.1 STRIP_IP=10.208.0.2
PIDFILE=/tmp/wslk_strip.pid LOG=/tmp/wslk_strip.log
here=$(cd "$(dirname "$0")" && pwd)
stop() { [ -f $PIDFILE ] && kill "$(cat $PIDFILE)" 2>/dev/null; rm -f $PIDFILE; }
case "${1:-}" in
up)
	shift
	stop
	if ! ip netns list | grep -qw $NS; then
		ip netns add $NS
		ip link add wslk0 type veth peer name wslk1
		ip link set wslk1 netns $NS
		ip addr add $HOST_IP/24 dev wslk0
		ip link set wslk0 up
		ip netns exec $NS ip addr add $STRIP_IP/24 dev wslk1
		ip netns exec $NS ip link set wslk1 up
		ip netns exec $NS ip link set lo up
	fi
	ip netns exec $NS python3 "$here/wslk_strip.py" --ip $STRIP_IP "$@" >$LOG 2>&1 &
	echo $! >$PIDFILE
	sleep 0.5 ;;
stop) stop ;;
down)
	stop
	ip netns del $NS 2>/dev/null || true
	ip link del wslk0 2>/dev/null || true ;;
*) echo "usage: $0 up [--loads 1,3] | stop | down" >&2; exit 2 ;;
esac
