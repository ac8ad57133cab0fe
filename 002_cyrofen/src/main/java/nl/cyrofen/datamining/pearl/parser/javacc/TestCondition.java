package nl.cyrofen.datamining.pearl.parser.javacc;

/**
 * The TestCondition class represents test(object[pattern] [!]operation subject[pattern]): two
 * fields compared by an operation, each with an optional pattern
 */
public class TestCondition
{
	protected Column d_object;
	protected Token d_objectPattern;
	protected Token d_negation;
	protected Token d_operation;
	protected Column d_subject;
	protected Token d_subjectPattern;

	/**
	 * Constructor
	 */
	public TestCondition(Column object, Token objectPattern, Token negation, Token operation, Column subject, Token subjectPattern)
	{
		d_object = object;
		d_objectPattern = objectPattern;
		d_negation = negation;
		d_operation = operation;
		d_subject = subject;
		d_subjectPattern = subjectPattern;
	}

	public Column getObject()
	{
		return d_object;
	}

	/**
	 * return the pattern token with its brackets, or null
	 */
	public Token getObjectPattern()
	{
		return d_objectPattern;
	}

	/**
	 * return the '!' token before the operation, or null
	 */
	public Token getNegation()
	{
		return d_negation;
	}

	public Token getOperation()
	{
		return d_operation;
	}

	public Column getSubject()
	{
		return d_subject;
	}

	public Token getSubjectPattern()
	{
		return d_subjectPattern;
	}
}
