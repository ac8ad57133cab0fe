package nl.cyrofen.datamining.pearl.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.datamining.pearl.parser.javacc.Column;

/**
 * Applies its field processors to a column in the order they were added.
 */
public class FieldProcessorContainer implements FieldProcessor
{
	protected List d_processors = new ArrayList();

	public void add(FieldProcessor processor)
	{
		d_processors.add(processor);
	}

	public void perform(Column column)
	{
		for (Iterator it = d_processors.iterator(); it.hasNext();)
		{
			((FieldProcessor)it.next()).perform(column);
		}
	}
}
