/*
 * Part of the DB2 stand-in (see Db2Driver): the DB2 scalar functions that the code's SQL calls and
 * Derby lacks, as Derby Java functions (declared in schema DB2FN by Db2Server). Dates and times
 * come in as their text, in DB2's (yyyy-mm-dd-hh.mm.ss), ISO or USA (mm/dd/yyyy) form.
 */
package nl.cyrofen.stubs.db2;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Db2Functions
{
	private static final Pattern NUMBER = Pattern.compile("\\d+");
	/** DAYS of 1970-01-01 minus its epoch day: DAYS('0001-01-01') is 1. */
	private static final long DAYS_AT_EPOCH = 719163;

	static LocalDateTime parse(String text)
	{
		List parts = new ArrayList();
		Matcher m = NUMBER.matcher(text);
		while (m.find())
		{
			parts.add(m.group());
		}
		int[] f = new int[6];
		for (int i = 0; i < 6 && i < parts.size(); i++)
		{
			f[i] = Integer.parseInt((String) parts.get(i));
		}
		if (text.indexOf('/') > 0)
		{
			return LocalDateTime.of(f[2], f[0], f[1], 0, 0);
		}
		LocalDateTime result = LocalDateTime.of(f[0], f[1], f[2], f[3], f[4], f[5]);
		if (parts.size() > 6)
		{
			String fraction = ((String) parts.get(6) + "000000000").substring(0, 9);
			result = result.withNano(Integer.parseInt(fraction));
		}
		return result;
	}

	public static int days(String date)
	{
		return (int) (parse(date).toLocalDate().toEpochDay() + DAYS_AT_EPOCH);
	}

	/** 1 for Sunday to 7 for Saturday. */
	public static int dayofweek(String date)
	{
		return parse(date).getDayOfWeek().getValue() % 7 + 1;
	}

	public static String dayname(String date)
	{
		return parse(date).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	}

	public static String monthname(String date)
	{
		return parse(date).getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	}

	/** Week of the year, 1 to 54: weeks start on Sunday, week 1 holds January 1st. */
	public static int week(String date)
	{
		LocalDate day = parse(date).toLocalDate();
		int firstWeekday = day.withDayOfYear(1).getDayOfWeek().getValue() % 7;
		return (day.getDayOfYear() - 1 + firstWeekday) / 7 + 1;
	}

	/** DECIMAL, as DB2 keeps a decimal argument's scale (Db2Server declares 6, the scale of the code's percentages on DB2). */
	public static BigDecimal round(double value, int places)
	{
		return new BigDecimal(value).setScale(places, BigDecimal.ROUND_HALF_UP);
	}

	/** DECIMAL of scale 0, as DB2 returns it for a decimal or integer argument. */
	public static BigDecimal floor(double value)
	{
		return new BigDecimal(Math.floor(value));
	}

	/** VARCHAR_FORMAT / TO_CHAR with the format elements YYYY MM DD HH24 HH MI SS. */
	public static String varcharFormat(String timestamp, String format)
	{
		return parse(timestamp).format(formatter(format));
	}

	/** TO_DATE / TIMESTAMP_FORMAT with the same format elements. */
	public static Timestamp toDate(String text, String format)
	{
		return Timestamp.valueOf(parse(text));
	}

	private static DateTimeFormatter formatter(String format)
	{
		String[][] elements = { { "YYYY", "yyyy" }, { "HH24", "HH" }, { "HH", "HH" }, { "MM", "MM" }, { "DD", "dd" }, { "MI", "mm" }, { "SS", "ss" } };
		StringBuilder pattern = new StringBuilder();
		int i = 0;
		next: while (i < format.length())
		{
			for (int e = 0; e < elements.length; e++)
			{
				if (format.regionMatches(true, i, elements[e][0], 0, elements[e][0].length()))
				{
					pattern.append(elements[e][1]);
					i += elements[e][0].length();
					continue next;
				}
			}
			char c = format.charAt(i++);
			pattern.append(Character.isLetter(c) ? "'" + c + "'" : c == '\'' ? "''" : "" + c);
		}
		return DateTimeFormatter.ofPattern(pattern.toString());
	}
}
