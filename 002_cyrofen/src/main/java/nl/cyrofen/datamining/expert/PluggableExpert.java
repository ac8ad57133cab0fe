package nl.cyrofen.datamining.expert;

/**
 * A PluggableExpert is an expert which can be plugged into the
 *    User Interface. The return values of various getReportXXX
 *    methods must be resource expressions of the application.
 *    Each by their definition returns specific pieces of information
 *    which is used for the User Interface.
 */
public interface PluggableExpert extends Expert {
	
    /**
   *   Get the Text to display on the button used to select this
   *   report
   */
 	public String getReportText();
	
 	/**
 	 *	Get the Description for the Report. This is the text used
 	 *  to open the Help Screen
 	 */
 	public String getReportDescription();
  
    /**
 	*	Get Time. This is the expression used on the buttons to open this
 	*   report.
 	*/
    public String getReportTime();
  
    /**
 	*	Get Custom. This is the text in the editor part used to input arguments
 	*   to the expert.
 	*/
    public String getReportCustom();
  
    /**
 	*	Section to open when the report is selected.
 	*/
    public String getReportSection();
  
    /**
 	*	Type. This is the tag value of the button used to select this
 	*   report.
 	*/
    public String getReportType();
  
} // PluggableExpert
