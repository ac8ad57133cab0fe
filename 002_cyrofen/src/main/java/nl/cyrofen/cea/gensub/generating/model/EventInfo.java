/*
 * Wraps one GemTable.Event with the facts gathered while it is analyzed: its state, the attention
 * and policy-exception flags, the severity, the alert measure and the broken rule ids. It also
 * renders a readable report. Dimension accessors delegate straight to the wrapped event's
 * references. Group lists start as seven empty lists and are replaced lazily by getGroups with the
 * groups of each dimension. setEventState with a non-null state and toString both trigger that
 * load.
 */
package nl.cyrofen.cea.gensub.generating.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TreeSet;

/**
 * This class is used to hold relevant event information.
 */
public class EventInfo implements Serializable
{
	private GemDbStateIF   d_eventstate = null;
	private GemTable.Event d_event      = null;
	/**
	 * Seven slots in the fixed order event type, period, source, object, platform, origin and
	 * target. toString indexes them with GemMeta group constants, so the order must match those
	 * constants.
	 */
	Collection[]		   d_groups	    = null;
	public EventInfo (GemTable.Event event)
	{
		d_event  = event;
	    d_groups = new Collection[] { new ArrayList(), new ArrayList(),
									  new ArrayList(), new ArrayList(),
									  new ArrayList(), new ArrayList(),
									  new ArrayList() };
	}
	public long getIx()
	{ return d_event.getIndex(); }
	
	public void setEventState(GemDbStateIF eventstate)
	{ 
		// Loads the dimension groups before storing the state; a null state skips the load.
		if (eventstate!=null) getGroups();
		d_eventstate = eventstate; 
	}
	public void addEventDetail(String prop, Object value)
	{
		d_event.addDetail(prop, value);
	}
    public GemDbStateIF getState() { return d_eventstate; }
    
    private boolean d_groupsinitialized = false;
    
    public Collection[] getGroups()
	{
    	if(!d_groupsinitialized)
    	{
    		// Built only on the first call; later calls return this same array even if the
    		// dimensions change.
    		d_groups = new Collection[] { getEventType().getGroups(), getPeriod().getGroups(),
    									  getSource().getGroups(), getObject().getGroups(),
    									  getPlatform().getGroups(), getOrigin().getGroups(),
    									  getTarget().getGroups() };
    		
    		d_groupsinitialized = true;
    	}
    	
        return d_groups;
    }
    public GemTable.Event getEvent() { return d_event; }
	public GemDimension.EventType getEventType() { return d_event.eventtype().asEventType(); }
	public GemDimension.Period    getPeriod()    { return d_event.period().asPeriod(); }
	public GemDimension.Object    getObject()    { return d_event.object().asObject(); }
	public GemTable.Person        getPerson()    { return getSource().getPerson(); }
	public GemTable.Stream        getStream()    { return d_event.stream().asStream(); }
	public GemDimension.Platform  getPlatform()  { return d_event.platform().asPlatform(); }
	public GemDimension.Platform  getOrigin()    { return d_event.origin().asPlatform(); }
	public GemDimension.Platform  getTarget()    { return d_event.target().asPlatform(); }
	public GemDimension.Source    getSource()    { return d_event.source().asSource(); }
	
	public Date getTime() { return d_event.timestamp(); }
	
	boolean        d_isAttentionCase = false;
	int 			d_attentionSeverity = 0;
	/**
	 * A TreeSet keeps the ids unique and sorted by string order.
	 */
	Set            d_brokenRuleIds = new TreeSet();
	public boolean isAttentionCase()
	{ return d_isAttentionCase; }

	public void setAttentionCase(boolean isAttentionCase)
	{ d_isAttentionCase = isAttentionCase; }

	public void setAttentionSeverity(int severity)
	{d_attentionSeverity = severity;}
	
	public int getAttentionSeverity()
	{return d_attentionSeverity;}
	
	
	
	/**
	 * Defaults to true, so an event counts as a policy exception unless it is cleared.
	 */
	boolean d_isPolicyException = true;
	public boolean isPolicyException()
	{ return d_isPolicyException; }

	public void setPolicyException(boolean isPolicyException)
	{ d_isPolicyException = isPolicyException; }
	
	int d_alertMeasure = 0;

	/**
	 * Identifies which alertMeasure was associated with this EventInfo.
	 */
	public int setAlertMeasure(int alertMeasure)
	{
		d_alertMeasure = alertMeasure;
		// Returns the value just stored.
		return d_alertMeasure;
	}
	public int getAlertMeasure()
	{ return d_alertMeasure; }
	
