/* Stand-in for the camera vendor's app tools (not on any registry): dates in local time. */
package com.thecamhi.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HiTools {

	private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

	/** Field 0 year, 1 month (1-12), 2 day, 3 hour, 4 minute, 5 second of the time. */
	public static int getDate(long millis, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c.get(FIELDS[field]) + (field == 1 ? 1 : 0);
	}

	/** "yyyy-MM-dd HH:mm:ss" as milliseconds; 0 for anything else. */
	public static long dateTimeStringToMillis(String dateTime) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
