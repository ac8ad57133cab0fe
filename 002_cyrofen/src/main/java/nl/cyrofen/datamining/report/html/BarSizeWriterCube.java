package nl.cyrofen.datamining.report.html;

public class BarSizeWriterCube extends BarSizeWriterBase implements BarSizeWriter
{
	////////////////////////////////////////////////////////////////////////////
	// constructors
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Default constructor
	 */
	public BarSizeWriterCube()
	{
		super(STR_TYPE_CUBE);
	}

	public BarSizeWriterCube(boolean a_bHoriz)
	{
		super(STR_TYPE_CUBE);
		setDirection(a_bHoriz);
	}

	/**
	 * Divisor for the cube's depth share; the enlargement is 2/I_DIV of one input value.
	 */
	static final int I_DIV = 5; 
	
	////////////////////////////////////////////////////////////////////////////
	// public methods
	////////////////////////////////////////////////////////////////////////////
	public String getSize(int a_iX, int a_iY)
	{
		// enlarge both dimensions by 2/5 of the bar length to make room for the cube's depth
		int iAdd = d_bHoriz ? 2 * a_iX / I_DIV : 2 * a_iY / I_DIV;
		// In vertical mode the added depth comes from a_iY, not a_iX. Integer division truncates.
		// Horizontal (100, 10) adds 40 and yields " WIDTH=140 HEIGTH=50 "; a length of 7 adds only
		// 2.
		return super.getSize(a_iX + iAdd, a_iY + iAdd);
	}
}
