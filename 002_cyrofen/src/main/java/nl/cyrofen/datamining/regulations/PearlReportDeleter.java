/*
 * Deletes a report by marking its name with a newly created DeletingReportMarkerManager; no file
 * is removed here.
 */
package nl.cyrofen.datamining.regulations;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DeletingReportMarkerManager;

public class PearlReportDeleter
{
	public final static String RKEY_CANT_DELETE_FILE		= "exception.pearl.file.cantdelete";
	
	public static void delete(String sPearlName)
	throws PearlException
	{
		DeletingReportMarkerManager mng =  DeletingReportMarkerManager.createInstance();
        mng.markReport(sPearlName);
	}
}
