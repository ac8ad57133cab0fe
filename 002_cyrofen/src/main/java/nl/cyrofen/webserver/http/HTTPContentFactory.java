package nl.cyrofen.webserver.http;

import java.awt.image.BufferedImage;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;

//===========================================================================

/**
 * factory for HTTPContent instances
 */
public class HTTPContentFactory
{

    //=======================================================================
    // FACTORIES
    //=======================================================================

    /**
     * Factory method for <I>String</i> content
     */
    public static HTTPContentString make(String strIn_)
    {
        // Overloads are chosen by the static type of the argument. A bare null literal does not
        // compile, since several overloads match.
        return new HTTPContentString(strIn_);
    }

    /**
     * Factory method for <I>byte[]</i> content
     */
    public static HTTPContentBytes make(byte[] arrayIn_)
    {
        return new HTTPContentBytes(arrayIn_);
    }

    /**
     * @see #make(BufferedImage,int)
     */
    public static HTTPContentImage make(BufferedImage image_)
        throws IOException
    {
        // Uses the preferred image format as it stands at the time of this call.
        return new HTTPContentImage(image_);
    }

    /**
     * Factory method for <I>Image</i> content.
     * Contents are converted in format_.
     *
     * @param image_ the image to use as content
     * @param format_ the format to use in the response
     */
    public static HTTPContentImage make(BufferedImage image_,int format_)
        throws IOException
    {
        return new HTTPContentImage(image_,format_);
    }

    /**
     * Factory method for <I>File</i> content
     */
    public static HTTPContentFile make(File file_)
        throws IOException
    {
        return new HTTPContentFile(file_);
    }

    /**
     * Factory method for <I>CharArrayWriter</i> content
     */
    public static HTTPContentWriter make(CharArrayWriter write_)
        throws IOException
    {
        // This class is in the same package, so the protected HTTPContentWriter constructor is
        // reachable here. The writer is stored, not copied.
        return new HTTPContentWriter(write_);
    }

}
