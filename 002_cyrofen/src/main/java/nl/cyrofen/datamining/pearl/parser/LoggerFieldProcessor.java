/*
 * Reports deprecated fields instead of rewriting them. It overrides the same hooks as
 * ReplaceFieldProcessor, but each hook that would change a column calls log, which writes one
 * warning naming the file, the token position, the field and the advice. The two equal hooks write
 * nothing. The logger is static, so every instance writes to the same sink.
 */
package nl.cyrofen.datamining.pearl.parser;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.pearl.parser.javacc.Column;
import nl.cyrofen.datamining.pearl.parser.javacc.Token;
import nl.cyrofen.util.DocumentFacade;

/**
 * Leaves columns as they are and logs a warning, with file, line and column, for each field that
 * its mapping names (a field that is deprecated), together with what it is mapped to.
 */
public class LoggerFieldProcessor extends AbstractFieldProcessor
{
	/**
	 * This is the default until setLogSink replaces it, and the replacement then holds for all
	 * instances.
	 */
	protected static LogSink s_log = new NullLogger();

	protected String d_filename;

	public LoggerFieldProcessor(DocumentFacade mapping)
	{
		super(mapping);
	}

	public static void setLogSink(LogSink sink)
	{
		// A null sink leaves the current logger in place.
		if (sink != null)
			s_log = sink.getLocalLogSink(CrmCat.getProperties());
	}

	public void setFilename(String filename)
	{
		d_filename = filename;
	}

	protected void log(Column column, String what)
	{
		// The position comes from the type token when there is one, else from the value token;
		// with neither, the position part of the message is left out.
		Token token = column.getType() != null ? column.getType() : column.getValue();
		// Example: type image count and value image events give count_events. Without a type token
		// it is just events; without a value token it is count_.
		String field = (column.getType() != null ? column.getType().image + "_" : "")
			+ (column.getValue() != null ? column.getValue().image : "");
		s_log.warning((d_filename == null ? "" : d_filename + ": ")
			+ (token == null ? "" : "line " + token.beginLine + ", column " + token.beginColumn + ": ")
			+ "field '" + field + "' is deprecated: " + what);
	}

	protected void typePresent(Column column)
	{
		log(column, "its type is dropped");
	}

	protected void valuePresent(Column column)
	{
		log(column, "its value is dropped");
	}

	protected void typeAbsent(Column column, String type)
	{
		log(column, "type '" + type + "' is needed");
	}

	protected void valueAbsent(Column column, String value)
	{
		log(column, "value '" + value + "' is needed");
	}

	protected void typeChange(Column column, String type)
	{
		log(column, "use type '" + type + "'");
	}

	protected void valueChange(Column column, String value)
	{
		log(column, "use value '" + value + "'");
	}

	/**
	 * When the type or value already matches the mapping, there is nothing to report.
	 */
	protected void valueEqual(Column column)
	{
	}

	protected void typeEqual(Column column)
	{
	}
}
