package nl.cyrofen.datamining.pearl.parser;

import nl.cyrofen.datamining.pearl.parser.javacc.Column;

/**
 * Looks at (and may rewrite) each column the parser meets before it goes into the DOM.
 */
public interface FieldProcessor
{
	void perform(Column column);
}
