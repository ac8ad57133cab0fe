/*
 * Exports the selected report sections of the user's report definitions as a downloadable INI
 * text, and imports selected sections from an uploaded INI file back into those definitions. Both
 * directions start from getCheckedReports, which refills the shared d_vSelReports list from the
 * comma-separated cHidden argument. saveExportedReports and saveImportedReports call it
 * themselves, while allReportsIsCorrect uses whatever the last call left. Export writes fields, an
 * action entry and column entries through storeData and readingDimention. Import copies each
 * section through CrPropertyRW and uses isEqualReports to add it under its own name, under a fresh
 * numeric name, or not at all.
 */
package nl.cyrofen.datamining.expert.experts.impexp;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.experts.custom.CustomExpertParameters;
import nl.cyrofen.util.inifile.IniFileModifier;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

public class CrImportExport  {
  /**
   * Section names chosen by the user. Each getCheckedReports call rebuilds it, and the export,
   * import and check loops all read it.
   */
  private List d_vSelReports = null;
  /**
   * Platform line separator written after every exported entry, so the line endings follow the
   * server's operating system.
   */
  private static final String NEWLINE = System.getProperty("line.separator");

  public CrImportExport() {
    d_vSelReports = new Vector();
  }

  /**
   * Writes one paramName=value line only when the section holds that entry, and returns whether it
   * wrote. The callers ignore the result, so absent fields are silently left out.
   */
  private boolean saveExportedReportsEntry(IniFileModifier iniFile,
                                           String sectionName, String paramName,
                                           DataOutputStream dos) throws
      IOException {
    boolean saved = false;
    String value = iniFile.get(sectionName, paramName);
    if (null != value) {
      dos.writeBytes(paramName + "=" + value + NEWLINE);
      saved = true;
    }
    return saved;
  }

  /**
   * A section passes only when every name in STRARR_NECESSARY is present and at least one of
   * Column1Value to Column7Value exists. For example, a section with all required entries but no
   * ColumnNValue fails. The export, the check below and the list page all use this test to leave
   * out incomplete sections.
   */
  public static boolean correctReport(IniFileModifier iniFile, String sectionName) {
    boolean correct = true;
    for (int index = 0; index < CustomExpertParameters.STRARR_NECESSARY.length; ++index) {
      String value = iniFile.get(sectionName, CustomExpertParameters.STRARR_NECESSARY[index]);
      if (null == value)
        correct = false;
    }

    // at least one column must be presented
    boolean columnPresent = false;
    for (int column = 1; column <= 7; ++column) {
      String value = iniFile.get(sectionName, "Column" + column + "Value");
      if (null != value)
        columnPresent = true;
    }
    if (columnPresent == false) {
      correct = false;
    }
    return correct;
  }

  /**
   * Tests the current selection against myreports.ini. An empty selection gives true.
   */
  public boolean allReportsIsCorrect() {
    boolean correct = true;
    IniFileModifier iniFile = ExpertBase.getIniFile("path",
        "myreports.ini");
    for (int reportNumber = 0; reportNumber < d_vSelReports.size(); ++reportNumber) {
      String sectionName = (String)d_vSelReports.get(reportNumber);
      if (false == correctReport(iniFile, sectionName))
        correct = false;
    }
    return correct;
  }

  /**
   * Returns -1 when no report is checked, and then no header is written. Otherwise it returns the
   * count from storeData, which is also -1 when writing fails.
   */
  public int saveExportedReports(Arguments arguments, OutputStream outputStream,
                                 HttpHeaderWriterIF hhwif) {
    int reportsAmount = -1;
    if (0 != getCheckedReports(arguments)) {
      DataOutputStream dos = null;
      Random rnd = new Random();
      // Download name with a random number from 0 to 9999, for example Exported4821.ini.
      String fileName = "Exported" + (rnd.nextInt(10000) % 10000) + ".ini";
      hhwif.setNoCache(false);
      hhwif.addEntry("Content-Type", "text/ini");
      hhwif.addEntry("Content-Disposition",
                     "inline; " + "filename=" + fileName + ";");
      // The header is finished here, before any report bytes are written to outputStream.
      hhwif.close();
      dos = new DataOutputStream(outputStream);
      //Writing file
      reportsAmount = storeData(dos);
    }
    return reportsAmount;
  }

