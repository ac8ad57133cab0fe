/*
 * Represents one named database and records the lifecycle of its loads as property files through
 * LoadFileManager. startLoad must be called first: it writes a "working" entry keyed by the load
 * time, and endLoad, getLoadAssignedExcerpts and recoverLastLoad each find that entry by asking
 * for the latest load of this database still in the "working" status. endLoad then marks it "ok",
 * while recoverLastLoad gives its in-progress excerpts the given error status and marks the load
 * "failed".
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import nl.cyrofen.datamining.excerptcore.Excerpt;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.ExcerptStatus;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.util.Schedule;

/**
 * <p>The GemDB implementation class.</p>
 *
 */
public class GemDbImpl extends CachedObjectImpl implements GemDb
{
    private Schedule d_schedule;

	private String d_dbName;

    public GemDbImpl(String dbName, int min, int hour, int monthday, int month, int year, int weekday, int yearday)
    {
		d_dbName = dbName;

        d_schedule = new Schedule(min, hour, monthday,
                                  month, year, weekday, yearday);
        setDeleted(false);
    }

	public GemDbImpl(String dbName)
	{
		this(dbName, true);
	}

	/**
	 * Leaves the schedule unset, so getSchedule returns null for instances built by this or the
	 * name-only constructor, which also marks them deleted.
	 */
	public GemDbImpl(String dbName, boolean isDeleted)
	{
		d_dbName = dbName;
		setDeleted(isDeleted);
	}

    public String getName()
    {
        return d_dbName;
    }
    public Schedule getSchedule()
    {
        return d_schedule;
    }

	/**
	 * Sets a new database "under construction" status.
	 * @param loadTime New excerpt time/version.
	 * @throws ExcerptCoreException State storage errors.
	 */
	public void startLoad(Date loadTime)
		throws ExcerptCoreException
	{
		Load load = new Load();
		load.setLoadTime(loadTime);
		load.setGemDbName(d_dbName);
		load.setStatus("working");
		load.setMessage("Database loading in progress");
		LoadFileManager.addLoadFile(load);
	}

	/**
	 * Completes database updating activity.
	 * @throws ExcerptCoreException State storage errors.
	 */
	public void endLoad()
		throws ExcerptCoreException
	{
		Load load = new Load();
		load.setStatus("ok");
		load.setMessage("Database was loaded successfully");
		load.setGemDbName(d_dbName);
		// A null load time makes updateLoadFile use the latest load of this database still
		// "working"; if there is none, no file is changed.
		load.setLoadTime(null);
		LoadFileManager.updateLoadFile(load);
	}

	public Collection getLoadAssignedExcerpts()
		throws ExcerptCoreException
	{
	    // Only assignments for the latest "working" load of this database are collected; with no
	    // such load the time passed on is null.
	    Collection assignments = AssignmentFileManager.getAssignments(LoadFileManager.getLoadTime(d_dbName),
	    														d_dbName);
		return ExcerptFileManager.getExcerpts(assignments, true);
	}

	public void recoverLastLoad(ExcerptStatus errStatus)
		throws ExcerptCoreException
	{
		Date loadTime = LoadFileManager.getLoadTime(d_dbName);
		if (loadTime != null)
		{
			// Excerpts are updated before the load is marked failed, because
			// getLoadAssignedExcerpts finds this load only while its status is still "working".
			Collection excerpts = getLoadAssignedExcerpts();
			for (Iterator iter = excerpts.iterator(); iter.hasNext();)
			{
				Excerpt excerpt = (Excerpt) iter.next();
				// Only excerpts still in progress get errStatus; finished ones keep their own
				// status.
				if (excerpt.getStatus().getStatus() == nl.cyrofen.datamining.excerptcore.ExcerptCore.EXCERPT_STATUS_IN_PROGRESS)
				{
					excerpt.setGenerationStatus(errStatus);
				}
			}//for

			Load load = new Load();
			load.setStatus("failed");
			load.setMessage("Database load was failed");
			load.setGemDbName(d_dbName);
			load.setLoadTime(loadTime);
			LoadFileManager.updateLoadFile(load);
		}
	}

}
