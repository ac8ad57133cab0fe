package nl.cyrofen.datamining.regulations;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * The Expert to show when no implementation is present.
 */
public class ExpertRegulationsDummy extends SimpleExpert
{
    /** the registered expert name */
    public static final String STR_EXPERT = "regulations_dummy";

    static final String STR_NAME = "Unavailable";
    static final String STR_CSS_CAPTION = "caption";
    static final String STR_CSS_SPACING = "spacing";



	/**
     * the default constructor
     */
    public ExpertRegulationsDummy()
    {
        super( /*strExpert*/STR_EXPERT, null, null, /*bSimple*/false);
    }//ExpertRegulationsDummy()

    
    public String buildTitle( Arguments session)
    {
        // Fixed English text, not looked up in the resources.
        return STR_NAME;
    }//buildTitle( Arguments)
    
    
	/**
	 * does this Expert require the timeoffset?
	 * 
	 * @return <code>false</code>
	 */
	protected boolean isTimeZoneDependentExpert()
    {
        return false;
    }//isTimeZoneDependentExpert()

    
    protected ReportTable createSummary( Arguments session, Arguments args)
    {
        ReportTable rt = ReportFactory.createTable();
        int nY = 0;
        // Rows 0 and 1 are spacing rows, so the message lands on row 2, column 1.
        rt.setDisplayClassForRow( nY, STR_CSS_SPACING);
        ++nY;
        rt.setDisplayClassForRow( nY++, STR_CSS_SPACING);
        String[] strarrMsg = new String[]
        {
            "The information you have requested is not available."
        };
        for( int nX = 0; nX < strarrMsg.length; ++nX)
        {
            rt.setElement( nY++, 1, ReportFactory.createText( strarrMsg[ nX]));
        }//for
        return rt;
    }//createSummary( Arguments, Arguments)
    
}//ExpertRegulationsDummy{}
