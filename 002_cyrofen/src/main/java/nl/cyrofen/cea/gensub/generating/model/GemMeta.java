/*
 * Rows of the meta tables; each subclass fixes its table name and overrides accept, so a
 * GemItemService gets the overload for its own class. The data sits in package-private final
 * fields with no getters, so only code in this package can read it after construction.
 */
package nl.cyrofen.cea.gensub.generating.model;

/**
 * Rows of the meta tables: policy and attention rules, attention cases and properties. The *_GROUP
 * constants index the group collections of EventInfo, in its order.
 */
public abstract class GemMeta extends GemTable
{
	/**
	 * The seven indices run 0 to 6 in the same order as the dimension references of GemTable.Event
	 * after its stream: event type, period, source, object, platform, origin, target.
	 */
	public static final int EVENT_GROUP = 0;
	public static final int PERIOD_GROUP = 1;
	public static final int SOURCE_GROUP = 2;
	public static final int OBJECT_GROUP = 3;
	public static final int PLATFORM_GROUP = 4;
	public static final int ORIGIN_GROUP = 5;
	public static final int TARGET_GROUP = 6;

	/**
	 * Passes no index, so every meta row starts with index 0.
	 */
	protected GemMeta(String tablename)
	{
		super(tablename);
	}

	public static class PolicyRule extends GemMeta
	{
		public PolicyRule(String description)
		{
			super("auditpolicy");

			d_description = description;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final String d_description;
	}

	public static class AttentionRule extends GemMeta
	{
		public AttentionRule(int severity, String description)
		{
			super("auditattention");

			d_severity = severity;
			d_description = description;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final int d_severity;
		final String d_description;
	}

	public static class AttentionCase extends GemMeta
	{
		public AttentionCase(Reference event, Reference attentionrule)
		{
			super("attention");

			d_event = event;
			d_attentionrule = attentionrule;
		}

		public void accept(GemItemService service)
		{
			service.handle(this);
		}

		final Reference d_event;
		final Reference d_attentionrule;
	}

	public static class Property extends GemMeta
	{
		public Property(String name, String value)
		{
			super("property");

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
}
