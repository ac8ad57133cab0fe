/*
 * Maps page format names to iText page rectangles in a static table that is filled once when the
 * class loads, and looks them up by name regardless of surrounding spaces and letter case.
 */
package nl.cyrofen.datamining.report.pdf;

import java.util.Hashtable;
import java.util.Map;

public class PageFormat {
	static final String STR_PAGEFORMAT_A2 = "A2";

	static final String STR_PAGEFORMAT_A3 = "A3";

	static final String STR_PAGEFORMAT_A4 = "A4";

	static final String STR_PAGEFORMAT_A5 = "A5";

	static final String STR_PAGEFORMAT_A6 = "A6";

	static final String STR_PAGEFORMAT_LETTER = "LETTER";

	static final String STR_PAGEFORMAT_LEGAL = "LEGAL";

	static final String STR_PAGEFORMAT_A4LS = "A4LANDSCAPE";

	static Map s_htPageFormat = new Hashtable();
	static {

		s_htPageFormat.put(STR_PAGEFORMAT_A2,com.lowagie.text.PageSize.A2);
		s_htPageFormat.put(STR_PAGEFORMAT_A3,com.lowagie.text.PageSize.A3);
		s_htPageFormat.put(STR_PAGEFORMAT_A4,com.lowagie.text.PageSize.A4);
		s_htPageFormat.put(STR_PAGEFORMAT_A5,com.lowagie.text.PageSize.A5);
		s_htPageFormat.put(STR_PAGEFORMAT_A6,com.lowagie.text.PageSize.A6);
		s_htPageFormat.put(STR_PAGEFORMAT_LETTER,com.lowagie.text.PageSize.LETTER);
		s_htPageFormat.put(STR_PAGEFORMAT_LEGAL,com.lowagie.text.PageSize.LEGAL);
		// A4LANDSCAPE is the A4 rectangle rotated, so its width and height are swapped.
		s_htPageFormat.put(STR_PAGEFORMAT_A4LS,com.lowagie.text.PageSize.A4.rotate());
	}

	/**
	 * Returns null for a null name or a name not in the table; for example " a4landscape " is
	 * trimmed and upper-cased and finds the rotated A4.
	 */
	protected static final com.lowagie.text.Rectangle getPageFormat(String strPageFormat) {
           com.lowagie.text.Rectangle df = null;
		if (strPageFormat != null) {
			df = (com.lowagie.text.Rectangle) s_htPageFormat.get(strPageFormat.trim().toUpperCase());
		}
		return df;
	}
}
