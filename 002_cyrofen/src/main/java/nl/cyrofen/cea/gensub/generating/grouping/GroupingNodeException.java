/*
 * Checked exception wrapping another throwable; its message is the prefix followed by the wrapped
 * message, and getOriginal returns the wrapped throwable.
 */
package nl.cyrofen.cea.gensub.generating.grouping;

public class GroupingNodeException extends Exception {
	private Throwable d_original;

	public GroupingNodeException(Throwable original, String prefix) {
		super(prefix + original.getMessage());
		d_original = original;
	}

	public GroupingNodeException(Throwable original) {
		this(original, "");
	}

	public Throwable getOriginal() {
		return d_original;
	}

}
