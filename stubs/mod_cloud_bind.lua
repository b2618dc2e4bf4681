-- Stand-in for the cloud's device binding, loaded by prosody (stubs/prosody.cfg.lua): a reportDeviceTab
-- message that a user sends to the domain binds each reported device account (<mac>_device) to the user
-- named in UserMAC, both ways in their rosters, so the user's roster lists the device (its nickname as
-- the name) and the user sees its presence.
local st = require "util.stanza";
local rostermanager = require "core.rostermanager";
local host = module.host;

local function add_contact(username, jid, name)
	local roster = rostermanager.load_roster(username, host);
	roster[jid] = { subscription = "both", name = name, groups = {} };
	rostermanager.save_roster(username, host, roster, jid);
	rostermanager.roster_push(username, host, jid);
end

module:hook("message/host", function(event)
	local body = event.stanza:get_child_text("body");
	local user = body and body:match("<reportDeviceTab>.-<UserMAC>(.-)</UserMAC>");
	if not user then
		return;
	end
	user = user:lower();
	for mac, name in body:gmatch('<DevMAC idx="(%w+)_DEVICE" type="[^"]*" nickname="([^"]*)"') do
		local device = mac:lower().."_device";
		add_contact(user, device.."@"..host, name);
		add_contact(device, user.."@"..host, user);
		-- the device's current presence goes to the user at once
		module:send(st.presence({ type = "probe", from = user.."@"..host, to = device.."@"..host }));
		module:log("info", "bound %s to %s", device, user);
	end
	return true;
end);
