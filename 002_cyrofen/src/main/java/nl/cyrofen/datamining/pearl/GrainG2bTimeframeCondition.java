package nl.cyrofen.datamining.pearl;

import java.util.Date;
import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Grain translated to Rdbms.<br>
 * TIMEFRAME-grain
 *
 */
public class GrainG2bTimeframeCondition extends GrainTimeframeCondition {

	static final long MSEC = 1000L;
	static final long HOUR_AND_MIN = 60L;
	static final long MSEC_PER_HOUR = MSEC * HOUR_AND_MIN * HOUR_AND_MIN;

	/**
	 * Constructor accepting start and end date.<br>
	 * Both are inclusive.<br>
	 * Since this timeframe is used to select events and the startdate is inclusive this means
	 * we will eventually have also incomplete hours in our selection. To make sure a same hour
	 * like this does not show up in two adjecent timeframes we make sure each date starts and
	 * ends at the exact hour. A start of 11h30m becomes 12h00m for example. So timeframe 11h30-12h30
	 * would only contain events from 12h00-12h59.59.
	 * @param a_dateFrom Start date, inclusive
	 * @param a_dateTo End date, inclusive
	 */
	public GrainG2bTimeframeCondition(Date a_dateFrom, Date a_dateTo) {
		super("timestamp", a_dateFrom, a_dateTo);
	}

	/** @see Grain */
	public final Grain create(Parameters a_clParameters)
	{
		// Exactly two parameters, start and end, both parsed with getDate.
		GrainCore.checkSize(a_clParameters, false, 2, 2);
		List a_clValues = a_clParameters.getValues();
		Date a_dateFrom = getDate(a_clValues.get(0).toString());
		Date a_dateTo   = getDate(a_clValues.get(1).toString());
		return new GrainG2bTimeframeCondition(a_dateFrom, a_dateTo);
	}

	/** @see GrainTimeframeCondition */
	final String getStartDate(Rdbms a_rdbms, Date a_dateFrom) {
		long a_lngTime = a_dateFrom.getTime();
		// Rounds the start up to the next whole hour: 11:30:00.000 becomes 12:00:00.000.
		long a_lngRem = a_lngTime % MSEC_PER_HOUR;
		long a_lngNew = a_lngTime - a_lngRem + (a_lngRem == 0 ? 0 : MSEC_PER_HOUR);
		return a_rdbms.toDate(new Date(a_lngNew));
	}
	/** @see GrainTimeframeCondition */
	final String getEndDate(Rdbms a_rdbms, Date a_dateTo) {
		long a_lngTime = a_dateTo.getTime();
		long a_lngRem = a_lngTime % MSEC_PER_HOUR;
		// Rounds the end up to the last millisecond of its hour: 12:30:00.000 becomes
		// 12:59:59.999. Adjacent frames therefore never share an hour.
		long a_lngNew = a_lngTime - a_lngRem + MSEC_PER_HOUR - 1;
		return a_rdbms.toDate(new Date(a_lngNew));
	}

}
