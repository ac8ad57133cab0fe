/*
 * Declares one operation, listen, taking a wait time and possibly throwing IOException.
 */
package nl.cyrofen.datamining.session;

import java.io.IOException;

public interface SessionManager
{

	public void listen(int waitTime) throws IOException;

}
