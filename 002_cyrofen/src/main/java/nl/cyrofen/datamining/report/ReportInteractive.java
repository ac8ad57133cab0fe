package nl.cyrofen.datamining.report;

/*
	Decorator pattern.
	He, you would NOT wanna inherit from a ReportLink, or ReportChecked,.... 
	subclass explotion!
	Instead you insert this proxy element between you and the parent.
*/
public interface ReportInteractive extends ReportElement
{
	public ReportElement getElement();	
	/**
	 * Replaces the element this wrapper stands in front of, as described above.
	 */
	public void setElement(ReportElement element);
}
