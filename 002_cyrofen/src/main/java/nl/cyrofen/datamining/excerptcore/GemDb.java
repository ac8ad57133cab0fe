package nl.cyrofen.datamining.excerptcore;

import java.util.Collection;
import java.util.Date;

/**
 * This interface contains methods to retrieve the data of a GemDb object.
 *  
 */
public interface GemDb extends CachedObject
{
	String getName();

	/**
	 * Returns the Schedule type from nl.cyrofen.util, not the Schedule interface of this package.
	 */
	nl.cyrofen.util.Schedule getSchedule();

	void startLoad(Date loadTime) throws ExcerptCoreException;

	void endLoad() throws ExcerptCoreException;

	Collection getLoadAssignedExcerpts() throws ExcerptCoreException;
	
	void recoverLastLoad (ExcerptStatus excerptStatus) throws ExcerptCoreException;
}
