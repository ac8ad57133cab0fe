package nl.cyrofen.datamining.excerpt.generator.steps;

import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import nl.cyrofen.cea.logging.LogSink;

/**
 * Produces one report into a stream. The outcome comes back as properties ("status", "message",
 * "empty", "exception"), never as an exception.
 */
public interface ExcerptProducer
{
	Properties produce(String user, Map params, String catalog, String reportFormat, OutputStream output);

	ExcerptProducer setBundle(ResourceBundle resourceBundle);

	ExcerptProducer setLog(LogSink log);
}
