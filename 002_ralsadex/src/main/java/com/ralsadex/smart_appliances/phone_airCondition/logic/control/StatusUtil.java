package com.ralsadex.smart_appliances.phone_airCondition.logic.control;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatusUtil {

	/**
	 * Checks a sleepMode4 string whose colon-separated parts must each be 16 to 31;
	 * "sleepMode4:16:31" passes and "sleepMode4:15" fails. Data that does not start with
	 * sleepMode4 fails, empty parts are skipped, and a null data throws.
	 */
	public static boolean isValueSleep4(String data){
		String regex = "^sleepMode4.*";
		System.out.println("数据可解析："+doCompile(regex, data));
		if (!doCompile(regex, data)) {
			return false;
		}
		// Every "sleepMode4" is removed, not only a leading one.
		data = data.replace("sleepMode4", "");
		String[] times = data.split(":");
		if (times.length > 0) {
			for (String time :times) {
				if (time == null || time.trim().length() == 0) {
					continue;
				}
				// every non-empty segment must be a value from 16 to 31
				boolean isAvalibleDate = false;
				String[] regTimes = {"[1][6-9]","[2][0-9]","[3][0-1]"};
				for(String regTime :regTimes){
					if (doCompile(regTime, time)) {
						isAvalibleDate = true;
						break;
					}
				}
				if (!isAvalibleDate) {
					System.out.println("不合法数据："+time);
					return false;
				}
				System.out.println(true);
			}
			return true;
		}else {
			return true;
		}
	}
	
	/**
	 * matches() needs the whole string to fit, so "160" fails the "[1][6-9]" pattern.
	 */
	private static boolean doCompile(String regex,String data){
		Pattern pat = Pattern.compile(regex);
		Matcher matcher = pat.matcher(data);
		boolean flag = matcher.matches();
		return flag;
	}
}
