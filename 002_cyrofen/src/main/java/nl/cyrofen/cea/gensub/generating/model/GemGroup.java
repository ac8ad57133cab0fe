/*
 * Models group tables for each dimension kind. Each group row has a name and an integer
 * significance that defaults to 10. A kind fixes its name through value column 0 at construction,
 * keys its row on the inherited index, and writes name and significance as value columns. Its
 * newMember factory builds the GemMember of the same kind that links a dimension row to a group. A
 * shared static instance of each kind appears in the member classes' dependsOn lists.
 */
package nl.cyrofen.cea.gensub.generating.model;

public abstract class GemGroup extends GemTable
{
	public void setSignificance(int significance)
	{
		d_significance = significance;
	}

	public int getSignificance()
	{
		return d_significance;
	}

	/**
	 * The constructor is private, so only the nested kinds below can extend this class.
	 */
	private GemGroup(String table_name)
	{
		super(table_name);
	}

	public String name()
	{
		return d_groupname;
	}

	/**
	 * Formats the group as name:significance, so the shared EVENTTYPE instance prints "name:10".
	 */
	public String toString()
	{
		StringBuffer ret = new StringBuffer();

		ret.append(d_groupname).append(":").append(d_significance);

		return ret.toString();
	}

	/**
	 * Each kind overrides this and returns its own GemMember kind for the given dimension and
	 * group references.
	 */
	public abstract GemMember newMember(Reference dimension, Reference group);

	public static class EventType extends GemGroup
	{
		/**
		 * The name goes through value column 0 so the string fixer sees this table and the name
		 * column, and the fixed text is kept.
		 */
		public EventType(String name, int significance)
		{
			super(EventType.TABLENAME);

			d_groupname = getValueFields()[0].string(name).value();
			d_significance = significance;
		}

		public EventType(String name)
		{
			this(name, DEFAULT_SIGNIFICANCE);
		}

