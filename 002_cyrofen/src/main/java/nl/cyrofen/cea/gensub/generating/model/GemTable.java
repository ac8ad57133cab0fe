/*
 * Models one row of a GEM table as an object that knows its table name and index and that a
 * GemItemService can visit. Each nested class fixes its table name in its constructor and keeps
 * its columns in final fields. It also overrides accept, so handle is called with its own type.
 * Links to other rows are held as Reference objects, not as the rows themselves. dependsOn,
 * getKeyFields and getValueFields give empty arrays unless a subclass overrides them, and no
 * nested class here overrides them itself.
 */
package nl.cyrofen.cea.gensub.generating.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A row of one GEM table. The nested kinds are the tables that are neither dimensions, groups nor
 * members; the prototypes below stand for their tables in dependsOn lists.
 */
public abstract class GemTable implements GemItem, Serializable
{
	/**
	 * Stays 0 unless a constructor passes an index; among the nested classes that call GemTable's
	 * constructor directly, only ChunkMember does.
	 */
	protected long d_index = 0;
	protected String d_tablename;

	protected GemTable(String tablename)
	{
		this(tablename, 0);
	}

	protected GemTable(String tablename, long index)
	{
		d_tablename = tablename;
		d_index = index;
	}

	public long getIndex()
	{
		return d_index;
	}

	/**
	 * A subclass that inherited accept from its parent instead of overriding it would reach the
	 * parent's handle overload; EventDetail, for one, would reach handle(Aspect).
	 */
	public abstract void accept(GemItemService service);

	/**
	 * The tables whose rows must exist before a row of this one; none by default.
	 */
	public GemTable[] dependsOn()
	{
		// Builds a new empty array on each call; a table that keeps this default names no tables
		// that must be filled before it.
		return new GemTable[0];
	}

	public GemField[] getKeyFields()
	{
		return new GemField[0];
	}

	public GemField[] getValueFields()
	{
		// Rule.handleTable scans these fields by name. For a row that keeps this empty default,
		// the rule finds nothing here and falls back to the item's aspects when the item is a
		// dimension.
		return new GemField[0];
	}

	public static class Stream extends GemTable
	{
		public Stream(Reference source)
		{
			super("gem_stream");

			d_source = source;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final Reference d_source;
	}

	public static class Chunk extends GemTable
	{
		public Chunk(String chunkname)
		{
			super("gem_chunk");

			d_chunkname = chunkname;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final String d_chunkname;
	}

	public static class ChunkMember extends GemTable
	{
		public ChunkMember(Reference chunk, Reference event)
		{
			// The row's index is taken from the chunk reference, so chunk must not be null; the
			// chunk reference is not kept in a field.
			super("gem_chunkmember", chunk.getIndex());

			d_event = event;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final Reference d_event;
	}

	/**
	 * The person behind a source.
	 */
	public static class Person extends GemTable
	{
		public Person(Reference source, String firstname, String lastname, String usernumber)
		{
			super("gem_person");

			d_source = source;
			d_firstname = firstname;
			d_lastname = lastname;
			d_usernumber = usernumber;
		}

		/**
		 * First and last name joined by a space; a name given as both is returned once.
		 */
		public String fullname()
		{
			// Examples: null and Lee give Lee; Ann and Ann give Ann; Ann and null give Ann; Ann
			// and Lee give Ann Lee; null and null give null.
			if (d_firstname == null || d_firstname.equals(d_lastname)) {
				return d_lastname;
			}
			if (d_lastname == null) {
				return d_firstname;
			}
			return d_firstname + " " + d_lastname;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final Reference d_source;
		final String d_firstname;
		final String d_lastname;
		final String d_usernumber;
	}

	public static class SuccessClass extends GemTable
	{
		public SuccessClass(String value)
		{
			super("gem_successclass");

			d_value = value;
		}

		public String value()
		{
			return d_value;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final String d_value;
	}

	public static class Aspect extends GemTable
	{
		public Aspect(String name, String value)
		{
			this("gem_aspect", name, value);
		}

		/**
		 * Lets EventDetail keep the same name and value fields under its own table name,
		 * gem_eventdetail.
		 */
		protected Aspect(String tablename, String name, String value)
		{
			super(tablename);

			d_name = name;
			d_value = value;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final String d_name;
		final String d_value;
	}

	public static class ObjectType extends GemTable
	{
		public ObjectType(String type)
		{
			super("gem_objecttype");

			d_type = type;
		}

