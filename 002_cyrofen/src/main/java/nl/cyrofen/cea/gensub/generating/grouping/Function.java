package nl.cyrofen.cea.gensub.generating.grouping;

/**
 * The comparison of a rule: the value taken from the item (left) against the rule's value (right).
 */
public interface Function
{
	public boolean match(Object left, String right);
}
