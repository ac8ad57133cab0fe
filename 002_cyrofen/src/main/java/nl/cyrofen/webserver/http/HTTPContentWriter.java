package nl.cyrofen.webserver.http;

import java.io.CharArrayWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

//===========================================================================

/**
 * content for HTTP with Writer as base
 */
public class HTTPContentWriter implements HTTPContent
{

    /**
     * Character writer (buffer)
     */
    protected CharArrayWriter d_writer = null;

    //=======================================================================
    // CONSTRUCTIE
    //=======================================================================

    /**
     * Constructs a new HTTPContentWriter.
     *
     * @see #HTTPContentWriter(CharArrayWriter)
     */
    public HTTPContentWriter()
    {
        d_writer = new CharArrayWriter();
    }

    /**
     * Constructs a new HTTPContentWriter with base writer.
     * This method is protected, HTTPResponse must be requested
     * for for retrieval.
     *
     * @see #getWriter
     */
    protected HTTPContentWriter(CharArrayWriter writer_)
    {
        d_writer = writer_;
    }

    //=======================================================================
    // OPERATIONS
    //=======================================================================

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public void write(final DataOutputStream out_)
        throws IOException
    {
        d_writer.flush(); // important to flush before writing to stream!
        // writeBytes sends the low eight bits of each char, one byte per char.
        out_.writeBytes(d_writer.toString());
    }

    /**
     * Returns the character writer used to write the content.
     */
    public PrintWriter getWriter()
    {
        // Each call wraps the same buffer. A PrintWriter on a Writer adds no buffer of its own, so
        // printed text reaches d_writer at once.
        return new PrintWriter(d_writer, true);
    }

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public int length()
    {
        // Char count, equal to the number of bytes that write sends.
        return d_writer.toString().length();
    }
}
