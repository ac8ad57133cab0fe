/*
 * Adapts any OutputStream to the servlet API's ServletOutputStream by passing each byte to the
 * wrapped stream. HTTPContentStream hands out one of these over its byte buffer, so servlet output
 * builds up in the response content. Array writes go through OutputStream's default methods, which
 * call write(int) once per byte.
 */
package nl.cyrofen.webserver.http;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;

//===========================================================================

/**
 * ServletOutputStream wrapper
 */
public class HTTPContentOutputStream extends ServletOutputStream
{
    protected OutputStream d_stream = null;

    //=======================================================================
    // CONSTRUCTION
    //=======================================================================

    /**
     * Constructs a new instance of the stream.
     */
    public HTTPContentOutputStream(OutputStream stream)
    {
        d_stream = stream;
    }

    //=======================================================================
    // OPERATIONS
    //=======================================================================

    /**
     * @see ServletOutputStream
     */
    public void write(int i)
        throws IOException
    {
        d_stream.write(i);
    }
}
