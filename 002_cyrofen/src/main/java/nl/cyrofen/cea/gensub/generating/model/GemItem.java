package nl.cyrofen.cea.gensub.generating.model;

/**
 * A row of the GEM database: it has an index and lets a GemItemService visit it.
 */
public interface GemItem
{
	public long getIndex();

	/**
	 * Calls service.handle(this) with the item's own type.
	 */
	public void accept(GemItemService service);
}
