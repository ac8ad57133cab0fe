/*
 * Loads the whole file into memory while the object is being built and stores it as a single byte
 * part. Length and output come unchanged from HTTPContentBytes, so the file is read once and not
 * reopened on each write.
 */
package nl.cyrofen.webserver.http;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

//===========================================================================

/**
 * content for files being HTTP requests
 */
public class HTTPContentFile
    extends HTTPContentBytes
    implements HTTPContent
{

    //=======================================================================
    // CONSTRUCTION
    //=======================================================================

    /**
     * Constructs a new content instance.
     */
    public HTTPContentFile(File file_)
        throws IOException
    {
        super();

        // read data
        int iLen = (int) file_.length();
        // A file of length zero is rejected with an IOException. File.length also returns 0 for a
        // file that does not exist, so a missing file fails here too.
        if (iLen == 0)
            throw new IOException("file error");

        FileInputStream fis = new FileInputStream(file_);
        DataInputStream dis = new DataInputStream(fis);
        try
        {
            byte[] arrayBytes = new byte[iLen];
            // readFully fills the whole array or throws an EOFException, so a partial read never
            // gets added.
            dis.readFully(arrayBytes);
            add(arrayBytes);
        }
        finally
        {
            dis.close();
            fis.close();
        }
    }
}
