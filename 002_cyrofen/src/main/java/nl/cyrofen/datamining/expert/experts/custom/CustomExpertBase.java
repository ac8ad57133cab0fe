package nl.cyrofen.datamining.expert.experts.custom;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportTextArea;
import nl.cyrofen.util.i18n.ResourceContext;

public abstract class CustomExpertBase extends ExpertBase {
	
	/**
	 * Only sets the locale; d_strExpert stays null, so getName returns null.
	 */
	public CustomExpertBase(ResourceContext resourceContext)
	{
		setLocale(resourceContext.getLocale());
	}
	
	private String     d_strExpert  = null;
	
	
	/**
	 ** constructor class.
	 **
	 **/
	protected CustomExpertBase(  String        strExpert)
	{
		d_strExpert  = strExpert;
	}


	public String getName(){
		return d_strExpert;
	}
	
	 /** returns the textbox with the (previous entered) text in the form-field 
	 **
	 ** @param String name  the name of the parameter.
	 **/
	public static final ReportField makeInputField(final Arguments cmds ,final String name, final String field, int boxSize)
	{
		ReportField textField = ReportFactory.createField("textbox");
		textField.setParamName(name);
		textField.setBoxSize(boxSize);
		// The field shows the given value, or the previous entry when the caller passes it back
		// from the session.
		textField.addParamDefaultValue("",field);
		return textField;
	}
	
	
	/**
	 ** returns a textArea with text in it. 
	 **
	 ** @param String name, the name of the parameter. 
	 ** @param String text, the text of the TextArea. 
	 ** @param int width
	 ** @param int height
	 **/
	public static final ReportTextArea makeTextArea(final Arguments cmds ,final String name, final String text, int width, int height)
	{
		ReportTextArea textArea = ReportFactory.createTextArea();
		
		textArea.setParamName(name);
		textArea.setAreaSize(width,height); 
		textArea.setText(text);
		
		return textArea;
	}
	
	 /** returns the dropdownbox with the texts of the array as choices, each valued by its index. 
	 **
	 **/

	public static final ReportField makeTableDropDowns(String[] dropDownArray, String name)
	{
		ReportField dropDown = ReportFactory.createField("pulldown");
		dropDown.setParamName(name);
		
		// Choices are valued by index: {"a","b","c"} gives values "0","1","2". getDropDownValue
		// maps an index back to its text.
		for (int i=0; i<dropDownArray.length; i++)
		dropDown.addParamPossibleValue(dropDownArray[i],i+"");
		return dropDown;
	}
	
	/**
	 * id must be 0 to length-1, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static final String getDropDownValue(String strArr[],int id){
		return strArr[id];
	}
	
	/**
	 * Clears only the query-form keys plus graphtype. barsize, table_graph, colors, legend,
	 * reporttitle and advoptions stay in the session.
	 */
	public static final void cleanSession(Arguments session){
		session.eatValue("query");
		session.eatValue("Xaxis");
		session.eatValue("Yaxis");
		session.eatValue("table");
		session.eatValue("summary");
		session.eatValue("where");
		session.eatValue("group");
		session.eatValue("order");
		session.eatValue("graphtype");
	}
	

    
    /**
     ** appends the database of the session to the title, if there is one.
     **/
    protected String addDatabaseToTitle(String strTitle, Arguments session)
    {
        String strGEMCatalog = session.getValue("GEMCatalog");
        
        // The title is unchanged when no GEMCatalog is set or the title is null. With catalog "X",
        // "Custom Reports" becomes "Custom Reports, <database label> X".
        if((strGEMCatalog != null) && (strTitle != null))
        {
        	StringBuffer buf = new StringBuffer(strTitle);
        	buf.append(", ").append(getString("ExpertBase.database")).append(' ').append(strGEMCatalog);
        	strTitle = buf.toString();
        }
        
        return strTitle;
    }
}
