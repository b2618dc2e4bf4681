-- Stand-in for the maker's cloud XMPP server: Debian's prosody, for this machine only.
-- Accounts are registered in-band; plain authentication without TLS on loopback.
-- Started and stopped by stubs/prosody.sh; the app is pointed at it with
-- -Dxmpp.server.host=127.0.0.1 -Dxmpp.server.port=15222 -Dxmpp.domain=cloud.local
-- mod_cloud_bind (stubs/mod_cloud_bind.lua) binds reported devices to their user, as the cloud does.
run_as_root = true
daemonize = false
pidfile = "/tmp/prosody-ac/prosody.pid"
data_path = "/tmp/prosody-ac/data"
interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
s2s_ports = { }
admins = { }
plugin_paths = { os.getenv("PROSODY_STUBS") } -- stubs/, set by prosody.sh
modules_enabled = { "cloud_bind"; "roster"; "saslauth"; "disco"; "register"; "ping"; "posix" }
modules_disabled = { "s2s" }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "/tmp/prosody-ac/prosody.log"; error = "/tmp/prosody-ac/prosody.err" }
VirtualHost "cloud.local"