	public void addBrokenRuleId(String ruleid)
	{ d_brokenRuleIds.add(ruleid); }
	public Set getBrokenRuleIds()
	{ return d_brokenRuleIds; }
	public String getBrokenRules()
	{
		StringBuffer sb = new StringBuffer();
		// Broken rules are reported only for attention cases; otherwise the result is an empty
		// string. For example, ids "R2" and "R10" give "Attentionrules: R10, R2" because of string
		// ordering.
		if(d_isAttentionCase)
		{
			sb.append("Attentionrules: ");
			for(Iterator it=d_brokenRuleIds.iterator(); it.hasNext();)
			{
				sb.append((String)it.next());
				if(it.hasNext()) sb.append(", ");
			}
		}
		return sb.toString();
	}
	
	public int getEventCount()
	{ return d_event.eventcount(); }

	SimpleDateFormat d_dateformatter = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
	DecimalFormat   d_offsetformatter = new DecimalFormat();
	static final int SECONDSPERHOUR = 3600;	
	static final int SECONDSPERQUARTERHOUR = 900;	
	static final int MILLISECONDSPERSECOND = 1000;	
	static final int QUARTERSPERUNIT = 4;
	public String formatTime(Date time)
	{
		// determine the utc offset
		GemTable.TimeZone tz = getPeriod().timezone().asTimeZone();
		// Negates the stored offset and adds an hour during daylight saving. For example,
		// tz.offset() of -3600 with daylight saving gives 3600 + 3600 = 7200 seconds.
		int offset = -tz.offset() + (tz.daylightsaving() ? SECONDSPERHOUR : 0);
		// Integer division happens before the float conversion, so the value is a whole number of
		// quarter hours. For example, 7200/900 = 8.0.
		float offsetQuartersOfAnHour = offset/SECONDSPERQUARTERHOUR;
		String timezonename = tz.daylightsaving() ? tz.dstname() : tz.name();
		SimpleTimeZone stz = new SimpleTimeZone(offset*MILLISECONDSPERSECOND, timezonename );
		// The shared formatter's zone is reset on every call so the time prints in the period's
		// zone.
		d_dateformatter.setTimeZone(stz);
		StringBuffer sb = new StringBuffer("UTC");
		if(offsetQuartersOfAnHour>=0) sb.append('+');
		sb.append(offsetQuartersOfAnHour/QUARTERSPERUNIT);
		// Removes a trailing ".0" for whole hours. For example, 8.0/4 prints "UTC+2.0" and is
		// trimmed to "UTC+2". An offset of 19800 seconds gives 22 quarters, so "UTC+5.5" is kept.
		// An offset of -18000 seconds gives -20 quarters, so "UTC-5.0" becomes "UTC-5".
		if(offsetQuartersOfAnHour%QUARTERSPERUNIT==0) sb.setLength(sb.length()-2);
		sb.append("/").append(timezonename).append(" ").append(d_dateformatter.format(time));
		return sb.toString();
	}
	public String toString()
	{
		// Ensures the group slots hold the real dimension groups before they are printed.
		getGroups();
		StringBuffer sb = new StringBuffer();
		sb.append("The following event");
		if(d_isAttentionCase)
			sb.append(" is a Special Attention Event ["+d_attentionSeverity +"]");
		
		if(d_isPolicyException)
		{
			if(d_isAttentionCase) sb.append(" and");
			sb.append(" is a Policy Exception ["+d_event.significance()+"]");
		}
		sb.append(":\n");
		sb.append("When: " + formatTime(d_event.timestamp()) + "\n");
		sb.append("  PeriodGroups=" +d_groups[GemMeta.PERIOD_GROUP]+ "\n");
		sb.append("What: ");
		sb.append(getEventType().mainclass()+":");
		sb.append(getEventType().eventclass()+"/");
		sb.append(getEventType().successclass().asSuccessClass().value());
		sb.append("\n");
		sb.append("  EventGroups=" +d_groups[GemMeta.EVENT_GROUP]+ "\n");
		sb.append("Where: " + getPlatform().name() + "\n");
		sb.append("  PlatformGroups=");
		sb.append(d_groups[GemMeta.PLATFORM_GROUP]+ "\n");
		sb.append("Who: ");
		sb.append(getSource().logonname());
		sb.append(" ("+getSource().realname()+")\n");
		sb.append("  SourceGroups=" + d_groups[GemMeta.SOURCE_GROUP]+ "\n");
		sb.append("From Where: " + getOrigin().name() + "\n");
		sb.append("On What: ");
		sb.append(getObject().type().asObjectType().type()+":");
		sb.append(getObject().path()+"/"+getObject().name()+"\n");
		sb.append("  ObjectGroups=" + d_groups[GemMeta.OBJECT_GROUP]+ "\n");
		if(d_isAttentionCase)
			sb.append(this.getBrokenRules()+"\n");
		// The count line appears only when the event does not stand for exactly one occurrence.
		if(d_event.eventcount()!=1)
			sb.append("Eventcount=" + d_event.eventcount() + "\n");
		return sb.toString();
	}

}