  /**
   * For each selected section that passes correctReport, writes [section] followed by its fields,
   * an action line and its column entries. It returns how many sections were written; skipped
   * sections are not counted. Closing dos also closes the outputStream that was handed in.
   */
  private int storeData(DataOutputStream dos) {
    int reportsAmount = 0;
    try {
      IniFileModifier iniFile = ExpertBase.getIniFile("path",
          "myreports.ini");
      for (int reportNumber = 0; reportNumber < d_vSelReports.size();
           ++reportNumber) {
        String sectionName = (String) d_vSelReports.get(reportNumber);
        if (correctReport(iniFile, sectionName)) {
          dos.writeBytes("[" + sectionName + "]" + NEWLINE);

          //Field values
          for (int index = 0; index < CustomExpertParameters.STRARR_FIELDS.
               length; ++index) {
            saveExportedReportsEntry(iniFile, sectionName,
                                     CustomExpertParameters.STRARR_FIELDS[
                                     index], dos);
          }
          String type = iniFile.get(sectionName, "type");
          if (type != null) {
            // Same rule as writeAllReportFields: type "EventLists" gives FirstSimple and any other
            // type gives FirstSumm. With no type, no action line is written.
            dos.writeBytes(
                "action=" +
                (type.equals("EventLists") ? "FirstSimple" : "FirstSumm") +
                NEWLINE);
          }
          readingDimention(iniFile, sectionName, dos);
          ++reportsAmount;
        }
      }

      dos.flush();
      dos.close();
    }
    catch (IOException e) {
      e.printStackTrace();
      // -1 marks failure even when some sections were already sent.
      reportsAmount = -1;
    }
    return reportsAmount;
  }

  /**
   * reads definition about dimensions in selected report
   * @param iniFile IniFileModifier: report definition file
   * @param sectionName String: name of section in iniFile
   * @param dos DataOutputStream: stream for output data
   * @throws IOException
   */
  private void readingDimention(IniFileModifier iniFile, String sectionName,
                                DataOutputStream dos) throws IOException {
    // Suffixes are appended to a column's value to form its extra keys. For example,
    // Column3Value=Severity leads to SeveritySortClause, SeverityTextArea and SeverityEquality,
    // each written only if present.
    String[] dcond = {
        "SortClause", "TextArea", "Equality"};
    for (int column = 1; column <= 7; ++column) {
      String value = iniFile.get(sectionName, "Column" + column + "Value");
      if (null != value) { // this column exists in report
        dos.writeBytes("Column" + column + "Value" + "=" + value + NEWLINE);
        for (int index = 0; index < dcond.length; ++index) {
          String mask = iniFile.get(sectionName, value + dcond[index]);
          if (null != mask)
            dos.writeBytes(value + dcond[index] + "=" + mask + NEWLINE);
        }
      }
    }
  }

  /**
   * Clears the selection, splits cHidden on commas and keeps the trimmed, non-empty parts. For
   * example, "A, B, ,C" gives A, B and C and returns 3, while a missing cHidden gives 0. Trimming
   * is needed because the page script joins names with ", ". Duplicates are kept.
   */
  public int getCheckedReports(Arguments arguments) {
    d_vSelReports.clear();
    String field = arguments.getValue("cHidden");
    if (null != field) {
      StringTokenizer st = new StringTokenizer(field, ",", false);
      while (st.hasMoreTokens()) {
        String str = st.nextToken();
        if (str.trim().length() > 0) {
          d_vSelReports.add(str.trim());
        }
      }
    }
    return d_vSelReports.size();
  }

