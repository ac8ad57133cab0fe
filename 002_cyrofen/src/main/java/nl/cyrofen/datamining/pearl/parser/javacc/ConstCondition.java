package nl.cyrofen.datamining.pearl.parser.javacc;

import java.util.List;

/**
 * The ConstCondition class represents condition(field=c1,!c2) or condition(field!=c1): a field
 * (the Object) compared with a list of Constants (the Subject)
 */
public class ConstCondition
{
	protected Column d_object;
	protected Token d_negation;
	protected List d_subject;

	/**
	 * Constructor
	 */
	public ConstCondition(Column object, Token negation, List subject)
	{
		d_object = object;
		d_negation = negation;
		d_subject = subject;
	}

	public Column getObject()
	{
		return d_object;
	}

	/**
	 * return the '!' token before '=', null for an equal condition
	 */
	public Token getNegation()
	{
		return d_negation;
	}

	/**
	 * return the list of Constants
	 */
	public List getSubject()
	{
		return d_subject;
	}
}
