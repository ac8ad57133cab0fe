/*
 * Maps a type name, compared ignoring case, to a new rectangle or cube writer and applies the
 * requested direction to it.
 */
package nl.cyrofen.datamining.report.html;

public final class BarSizeWriterFactory
{
	public static BarSizeWriter makeBarSizeWriter(String a_strType, boolean a_bHoriz)
	{
		BarSizeWriter bsw = null;
		if (a_strType != null)
		{
			if(a_strType.equalsIgnoreCase(BarSizeWriter.STR_TYPE_RECT))
				bsw = new BarSizeWriterRectangle();
			if(a_strType.equalsIgnoreCase(BarSizeWriter.STR_TYPE_CUBE))
				bsw = new BarSizeWriterCube();
			if(bsw != null)
				bsw.setDirection(a_bHoriz);
		}
		// Null when the type name is null or matches neither type.
		return bsw;
	}
}