  /**
   * Nothing is read or saved when no section is checked.
   */
  public void saveImportedReports(Arguments arguments) {
    int reportsAmount = getCheckedReports(arguments);
    String fromFileName = arguments.getValue("tmpExportFile");
    if (reportsAmount == 0)
      return;
    IniFileModifier iniFile = ExpertBase.getIniFile("path",
        "myreports.ini");
    // the upload lies in the working folder under a bare name
    IniFileModifier iniFileImp = new IniFileModifier(new File(fromFileName).getName());

    for (int reportNumber = 0; reportNumber < d_vSelReports.size();
         ++reportNumber) {
      String sectionName = (String) d_vSelReports.get(reportNumber);
      String destName = sectionName;
      // A fresh reader for each section keeps one section's fields from carrying into the next.
      // Reading also removes query entries from iniFileImp through import45.
      CrPropertyRW impCustomRep = new CrPropertyRW();
      impCustomRep.readAllReportFields(iniFileImp, sectionName);
      // A result of 1, meaning an identical report already exists, falls through both branches, so
      // nothing is written.
      int equal = isEqualReports(sectionName, iniFileImp, iniFile);
      if (equal == -1) {
        /*
         *   Add new report into MyReports with the same name
         */
        impCustomRep.writeAllReportFields(iniFile,
                                          destName, null);
      }
      else if (equal == 0) {
        /*
         *   Add new report into MyReports with indefinite name
         */
        long stamp = System.currentTimeMillis();
        // Starts from the current millisecond count and steps up until no section has that name.
        // For example, if 5000 is taken, 5001 is tried next.
        while (iniFile.get("" + stamp) != null)
          ++stamp;
        impCustomRep.writeAllReportFields(iniFile,
                                          "" + stamp, null);
      }
    }
    // All additions are saved together once the loop ends.
    iniFile.save();
  }

  /**
   *  Compare imported and existed reports
   * @param sectionName String   name of section in imported file
   * @param iniFileImp IniFileModifier    imported file
   * @param iniFile IniFileModifier       destination file
   * @return -1:  report with this name not exist in destination
   *          0:  report exist but has other fields
   *          1:  reports equal
   */
  int isEqualReports(String sectionName,
                            IniFileModifier iniFileImp, IniFileModifier iniFile) {
    // Returns -1 when the destination has no such section. The field loop stops at the first
    // difference, but isEqualConditions is still evaluated, and 1 results only when both parts
    // match.
    boolean equal = true;
    Object exist = iniFile.get(sectionName);
    if (exist == null)
      return -1;
    for (int reportNumber = 0; reportNumber < CustomExpertParameters.STRARR_FIELDS.length
         && equal; ++reportNumber)
      equal &=
          isEqualFields(sectionName,
                        CustomExpertParameters.STRARR_FIELDS[reportNumber],
                        iniFileImp, iniFile);
    equal &= isEqualConditions(sectionName, iniFileImp, iniFile);
    return equal ? 1 : 0;
  }

  /**
   * Compare field with name fieldName in imported and destination files
   * @param sectionName String
   * @param fieldName String
   * @param iniFileImp IniFileModifier
   * @param iniFile IniFileModifier
   * @return if field is equal - true, if it is not equal - false
   */
  private boolean isEqualFields(String sectionName, String fieldName,
                       IniFileModifier iniFileImp, IniFileModifier iniFile) {
    boolean equal = false;
    String elementImported = iniFileImp.get(sectionName, fieldName);
    String elementExported = iniFile.get(sectionName, fieldName);
    // Two missing entries count as equal, but a missing entry never equals a present one. For
    // example, imported "x" against an absent destination entry gives false.
    if ( ( (elementImported != null) && (elementImported.equals(elementExported))) ||
        (elementImported == null && elementExported == null))
      equal = true;
    return equal;
  }

  /**
   * Compare columns and Dynamic conditions in imported and destination files
   * @param sectionName String
   * @param iniFileImp IniFileModifier
   * @param iniFile IniFileModifier
   * @return if columns are equal - true, if columns are not equal - false
   */
  private boolean isEqualConditions(String sectionName, IniFileModifier iniFileImp, 
                                    IniFileModifier iniFile) {
    boolean equal = true;
    // Compares Column1Value to Column7Value in order. For each column present in the import, it
    // then compares the three suffixed entries built from the column's value. Once a mismatch is
    // found, the result stays false.
    for (int column = 1; column <= 7; ++column) {
      String value = iniFileImp.get(sectionName, "Column" + column + "Value");
      equal &=
          isEqualFields(sectionName, "Column" + column + "Value", iniFileImp,
                        iniFile);
      if (!equal)
        break;
      if (value != null) {
        for (int index = 0; index < CrPropertyRW.DCOND.length; ++index) {
          equal &=
              isEqualFields(sectionName,
                            value + CrPropertyRW.DCOND[index],
                            iniFileImp, iniFile);
          if (!equal)
            break;
        }
      }
    }
    return equal;
  }
}
