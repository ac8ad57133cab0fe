package nl.cyrofen.cea.gensub.generating.model;

/**
 * Normalises a string value before GemField stores it for the column fieldname of tablename.
 */
public interface StringFixer
{
	public String fix(String value, boolean nonull, String wildcard, String tablename, String fieldname);
}
