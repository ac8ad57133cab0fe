/*
 * HTML report builder that switches the parent into plain mode right after either parent
 * constructor runs.
 */
package nl.cyrofen.datamining.report.html;

public class ReportBuilderPlain extends ReportBuilderHTML
{
	/**
	 * Default constructor
	 */
	public ReportBuilderPlain()
	{
		super();
        setPlain(true);
	}

	/**
	 * Constructor
	 * @param a_iPageWidth
	 * @param a_iPageHeight
	 */
	public ReportBuilderPlain(int a_iPageWidth, int a_iPageHeight)
	{
		super(a_iPageWidth, a_iPageHeight);
        setPlain(true);
	}
}
