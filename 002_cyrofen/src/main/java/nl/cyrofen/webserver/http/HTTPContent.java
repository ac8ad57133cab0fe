package nl.cyrofen.webserver.http;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * content used for HTTP responses
 */
public interface HTTPContent
{

    /**
     * Returns the content length.
     *
     * @return length of the content
     */
    public int length();

    /**
     * Write content to <I>out_</i>
     *
     * @param out_ <I>DataOutputStream</i> to write to
     */
    public void write(DataOutputStream out_)
        throws IOException;
}
