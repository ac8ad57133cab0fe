/*
 * Models the rows that link a dimension row to a group, with one kind for each dimension. The
 * constructor stores the dimension's index as the row's inherited index and keeps the group
 * reference. Each kind's dependsOn names the shared group and dimension instances of its own kind,
 * and accept passes the object to the matching GemItemService.handle overload. GemAspectMember
 * builds on this class by passing an aspect where the group goes.
 */
package nl.cyrofen.cea.gensub.generating.model;

public abstract class GemMember extends GemTable
{
	public final Reference dimension()
	{
		// Builds a new Reference from the inherited index on each call. The constructor took that
		// index from the dimension reference, so it round-trips.
		return new Reference(d_index);
    }

    public final Reference group() {
        return d_group;
    }

	protected GemMember(String tablename, Reference dimension, Reference group)
	{
		// The dimension reference itself is not kept; only its index is passed up.
		super(tablename, dimension.getIndex());

		d_group = group;
	}
	
	private final Reference d_group;

	public static class EventType extends GemMember
	{
		public EventType(Reference event_type, Reference event_type_group)
		{
			super(EventType.TABLENAME, event_type, event_type_group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		/**
		 * Lists the event type group and event type dimension as the tables this row points at.
		 */
		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemGroup.EVENTTYPE, GemDimension.EVENTTYPE };
		}

		static final String TABLENAME = "gem_eventtypemember";
	}

	public static class Period extends GemMember
	{
		public Period(Reference period, Reference period_group)
		{
			super(Period.TABLENAME, period, period_group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemGroup.PERIOD, GemDimension.PERIOD };
		}

		static final String TABLENAME = "gem_periodmember";
	}

	public static class Platform extends GemMember
	{
		public Platform(Reference platform, Reference platform_group)
		{
			super(Platform.TABLENAME, platform, platform_group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemGroup.PLATFORM, GemDimension.PLATFORM };
		}

		static final String TABLENAME = "gem_platformmember";
	}

	public static class Origin extends GemMember
	{
		public Origin(Reference origin, Reference origin_group)
		{
			super(Origin.TABLENAME, origin, origin_group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemGroup.ORIGIN, GemDimension.ORIGIN };
		}

		static final String TABLENAME = "gem_originmember";
	}

	public static class Target extends GemMember
	{
		public Target(Reference target, Reference target_group)
		{
			super(Target.TABLENAME, target, target_group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemGroup.TARGET, GemDimension.TARGET };
		}

		static final String TABLENAME = "gem_targetmember";
	}

	public static class Source extends GemMember
	{
		public Source(Reference source, Reference source_group)
		{
			super(Source.TABLENAME, source, source_group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemGroup.SOURCE, GemDimension.SOURCE };
		}

		static final String TABLENAME = "gem_sourcemember";
	}

	public static class Object extends GemMember
	{
		public Object(Reference object, Reference object_group)
		{
			super(Object.TABLENAME, object, object_group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		/**
		 * Lists the object group and object dimension. The other kinds follow the same pairing.
		 */
		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemGroup.OBJECT, GemDimension.OBJECT };
		}

		static final String TABLENAME = "gem_objectmember";
	}
}
