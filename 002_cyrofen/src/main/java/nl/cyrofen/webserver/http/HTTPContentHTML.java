package nl.cyrofen.webserver.http;

import java.io.DataOutputStream;
import java.io.IOException;

//===========================================================================

/**
 * content for HTTP + HTML strings
 */
public class HTTPContentHTML implements HTTPContent
{

    /**
     * buffer
     */
    protected StringBuffer buf = null;

    //=======================================================================
    // CONSTRUCTION
    //=======================================================================

    /**
     * Constructs a new content instaqnce.
     */
    public HTTPContentHTML()
    {
        buf = new StringBuffer();
    }

    /**
     * Constructs a new content instaqnce.
     *
     * @param strHTML_ initial content of instance
     */
    public HTTPContentHTML(String strHTML_)
    {
        // strHTML_ must not be null, as StringBuffer rejects it.
        buf = new StringBuffer(strHTML_);
    }

    //=======================================================================
    // OPERATIONS
    //=======================================================================

    /**
     * Processes the supplied string.
     * Default implementaqtion keeps the string
     * unchanged.
     *
     * @param str_ string to process
     * @return processed string
     */
    public String process(String str_)
    {
        // Hook for subclasses. add passes every string through it; append does not.
        return str_;
    }

    /**
     * Adds a string to the instance.
     * Additional processing by applied using @link#process.
     *
     * @see #process
     */
    public void add(String str_)
    {
        append(process(str_));
    }

    /**
     * Adds a string to the instance.
     * Unlike @link#add no additional processing
     * is applied to the string.
     */
    public void append(String str_)
    {
        buf.append(str_);
    }

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public void write(DataOutputStream out_)
        throws IOException
    {
        // writeBytes sends the low eight bits of each char, one byte per char;
        // characters above 255 are first turned into numeric character references.
        out_.writeBytes(encoded());
    }

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public String toString()
    {
        return buf.toString();
    }

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public int length()
    {
        // Char count of the encoded form, which matches the bytes written by write since writeBytes
        // emits one byte per char.
        return encoded().length();
    }

    /**
     * Returns the content with characters above 255 as numeric character references.
     */
    private String encoded()
    {
        String str = toString();
        StringBuffer res = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); )
        {
            int cp = str.codePointAt(i);
            if (cp > 255)
                res.append("&#").append(cp).append(';');
            else
                res.append((char) cp);
            i += Character.charCount(cp);
        }
        return res.toString();
    }
}
