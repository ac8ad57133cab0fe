/*
 * Lists the distinct language codes stored in the groupdescription table of the named database as
 * Locale objects, in the order the database returns them. A null result set or no rows gives an
 * empty array. The result set is released even if reading a row throws.
 */
package nl.cyrofen.util.i18n;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class DbLocales
{
	public static Locale []
	list(Rdbms    rdbms,
	     String   _strEpriseDB)
		throws RdbmsException, SQLException
	{
		Locale []    loc         = new Locale [0];
		ResultSet    rs          = null;
		String       sql         = "SELECT DISTINCT language FROM "
		                         + _strEpriseDB
		                         + ".groupdescription";
		List         listlocales = new LinkedList();
		
		rs = rdbms.getResultSet (sql);
		if (rs != null)
		{
			try
			{
				while (rs.next())
				{
					listlocales.add (new Locale (rs.getString (1)));
				}
			}
			finally
			{
				rdbms.release (rs);
			}
		}
		
		loc = new Locale [listlocales.size()];
		listlocales.toArray (loc);
		
		return loc;
	}

} // class DbLocales
