package nl.cyrofen.datamining.session;

import java.io.File;
import java.io.IOException;

import nl.cyrofen.cea.util.datetime.TimeZoneGroup;
import nl.cyrofen.util.inifile.IniFileModifier;

/**
 * Stores settings per user in section "user:<name>" of preferences.ini in the working directory.
 */
public class SessionPreferences {

	SessionPreferences() {

	}

	/**
	 * Mode "1002" with an offset stores "browser,<offset>", and "1001" stores "mixed". Any other
	 * mode, including "1002" without an offset, is parsed and stored as "chosen,<mode>" only when
	 * 0 <= mode < the number of timezone groups; otherwise the old value stays. Offsets are
	 * written only when not null, and the file is saved once at the end. Nothing happens if the
	 * file cannot be opened.
	 */
	static synchronized void writePreferences(final String strUser, final String strMode,
			final String strBrowserOffset, final String strTimezoneGroup,
			final String strTimezoneOffset, final String strDisplayOffset) {
		// Get iniFile
		IniFileModifier ifmIniPreferences = getIniPreferences();
		if (ifmIniPreferences == null) {
			return;
		}

		// create user section name
		final String strUserSection = "user:" + strUser;

		synchronized (ifmIniPreferences)
		{
			// write preferences
			// value for timezone:
			// mixed,
			// chosen,<id timezone group>,
			// browser,<actual offset>
			if ("1002".equals(strMode) && strBrowserOffset != null)
			{
				// ...,browser
				ifmIniPreferences.put(strUserSection, "eventlist_timezone",
						"browser," + strBrowserOffset);
			} else if ("1001".equals(strMode)) {
				// ...,mixed
				ifmIniPreferences.put(strUserSection, "eventlist_timezone",
						"mixed");
			} else if (null != strMode) {
				// ...,chosen,strMode
				try {
					int mode = Integer.parseInt(strMode);
					if(mode >= 0 && mode < TimeZoneGroup.getTimeZoneGroups().size()) {
						ifmIniPreferences.put(strUserSection, "eventlist_timezone",
								"chosen," + strMode);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			// put also "hourly_timezone_offset" or "hourly_display_offset" when
			// such is given
			// first value is the offset for the timezone
			if (strTimezoneOffset != null) {
				ifmIniPreferences.put(strUserSection,
						"hourly_timezone_offset", strTimezoneOffset);
			}
			// secund value is the offset for the dates and times in user
			// interface
			if (strDisplayOffset != null) {
				ifmIniPreferences.put(strUserSection,
						"hourly_display_offset", strDisplayOffset);
			}

			// write file that has been changed
			ifmIniPreferences.save();
		}
	} // writePreferences()

	/**
	 * Creates an empty file when none exists. Returns null if an IOException occurs.
	 */
	static IniFileModifier getIniPreferences() {
		IniFileModifier ifmIniPreferences = null;
		try {
			File filePreferences;

			filePreferences = new File("preferences.ini");
			if (!filePreferences.exists()) {
				filePreferences.createNewFile();
			}
			ifmIniPreferences = new IniFileModifier("preferences.ini");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ifmIniPreferences;
	}

	/*
	 * strUser = "user". Voor "eventlist_timezone" wordt de modus voor
	 * timezone teruggegeven (value: "1002" voor browser, 1001 voor mixed,
	 * (timezonegroup id) voor specifieke timezone)
	 */
	static String readPreferences(final String strUser, final String strValue) {
		String strResult = null;

		// Get iniFile
		IniFileModifier ifmIniPreferences = getIniPreferences();
		if (ifmIniPreferences == null) {
			return strResult;
		}

		synchronized (ifmIniPreferences)
		{
			// read genoteerde waarde
			strResult = ifmIniPreferences.get("user:" + strUser, strValue);

			// speciale behandeling voor timezone
			final String strMode = getTimeZoneMode(strResult);
			if ("eventlist_timezone".equals(strValue)) {
				if ("browser".equals(strMode)) {
					strResult = "1002";
				} else if ("chosen".equals(strMode)) {
					strResult = String.valueOf(getTimeZoneParam(strResult));
				} else if ("mixed".equals(strMode)) {
					strResult = "1001";
				}
			}
		}

		return strResult;
	} // readPreferences()

	/**
	 * Returns the text before the first comma: "browser,-60" gives "browser". Without a comma the
	 * whole string is returned, and null stays null.
	 */
	static String getTimeZoneMode(final String strInput) {
		String str = null;

		// check
		if (strInput != null) {
			// check ","
			int iPos = strInput.indexOf(",");
			if (iPos != -1) {
				str = strInput.substring(0, iPos);
			} else {
				str = strInput;
			}
		}
		return str;
	}

	/**
	 * Returns the trimmed number after the first comma: "chosen, 3" gives 3. Gives 0 for null, for
	 * no comma, or for text that is not a number.
	 */
	static int getTimeZoneParam(final String strInput) {
		int intResult = 0;

		// check
		if (strInput != null) {
			// timezonefunctie parameter ophalen
			final int iPos = strInput.indexOf(",");
			if (iPos != -1) {
				final String strParam = strInput.substring(iPos + 1,
						strInput.length());
				try {
					intResult = Integer.parseInt(strParam.trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		return intResult;
	}

	/**
	 * Returns the untrimmed text after the comma, only in browser mode; otherwise null.
	 */
	static String readBrowserOffset(final String strUser) {
		String strResult = null;

		// Get iniFile
		IniFileModifier ifmIniPreferences = getIniPreferences();
		if (ifmIniPreferences == null) {
			return strResult;
		}

		synchronized (ifmIniPreferences)
		{
			// haal waarde op
			final String strTimeZoneParams = ifmIniPreferences.get("user:"
					+ strUser, "eventlist_timezone");

			// check
			final String strMode = getTimeZoneMode(strTimeZoneParams);
			if ("browser".equals(strMode)) {
				// haal browseroffset op
				final int iPos = strTimeZoneParams.indexOf(",");
				if (iPos != -1) {
					// strParam = browseroffset
					strResult = strTimeZoneParams.substring(iPos + 1,
							strTimeZoneParams.length());
				}
			}
		}

		return strResult;
	} // readBrowserOffset()

}
