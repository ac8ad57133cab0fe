/*
 * Bar size writer of type rectangle that passes sizes to the base unchanged. The one-argument
 * constructor sets the direction right after the base constructor stores the type.
 */
package nl.cyrofen.datamining.report.html;

public class BarSizeWriterRectangle extends BarSizeWriterBase implements BarSizeWriter
{
	////////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Default constructor
	 */
	public BarSizeWriterRectangle()
	{
		super(STR_TYPE_RECT);
	}

	public BarSizeWriterRectangle(boolean a_bHoriz)
	{
		super(STR_TYPE_RECT);
		setDirection(a_bHoriz);
	}

	////////////////////////////////////////////////////////////////////////////
	// public methods
	////////////////////////////////////////////////////////////////////////////
	public String getSize(int a_iX, int a_iY)
	{
		// No enlargement here, unlike the cube writer, which widens both dimensions.
		return super.getSize(a_iX, a_iY);
	}
}
