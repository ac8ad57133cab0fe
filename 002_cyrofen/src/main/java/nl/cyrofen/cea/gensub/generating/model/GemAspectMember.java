/*
 * Models the rows that link one dimension row to an aspect. There is one concrete kind for each
 * dimension: event type, period, platform, target, origin, source and object. Each kind fixes its
 * own table name and names its two key columns. Its dependsOn lists GemTable.ASPECT plus the
 * matching shared GemDimension instance, and accept passes the object to the GemItemService.handle
 * overload for its exact type. The aspect is handed to GemMember as the group, so group() and
 * aspect() return the same reference.
 */
package nl.cyrofen.cea.gensub.generating.model;

public abstract class GemAspectMember extends GemMember
{
	/**
	 * This is the same reference the superclass keeps as its group, held here so aspect() can
	 * return it under its own name.
	 */
	private final Reference d_aspect;
	
	/**
	 * The constructor is private, so only the nested kinds below can call it. GemMember turns the
	 * dimension reference into the inherited row index.
	 */
	private GemAspectMember(String tablename, Reference dimension, Reference aspect)
	{
		super(tablename, dimension, aspect);

		d_aspect = aspect;
	}
	
	public final Reference aspect()
	{
		return d_aspect;
	}

	public static class EventType extends GemAspectMember
	{
		public EventType(Reference dimension, Reference aspect)
		{
			super(EventType.TABLENAME, dimension, aspect);
		}

		public void accept(nl.cyrofen.cea.gensub.generating.model.GemItemService service)
		{
			service.handle(this);
		}

		/**
		 * Lists the tables this row points at: the aspect table and the shared event type
		 * dimension.
		 */
		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemTable.ASPECT, GemDimension.EVENTTYPE };
		}

		/**
		 * Both key columns are only named and never given a value, so each GemField keeps value()
		 * null and type() -1.
		 */
		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("eventtypeix"),
				new GemField("eventtypeaspectix")
			};
		}

		private static final String TABLENAME = "gem_eventtypeam";
	}

	/**
	 * Works the same way as EventType, but for the period dimension and the gem_periodam table.
	 */
	public static class Period extends GemAspectMember
	{
		public Period(Reference dimension, Reference aspect)
		{
			super(Period.TABLENAME, dimension, aspect);
		}

		public void accept(nl.cyrofen.cea.gensub.generating.model.GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemTable.ASPECT, GemDimension.PERIOD };
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("periodix"),
				new GemField("periodaspectix")
			};
		}

		private static final String TABLENAME = "gem_periodam";
	}

	public static class Platform extends GemAspectMember
	{
		public Platform(Reference dimension, Reference aspect)
		{
			super(Platform.TABLENAME, dimension, aspect);
		}

		public void accept(nl.cyrofen.cea.gensub.generating.model.GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemTable.ASPECT, GemDimension.PLATFORM };
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("platformix"),
				new GemField("platformaspectix")
			};
		}

		private static final String TABLENAME = "gem_platformam";
	}

	/**
	 * Works the same way, for the target dimension. The paired GemDimension.Target reuses the
	 * platform columns under its own table.
	 */
	public static class Target extends GemAspectMember
	{
		public Target(Reference dimension, Reference aspect)
		{
			super(Target.TABLENAME, dimension, aspect);
		}

		public void accept(nl.cyrofen.cea.gensub.generating.model.GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemTable.ASPECT, GemDimension.TARGET };
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("targetix"),
				new GemField("targetaspectix")
			};
		}

		private static final String TABLENAME = "gem_targetam";
	}

	public static class Origin extends GemAspectMember
	{
		public Origin(Reference dimension, Reference aspect)
		{
			super(Origin.TABLENAME, dimension, aspect);
		}

		public void accept(nl.cyrofen.cea.gensub.generating.model.GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemTable.ASPECT, GemDimension.ORIGIN };
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("originix"),
				new GemField("originaspectix")
			};
		}

		private static final String TABLENAME = "gem_originam";
	}

	public static class Source extends GemAspectMember
	{
		public Source(Reference dimension, Reference aspect)
		{
			super(Source.TABLENAME, dimension, aspect);
		}

		public void accept(nl.cyrofen.cea.gensub.generating.model.GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemTable.ASPECT, GemDimension.SOURCE };
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("sourceix"),
				new GemField("sourceaspectix")
			};
		}

		private static final String TABLENAME = "gem_sourceam";
	}

	/**
	 * Works the same way, for the object dimension and the gem_objectam table.
	 */
	public static class Object extends GemAspectMember
	{
		public Object(Reference dimension, Reference aspect)
		{
			super(Object.TABLENAME, dimension, aspect);
		}

		public void accept(nl.cyrofen.cea.gensub.generating.model.GemItemService service)
		{
			service.handle(this);
		}

		public GemTable[] dependsOn()
		{
			return new GemTable[] { GemTable.ASPECT, GemDimension.OBJECT };
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("objectix"),
				new GemField("objectaspectix")
			};
		}

		private static final String TABLENAME = "gem_objectam";
	}
}
