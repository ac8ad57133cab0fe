/*
 * Part of the DB2 stand-in (see Db2Driver): rewrites DB2 SQL text into Derby's where Derby lacks
 * DB2's. Outside string literals and delimited names: "db..table" becomes "db.table", ROWNUMBER()
 * becomes ROW_NUMBER(), the DB2 functions Derby lacks are called in schema DB2FN (Db2Functions),
 * the catalogue views SYSCAT.x are read from DB2FN.x (Db2Server creates them), and names that
 * Derby reserves but DB2 doesn't are quoted: a column KEY or OFFSET after "x.", and MIN, MAX, YEAR
 * or HOUR used as a name (not called), as in "SELECT min(t) min" or "ORDER BY tbl.year". Where Derby
 * refuses a number operand of || (Db2Driver tries again), a name or number beside || is cast to a
 * string as DB2 casts a number: RTRIM(CHAR(x)).
 */
package nl.cyrofen.stubs.db2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Db2Sql
{
	static final String SCHEMA = "DB2FN";
	/** DB2 functions that Derby lacks, supplied as Derby Java functions in schema DB2FN. */
	static final Set FUNCTIONS = new HashSet(Arrays.asList(new String[] { "DAYS", "DAYOFWEEK", "DAYNAME", "MONTHNAME", "WEEK",
			"ROUND", "FLOOR", "VARCHAR_FORMAT", "TO_CHAR", "TO_DATE" }));
	/** Column names Derby reserves, quoted when qualified ("pref.key"). */
	static final Set RESERVED_COLUMNS = new HashSet(Arrays.asList(new String[] { "KEY", "OFFSET" }));
	/** Function names Derby reserves, quoted when not called (a column alias). */
	static final Set RESERVED_FUNCTIONS = new HashSet(Arrays.asList(new String[] { "MIN", "MAX", "YEAR", "HOUR" }));
	private static final Pattern SET_PATH = Pattern.compile("(?is)\\s*SET\\s+(CURRENT\\s+)?PATH\\b.*");
	/** A name (maybe qualified) or a number, as an operand of ||. */
	private static final Pattern OPERAND = Pattern.compile("[A-Za-z_][\\w$]*(\\.[A-Za-z_][\\w$]*)*|\\d+(\\.\\d+)?");

	static boolean isSetPath(String sql)
	{
		return SET_PATH.matcher(sql).matches();
	}

	static String rewrite(String sql)
	{
		return rewrite(sql, false);
	}

	static String rewrite(String sql, boolean castConcat)
	{
		StringBuilder out = new StringBuilder(sql.length() + 16);
		int n = sql.length();
		int i = 0;
		while (i < n)
		{
			char c = sql.charAt(i);
			int concatEnd = castConcat ? concatOperandEnd(sql, i, out) : -1;
			if (c == '\'' || c == '"')
			{
				int end = sql.indexOf(c, i + 1);
				while (end > 0 && end + 1 < n && sql.charAt(end + 1) == c)
				{
					end = sql.indexOf(c, end + 2);
				}
				end = end < 0 ? n : end + 1;
				out.append(sql, i, end);
				i = end;
			}
			else if (c == '.' && i + 1 < n && sql.charAt(i + 1) == '.')
			{
				out.append('.');
				i += 2;
			}
			else if (concatEnd > 0)
			{
				out.append("RTRIM(CHAR(").append(rewrite(sql.substring(i, concatEnd))).append("))");
				i = concatEnd;
			}
			else if (Character.isLetter(c) || c == '_')
			{
				int end = i;
				while (end < n && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_' || sql.charAt(end) == '$'))
				{
					end++;
				}
				String word = sql.substring(i, end);
				String upper = word.toUpperCase(Locale.ROOT);
				int next = end;
				while (next < n && Character.isWhitespace(sql.charAt(next)))
				{
					next++;
				}
				boolean isCall = next < n && sql.charAt(next) == '(';
				boolean isQualified = out.length() > 0 && out.charAt(out.length() - 1) == '.';
				if (isCall && !isQualified && upper.equals("ROWNUMBER"))
				{
					out.append("ROW_NUMBER");
				}
				else if (isCall && !isQualified && FUNCTIONS.contains(upper))
				{
					out.append(SCHEMA).append('.').append(upper);
				}
				else if (upper.equals("SYSCAT") && next < n && sql.charAt(next) == '.')
				{
					out.append(SCHEMA);
				}
				else if ((isQualified && RESERVED_COLUMNS.contains(upper)) || (!isCall && RESERVED_FUNCTIONS.contains(upper)))
				{
					out.append('"').append(upper).append('"');
				}
				else
				{
					out.append(word);
				}
				i = end;
			}
			else
			{
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	/** The end of the name or number at i that has || before or after it (and is no function called), or -1. */
	private static int concatOperandEnd(String sql, int i, StringBuilder out)
	{
		Matcher operand = OPERAND.matcher(sql).region(i, sql.length());
		String after = operand.lookingAt() ? sql.substring(operand.end()).trim() : "(";
		boolean beside = out.toString().trim().endsWith("||") || after.startsWith("||");
		return beside && !after.startsWith("(") && !after.startsWith(".") ? operand.end() : -1;
	}
}
