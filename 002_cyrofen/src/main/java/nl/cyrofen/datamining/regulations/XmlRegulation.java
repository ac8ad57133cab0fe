/*
 * Reads a regulation's name, ID and documentation filename from an XML properties file whose path
 * is given to the constructor. If loading throws a PearlException, the constructor prints it, logs
 * it through the shared static log sink and rethrows it, so no half-built object is returned.
 * Later lookups go through getRegulationProperty, which reads from the same XmlProperties
 * instance.
 */
package nl.cyrofen.datamining.regulations;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.xml.XmlProperties;

public class XmlRegulation extends AbstractRegulation
{
    protected static final String pathToSchema    = "C:/projec/consul/regulation.xsd"; 
    
    protected XmlProperties property;
    
    static final String DOCUMENTATION = "documentation";
    static final String NAME          = "name";
    static final String ID            = "id";
    static final String INTRODUCTION  = "introduction";
    static final String WHITEPAPER    = "whitepaper";
    
    /**
     * Static, so setLogSink switches logging for every instance at once; it may be set to null,
     * which the constructor checks before logging.
     */
    static LogSink s_log = new NullLogger();

    public static void setLogSink(LogSink log)
    {
        s_log = log;
    }

    
    public XmlRegulation(String filepath)
    {
        // Empty placeholders, which the values read from the XML overwrite straight away.
        super("", "");
        
        try
        {
            property = new XmlProperties(filepath);
            
            d_strName = getRegulationProperty(XmlRegulation.NAME);
            d_strID   = getRegulationProperty(XmlRegulation.ID);
            d_strDoc  = getRegulationProperty(XmlRegulation.DOCUMENTATION);
        }
        catch(PearlException pex)
        {
            System.err.println(pex+"   "+s_log);
            if(s_log != null && pex != null){
            	s_log.error("XmlRegulation:(" + filepath + ") is invalid: " + pex.getMessage());
            }
            // Rethrowing without a throws clause compiles only because PearlException is
            // unchecked.
            throw(pex);
        }
    }

    protected String getDocumentationFilename()
    {
        return d_strDoc;
    }

    protected String getRegulationProperty(String strProperty)
    {
        return property.getProperty(strProperty);
    }

    protected String getWhitepaperFilename()
    {
        return getRegulationProperty(INTRODUCTION);
    }
}
