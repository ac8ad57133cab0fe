package nl.cyrofen.datamining.expert.experts.sql;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.ExpertReports;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.mine.OreEnumeration;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportFieldExt;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportFormValidator;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * The Base Expert Class that defines a basis for any ExpertScreen
 * 
 */
abstract class ExpertScreen implements ExpertConstants {

	/** ExpertSql refernce */
	protected ExpertSql d_expSql = null;
	
	/** A reference to the ExpertSQL Tools which hold several functions shared between Experts */
	protected ExpertTools d_etTools = null;
	
	/** The descriptive text of a single step */
	protected String d_strStepDescription;
	
	/** The descriptive text of a single step when we are performing a modification*/
	private final String d_strStepModifyDescription;
	
	/** The name of a single step when we are performing a modification */
	private final String d_strStepModifyName;

	/** The name of a single step */
	protected String d_strStepName;
	
	/** Defines the type of step */
	private final int d_iType;
	
	/** The arguments */
	protected final Arguments d_argSession;

	/** Database connection */
	private Rdbms d_rdbms = null;

	/**
	 * Characters that may not be used in names and descriptions
	 */
	private static final String PATTERN_SUPPRESSED = "\\\"@";

	/**
	 * Pattern that requires some non-space text
	 */
	static final String PATTERN_EMPTY = "[^\\s]";
	
	/**
	 * Pattern that accepts an empty value or one with some non-space text
	 */
	static final String PATTERN_ALLSPACES = "^$|" + PATTERN_EMPTY;

	
	//=============================================================================================
	static Class resourcesClass;

	/**
	 * Constructor
	 * 
	 * @param expSql ExpertSql object
	 * @param clazz class of the expert that uses this object
	 * @param type type of expert step
	 * @param session session parameters
	 */
	ExpertScreen(ExpertSql expSql, Class clazz, int type, Arguments session) {
		// The resource bundle is keyed by the concrete screen's class name. The Resources class is
		// looked up once and cached in the static field, and a failed lookup surfaces as
		// NoClassDefFoundError.
		ResourceContext rc = new ResourceContext(clazz.getName(), Locale.getDefault(),
				(resourcesClass != null ? resourcesClass : (resourcesClass = classForName("nl.cyrofen.datamining.resources.Resources"))).getName());

		d_expSql = expSql;
		// ExpertTools is built from d_expSql, so d_expSql must be assigned first.
		d_etTools = new ExpertTools(d_expSql);

		// Every screen class needs the keys step.name, step.modify.name, step.descr and
		// step.modify.descr in its bundle.
		this.d_strStepName = rc.getString("step.name"); 
		this.d_strStepModifyName = rc.getString("step.modify.name");
		this.d_strStepDescription = rc.getString("step.descr");
		this.d_strStepModifyDescription = rc.getString("step.modify.descr");

		d_iType = type;
		d_argSession = session;
	}

	/**
	 * Returns the description of a single step
	 * 
	 * @param modify weather we are modifying (or selecting) the expert
	 * 
	 * @return The description of the step
	 */
	public String getStepDescription(boolean modify) {
		return modify ? d_strStepModifyDescription : d_strStepDescription;
	}

	public Arguments getSession() {
	    return d_argSession;
	}

	/**
	 * Defaults to false; screens that show When_time or When_quarter values override this.
	 */
	public boolean needTimeZoneSelector() {
	    return false;
	}

	/**
	 * Set the rdbms to the screen.
	 *
	 * @param rdbms rdbms
	 */
	public void setRdbms(Rdbms rdbms) {
        // Optional. Without it formatTime skips the database and falls back to the first cached
        // ore row.
        d_rdbms = rdbms;
    }
	/**
	 * Returns the name of a single step
	 * 
	 * @param modify weather we are modifying (or selecting) the expert
	 * 
	 * @return The naem of the step
	 */
	public String getStepName(boolean modify) {
		return modify ? d_strStepModifyName : d_strStepName;
	}
	
	/**
	 * Returns the type of the Step
	 * 
	 * @return the type
	 */
	public int getType() {
		return d_iType;
	}

	/**
	 * Builds the ReportForm Screen
	 * 
	 * @param in the arguments given from the report link
	 * @param out class holding the returned information
	 * 
	 * @return ReportForm to be placed in report framework
	 */
	abstract ReportForm getScreen(Arguments in, Arguments out);


	protected ReportForm buildFormWithTitle(Arguments in, String strFull, String strStep, String strPrev, boolean showStepsOnButtonBar, boolean bShowStepPopup) {
		return d_etTools.buildFormWithTitle(in, strFull, strStep, strPrev, this, showStepsOnButtonBar, bShowStepPopup);
	}

	protected void createSaveParameters(ReportForm form, int expertType, String ordNumber) {
		d_etTools.createSaveParameters(form, expertType, ordNumber);
	}

	/**
	 * Helper function to build the name and description table
	 *  
	 * @param in ReportForm set of parameters
	 * @param out ReportForm to write new values to
	 * @return ReportTable table
	 */
	ReportTable createNameAndDescription(Arguments in, Arguments out) {
		return d_etTools.createNameAndDescription(in, out);
		}
		
