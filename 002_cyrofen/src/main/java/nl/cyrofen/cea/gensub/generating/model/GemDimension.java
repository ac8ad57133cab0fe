/*
 * Models the dimension tables and their rows: event type, period, platform, origin, target, source
 * and object. Each row kind builds its key column from the inherited index and its value columns
 * from its own fields, and names the tables it depends on. Its newAspectMember factory returns the
 * GemAspectMember kind of the same name. The base class holds per-row aspects, groups and a
 * significance, with chaining setters. Each kind also has a shared static instance, and the
 * dependsOn lists of members and aspect members refer to it.
 */
package nl.cyrofen.cea.gensub.generating.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class GemDimension extends GemTable
{
	/**
	 * Replaces the map outright and returns this for chaining. Setting null makes the next
	 * getAspects() start a fresh empty map.
	 */
	public GemDimension setAspects(Map aspects)
	{
		d_aspects = aspects;

		return this;
    }

	public java.util.Map getAspects()
	{
		// The map is created lazily, so callers can fill it even if setAspects was never called.
		if (d_aspects == null) {
			d_aspects = new HashMap();
        }

		return d_aspects;
	}

	/**
	 * Each kind overrides this and returns the aspect-member row of its own name. For example,
	 * Period yields GemAspectMember.Period for the given dimension and aspect.
	 */
	public abstract GemAspectMember newAspectMember(Reference dimension, Reference aspect);

	public GemDimension setGroups(Collection groups)
	{
		d_groups = groups;

		return this;
	}

	/**
	 * Starts as an empty ArrayList, but returns null after setGroups(null).
	 */
	public Collection getGroups()
	{
		return d_groups;
	}

	public GemDimension setSignificance(int significance)
	{
		d_significance = significance;

		return this;
    }

    public int getSignificance() {
        return d_significance;
    }

	protected GemDimension(String table_name)
	{
		super(table_name);
	}

	Map d_aspects;
	Collection d_groups = new ArrayList();
	int d_significance;

	public static class EventType extends GemDimension
	{
		/**
		 * Arguments come as mainclass then eventclass, but eventclass is value column 0 and
		 * mainclass is column 1. Each one goes through its column so the GemField string fixer
		 * sees this table and column name, and the fixed text is stored.
		 */
		public EventType(String mainclass, String eventclass, Reference successclass)
		{
			super(EventType.TABLENAME);

			// This works only after super has set the table name, because getValueFields() copies
			// it into each column.
			d_eventclass = getValueFields()[0].string(eventclass).value();
			d_mainclass = getValueFields()[1].string(mainclass).value();
			d_successclass = successclass;
		}

		public final GemAspectMember newAspectMember(Reference dimension, Reference aspect)
		{
			return new GemAspectMember.EventType(dimension, aspect);
		}

		public final String mainclass()
		{
			return d_mainclass;
		}

		public final String eventclass()
		{
			return d_eventclass;
		}

		public final Reference successclass()
		{
			return d_successclass;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemTable.SUCCESSCLASS };
		}

		public GemField[] getKeyFields()
		{
			// The key column holds the inherited row index as a decimal string, for example index
			// 7 becomes "7".
			return new GemField[] {
				new GemField("eventtypeix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			// The successclassix column has only a name; no value is ever set on it.
			return new GemField[] {
				new GemField("eventclass").tablename(d_tablename).string(d_eventclass),
				new GemField("eventmainclass").tablename(d_tablename).string(d_mainclass),
				new GemField("successclassix").tablename(d_tablename),
			};
		}

		final String d_mainclass;
		final String d_eventclass;
		final Reference d_successclass;

		private static final String TABLENAME = "gem_eventtype";
	}

	public final static EventType EVENTTYPE = new EventType("mainclass", "eventclass", new Reference(0));

	public static class Period extends GemDimension
	{
		public Period(Date date, Reference timezone)
		{
			super(Period.TABLENAME);

			// The timezone is null when the one-argument constructor is used.
			d_timestamp = date;
			d_timezone = timezone;
		}

		public Period(Date date)
		{
			this(date, null);
		}

		public final GemAspectMember newAspectMember(Reference dimension, Reference aspect)
		{
			return new GemAspectMember.Period(dimension, aspect);
		}

		public Date timestamp()
		{
			return d_timestamp;
		}

		public Reference timezone()
		{
			return d_timezone;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemTable.TIMEZONE };
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("periodix").number(d_index)
			};
		}

		/**
		 * The timestamp is stored as milliseconds since the epoch, so PERIOD's new Date(0) gives
		 * "0". This reads timezone().getIndex(), so it needs a timezone.
		 */
		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("periodtimestamp").number(timestamp().getTime()),
				new GemField("timezoneix").number(timezone().getIndex())
			};
		}

		final Date d_timestamp;
		final Reference d_timezone;

		private static final String TABLENAME = "gem_period";
	}

	public final static Period PERIOD = new Period(new Date(0), new Reference(0));

	public static class Platform extends GemDimension
	{
		/**
		 * Origin and Target call this with their own table names. getValueFields() is virtual, so
		 * here it runs the subclass's version, and the name is fixed as that subclass's name
		 * column.
		 */
		public Platform(String table_name, String name, Reference platformtype)
		{
			super(table_name);

			d_name = getValueFields()[0].string(name).value();
			d_type = platformtype;
		}

		public Platform(String name, Reference type)
		{
			this(TABLENAME, name, type);
		}

		public final String name()
		{
			return d_name;
		}

		public final Reference type()
		{
			return d_type;
		}

		public GemAspectMember newAspectMember(Reference dimension, Reference aspect)
		{
			return new GemAspectMember.Platform(dimension, aspect);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemDimension.PLATFORMTYPE };
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("platformix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("platformname").tablename(d_tablename).string(d_name),
				new GemField("platformtypeix").tablename(d_tablename)
			};
		}

		/**
		 * This field is not final, so Target's constructor can assign it again.
		 */
		String d_name;
		final Reference d_type;

		private static final String TABLENAME = "gem_platform";
	}

	public final static Platform PLATFORM = new Platform("name", new Reference(0));

	public final static Origin ORIGIN = new Origin("name", new Reference(0));

	/**
	 * Shares name and type with Platform but uses its own table, key column and name column. It
	 * inherits dependsOn, so it depends on the platform type.
	 */
	public static class Origin extends Platform
	{
		public Origin(String originname, Reference originplatformtype)
		{
			super(Origin.TABLENAME, originname, originplatformtype);
		}
		
		public final void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemAspectMember newAspectMember(Reference dimension, Reference aspect)
		{
			return new GemAspectMember.Origin(dimension, aspect);
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("originix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("originname").tablename(d_tablename).string(d_name),
				new GemField("platformtypeix").tablename(d_tablename)
			};
		}

		private static final String TABLENAME = "gem_origin";
	}

	public final static Target TARGET = new Target("name", new Reference(0));

	/**
	 * Like Origin, this reuses the Platform fields under its own table and columns and inherits
	 * Platform's dependsOn.
	 */
	public static class Target extends Platform
	{
		public Target(String targetname, Reference targetplatformtype)
		{
			super(Target.TABLENAME, targetname, targetplatformtype);

			d_name = getValueFields()[0].string(targetname).value();
		}
		
		public final void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemAspectMember newAspectMember(Reference dimension, Reference aspect)
		{
			return new GemAspectMember.Target(dimension, aspect);
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("targetix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("targetname").tablename(d_tablename).string(d_name),
				new GemField("platformtypeix").tablename(d_tablename)
			};
		}

		private static final String TABLENAME = "gem_target";
	}

	public static final Source SOURCE = new Source("logonname", "realname");

	public static class Source extends GemDimension
	{
		public Source(String logonname, String realname)
		{
			super(Source.TABLENAME);

			// The logon name is fixed with the non-null flag switched off. The real name keeps the
			// default true.
			d_logonname = getValueFields()[0].setNoNull(false).string(logonname).value();
			d_realname = getValueFields()[1].string(realname).value();
		}

		public final String logonname()
		{
			return d_logonname;
		}

		/**
		 * Keeps the person for getPerson and takes the real name from the person's full name. The
		 * result is passed again through the realname column's fixer.
		 */
		public void setPerson(GemTable.Person Person)
		{
			d_person = Person;

			d_realname = Person.fullname();

			// Fall back to the logon name when the person has no full name
			if (d_realname == null || d_realname.equals("")) {
				d_realname = d_logonname;
			}

			d_realname = getValueFields()[1].string(d_realname).value();
		}

		public GemTable.Person getPerson()
		{
			return d_person;
		}
		
		public final GemAspectMember newAspectMember(Reference dimension, Reference aspect)
		{
			return new GemAspectMember.Source(dimension, aspect);
		}

		public final String realname()
		{
			return d_realname;
		}

		public final void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("sourceix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("logonname").tablename(d_tablename).string(d_logonname),
				new GemField("realname").tablename(d_tablename).string(d_realname)
			};
		}

		String d_realname;
		final String d_logonname;

		GemTable.Person d_person = null;

		private static final String TABLENAME = "gem_source";
	}

	public static final Object OBJECT = new Object(new Reference(0), "path", "name");

	public static class Object extends GemDimension
	{
		/**
		 * Arguments come as type, path, name, but the name is value column 0 and the path is
		 * column 1.
		 */
		public Object(Reference type, String objectpath, String objectname)
		{
			super(Object.TABLENAME);

			d_name = getValueFields()[0].string(objectname).value();
			d_path = getValueFields()[1].string(objectpath).value();
			d_type = type;
		}

		public final String name()
		{
			return d_name;
		}

		public final Reference type()
		{
			return d_type;
		}

		public final String path()
		{
			return d_path;
		}

		public final GemAspectMember newAspectMember(Reference dimension, Reference aspect)
		{
			return new GemAspectMember.Object(dimension, aspect);
		}

		public final void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemTable.OBJECTTYPE };
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("objectix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			// The objecttypeix column has only a name and never gets a value.
			return new GemField[] {
				new GemField("objectname").tablename(d_tablename).string(d_name),
				new GemField("objectpath").tablename(d_tablename).string(d_path),
				new GemField("objecttypeix").tablename(d_tablename)
			};
		}

		final String d_name;
		final Reference d_type;
		final String d_path;

		private static final String TABLENAME = "gem_object";
	}
}
