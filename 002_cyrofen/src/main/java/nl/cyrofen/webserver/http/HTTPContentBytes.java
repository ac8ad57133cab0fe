package nl.cyrofen.webserver.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

//===========================================================================

/**
 * byte[] content for HTTP
 */
public class HTTPContentBytes implements HTTPContent
{

    /**
     * list of byte[] parts in this cotnent
     */
    protected List d_vectorContentBytes = null;

    //=======================================================================
    // CONSTRUCTIE
    //=======================================================================

    /**
     * Constructs a new HTTPContentBytes instance.
     */
    public HTTPContentBytes()
    {
        d_vectorContentBytes = new Vector();
    }

    /**
     * Constructs a new HTTPContentBytes instance and
     * adds arrayBytes_ to it.
     *
     * @see #add
     */
    public HTTPContentBytes(final byte[] arrayBytes_)
    {
        d_vectorContentBytes = new Vector();
        add(arrayBytes_);
    }

    //=======================================================================
    // OPERATIONEN
    //=======================================================================

    /**
     * Adds a byte-array to the content.
     *
     * @see #add(byte[],int,int)
     */
    public void add(final byte[] arrayIn_)
    {
        // arrayIn_ must not be null; its full length is added.
        add(arrayIn_, 0, arrayIn_.length);
    }

    /**
     * Adds a byte-array to the content.
     *
     * @see #add(byte[],int,int)
     */
    public void add(final byte[] arrayIn_,
                    final int iLength_)
    {
        add(arrayIn_, 0, iLength_);
    }

    /**
     * Adds a byte-array to the content.
     *
     * @param arrayIn_ buffer to copy from
     * @param iOffset_ offset in buffer
     * @param iLength_ length of buffer to copy from
     */
    public void add(final byte[] arrayIn_,
                    final int iOffset_,
                    final int iLength_)
    {
        // Zero or negative lengths add nothing. The range is copied, so later changes to arrayIn_
        // do not alter the content. An out-of-range offset or length throws
        // IndexOutOfBoundsException from arraycopy.
        if (iLength_ > 0)
        {
            byte[] arrayBytes = new byte[iLength_];
            System.arraycopy(arrayIn_, iOffset_, arrayBytes, 0, iLength_);
            d_vectorContentBytes.add(arrayBytes);
        }
    }

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public int length()
    {
        // Sum over all parts, e.g. parts of 3 and 5 bytes give 8.
        int iSize = 0;
        for (int iPart = 0; iPart < d_vectorContentBytes.size(); iPart++)
            iSize += ((byte[]) d_vectorContentBytes.get(iPart)).length;
        return iSize;
    }

    /**
     * {@inheritDoc}
     * @see HTTPContent
     */
    public void write(final DataOutputStream out_)
        throws IOException
    {
        // Parts are written in the order they were added.
        for (int iPart = 0; iPart < d_vectorContentBytes.size(); iPart++)
            out_.write((byte[]) d_vectorContentBytes.get(iPart));
    }
}
