/*
 * Parses text with a SimpleDateFormat built on each call from the given pattern, using the default
 * locale and time zone; text that does not fit throws ParseException.
 */
package co.o.gegz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

	/**
	 * 按格式解析时间
	 * @param text 时间字符串
	 * @param pattern 格式，如 yyyy-MM-dd HH:mm:ss
	 */
	public static Date parse(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text);
	}
}
