/*
 * Collects one request's data: URL-encoded query parameters via parseString, cookies via
 * parseCookie, and multipart form bodies via parseContent. A parameter named expert, in any case,
 * sets the expert name instead of a parameter. parseContent reads the body through a
 * BufferedScanner one part at a time. File parts go to randomly named temporary files whose names
 * are kept as attachments, other named parts become parameters, and unrecognised parts are skipped
 * up to the next delimiter. The scan window size and the upload limit come from two fields that
 * must be set before parsing.
 */
package nl.cyrofen.datamining.base;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class RequestImpl implements Request {

    String d_expert = null; 

    Arguments d_params = null; 
    Arguments d_cookie = null; 

    // file names of uploaded files

    List d_fileNames = new Vector();

    /** Constructor */
    public RequestImpl() {
        d_params = new ArgumentsImpl();
        d_cookie = new ArgumentsImpl();
    }

    /**
     * Clones parameters and cookies from the given request; uploaded file names are not carried
     * over, so the copy has no attachments.
     */
    public RequestImpl(Request request) {
        d_params = (Arguments) request.getAllParams().clone();
        d_cookie = (Arguments) request.getAllCookie().clone();
        setExpertName( request.getExpertName() );
    }

    /**
     * Cookies alone do not make a request non-empty.
     */
    public boolean isEmpty() {
        boolean isEmpty = true;
        if (d_expert != null) {
            isEmpty = false;
        }
        if (d_params != null && d_params.size() > 0) {
            isEmpty = false;
        }
        return isEmpty;
    }

    public String getExpertName() {
        return d_expert;
    }

    public void setExpertName(String strExpertName) {
        d_expert = strExpertName;
    }

    /**
     * An empty-string value still counts as present.
     */
    public boolean isParam(String strParam) {
        String strValue = d_params.getValue(strParam);
        return (strValue != null );
    }

    public String getParam(String strParam) {
        return d_params.getValue(strParam);
    }

    public String eatParam(String strParam) {
        return d_params.eatValue(strParam);
    }

    /**
     * The expert key is checked first, and a null expert value leaves the name unchanged; for
     * other keys a null value removes the parameter when the store is ArgumentsImpl.
     */
    public void setParam( String key, String value ) {
        if (key.equalsIgnoreCase( Request.STR_KEY_EXPERT )) {
            if (null != value) {
                d_expert = value;
            }
        } else {
            d_params.setValue( key, value );
        }
    }

    public Enumeration getKeys() {
        return d_params.keys();
    }

    public Arguments getAllParams() {
        return d_params;
    }

    public Arguments getAllCookie() {
        return d_cookie;
    }

    /**
     * Example: "a=1&b&expert=x%20y" sets a to "1", b to "" and the expert name to "x y".
     * StringTokenizer skips empty pieces between '&', and in "a=b=c" only "b" is kept as the
     * value.
     */
    public void parseString(String strarg) {
        if (strarg != null) {

            StringTokenizer st = new StringTokenizer(strarg, "&");

            while (st.hasMoreElements()) {
                String line = st.nextToken();
                StringTokenizer stLine = new StringTokenizer(line, "=");

                String strKey = urlDecode( stLine.nextToken() );
                // if no value provided use empty string
                String strValue = null;
                if (stLine.hasMoreElements()) {
                    strValue = urlDecode( stLine.nextToken() ); 
                }

                // Handled here, before the empty-string default, so "expert" without a value
                // leaves the expert name alone instead of clearing it.
                if (Request.STR_KEY_EXPERT.equalsIgnoreCase( strKey )) {
                    if (null != strValue) {
                        d_expert = strValue;
                    }
                    continue;
                }

                setParam(strKey, strValue != null ? strValue : "" );
            }
        }
    }

    // example:
    // COOKIE=name+of+cooky1=12321321
    // COOKIE=name+of+cooky1=12321321; 
    public void parseCookie(String strCookie) {
        if (null == strCookie) {
            return;
        }
        // Both ';' and space separate cookies, so "a=1; b=2" gives a="1" and b="2", and a value
        // containing a space is cut there; names and values are stored without URL decoding.
        StringTokenizer st = new StringTokenizer(strCookie, "; ");

        while (st.hasMoreElements()) {
            String line = st.nextToken();
            StringTokenizer stLine = new StringTokenizer(line, "=");

            // A piece made only of '=' yields no token and stops the parsing of all remaining
            // cookies.
            if (!stLine.hasMoreElements()) {
                break;
            }

            String strKey = stLine.nextToken();
            // a cookie without value gets an empty string
            String strValue = stLine.hasMoreElements() ? stLine.nextToken() : "";
           
            if (null != strKey) {
                d_cookie.setValue(strKey, strValue );
            } 
        }

    }

    //
    // Static Functions
    //

    public static String urlDecode(String urlEncoded) 
    {
        String urlDecoded;

        try {
            // Turns '+' into a space and decodes %XX as UTF-8; a malformed escape such as "%zz"
            // lands in the catch and yields the empty string.
            urlDecoded = URLDecoder.decode(urlEncoded,"utf-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            urlDecoded = "";	
        }

        return urlDecoded;
    }

    public String toString() {
        return "expert=" 
            + d_expert
            + " " + d_params
            + " " + d_cookie;
    }

    /**
     * Returns a new array of the stored names in upload order.
     */
    public String[] getAttachments() {
        String[] strArray = new String[d_fileNames.size()];
        ((Vector) d_fileNames).copyInto( strArray );
        return strArray;
    }
    
    // files 
    // 



    static final String CRLF = "\r\n";

    // constants 
    static final int K = 1024; // one Kilobyte
    /**
     * 4096 characters, the default for both the scan window base and the upload limit.
     */
    static final int DEFAULT_BUFFER_SIZE = 4 * K;

    /**
     * Looks in the current window for a filename attribute, then a Content-Type header, then the
     * blank line ending the part header, and requires them in that order. On a match the window
     * moves past the blank line so it starts at the file content; otherwise nothing is consumed.
     */
    static boolean isFilePart( BufferedScanner bs ) {
        boolean isFile = false;
        final int iStartFilename = bs.indexOf(" filename=\"");
        final int iStartFileType = bs.indexOf("Content-Type:");
        final int iEndOfHeader = bs.indexOf(CRLF + CRLF);
        // test sequence: first filename then file type and last of all end of header
        if (0 > iStartFilename) {
            return isFile;
        }

        if (iStartFilename < iStartFileType && 0 <= iStartFileType && iStartFileType < iEndOfHeader) {
            isFile = true;
            bs.skip( iEndOfHeader + 2*CRLF.length());
        }
        return isFile;
    }

    /**
     * Example: a window starting with Content-Disposition: form-data; name="q", CRLF CRLF, hello,
     * CRLF and the delimiter stores q = "hello" and leaves the window just after that delimiter.
     */
    static boolean isKeyValuePart(BufferedScanner bs, String strBoundary, Request pc) {
        boolean isKeyValue = false;
        final int iStartName = bs.indexOf( " name=\""); 
        final int iEndName = bs.indexOf( "\"" + CRLF + CRLF); 
        if (0 <= iStartName
                && 0 <= iEndName
                && iEndName > iStartName) { 
            String strLine = bs.getString( iEndName + ("\"" + CRLF + CRLF).length());
            // The header is dropped before the value is looked for; if the delimiter is not in the
            // window, the method still returns false and the caller's default skip discards the
            // rest of the part.
            bs.skip( iEndName + ("\"" + CRLF + CRLF).length());
            String strName = strLine.substring( iStartName + (" name=\"").length(), iEndName);
            // The value must fit inside the current window, since only the window is searched.
            int iEnd = bs.indexOf( CRLF + strBoundary );
            if ( 0 <= iEnd) {
                String strValue = bs.getString( iEnd );
                bs.skip( iEnd + ( CRLF ).length() + strBoundary.length() );
                pc.setParam( strName, strValue );

                isKeyValue = true;
            }
        }
        return isKeyValue;
    }

    static void flushPartUntilNextBoundary(BufferedScanner bs, String strBoundary) {
        BufferedScanner.flushUntilNext( bs, strBoundary );
    }

    /**
     * The scan window is this size plus 2K, 6144 characters by default.
     */
    int d_iParseBufferSize = DEFAULT_BUFFER_SIZE;
    /**
     * Upload size limit in characters; a larger file part is not stored.
     */
    int d_iMaxUpload = DEFAULT_BUFFER_SIZE;

    public void setMaxFileUpload( int iMaxUpload ) { 
        d_iMaxUpload = iMaxUpload;
    }

    protected void setParseBufferSize(int iBufferSize) {
        d_iParseBufferSize = iBufferSize;
    }

    /**
     * The body is ignored when the content type has no boundary label or when the first delimiter
     * is not in the first window. iRawSize is passed on to the scanner, which only stores it. Each
     * loop pass handles one part; the closing "--" after the last delimiter matches neither part
     * type, so it is skipped, which empties the window and ends the loop.
     */
    public void parseContent(BufferedReader in, int iRawSize, String strSequence,
            boolean isUpload ) {

        // get boundary sequence
        final String strBoundLabel = "boundary=";
        // strSequence is the content type; parts are delimited by "--" + everything after "boundary=".
        final int iBound = strSequence.indexOf( strBoundLabel );

        // return immediately without boundary
        if (0 > iBound) {
            return;
        } 
        // Example: "multipart/form-data; boundary=XYZ" gives the delimiter "--XYZ".
        final String strBoundary = "--" + strSequence.substring( iBound + strBoundLabel.length() );

        final BufferedScanner bs = new BufferedScanner( in, iRawSize, d_iParseBufferSize + K * 2);
        bs.setMaxFileSize( d_iMaxUpload );
        final int iStartOffset = bs.indexOf( strBoundary );
        if (0 > iStartOffset) {
            return;
        }
        // Moves the window to just after the first delimiter, so the loop starts at a part header.
        bs.skip( iStartOffset + strBoundary.length() );

        while (bs.getCurrentSize() > 0) {  

            boolean isProcessed = false;
             
            if ((!isProcessed) && isFilePart( bs )) {  
                final boolean isFileUploadAllowed = isUpload; 
                
                if (isFileUploadAllowed) {
                    // Collects the file content up to the next delimiter and consumes the
                    // delimiter too.
                    CharArrayWriter caw = bs.getCharacters( strBoundary );
                    // store in this request
                    String strFilename = null;
                    // caution: caw may become null if size exceeds limit!
                    if (null != caw) {
                        strFilename = writeToFile( caw );
                    }
                    if (null != strFilename) {
                        d_fileNames.add( strFilename );
                    }
                } else {
                    System.err.println( " no uploading allowed, skipping" );
                    // A disallowed upload is still consumed so that parsing can go on with the
                    // next part.
                    flushPartUntilNextBoundary( bs, strBoundary );
                }
                isProcessed = true;
            }

            if ((!isProcessed) && isKeyValuePart( bs, strBoundary, this )) {
                isProcessed = true;
            }

            // default action 
            if (!isProcessed) {
                // Parts that are neither file parts nor name/value parts are discarded up to the
                // next delimiter.
                flushPartUntilNextBoundary( bs, strBoundary );
                isProcessed = true;
            }

        }

    }

    /**
     * The name is a relative path, so the file lands in the process's working directory and is
     * marked for deletion at JVM exit; on a write error null is returned and no attachment is
     * recorded.
     */
    protected static String writeToFile( CharArrayWriter caw ) { 
        String strFilename = getRandomFilename();

        File f = new File( strFilename );
        f.deleteOnExit();
        try (FileWriter fw = new FileWriter( f )) {
            caw.writeTo( fw );
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
            strFilename = null;
        }
        return strFilename;
    }

    /**
     * Draws from 0 to 2147483646 with SecureRandom, giving names such as "123456789.tmp", and
     * draws again while a file of that name exists.
     */
    static String getRandomFilename() {
        String strFilename = null;
        Random r = new SecureRandom();
        boolean isFileUsed = true;
        while (isFileUsed) {
            strFilename = r.nextInt( Integer.MAX_VALUE ) + ".tmp";
            File fTest = new File( strFilename );
            isFileUsed = fTest.exists();
        }
        return strFilename;
    }


}
