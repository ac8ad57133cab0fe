/*
 * Copies CSV output options into the static fields of ReportBuilderCSV. The no-argument doSettings
 * builds IniProperties for section "csv" using this class's name and passes them to
 * doSettings(Properties). That method reads ShowTitle, ShowMPS and MIME. Each key falls back to
 * the field's current value, so a missing key leaves the field unchanged. Because the fields are
 * static, the result affects every ReportBuilderCSV.
 */
package nl.cyrofen.datamining.report.csv;

import java.util.Properties;

import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.util.IniProperties;

/**
 *	Class describing all settings for the csv output, passed on to the csv report builder.
 *
 */

public class SettingsCSV {
    public static final String STR_SHOW_TITLE           = "ShowTitle";
    public static final String STR_SHOW_MPS             = "ShowMPS";
	public static final String	STR_MIME		= "MIME";

    /**
     * calls doSettings( Properties p) with the "csv" ini properties of this class.
     */
    public static void doSettings() {
        // settingsCsvClass caches the Class object after the first lookup, so later calls skip
        // Class.forName.
        IniProperties ip = new IniProperties( "csv", (settingsCsvClass != null ? settingsCsvClass : (settingsCsvClass = loadClass( "nl.cyrofen.datamining.report.csv.SettingsCSV"))).getName());
        doSettings( ip);
    }

    public static void doSettings( Properties p) {
        ReportBuilderCSV.bDoShowTitle       = OptionBase.getOption( p, STR_SHOW_TITLE           , ReportBuilderCSV.bDoShowTitle);
        ReportBuilderCSV.bShowMultiPageSelector        = OptionBase.getOption( p, STR_SHOW_MPS            , ReportBuilderCSV.bShowMultiPageSelector);
        ReportBuilderCSV.s_strMimeType      = OptionBase.getOption( p, STR_MIME             , ReportBuilderCSV.s_strMimeType);
    }
	
	static Class settingsCsvClass;
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so callers need no
     * catch.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
