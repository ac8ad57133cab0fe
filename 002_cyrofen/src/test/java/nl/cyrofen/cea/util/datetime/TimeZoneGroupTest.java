/*
 * Checks that formatTimeOffset writes millisecond offsets as GMT, sign, hours and minutes, and
 * that findTimeZone keeps the event's zone when the arguments name none.
 */
package nl.cyrofen.cea.util.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.ExpertBase;

import org.junit.Test;

public class TimeZoneGroupTest
{
	@Test
	public void formatsOffsetsAsGmtHoursAndMinutes()
	{
		// 19800000 ms is 5.5 hours, so "+05:30"; -12600000 ms is -3.5 hours, so "-03:30".
		assertEquals("GMT+05:30", TimeZoneGroup.formatTimeOffset(19800000));
		assertEquals("GMT-03:30", TimeZoneGroup.formatTimeOffset(-12600000));
		assertEquals("GMT+11:00", TimeZoneGroup.formatTimeOffset(39600000));
	}

	@Test
	public void argumentsWithoutAZoneKeepTheEventsZone()
	{
		TimeZone event = new SimpleTimeZone(20700000, "Event");
		// assertSame requires the very same object back, not an equal copy.
		assertSame(event, ExpertBase.findTimeZone(new ArgumentsImpl(), event));
	}
}
