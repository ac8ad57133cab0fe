package nl.cyrofen.datamining.pearl.parser;

import nl.cyrofen.util.DocumentFacade;

/**
 * A check (or rewrite) of the DOM built from a pearl file; a violated rule throws PearlException.
 */
public interface SemanticProcessor
{
	void perform(DocumentFacade dom);
}
