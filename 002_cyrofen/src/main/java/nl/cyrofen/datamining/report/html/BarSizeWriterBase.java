/*
 * Shared base for bar size writers. It stores the type name that a subclass constructor passes in,
 * and a direction flag. From these it renders the WIDTH/HEIGTH attribute text, which subclasses
 * may enlarge.
 */
package nl.cyrofen.datamining.report.html;

public abstract class BarSizeWriterBase implements BarSizeWriter
{
	/**
	 * Defaults to false, so a writer is vertical until setDirection(true); it is protected so
	 * subclasses can read it.
	 */
	protected boolean d_bHoriz = false;
	private String d_strType = null;

	////////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////////
	protected BarSizeWriterBase(String a_strType)
	{
		d_strType = a_strType;
	}

	////////////////////////////////////////////////////////////////////////////
	// public methods
	////////////////////////////////////////////////////////////////////////////
	public void setDirection(boolean a_bHoriz)
	{
		d_bHoriz = a_bHoriz;
	}

	public boolean getDirection()
	{
		return d_bHoriz;
	}

	public String getType()
	{
		return d_strType;
	}

	/**
	 *
	 * @param a_iX the size (width) of the bar
	 * @param a_iY the thickness (height) of the bar
	 */
	public String getSize(int a_iX, int a_iY)
	{
		// When horizontal, x becomes WIDTH and y HEIGTH; otherwise they swap, e.g. getSize(40, 8)
		// on a vertical bar gives " WIDTH=8 HEIGTH=40 ".
		return d_bHoriz ? 
				new StringBuffer(" WIDTH=").append(a_iX).append(" HEIGTH=").append(a_iY).append(" ").toString()
			  : new StringBuffer(" WIDTH=").append(a_iY).append(" HEIGTH=").append(a_iX).append(" ").toString();
	}
}