		public String type()
		{
			return d_type;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final String d_type;
	}

	public static class PlatformType extends GemTable
	{
		public PlatformType(String name)
		{
			super("gem_platformtype");

			d_name = name;
		}

		public String name()
		{
			return d_name;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final String d_name;
	}

	public static class TimeDetail extends GemTable
	{
		public TimeDetail(String name, String value)
		{
			super("gem_timedetail");

			d_name = name;
			d_value = value;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final String d_name;
		final String d_value;
	}

	public static class TimeDetailMember extends GemMember
	{
		public TimeDetailMember(Reference timedetail, Reference event)
		{
			super("gem_timedetailmember", timedetail, event);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}
	}

	public static class EventDetail extends Aspect
	{
		public EventDetail(String name, String value)
		{
			super("gem_eventdetail", name, value);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}
	}

	public static class EventDetailMember extends GemMember
	{
		public EventDetailMember(Reference eventdetail, Reference event)
		{
			super("gem_eventdetailmember", eventdetail, event);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}
	}

	/**
	 * The central fact: one event with references to its dimensions.
	 */
	public static class Event extends GemTable
	{
		/**
		 * Takes the eight references in the order stream, event type, period, source, object,
		 * platform, origin, target, then the time, count and significance. All eight share one
		 * type, so the compiler cannot catch two of them swapped.
		 */
		public Event(Reference stream, Reference eventtype, Reference period, Reference source, Reference object,
			Reference platform, Reference origin, Reference target, Date timestamp, int eventcount, int significance)
		{
			super("gem_event");

			d_stream = stream;
			d_eventtype = eventtype;
			d_period = period;
			d_source = source;
			d_object = object;
			d_platform = platform;
			d_origin = origin;
			d_target = target;
			d_timestamp = timestamp;
			d_eventcount = eventcount;
			d_significance = significance;
		}

		/**
		 * Keeps a name and value pair, written later as an event detail.
		 */
		public void addDetail(String prop, Object value)
		{
			// String.valueOf turns a null value into the text null. Details are kept in the order
			// added, and a repeated name is added again rather than replaced.
			d_details.add(new EventDetail(prop, String.valueOf(value)));
		}

		public Reference stream()    { return d_stream;    }
		public Reference eventtype() { return d_eventtype; }
		public Reference period()    { return d_period;    }
		public Reference source()    { return d_source;    }
		public Reference object()    { return d_object;    }
		public Reference platform()  { return d_platform;  }
		public Reference origin()    { return d_origin;    }
		public Reference target()    { return d_target;    }
		public Date timestamp()      { return d_timestamp; }
		public int eventcount()      { return d_eventcount; }
		public int significance()    { return d_significance; }

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final Reference d_stream;
		final Reference d_eventtype;
		final Reference d_period;
		final Reference d_source;
		final Reference d_object;
		final Reference d_platform;
		final Reference d_origin;
		final Reference d_target;
		final Date d_timestamp;
		final int d_eventcount;
		final int d_significance;
		/**
		 * The list reference is final, but its contents grow through addDetail.
		 */
		final List d_details = new ArrayList();
	}

	/**
	 * A time zone as stored: offset in seconds west of UTC (UTC+1 is -3600), and whether daylight
	 * saving applies.
	 */
	public static class TimeZone extends GemTable
	{
		public TimeZone(String name, String dstname, boolean daylightsaving, int offset)
		{
			super("gem_timezone");

			d_name = name;
			d_dstname = dstname;
			d_daylightsaving = daylightsaving;
			d_offset = offset;
		}

		public String name()              { return d_name;    }
		public String dstname()           { return d_dstname; }
		public boolean daylightsaving()   { return d_daylightsaving; }
		public int offset()               { return d_offset;  }

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final String d_name;
		final String d_dstname;
		final boolean d_daylightsaving;
		final int d_offset;
	}

	/**
	 * Created once when the class loads, each with index 0; the texts given equal the names of the
	 * fields they fill, so ASPECT has name "name" and value "value".
	 */
	public static final Aspect ASPECT = new Aspect("name", "value");
	public static final SuccessClass SUCCESSCLASS = new SuccessClass("value");
	public static final TimeZone TIMEZONE = new TimeZone("name", "dstname", false, 0);
	public static final ObjectType OBJECTTYPE = new ObjectType("type");
	public static final PlatformType PLATFORMTYPE = new PlatformType("name");
}
