/*
 * Walks an XML string with a pull parser and, for each start tag, reads the tag's text, logs the
 * pair and hands it to setXMPP, which returns the shared Status singleton. Parsing ends early when
 * a TurnOn element's value is not reported as on.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.util.Xml;

import com.ralsadex.smart_appliances.phone_airCondition.entity.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 对tcl2d的参数进行解析
 */
public class UPNPParse {
	private static TCLog tclog = TCLog.getInstance();

	public static void SysSatatus() {
	}

	public Status researchXML(String soapXML) throws Exception {
		InputStream stream = new ByteArrayInputStream(soapXML.getBytes());
		Status status;
		BaseUtil mBaseUtil = BaseUtil.getInstance();
		XmlPullParser parser;
		parser = Xml.newPullParser();
		status = Status.getInstance();
		parser.setInput(stream, "UTF-8");

		int event = parser.getEventType();
		String element = "";
		String value = "";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (status != null) {
					element = parser.getName();
					value = "";
					try {

						// nextText throws when a tag holds child elements, and value then stays
						// empty.
						value = parser.nextText();
					} catch (Exception e) {

					}
					tclog.TCLogDebug("the element is:" + element + "||" + value
							+ "");
					if ("TurnOn".equalsIgnoreCase(element)) {

					} else if (mBaseUtil.isValidString(value)) {

					} else if ("None".equalsIgnoreCase(value)) {
						// This break leaves only the switch, so the element is skipped without
						// setXMPP and parsing continues with the next event.
						break;
					}
					// device is off: stop parsing the remaining elements
					if ("TurnOn".equalsIgnoreCase(element)) {
						// Parsing stops at TurnOn when the message turns the device off; later
						// elements are left unprocessed.
						if (!Comm.Switch.on.toString().equals(mBaseUtil.isOn(value))) {
							return status;
						}
					}
					status = setXMPP(element, value);
				}
				break;

			}
			event = parser.next();
		}
		return status;

	}

	/**
	 * Returns the shared Status singleton without using the element or the value.
	 */
	private Status setXMPP(String element, String value) {

		BaseUtil mBaseUtil = BaseUtil.getInstance();
		Status status = Status.getInstance();
		return status;
	}

	public void researchXML(String element, String value) {

		tclog.TCLogDebug(element + "||" + value + "");
		Status status = Status.getInstance();

	}

}
