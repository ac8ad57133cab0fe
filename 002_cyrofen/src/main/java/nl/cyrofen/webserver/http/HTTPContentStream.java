package nl.cyrofen.webserver.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;

//===========================================================================

/**
 * stream content for HTTP requests
 */
public class HTTPContentStream implements HTTPContent
{

    /**
     * storage stream
     */
    protected ByteArrayOutputStream d_baoStream = null;

    //=======================================================================
    // CONSTRUCTIE
    //=======================================================================

    /**
     * Constructs a new content stream.
     *
     * @see #HTTPContentStream(ByteArrayOutputStream)
     */
    public HTTPContentStream()
    {
        d_baoStream = new ByteArrayOutputStream();
    }

    /**
     * Constructs a new instance.
     * This method is protected. Use methods in HTTPResponse
     * for retrieval.
     *
     * @see #getOutputStream
     */
    protected HTTPContentStream(ByteArrayOutputStream baoStream_)
    {
        d_baoStream = baoStream_;
    }

    //=======================================================================
    // OPERATIES
    //=======================================================================

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public void write(final DataOutputStream out_)
        throws IOException
    {
        // Writes a snapshot of everything written to the buffer so far.
        out_.write(d_baoStream.toByteArray());
    }

    /**
     * Returns a PrintWriter for the current stream.
     */
    public PrintWriter getWriter()
    {
        // Each call makes a new writer on the shared buffer. Every write is flushed at once,
        // so text sent with print is present in write and length without an explicit flush.
        return new PrintWriter(d_baoStream, true)
        {
            public void write(int c_)
            {
                super.write(c_);
                flush();
            }

            public void write(char[] buf_, int off_, int len_)
            {
                super.write(buf_, off_, len_);
                flush();
            }

            public void write(String s_, int off_, int len_)
            {
                super.write(s_, off_, len_);
                flush();
            }
        };
    }

    /**
     * Returns an OutputStream for current stream.
     */
    public OutputStream getOutputStream()
    {
        return d_baoStream;
    }

    /**
     * Returns a ServletOutputStream for the
     * current stream.
     */
    public ServletOutputStream getServletOutputStream()
    {
        return new HTTPContentOutputStream(d_baoStream);
    }

    /**
     * Returns the length of the current stream.
     */
    public int length()
    {
        // Returns the number of bytes in the buffer, as sent by write.
        return d_baoStream.size();
    }
}
