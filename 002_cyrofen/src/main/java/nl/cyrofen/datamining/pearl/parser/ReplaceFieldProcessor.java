package nl.cyrofen.datamining.pearl.parser;

import nl.cyrofen.datamining.pearl.parser.javacc.Column;
import nl.cyrofen.util.DocumentFacade;

/**
 * Rewrites a column's type and value to the ones its mapping gives; without a mapping it leaves
 * every column as it is.
 */
public class ReplaceFieldProcessor extends AbstractFieldProcessor
{
	public ReplaceFieldProcessor()
	{
	}

	public ReplaceFieldProcessor(DocumentFacade mapping)
	{
		super(mapping);
	}

	protected void typePresent(Column column)
	{
		column.setTypeID(null);
	}

	protected void valuePresent(Column column)
	{
		column.setValueID(null);
	}

	protected void typeAbsent(Column column, String type)
	{
		column.setTypeID(type);
	}

	protected void valueAbsent(Column column, String value)
	{
		column.setValueID(value);
	}

	protected void typeChange(Column column, String type)
	{
		column.setTypeID(type);
	}

	protected void valueChange(Column column, String value)
	{
		column.setValueID(value);
	}

	protected void valueEqual(Column column)
	{
	}

	protected void typeEqual(Column column)
	{
	}
}
