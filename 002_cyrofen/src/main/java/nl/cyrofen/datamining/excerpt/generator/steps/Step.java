/*
 * Base of the generator steps: holds the collaborators a step may read in doStep.
 */
package nl.cyrofen.datamining.excerpt.generator.steps;

import java.util.Date;
import java.util.ResourceBundle;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.excerptcore.DistributionTaskStore;
import nl.cyrofen.datamining.excerptcore.ExcerptCore;
import nl.cyrofen.datamining.excerptcore.ExcerptStore;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.ReportStore;

/**
 * One step of the excerpt generator. ExcerptGenerator sets what the step uses, then runs doStep.
 */
public abstract class Step
{
	/**
	 * Every field stays null until its setter runs, and no setter checks its argument, so a step
	 * must only read fields it has been given.
	 */
	protected GemDb gemdb;
	protected Date loadtime;
	protected ResourceBundle bundle;
	protected ExcerptCore excerptcore;
	protected LogSink log;
	protected DistributionTaskStore taskstore;
	protected ExcerptStore excerptstore;
	protected ReportStore reportstore;

	/**
	 * Runs the step with the fields set so far.
	 */
	public abstract void doStep();

	/**
	 * Returns a Step, so the call can be chained; LoadFailedStep returns itself.
	 */
	public abstract Step setLoad(GemDb gemdb, Date loadtime);

	public void setBundle(ResourceBundle bundle)
	{
		this.bundle = bundle;
	}

	public void setCore(ExcerptCore excerptcore)
	{
		this.excerptcore = excerptcore;
	}

	public void setLog(LogSink log)
	{
		this.log = log;
	}

	public void setTaskStore(DistributionTaskStore taskstore)
	{
		this.taskstore = taskstore;
	}

	public void setExcerptStore(ExcerptStore excerptstore)
	{
		this.excerptstore = excerptstore;
	}

	public void setReportStore(ReportStore reportstore)
	{
		this.reportstore = reportstore;
	}
}