		public GemMember newMember(Reference dimension, Reference group)
		{
			return new GemMember.EventType(dimension, group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("eventtypegroupix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			// The significance is written with number(), so it never goes through the string
			// fixer.
			return new GemField[] {
				new GemField("eventtypegroupname").tablename(d_tablename).string(d_groupname),
				new GemField("eventtypegroupsignificance").number(d_significance)
			};
		}

		private static final String TABLENAME = "gem_eventtypegroup";
	}

	/**
	 * Built with the default significance of 10 and named in GemMember.EventType.dependsOn.
	 */
	public static final EventType EVENTTYPE = new EventType("name");

	public static class Period extends GemGroup
	{
		/**
		 * The argument is named monthname, but it is fixed and stored as the period group name
		 * like any other group name.
		 */
		public Period(String monthname, int significance)
		{
			super(TABLENAME);

			d_groupname = getValueFields()[0].string(monthname).value();
			d_significance = significance;
		}

		public Period(String name)
		{
			this(name, DEFAULT_SIGNIFICANCE);
		}

		public GemMember newMember(Reference dimension, Reference group)
		{
			return new GemMember.Period(dimension, group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("periodgroupix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("periodgroupname").tablename(d_tablename).string(d_groupname),
				new GemField("periodgroupsignificance").number(d_significance)
			};
		}

		private static final String TABLENAME = "gem_periodgroup";
	}

	public static final Period PERIOD = new Period("name");

	/**
	 * Follows the EventType pattern, with platform group tables and columns.
	 */
	public static class Platform extends GemGroup
	{
		public Platform(String platformname, int significance)
		{
			super(Platform.TABLENAME);

			d_groupname = getValueFields()[0].string(platformname).value();
			d_significance = significance;
		}

		public Platform(String name)
		{
			this(name, DEFAULT_SIGNIFICANCE);
		}

		public GemMember newMember(Reference dimension, Reference group)
		{
			return new GemMember.Platform(dimension, group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("platformgroupix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("platformgroupname").tablename(d_tablename).string(d_groupname),
				new GemField("platformgroupsignificance").number(d_significance)
			};
		}

		private static final String TABLENAME = "gem_platformgroup";
	}

	public static final Platform PLATFORM = new Platform("name");

	/**
	 * Follows the same pattern, with origin group tables and columns.
	 */
	public static class Origin extends GemGroup
	{
		public Origin(String originname, int significance)
		{
			super(Origin.TABLENAME);

			d_groupname = getValueFields()[0].string(originname).value();
			d_significance = significance;
		}

		public Origin(String originname)
		{
			this(originname, DEFAULT_SIGNIFICANCE);
		}

		public GemMember newMember(Reference dimension, Reference group)
		{
			return new GemMember.Origin(dimension, group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("origingroupix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("origingroupname").tablename(d_tablename).string(d_groupname),
				new GemField("origingroupsignificance").number(d_significance)
			};
		}

		private static final String TABLENAME = "gem_origingroup";
	}

	public static final Origin ORIGIN = new Origin("name");

	/**
	 * Follows the same pattern, with target group tables and columns.
	 */
	public static class Target extends GemGroup
	{
		public Target(String targetname, int significance)
		{
			super(Target.TABLENAME);

			d_groupname = getValueFields()[0].string(targetname).value();
			d_significance = significance;
		}

		public Target(String targetname)
		{
			this(targetname, DEFAULT_SIGNIFICANCE);
		}

		public GemMember newMember(Reference dimension, Reference group)
		{
			return new GemMember.Target(dimension, group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("targetgroupix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("targetgroupname").tablename(d_tablename).string(d_groupname),
				new GemField("targetgroupsignificance").number(d_significance)
			};
		}

		private static final String TABLENAME = "gem_targetgroup";
	}

	public static final Target TARGET = new Target("name");

	/**
	 * Follows the same pattern, with source group tables and columns.
	 */
	public static class Source extends GemGroup
	{
		public Source(String sourcegroupname, int significance)
		{
			super(Source.TABLENAME);

			d_groupname = getValueFields()[0].string(sourcegroupname).value();
			d_significance = significance;
		}

		public Source(String sourcegroupname)
		{
			this(sourcegroupname, DEFAULT_SIGNIFICANCE);
		}

		public GemMember newMember(Reference dimension, Reference group)
		{
			return new GemMember.Source(dimension, group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("sourcegroupix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("sourcegroupname").tablename(d_tablename).string(d_groupname),
				new GemField("sourcegroupsignificance").number(d_significance)
			};
		}

		private static final String TABLENAME = "gem_sourcegroup";
	}

	public static final Source SOURCE = new Source("name");

	/**
	 * Follows the same pattern, with object group tables and columns.
	 */
	public static class Object extends GemGroup
	{
		public Object(String objectname, int significance)
		{
			super(Object.TABLENAME);

			d_groupname = getValueFields()[0].string(objectname).value();
			d_significance = significance;
		}

		public Object(String objectname)
		{
			this(objectname, DEFAULT_SIGNIFICANCE);
		}

		public GemMember newMember(Reference dimension, Reference group)
		{
			return new GemMember.Object(dimension, group);
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		public GemField[] getKeyFields()
		{
			return new GemField[] {
				new GemField("objectgroupix").number(d_index)
			};
		}

		public GemField[] getValueFields()
		{
			return new GemField[] {
				new GemField("objectgroupname").tablename(d_tablename).string(d_groupname),
				new GemField("objectgroupsignificance").number(d_significance)
			};
		}

		private static final String TABLENAME = "gem_objectgroup";
	}

	public static final Object OBJECT = new Object("name");

	protected String d_groupname;
	/**
	 * Each constructor overwrites this, so the initial value matters only before that assignment.
	 */
	protected int d_significance = DEFAULT_SIGNIFICANCE;
	
  protected static final int DEFAULT_SIGNIFICANCE = 10;
}
