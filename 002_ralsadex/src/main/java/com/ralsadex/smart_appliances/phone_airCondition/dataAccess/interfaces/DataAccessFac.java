/*
 * Implements IDataAccessFac by constructing a new UPNP_FAC or XMPP_UPNP_FAC on every call; nothing
 * is cached or shared between callers.
 */
package com.ralsadex.smart_appliances.phone_airCondition.dataAccess.interfaces;

import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.factory.UPNP_FAC;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.factory.XMPP_UPNP_FAC;

public class DataAccessFac implements IDataAccessFac {

	@Override
	public UPNP_FAC upnpFacCreate() {
		return new UPNP_FAC();
	}

	@Override
	public XMPP_UPNP_FAC xmpp_upnp_FacCreate() {

		return new XMPP_UPNP_FAC();
	}
}
