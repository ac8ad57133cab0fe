package nl.cyrofen.datamining.regulations;

import java.util.Comparator;

import nl.cyrofen.datamining.reportprovider.ReportEntry;

/**
 * Compare regulatory reports by numeric booksection, paragraph, alphanumeric paragraph, etc.
 */
class RegulatoryReportComparator implements Comparator
{
	protected String m_arg2cmp = null;

	/**
	 * Constructor for RegulatoryReportComparator.
	 */
	RegulatoryReportComparator()
	{
		super();
	}

	/**
	 * Constructor for RegulatoryReportComparator.
	 * @param arg2compare
	 */
	RegulatoryReportComparator(String arg2compare)
	{
		m_arg2cmp = arg2compare;
	}

	/**
	 * Compares titles by the comma separated paragraph list inside their parentheses,
	 * for example (2(a)(7), 3.b).
	 * 
	 * @param first
	 * @param second
	 * @return int
	 */
	private int compareParagraphs(String first, String second)
	{
		// A null title compares equal to anything.
		if (first == null || second == null) return 0;
		int one = 0;
		int two = 0;
		String[] arrOne = null;
		String[] arrTwo = null;

		String str1 = first;
		String str2 = second;

		String[][] sz1 = getParagraphsArray(str1);
		String[][] sz2 = getParagraphsArray(str2);

		// check for NULL-condition
		if (sz1 == null || sz2 == null)
		{
			// Titles without parenthesized paragraphs sort before those with them. Two such titles
			// compare as plain strings.
			if (sz1 == null && sz2 != null)
				return -1;
			if (sz1 != null && sz2 == null)
				return 1;

			// sz1 and sz2 == null. Strings with no paragraphs at all
			if (sz1 == null && sz2 == null)
				return compareNames(first, second);
		}

		int s1 = sz1.length;
		int s2 = sz2.length;

		int min = s1 <= s2 ? s1 : s2; // minimum value

		for (int a = 0; a < min; a++)
		{
			arrOne = sz1[a];
			arrTwo = sz2[a];

			// Only the first five parts are compared. getParagraphsArray pads shorter entries to
			// five with "0".
			for (int b = 0; b < 5; b++)
			{ // maximum of five integer-String-seperations
				try
				{
					// When both parts are integers they compare numerically, so "10" sorts after
					// "9". If either part fails to parse, both are compared as text. Example: "7"
					// against "g" gives -1.
					one = Integer.parseInt(arrOne[b]);
					two = Integer.parseInt(arrTwo[b]);

					if (one != two)
					{
						return (one < two) ? (-1) : (+1);
					}
				}
				catch (NumberFormatException e)
				{
					// Not a number: compare as text
					one = 0;
					two = 0;

					int comp = compareNames(arrOne[b], arrTwo[b]);
					if (comp == 0) continue;

					return (comp);
				}
			} // first for-loop to 5
		}; // 2nd for-loop to value of 'min'

		// And now let's see which one is longer.
		int comp = compareNames(first, second);
		// Identical titles are equal. Otherwise the title with fewer paragraphs comes first, then
		// plain string order decides.
		if (comp == 0) return 0;

		if (s1 < s2)
			return -1;
		if (s1 > s2)
			return +1;

		if (comp == 0) return 0;

		return comp;
	}

	/**
	 * Method getParagraphsArray.
	 * Returns one entry per comma separated paragraph inside the outer parentheses,
	 * each split into at least five parts, padded with "0".
	 * @param strIn
	 * @return String[][]
	 */
	private static String[][] getParagraphsArray(String strIn)
	{
		// Example: "Rule (2.a, 7)" gives {"2","a","0","0","0"} and {"7","0","0","0","0"}.
		// Parentheses and spaces become dots.
		if (strIn == null || strIn.equals("")) return null;
		// article(a)(b) for example 2(a)(g) 2(a)(7) or 2.a.g 7.j.2 or 2.g.1.j.4
		String strWrk = strIn;
		// Uses the first "(" and the last ")", so nested parentheses stay inside the paragraph
		// list.
		if (strWrk.indexOf("(") != -1 && strWrk.lastIndexOf(")") != -1)
			strWrk = strWrk.substring(strWrk.indexOf("(") + 1, strWrk.lastIndexOf(")"));
		else
			return null;

		String[] arrParas = strWrk.split("\\,");

		String[][] retour = new String[arrParas.length][5];
		String strPara = "";
		for (int a = 0; a < arrParas.length; a++)
		{
			strPara = arrParas[a].replaceAll("\\(", ".").replaceAll("\\)", ".").trim().replaceAll(" ", ".");
			if (strPara.length() > 0 && strPara.charAt(strPara.length() - 1) == '.') strPara = strPara.substring(0, strPara.length() - 1);
			// now as we have rewritten the string we use x.x.x.x.x.x.x
			if (strPara.length() == 0) return null;

			retour[a] = strPara.split("\\.");
			if (retour[a].length < 5)
			{
				String[] array = retour[a];
				int stop = array.length;
				retour[a] = new String[5];
				for (int c = 0; c < 5; c++)
					retour[a][c] = (c < stop) ? array[c] : "0";
			}
		}
		return retour;
	}
	/**
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object first, Object sec)
	{
		ReportEntry fst = (ReportEntry) first;
		ReportEntry snd = (ReportEntry) sec;
		int result = 0;
		String str1 = fst.getTitle();
		String str2 = snd.getTitle();
		result = compareParagraphs(str1, str2);
		// Equal titles are ordered by the setup value named m_arg2cmp. An entry without a setup
		// uses "". A null value sorts first.
		if (result == 0 && m_arg2cmp != null && !"".equals(m_arg2cmp))
		{
			str1 = "";
			str2 = "";
			if (fst.getSetup() != null)
				str1 = fst.getSetup().getValue(m_arg2cmp);
			if (snd.getSetup() != null)
				str2 = snd.getSetup().getValue(m_arg2cmp);

			// null-conditions
			if ((str1 != null && str2 != null))
				result = str1.compareTo(str2);
			else if (str1 != null || str2 != null) result = (str1 == null) ? (-1) : +1;
		}
		return result;
	}

	/**
	 * Method compareNames.
	 * @param str1
	 * @param str2
	 * @return int
	 */
	protected static int compareNames(String str1, String str2)
	{
		// Normalizes to -1, 0 or +1. A null argument compares as equal.
		int result = 0;
		if (str1 != null && str2 != null)
		{
			result = str1.compareTo(str2);
			if (result < 0)
				result = -1;
			if (result > 0)
				result = +1;
		}
		return result;
	}
}
