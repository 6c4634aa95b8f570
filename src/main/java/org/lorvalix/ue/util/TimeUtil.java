/*
 * Formats the current time as yyyyMMdd HH:mm:ss. The shared SimpleDateFormat isn't thread-safe, so
 * the accessor is synchronized.
 */
package org.lorvalix.ue.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtil {
	private static final SimpleDateFormat sdfDateTime = new SimpleDateFormat(
			"yyyyMMdd HH:mm:ss");

	/**
	 * 得到当前的时间，精确到秒
	 * 
	 * @return
	 */
	public static synchronized String getCurrentDateTime() {
		return sdfDateTime.format(Calendar.getInstance().getTime());
	}

	
}
