/*
 * Holds the settings of one report section: a content element, a title given as a plain string or
 * as its own element, and flags for collapsing, vertical layout, borders, an id and a
 * state-persistence mode. The setters store values and the getters return them. The persistence
 * mode is the only value that is checked. Rendering to HTML, PDF and CSV is handed to the
 * converters that ReportFactory supplies, passing the section itself.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

public class ReportSection extends ReportElement implements nl.cyrofen.datamining.report.ReportSection
{
	protected nl.cyrofen.datamining.report.ReportElement d_reContent = null;
	protected nl.cyrofen.datamining.report.ReportElement d_reTitle = null;

	protected String d_strTitle = null;
	/**
	 * Sections start out collapsable and expanded. The two flags are independent, so collapsed can
	 * be true while collapsable is false.
	 */
	protected boolean d_bCollapsable	= true;
	protected boolean d_bCollapsed		= false;
	protected boolean d_bVertical		= false;

	/**
	 * Persistence mode: it stays 0 until a value inside SP_NONE..SP_MAX is set.
	 */
	protected int	  d_eStatePersistency = 0;
	protected String  d_id = null;

	public nl.cyrofen.datamining.report.ReportElement getElement()
	{
		return d_reContent;
	}

	public void setElement(nl.cyrofen.datamining.report.ReportElement value)
	{
		d_reContent = value;
	}

	public nl.cyrofen.datamining.report.ReportElement getTitleElement()
	{
		return d_reTitle;
	}

	public void setTitleElement(nl.cyrofen.datamining.report.ReportElement value)
	{
		d_reTitle = value;
	}

	public String getTitle()
	{
		return d_strTitle;
	}

	public void setTitle(String value)
	{
		d_strTitle = value;
	}
	
	public void setCollapsable(boolean  value)
	{
		d_bCollapsable = value;
	}
	
	/**
	 * Returns the same field as isCollapsable. The get and is spellings here and for collapsed and
	 * vertical all read one field each.
	 */
	public boolean getCollapsable()
	{
		return isCollapsable();
	}
	
	public boolean isCollapsable()
	{
		return d_bCollapsable;
	}    
	
	public void setCollapsed(boolean  value)
	{
		d_bCollapsed = value;
	}
	
	public boolean isCollapsed()
	{
		return d_bCollapsed;
	}

	public boolean getCollapsed()
	{
		return isCollapsed();
	}

	public void setVertical(boolean  value)
	{
		d_bVertical = value;
	}

	public boolean isVertical()
	{
		return d_bVertical;
	}

	public boolean getVertical()
	{
		return isVertical();
	}

	public void setId(String id)
	{
		d_id = id;
	}

	public String getId()
	{
		return d_id;
	}

	/**
	 * Defines if the presentation must have a box-like style
	 */
	private boolean bStyleBordered = false;
	public void setStyleBordered(boolean style)
	{
		bStyleBordered = style;
	}
	public boolean getStyleBordered()
	{
		return bStyleBordered;
	}
	/**
	 * Defines if the presentation must show a right border on the title-field
	 */
	private boolean bShowRightTitleBorder = true;
	public void setShowRightTitleBorder(boolean border)
	{
		bShowRightTitleBorder = border;
	}
	public boolean getShowRightTitleBorder()
	{
		return bShowRightTitleBorder;
	}
	/**
	 * Defines if the presentation must show a left border on the body-field
	 */
	private boolean bShowLeftBodyBorder = false;
	public void setShowLeftBodyBorder(boolean border)
	{
		bShowLeftBodyBorder = border;
	}
	public boolean getShowLeftBodyBorder()
	{
		return bShowLeftBodyBorder;
	}

	/**
	 * For eventual state storage. Values outside 0..1 are ignored.
	 */
	public void setStatePersistency(int value)
	{
		// An out-of-range value keeps the previous mode rather than being clamped:
		// setStatePersistency(1) followed by setStatePersistency(5) leaves the mode at 1.
		if ( value >= SP_NONE &&
			 value <= SP_MAX )
		{
			d_eStatePersistency = value;
		}
	}
	
	public int getStatePersistency()
	{
		return d_eStatePersistency;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportSection#toHTML()
	 */
	public String toHTML()
	{
		// The section holds no rendering logic; it passes itself to the HTML converter from
		// ReportFactory. toPDF and toCSV follow the same pattern with their own converters.
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportElement#toPDF()
	 */
	public Element toPDF()
	{
		return ReportFactory.getReportElmToPDF().elementToPDF(this);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportSection#toCSV()
	 */
	public String toCSV()
	{
		return ReportFactory.getReportElmToCSV().elementToCSV(this);
	}
}
