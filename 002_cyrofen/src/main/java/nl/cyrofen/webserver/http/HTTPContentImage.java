package nl.cyrofen.webserver.http;

import Acme.JPM.Encoders.GifEncoder;
import Acme.JPM.Encoders.JpegEncoder;
import Acme.JPM.Encoders.PpmEncoder;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//===========================================================================

/**
 * content for HTTP with Images
 */
public class HTTPContentImage implements HTTPContent
{

    /**
     * bytes of image
     */
    protected byte[] d_arrayContentBytes = null;

    // constants
    public static final int SUN_JPEG = 0;
    public static final int ACME_GIF = 1;
    public static final int ACME_PPM = 2;
    public static final int ACME_JPG = 3;

    /**
     * preferred format in table
     * @see #getFormatMIME
     */
    protected static int s_iPreferredFormat = ACME_GIF;

    //=======================================================================
    // CONSTRUCTIE
    //=======================================================================

    /**
     * Constructs a new content instance.
     *
     * @param image_ the image to use as content
     * @param iFormat_ the format to use in the response
     */
    public HTTPContentImage(BufferedImage image_, int iFormat_)
        throws IOException
    {
        encode(image_, iFormat_);
    }

    /**
     * Constructs a new content instance in the preferred format.
     *
     * @see #HTTPContentImage(BufferedImage,int)
     */
    public HTTPContentImage(BufferedImage image_)
        throws IOException
    {
        // Reads the static preferred format, so the result depends on the last setPreferredFormat
        // call in this JVM.
        encode(image_, s_iPreferredFormat);
    }

    /**
     * Encodes <I>image_</i> in the indicated output format.
     *
     * @param image_ input image
     * @param iFormat_ output format
     */
    private void encode(BufferedImage image_, int iFormat_)
        throws IOException
    {
        // The image is encoded once here and kept whole in memory; write only copies these bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        {
            if (iFormat_ == SUN_JPEG)
            {
                JPEGCodec.createJPEGEncoder(baos).encode(image_);
            }
            else if (iFormat_ == ACME_GIF)
            {
                new GifEncoder(image_, baos).encode();
            }
            else if (iFormat_ == ACME_PPM)
            {
                new PpmEncoder(image_, baos).encode();
            }
            else if (iFormat_ == ACME_JPG)
            {
                new JpegEncoder(image_, baos).encode();
            }
            else
            {
                // Unknown codes throw before d_arrayContentBytes is set, so no instance is
                // created.
                throw new IOException("Illegal file format (" + iFormat_ + ")");
            }
        }
        baos.flush();
        d_arrayContentBytes = baos.toByteArray();
        baos.close();
    }

    //=======================================================================
    // OPERATIES
    //=======================================================================

    /**
     * Returns the image format used as output format.
     *
     * @see #setPreferredFormat
     */
    public static int getPreferredFormat()
    {
        return s_iPreferredFormat;
    }

    /**
     * Sets the image format used as output format +
     * returns the previousl used format..
     *
     * @param iFormat_ format of output for instances
     * @see #getFormatMIME
     * @see #getPreferredFormat
     */
    public static int setPreferredFormat(int iFormat_)
    {
        // iFormat_ is not checked. An unknown code is stored and only fails at the next
        // one-argument construction.
        int iPrevPrefFormat = s_iPreferredFormat;
        s_iPreferredFormat = iFormat_;
        return iPrevPrefFormat;
    }

    /**
     * Returns the MIME string associated with the preferred format
     *
     * @see #setPreferredFormat
     */
    public static String getFormatMIME()
    {
        // Follows the preferred format, not the format of any given instance. Content built with
        // an explicit format may differ.
        return getFormatMIME(s_iPreferredFormat);
    }

    /**
     * Returns the MIME string associated with the supplied format
     *
     * @param iFormat_ format
     * @return @link{MIME} string mathing format
     */
    public static String getFormatMIME(int iFormat_)
    {
        String strMIME = null;

        switch (iFormat_)
        {
            // Both JPEG encoders map to the same MIME type.
            case SUN_JPEG:
                strMIME = "image/jpeg";
                break;
            case ACME_JPG:
                strMIME = "image/jpeg";
                break;
            case ACME_GIF:
                strMIME = "image/gif";
                break;
            case ACME_PPM:
                strMIME = "image/ppm";
                break;
            default:
                strMIME = "*/*";
                break;
        }

        return strMIME;
    }

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public int length()
    {
        // The bytes are always set once a constructor returns; the null test covers only the
        // initial field value.
        return null != d_arrayContentBytes ?
            d_arrayContentBytes.length :
            0;
    }

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public void write(final DataOutputStream out_)
        throws IOException
    {
        if (null != d_arrayContentBytes)
            out_.write(d_arrayContentBytes);
    }
}