	//=============================================================================================
	//=============================================================================================
	//=============================================================================================
	
	protected static ReportForm putParameters(ReportForm form, List vto, List vfrom, String substringEnding) {
		// Pairs vto[i] with vfrom[i], so vfrom must be at least as long as vto. The parameter name
		// is the column plus the suffix, e.g. "When_time" + "SortClause".
		for (int i = 0; i < vto.size(); i++) {
			form.addParam(vfrom.get(i) + substringEnding, (String) vto.get(i));
		}
		
		return form;
	}
	
	//=============================================================================================

	protected void putParameters(ReportForm rf, Arguments in) {
		// Columns are numbered from 1 (index 0 gives "Column1Value"). readValuesFromPage runs
		// here, before the three calls below, so those calls write the values just read from the
		// page.
		for (int i = 0; i < d_expSql.vColumns.size(); i++) {
			rf.addParam("Column" + (i + 1) + "Value", (String) d_expSql.vColumns.get(i));
			if (in != null) {
				d_expSql.readValuesFromPage(in, i);
			}
		}
		
		rf = putParameters(rf, d_expSql.vSortValues, d_expSql.vColumns, "SortClause");
		rf = putParameters(rf, d_expSql.vEqualValues, d_expSql.vColumns, "Equality");
		rf = putParameters(rf, d_expSql.vColumnsValues, d_expSql.vColumns, "TextArea");
	}

	//=============================================================================================
	/**
	 * Formats a comma separated list of timestamps using the time zone details.
	 * 
	 * @return the formatted times, or the given text if nothing could be formatted
	 * */
	private String formatTime (String intefval){
		// The input is split at commas, and each piece must be in Timestamp.valueOf form
		// ("yyyy-mm-dd hh:mm:ss[.f]"), or an IllegalArgumentException is thrown. Four timezone
		// details are needed first: name, DST name, daylight and offset.
		String value = "";
		String[] arraVal = intefval.split(",");
		List details = new Vector();
	    // fill details
		if ("1001".equals(d_argSession.getValue("timezone"))) {
		   details.add(null);
		   details.add(null);
		   details.add(new BigDecimal(0.0));
		   details.add(new BigDecimal(0.0));
		} else if (d_rdbms != null) {
			try {
				String tablePrefix = d_rdbms.getTablePrefix("sec");
				// Only the first row of this query is used. SQL or Rdbms failures are printed and
				// otherwise ignored; details then stays empty and the input text is returned
				// unchanged.
				String qry = "SELECT tz.timezonename, tz.timezonename_dst, tz.daylight, tz.offset" 
					+ " FROM " + tablePrefix + "timezone tz"
					+ " GROUP BY tz.timezonename, tz.timezonename_dst, tz.daylight, tz.offset";
				ResultSet rs = d_rdbms.getResultSet(qry);
				int n=1;

				if (rs.next()) {
						details.add(rs.getString(n++)); 
						details.add(rs.getString(n++));
						details.add(rs.getBigDecimal(n++));
						details.add(rs.getBigDecimal(n++));
			
					}
				rs.close();
			} catch (RdbmsException e) {
				// skip
				e.printStackTrace();
			} catch (SQLException e) {
				// skip
				e.printStackTrace();
			}      				
		} else if (d_expSql.innerOre != null) {
			// The first cached row replaces details entirely, so its first four entries must
			// follow the same order as the query columns.
			OreEnumeration oreEnum = d_expSql.innerOre.elements(0);
			if (oreEnum.hasMoreElements()) {
				Vector value1 = (Vector) oreEnum.nextElement();
				details = value1;
			}
		}
		
		// details can be null here when the ore row itself is null. Fewer than four details means
		// nothing is formatted.
		if (details != null && details.size() >= 4) {
			List formattedDetails = new Vector();
			// Copying into a new list keeps the appended timestamps out of the cached ore row.
			for (int j = 0; j< 4; j++) {
				formattedDetails.add(details.get(j));
			}
			List parameters = new Vector();
			// One "When_time" parameter is added per timestamp, so parameters and timestamps line
			// up one to one.
			for (int k = 0; k< arraVal.length; k++) {
				parameters.add("When_time");
				formattedDetails.add(Timestamp.valueOf(arraVal[k]));
			}
			// trailing dummy element, skipped when the result is joined
			formattedDetails.add("Dummy");
			// The result is read back from formattedDetails, not returned.
			d_expSql.formatTime(formattedDetails, d_argSession, parameters);
	
			// Joins every entry except the trailing dummy. For example, [a, b, Dummy] gives "a,
			// b".
			for (int e = 0; e < formattedDetails.size() - 1; e++) {
				if (value.equals("")) {
					value = (String) formattedDetails.get(e);
				} else {
					value += ", " + formattedDetails.get(e);
				}
			}
		}
		// If formatting produced nothing, the raw input is shown instead.
		return value.equals("")? intefval : value;
		}
	
