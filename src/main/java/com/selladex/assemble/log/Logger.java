/*
 * Writes debug lines to logcat. Each line is tagged with the calling file's name and prefixed with
 * the current time and the caller's method and source line. The static enabled flag turns all
 * output off.
 */
package com.selladex.assemble.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志输入管理类
 * 不适用多线程的应用项目中，因为没有维护对应线程的负责人变量。
 * 
 */
public class Logger {

	/**是否允许输出日志，默认允许*/
	public static boolean enabled = true;
	/**日期时间格式*/
	public static String dateFormat="HH:mm:ss";
	/**简单转换时间戳为时间字符串
	 * @param timestamp 毫秒时间戳
	 * @return 时间字符串
	 */
	public static String formatTime(long timestamp) {
		// Zero or negative timestamps give an empty string rather than a 1970 time.
		if(timestamp<=0){
			return "";
		}
		Date netDate = new Date();
		netDate.setTime(timestamp);
		return new SimpleDateFormat(dateFormat).format(netDate);
	}


	//以下都是 debug()方法的调用者信息。采用类变量存储，不采用局部变量。
	private static String fileName;
	private static String methodName;
	private static int lineNumber;
	
	private static String buildMessage(String msg) {
		StringBuffer buffer = new StringBuffer("Log [")
		.append(formatTime(System.currentTimeMillis()))
		.append("]:");
		buffer.append("[").append(methodName).append(":").append(lineNumber).append("]");
		buffer.append(msg);
		return buffer.toString();
	}

	/**
	 * Index 0 is debug itself, where the Throwable was made, and index 1 is debug's caller. For
	 * example, a call from PermissionRequestActivity.onResume gives the tag
	 * PermissionRequestActivity.java and the prefix [onResume:<its line>].
	 */
	private static void updateCaller(StackTraceElement[] sts) {
		fileName=sts[1].getFileName();
		methodName=sts[1].getMethodName();
		lineNumber=sts[1].getLineNumber();
	}

	/**
	 * 普通日志信息输出
	 * @param msg 信息内容
	 */
	public static void debug(String msg) {
		if (enabled) {
			updateCaller(new Throwable().getStackTrace());
			Log.d(fileName, buildMessage(msg));
		}
	}
}
