package nl.cyrofen.cea.gensub.generating.model;

/**
 * Unchecked, so CSPBase constructors can report database failures without a throws clause.
 */
public class CSPException extends RuntimeException
{

    /**
     * Constructor for CSPException.
     */
    public CSPException()
    {
        super();
    }
    
    /**
     * Constructor for CSPException.
     */
    public CSPException(String msg)
    {
        super(msg);
    }
    
    /**
     * Constructor for CSPException.
     */
    public CSPException(Throwable t)
    {
        super(t);
    }

}
