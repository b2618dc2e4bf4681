#!/usr/bin/env bash
# Starts (up) or stops (down) the cloud's stand-in, Debian's prosody with stubs/prosody.cfg.lua, on
# 127.0.0.1:15222 for the domain cloud.local. Its data lives in /tmp/prosody-ac and starts empty.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
case "${1:-}" in
up)
	"$0" down
	mkdir -p /tmp/prosody-ac/data
	PROSODY_STUBS="$here" prosody --config "$here/prosody.cfg.lua" >/tmp/prosody-ac/stdout 2>&1 &
	for i in $(seq 1 50); do
		(exec 3<>/dev/tcp/127.0.0.1/15222) 2>/dev/null && exit 0
		sleep 0.1
	done
	echo "prosody did not start:" >&2; cat /tmp/prosody-ac/stdout /tmp/prosody-ac/prosody.err >&2 2>/dev/null; exit 1 ;;
down)
	pkill -f "prosody --config $here/prosody.cfg.lua" 2>/dev/null || true
	sleep 0.3
	rm -rf /tmp/prosody-ac ;;
*) echo "usage: $0 up|down" >&2; exit 2 ;;
esac