	//=============================================================================================

	/**
	 * Sets value to the screen's textarea
	 * 
	 * @param value text to be placed in textbox
	 * @param field to be set 
	 * @param column string, that holds a matchable column
	 */
	public String setTextToReportField(String value,
		ReportFieldExt field, String column) {
		String result = value;
		
		// Null, "" and "None" all clear the field and return "". Only When_time and When_quarter
		// values are reformatted; other columns are shown as given. The return value is the text
		// placed in the field.
		if (result == null || result.equals("None") || result.equals("")) {
			field.setText("");
			result = "";
		} else {
			if (column.equals("When_time") || column.equals("When_quarter")) {
				result = formatTime(result);
			}
			field.setText(result);
		}
			
		return result;
	}
	
	//=============================================================================================
	//		Variables for sorting
	//=============================================================================================
	/**
	 * Helper function that returns the correct value for the sorting of the table.
	 * 
	 * @param value to verify
	 * 
	 * @return returns the next sort value
	 */
	public static String getTSort (String value) {
		/** holds the next sort sequence */
		String res = "None";
		
		// Cycles None → asc → desc → None. Null or any other value gives "None". The checks test
		// value, not res, so their order does not matter.
		if (value != null) {
			if (value.equals("None")) {
				res = "asc";
			}
			if (value.equals("desc")) {
				res = "None";
			}
			if (value.equals("asc")) {
				res = "desc";
			}
		}
		
		return res;
	}
	
	protected boolean checkSaveCustomReport(Arguments in, ReportFormExt form) {
		String action = in.getValue("action");
		String name = in.getValue("reportName");
		
	    // Acts only when action is "save" and reportName is present. With no message the generated
	    // script submits the form, which is retargeted to the reports expert in the top frame, and
	    // true is returned. Otherwise an alert shows the message and false keeps this screen.
	    if (action != null &&
		        action.equals("save")) {
			if (name != null) {
				String returnMessage = ExpertReports.checkSaveCustomReport(d_argSession, in);
	
				ReportCustomCode rcc = ReportFactory.createCustomCode();
				StringBuffer code = new StringBuffer("<script language = 'javascript'>");
				if (returnMessage == null) {
					code.append("document." + form.getName() + ".submit();");					
				} else {
					code.append("alert(\"" + returnMessage + "!\");");
				}
				code.append("</script>");
			
				rcc.setCode(code.toString());
				form.addReportElement(rcc);
				
				if (returnMessage == null) {
					form.setTarget("_top");
					form.setAction(d_expSql.getHRefToReports());
					form.setExpertName("reports");
	        
					return true;
				}
			}
		}
	
		return false;
	}

	/**
	 * The report name must contain a non-space character. The section name may be empty but not
	 * all spaces, since PATTERN_ALLSPACES matches "" or any non-space. Name, section and
	 * description all reject the characters in PATTERN_SUPPRESSED (backslash, double quote, @).
	 */
	protected void createSectionAndReportValidation(ReportFormExt rfe) {
		ReportScript rs = ReportFactory.createScript();
		rs.setSrc("script.validator");
		ReportFormValidator validator = ReportFactory.createFormValidator();
		validator.setFormName(rfe.getName());
		// Empty report name
		validator.validateRegEx("reportName",
				d_expSql.getString("validate.report.name.spaces"),
				PATTERN_EMPTY, "");
		// chr()'s report name
		validator.validateSuppressed("reportName", d_expSql.getString("validate.report.name") + " (" + PATTERN_SUPPRESSED + ").", PATTERN_SUPPRESSED);

		// Empty section name
		validator.validateRegEx("sectionAlterName",
				d_expSql.getString("validate.report.section.spaces"),
				PATTERN_ALLSPACES, "");

		// chr()'s section name
		validator.validateSuppressed("sectionAlterName", d_expSql.getString("validate.report.section") + " (" + PATTERN_SUPPRESSED + ").", PATTERN_SUPPRESSED);

		// chr()'s description
		validator.validateSuppressed("reportDescription",
				d_expSql.getString("validate.report.description") + " (" + PATTERN_SUPPRESSED + ").", PATTERN_SUPPRESSED);
		
		StringBuffer save = new StringBuffer();
		// Calls the ValidateForm<formName>() function for this form name, the same name given to
		// the validator above, and submits only when it returns true.
		save.append("if (ValidateForm")
			.append(rfe.getName())
			.append("()) document.")
			.append(rfe.getName()).append(".submit();");
		ReportCustomCode rcc = SimpleExpert.getButtonCode("Save", "image.button.saveprefs", save.toString(), true);

		// The validator script is added before the validator and the button that use it.
		rfe.addReportElement(rs);
		rfe.addReportElement(validator);
		rfe.addReportElement(rcc);
	}
	
	//=============================================================================================
	
	static Class classForName(String __className) {
		// Turns the checked ClassNotFoundException into an Error so the lookup can run inside
		// constructor argument expressions.
		try {
			return Class.forName(__className);
		} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	
}
