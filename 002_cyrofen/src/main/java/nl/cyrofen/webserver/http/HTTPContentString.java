/*
 * Holds a fixed string as response content. A null string is allowed: it gives length 0, writes
 * nothing, and toString then returns null.
 */
package nl.cyrofen.webserver.http;

import java.io.DataOutputStream;
import java.io.IOException;

//===========================================================================

/**
 * content for HTTP with Strings
 */
public class HTTPContentString implements HTTPContent
{

    /**
     * content string
     */
    private String d_strContent = null;

    //=======================================================================
    // CONSTRUCTIE
    //=======================================================================
    public HTTPContentString(final String strContent_)
    {
        d_strContent = strContent_;
    }

    //=======================================================================
    // OPERATIES
    //=======================================================================

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public int length()
    {
        // Counts chars, which equals the bytes write sends, since writeBytes emits one byte per
        // char. For example, "OK" gives 2 here and 2 bytes on the stream.
        return null == d_strContent ? 0 : d_strContent.length();
    }

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public void write(final DataOutputStream out_)
        throws IOException
    {
        // writeBytes keeps only the low eight bits of each char, so each char becomes exactly one
        // byte.
        if (null != d_strContent)
            out_.writeBytes(d_strContent);
    }

    /**
     * {@inheritDoc}
     * @see Object
     */
    public String toString()
    {
        return d_strContent;
    }

}
