/*
 * Formats the current time with a SimpleDateFormat pattern, building a new formatter on each call.
 */
package cn.com.obvotor.support.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description: 日期工具类
 */
public class DateUtils {

	public static String formatNow(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date());
	}

}
