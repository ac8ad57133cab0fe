package nl.cyrofen.datamining.excerptcore;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * One generated report: an excerpt definition at a load time in a format, for one user or for all.
 */
public interface Excerpt
{
	ExcerptDefinition getExcerptDefinition();

	String getFormat();

	Date getLoadTime();

	ExcerptStatus getStatus();

	void setGenerationStatus(ExcerptStatus status) throws ExcerptCoreException;

	boolean isEmpty();

	void setEmpty(boolean empty) throws ExcerptCoreException;

	boolean isScoping();

	String getUser();

	InputStream getInputStream() throws ExcerptCoreException;

	OutputStream getOutputStream() throws ExcerptCoreException;
}
