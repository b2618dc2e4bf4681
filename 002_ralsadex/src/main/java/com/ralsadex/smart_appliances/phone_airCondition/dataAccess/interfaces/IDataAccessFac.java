/*
 * Declares two creation methods, one yielding UPNP_FAC and one yielding XMPP_UPNP_FAC;
 * DataAccessFac implements both with a new object per call.
 */
package com.ralsadex.smart_appliances.phone_airCondition.dataAccess.interfaces;

import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.factory.UPNP_FAC;
import com.ralsadex.smart_appliances.phone_airCondition.dataAccess.factory.XMPP_UPNP_FAC;

/*
 * 底层UPnP、XMPP_UPnP 等方式的Factory
 */
public interface IDataAccessFac {

	public abstract UPNP_FAC upnpFacCreate();

	public abstract XMPP_UPNP_FAC xmpp_upnp_FacCreate();

}
