/*
 * Ties the servlet container's HTTP sessions to the application's own sessions. When the
 * "iViewSessionId" attribute is removed from an HTTP session, the matching session is removed from
 * the session manager held by PortalIViewServlet. Events for added and replaced attributes do
 * nothing.
 */
package nl.cyrofen.datamining.session;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

/**
 * Removes the iView session when its id attribute is removed
 * from an HTTP session.
 */

public class IViewSessionIdListener implements HttpSessionAttributeListener
{
	/**
	 * == "iViewSessionId"
	 */
	protected static final String ATTR_IVIEW_SESSION_ID = "iViewSessionId";
	
	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionAttributeListener#attributeAdded(javax.servlet.http.HttpSessionBindingEvent)
	 */
	public void attributeAdded(HttpSessionBindingEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionAttributeListener#attributeRemoved(javax.servlet.http.HttpSessionBindingEvent)
	 */
	public void attributeRemoved(HttpSessionBindingEvent e)
	{
		if (e.getName().equals(ATTR_IVIEW_SESSION_ID))
		{
			// The attribute value is the id of the application's session and is cast to String.
			String sIviewSessionId = (String) e.getValue();

			// The removal is skipped when the portal servlet has not yet created its session
			// manager, or when the id is not in its session table.
			if (null != PortalIViewServlet.smi
                && null != PortalIViewServlet.smi.htSessionState.get(sIviewSessionId))
			{
                PortalIViewServlet.smi.removeSession(sIviewSessionId);
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpSessionAttributeListener#attributeReplaced(javax.servlet.http.HttpSessionBindingEvent)
	 */
	public void attributeReplaced(HttpSessionBindingEvent e)
	{
	}
}
