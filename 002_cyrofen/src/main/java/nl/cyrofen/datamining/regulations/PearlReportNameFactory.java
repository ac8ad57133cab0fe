/*
 * Picks the first free report file name, report0.pearl, report1.pearl and so on, in the given
 * regulation directory.
 */
package nl.cyrofen.datamining.regulations;

import java.io.File;

import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;

public class PearlReportNameFactory
{
	protected static final String REPORT_PREFIX	= "report";
	
	protected static  String findNewFileName(String regulation)
	{
		int i				= 0;
		File newFile			= null;
		boolean isFound		= true;

		while (isFound)
		{
			newFile				= new File (regulation, REPORT_PREFIX + i + ".pearl");
			
			if(!newFile.exists())
				isFound	= false;
			
			i++;
		}
		
		// Turns backslashes into slashes before handing the path and ".pearl" to
		// PearlHandler.stripExt.
		return PearlHandler.stripExt(newFile.getPath().replaceAll("\\\\","/"), ".pearl");
	}
}
