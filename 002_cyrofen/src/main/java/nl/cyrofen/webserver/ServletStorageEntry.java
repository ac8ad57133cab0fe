/*
 * Keeps one record per servlet alias for ServletRunner, which creates every entry with no
 * instance, calls use() on each getServlet lookup and later stores the instance it built with
 * setServlet. Alongside the instance it tracks a use count and three millisecond timestamps from
 * System.currentTimeMillis. StatusExtension prints each entry through toString.
 */
package nl.cyrofen.webserver;

import javax.servlet.Servlet;

//===========================================================================
public class ServletStorageEntry
{
    private String d_strAlias = null;
    private Servlet d_servlet = null;
    
    private int  d_iCount     = 0;
    /**
     * A zero in d_firstuse or d_lastused means use() has not been called yet, so the entry has
     * never been looked up.
     */
    private long d_creation   = 0;
    private long d_firstuse   = 0;
    private long d_lastused   = 0;
    
    //=======================================================================
    // CONSTRUCTION
    //=======================================================================
    
    public ServletStorageEntry(String strAlias,
                               Servlet servlet)
    {
        d_strAlias = strAlias;
        d_servlet = servlet;
        
        d_iCount   = 0;
        d_creation = getTime();
        d_firstuse = 0;
        d_lastused = 0;
    }
    

    //=======================================================================
    // OPERATIONS
    //=======================================================================
    public String  getAlias() { return d_strAlias; }
    public Servlet getServlet() { return d_servlet; }
    public void    setServlet(Servlet servlet) { d_servlet = servlet; }
    public long    getLastUsed() { return d_lastused; }
    
    private long getTime() { return System.currentTimeMillis(); }
    
    public void use()
    {
        // Sets the first-use time only on the call that brings the count to 1, so it equals the
        // last-used stamp of that first call and later calls leave it alone.
        d_iCount++;
        d_lastused = getTime();
        if ( d_iCount == 1 )
            d_firstuse = d_lastused;
    }

    
    //=======================================================================
    // PRESENTATION
    //=======================================================================

    public String toString()
    {
        // Produces "alias : creation - firstuse - count - lastused", for example "hello : 1000 - 0
        // - 0 - 0" for an entry that has not been used.
        StringBuffer sb = new StringBuffer();
        sb.append("")
            .append(d_strAlias)
            .append(" : ")
            .append(d_creation)
            .append(" - ")
            .append(d_firstuse)
            .append(" - ")
            .append(d_iCount)
            .append(" - ")
            .append(d_lastused)
            .append("");
        return sb.toString();
    }
    
}
