package nl.cyrofen.util.inifile;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * class to help Gensub locate its working folder.
 */
public class GensubContext
{

	/** The root for locating required JNDI resources */

	private static final String JNDI_ROOT           = "java:comp/env";	/** The JNDI resource to locate the server's work folder */
	private static final String JNDI_SERVER_RUN     = "insight-server-run";

	/** This is the working folder */
	static String workFolder = "";

	/**
	 * Sets the working folder.
	 */
	public static void setWorkingFolder(String folder)
	{
		workFolder = folder;
	}

	/**
	 * Returns the working folder; if none was set, it is looked up through the JNDI resource
	 * "java:comp/env/insight-server-run".
	 */
	public static String getWorkingFolder()
	{
		if (workFolder.equals(""))
		{
			initializeWorkingFolderPath();
		}

		return workFolder;
	}

	/**
	 * Use JNDI to lookup the value of the JNDI resource "java:comp/env/insight-server-run" to determine
	 * the server's work folder
	 */
    private static void initializeWorkingFolderPath()
    {
		try
        {
            InitialContext initialContext = new InitialContext();
            Context context = (Context)initialContext.lookup(JNDI_ROOT);
            workFolder = (String)context.lookup(JNDI_SERVER_RUN);

        }
        catch(NamingException e)
        {
            e.printStackTrace();
        }

    }
}
