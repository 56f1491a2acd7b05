package unnamed;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time text in the phone's time zone, in SimpleDateFormat patterns.
 */
public class DateUtil {

	public static String nowFormatted(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String nowDateTime() {
		return nowFormatted("yyyy-MM-dd HH:mm:ss");
	}

	public static String nowTime() {
		return nowFormatted("HH:mm:ss");
	}

	public static String todayDate() {
		return nowFormatted("yyyy-MM-dd");
	}

	/**
	 * Whether time lies between start and end (inclusive), all in pattern. Unreadable times give
	 * false.
	 */
	public static boolean isBefore(String pattern, String time, String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			Date t = format.parse(time);
			return !t.before(format.parse(start)) && !t.after(format.parse(end));
		} catch (ParseException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		}
	}

	/**
	 * Whether now lies between start and end (inclusive), both in pattern.
	 */
	public static boolean isWithinPeriod(String start, String end, String pattern) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date now = new Date();
		return !now.before(format.parse(start)) && !now.after(format.parse(end));
	}

	/**
	 * Whole minutes from time until now; negative for a time in the future.
	 */
	public static long minutesSince(String pattern, String time) throws ParseException {
		Date then = new SimpleDateFormat(pattern).parse(time);
		return (System.currentTimeMillis() - then.getTime()) / 60000L;
	}

	public static int parseYear(String pattern, String time) {
		return field(pattern, time, Calendar.YEAR, 0);
	}

	/**
	 * 1 for January.
	 */
	public static int parseMonth(String pattern, String time) {
		return field(pattern, time, Calendar.MONTH, 1);
	}

	public static int parseDay(String pattern, String time) {
		return field(pattern, time, Calendar.DAY_OF_MONTH, 0);
	}

	/**
	 * 0 when the text does not match the pattern.
	 */
	private static int field(String pattern, String time, int field, int offset) {
		Date date = new SimpleDateFormat(pattern).parse(time, new ParsePosition(0));
		if (date == null) {
			return 0;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(field) + offset;
	}
}
