package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nl.cyrofen.cea.gensub.generating.model.GemDimension;
import nl.cyrofen.cea.gensub.generating.model.GemField;
import nl.cyrofen.cea.gensub.generating.model.GemItem;
import nl.cyrofen.cea.gensub.generating.model.GemTable;
import nl.cyrofen.cea.gensub.generating.model.Reference;

/**
 * One rule of a rule set, written as: function field "value", e.g. match logonname "jdoe".
 * The functions match, contain, start and end compare the item's field text with the value,
 * timerange compares its time with a week range, and ingroup (a dependent rule) holds when the
 * item is already in the group named by the value.
 */
public class Rule extends GroupingNode
{
	static final String DEPENDENT = "ingroup";

	private static final Map S_FUNCTIONS = new HashMap();

	static {
		S_FUNCTIONS.put("match", new Function() {
			public boolean match(Object left, String right) { return String.valueOf(left).equals(right); }
		});
		S_FUNCTIONS.put("contain", new Function() {
			public boolean match(Object left, String right) { return String.valueOf(left).indexOf(right) != -1; }
		});
		S_FUNCTIONS.put("start", new Function() {
			public boolean match(Object left, String right) { return String.valueOf(left).startsWith(right); }
		});
		S_FUNCTIONS.put("end", new Function() {
			public boolean match(Object left, String right) { return String.valueOf(left).endsWith(right); }
		});
		S_FUNCTIONS.put("timerange", new TimeRange());
		S_FUNCTIONS.put(DEPENDENT, null);
	}

	/**
	 * @return whether a rule may use this function name.
	 */
	static boolean isFunction(String name)
	{
		return S_FUNCTIONS.containsKey(name);
	}

	private final String d_function;
	private final GemField d_field;
	private final String d_value;

	/**
	 * The field value found by the last visit of an item.
	 */
	private transient Object d_left;

	public Rule(String function, GemField field, String value)
	{
		if (!isFunction(function)) {
			throw new IllegalArgumentException("unknown grouping function " + function);
		}
		d_function = function;
		d_field = field;
		d_value = value;
	}

	public String getFunction()
	{
		return d_function;
	}

	public GemField getField()
	{
		return d_field;
	}

	public String getValue()
	{
		return d_value;
	}

	public boolean isDependent()
	{
		return DEPENDENT.equals(d_function);
	}

	/**
	 * @param forResolving the groups the item was found in so far.
	 */
	public boolean match(GemItem item, Collection forResolving)
	{
		if (isDependent()) {
			for (Iterator it = forResolving.iterator(); it.hasNext();) {
				Object group = it.next();
				if (group instanceof Target && ((Target) group).name().equals(d_value)) {
					return true;
				}
			}
			return false;
		}

		d_left = null;
		item.accept(this);
		if (d_left == null && item instanceof GemDimension) {
			d_left = ((GemDimension) item).getAspects().get(d_field.name());
		}
		return d_left != null && ((Function) S_FUNCTIONS.get(d_function)).match(d_left, d_value);
	}

	/**
	 * Takes the field from the item's value fields.
	 */
	public void handleTable(GemTable item)
	{
		GemField[] fields = item.getValueFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].name().equals(d_field.name())) {
				d_left = fields[i].value();
			}
		}
	}

	public void handle(GemDimension.EventType item)
	{
		if (d_field.name().equals("successclass")) {
			GemTable.SuccessClass successclass = item.successclass().asSuccessClass();
			d_left = (successclass == null ? null : successclass.value());
		} else {
			handleTable(item);
		}
	}

	public void handle(GemDimension.Period item)
	{
		if (d_field.name().equals("eventtimestamp")) {
			Reference timezone = item.timezone();
			d_left = new GroupDate(item.timestamp(), timezone == null ? null : timezone.asTimeZone());
		}
	}

	/**
	 * Also reached for origins and targets: platformname, originname and targetname all give the
	 * name.
	 */
	public void handle(GemDimension.Platform item)
	{
		if (d_field.name().equals("platformtype")) {
			GemTable.PlatformType type = item.type().asPlatformType();
			d_left = (type == null ? null : type.name());
		} else if (d_field.name().endsWith("name")) {
			d_left = item.name();
		}
	}

	public void handle(GemDimension.Object item)
	{
		if (d_field.name().equals("objecttype")) {
			GemTable.ObjectType type = item.type().asObjectType();
			d_left = (type == null ? null : type.type());
		} else {
			handleTable(item);
		}
	}

	public void accept(GroupingVisitor v)
	{
		v.visit(this);
	}

	/**
	 * The rule as it is written in a grouping file.
	 */
	public String toString()
	{
		return d_function + " " + d_field.name() + " \"" + d_value + "\"";
	}
}
