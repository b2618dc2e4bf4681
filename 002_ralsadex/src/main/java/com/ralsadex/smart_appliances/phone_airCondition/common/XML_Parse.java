/*
 * String helpers that read and build the small XML messages exchanged with the appliance without a
 * real parser. Reads use indexOf and substring on the first match, and writes concatenate tags.
 * getTagValue and remainTagValue work as a pair: the first takes the text of the first element,
 * and the second drops everything through its closing tag, so callers walk repeated elements by
 * alternating them. The read helpers catch their own exceptions and return "" or 0.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Set;

public class XML_Parse {

	/**
	 * Shared BaseUtil singleton; only getSeq uses it, for its string checks.
	 */
	private static BaseUtil bu = BaseUtil.getInstance();

	/**
	 * Formats with three decimals, so 1.5 gives "1.500". An exact zero is shown as "0" instead.
	 */
	public static String formatPowerValue(double vv) {
		DecimalFormat df = new DecimalFormat();
		String style = "0.000";// 定义要显示的数字的格式
		df.applyPattern(style);// 将格式应用于格式化器
		String fstr = df.format(vv);
		if (fstr.equals("0.000")) { // 避免显示0.000
			fstr = "0";
		}
		return fstr;
	}

	/**
	 * Searches only inside the first "<tag " opening, up to its first ">", then reads from name="
	 * to the next quote. For example, tag msg and name seq on <msg msgid="1" seq="7"> give "7". A
	 * missing closing quote makes substring throw, which is caught and yields "".
	 */
	public static String getTagProperty(String tag, String name, String xml) {
		try {
			String val = "";

			String nodex = "<" + tag + " ";
			String nodee = ">";
			String pkey = name + "=\"";

			int s = xml.indexOf(nodex);
			if (s < 0) {
				return val;
			}
			String pxml = xml.substring(s);

			s = pxml.indexOf(nodee);
			if (s < 0) {
				return val;
			}
			pxml = pxml.substring(0, s);

			s = pxml.indexOf(pkey);
			if (s < 0) {
				return val;
			}
			pxml = pxml.substring(s + pkey.length());

			s = pxml.indexOf("\"");
			pxml = pxml.substring(0, s);

			val = pxml.trim();
			return val;
		} catch (Exception ex) {
			return "";
		}
	}

	public static String getTagValue(String tag, String xml) {
		try {
			String value = "";
			String start = "<" + tag;
			String end = "</" + tag + ">";
			int ns = xml.indexOf(start);
			int ne = xml.indexOf(end);

			if (ne > ns && ns >= 0) {
				// The extra 1 skips the character after the tag name, so for <a>x</a> the text
				// starts at index 3 and "x" is returned.
				value = xml.substring(ns + start.length() + 1, ne);
			}

			value = value.trim();
			return value;
		} catch (Exception ex) {
			return "";
		}
	}

	public static String remainTagValue(String tag, String xml) {
		try {
			String value = "";

			String end = "</" + tag + ">";
			int ne = xml.indexOf(end);

			if (ne >= 0) {
				value = xml.substring(ne + end.length());
			}

			value = value.trim();
			return value;
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Counts loop passes, each removing text through the next closing tag. The pass that leaves
	 * nothing still counts, so "<item>a</item><item>b</item>" gives 2, and null or blank input
	 * gives 0.
	 */
	public static int getTagValueCount(String tag, String xml) {
		try {
			int count = 0;
			if (xml != null && xml.trim().length() > 0) {
				String xx = xml;
				while (xx.length() > 0) {
					xx = remainTagValue(tag, xx);
					count++;
				}

			}
			return count;
		} catch (Exception ex) {
			return 0;
		}
	}

	public static String setMsgProperty(String msgid, String type, String seq) {
		return "<msg msgid=\"" + msgid + "\" " + "type=\"" + type + "\" "
				+ "seq=\"" + seq + "\">";
	}

	public static String setTagValue(String tag, String value) {
		if (value == null) {
			value = "";
		}

		return "<" + tag + ">" + value + "</" + tag + ">";
	}

	public static String msgEnd() {
		return "</msg>";
	}
	
	public static  String setTagWithProp(String tag, Map<String, String> map){

		String node = "<" + tag + " ";

		Set<Map.Entry<String, String>> set = map.entrySet();
		for (Map.Entry<String, String> entry : set) {
			node += entry.getKey() + "=\"" + entry.getValue() + "\" ";
		}

		node += ">";

		return node;
	}
	
	
	/**
	 * Null or unparseable text gives -10000000.
	 */
	public static float string2Float(String text){
		float v = -10000000.0F;
		try{
		  v = Float.parseFloat(text);
		}catch(Exception ex){
		}
		return v;
	}
	
	/**
	 * Cuts from the first "<tag" to the first "</outer>", splits on the closing tag and re-appends
	 * it, so each entry is a whole element. Returns null if either marker is missing or "<tag"
	 * sits at index 0.
	 */
	public static String[] getItemStrs(String tag, String outer,String xml){
		
		String key1 = "<" + tag;
		String key2 = "</" + outer + ">";
		
		int index1 = xml.indexOf(key1);
		int index2 = xml.indexOf(key2);
		
		String[] strs = null;
		if(index1>0 && index2>0){
			
		 String content = xml.substring(index1,index2);
		 strs = content.trim().split("</" + tag + ">");
			
		 for(int i=0;i<strs.length;i++){
			 strs[i] += "</" + tag + ">"; 
		 }
			
		 return strs;
		}
		return strs;
	}
	
	/**
	 * Keeps the characters at even indices of the upper-cased input and mirrors each one from 32
	 * to 126 as 126 - (c - 32), so 'A' (65) becomes ']' (93). Other characters pass through
	 * unchanged.
	 */
	public String getDeviceEncrypt(String device) {
		String r = "";
		String item = "";
		
		String upper = device.toUpperCase();
		int len = upper.length();
		
		for(int i=0 ;i<len; i=i+2){
			char jj = upper.charAt(i);
			item +=jj;
		}
		
		char p1 = 32; // 起点
		char p2 = '~'; // 终点
		len = item.length();
		for(int i=0 ;i<len; i++){
			char c = item.charAt(i);
			
			if (c >= p1 && c <= p2) {
				c -= p1;

				c = (char) (p2 - c);
			}
			
			r += c;
		}
		return r;
	}
	
	public static int getSeq(String msg){
		String seq = "seq";
		int seqValueInt = -1;
		if(bu.isValidString(msg) && msg.contains(seq)){
			// The +2 skips the =" after "seq", so seq="12" gives 12. Returns -1 when seq is absent
			// or its value does not parse.
			String sub1 = msg.substring(msg.indexOf(seq)+seq.length()+2);
			String seqValue = sub1.substring(0, sub1.indexOf("\""));
			if(bu.isValidString(seqValue)){
				try {
					seqValueInt = Integer.parseInt(seqValue);
				} catch (Exception e) {
					TCLog.getInstance().TCLogRunner("e",e.getMessage());
				}
			}
		}
		return seqValueInt;
	}
}
