package nl.cyrofen.datamining.pearl.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.util.DocumentFacade;

/**
 * Runs its semantic processors on the DOM in the order they were added; the first that throws
 * stops the others.
 */
public class SemanticProcessorContainer implements SemanticProcessor
{
	protected List d_processors = new ArrayList();

	public void add(SemanticProcessor processor)
	{
		d_processors.add(processor);
	}

	public void perform(DocumentFacade dom)
	{
		for (Iterator it = d_processors.iterator(); it.hasNext();)
		{
			((SemanticProcessor)it.next()).perform(dom);
		}
	}
}
