/*
 * Reports the file and method name of whoever calls __FILE__ or __FUNC__, read from a fresh stack
 * trace.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

/**
 * 日志辅助：调用者的文件名与方法名
 */
public class LogHelper {

	private static StackTraceElement caller() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		// Index 0 is caller(), 1 is __FILE__ or __FUNC__, and 2 is their caller. A shorter stack
		// gives null, which becomes "".
		return stack.length > 2 ? stack[2] : null;
	}

	public static String __FILE__() {
		StackTraceElement e = caller();
		return e == null || e.getFileName() == null ? "" : e.getFileName();
	}

	public static String __FUNC__() {
		StackTraceElement e = caller();
		return e == null ? "" : e.getMethodName();
	}
}
