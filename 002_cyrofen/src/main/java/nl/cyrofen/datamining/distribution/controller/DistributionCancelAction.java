/*
 * Cancels a distribution edit: it clears the session's distribution preferences, decodes the
 * stored cancel path and redirects to it when it is a local path, and otherwise forwards to
 * success.
 */
package nl.cyrofen.datamining.distribution.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.datamining.userpreferences.UserPreferences;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Distribution cancel action
 * Resets the user preferences and forwards to the cancel target
 *
 */
public class DistributionCancelAction extends Action
{
	
	public ActionForward execute(
		 ActionMapping actionMapping,
		 ActionForm actionForm,
		 HttpServletRequest request,
		 HttpServletResponse response ) throws Exception
	{
			// Reset user preferences
			UserPreferences prefs = (UserPreferences) (request.getSession().getAttribute("DistrPrefs"));
			if (prefs != null)
				prefs.reset();
			
			// Forward to previous page
			String cancelTarget = ((DistributionActionForm)actionForm).getCancelPath();
			
      if(cancelTarget != null)
      {
         // backslashSign must be decoded before slashSign because it contains slashSign; the other
         // order would turn it into back followed by a slash.
         cancelTarget = cancelTarget.replaceAll("equalSign", "=");
         cancelTarget = cancelTarget.replaceAll("questionSign", "?");
         cancelTarget = cancelTarget.replaceAll("backslashSign", "\\\\");
         cancelTarget = cancelTarget.replaceAll("slashSign", "/");

         if (isLocalPath(cancelTarget))
         {
            // true makes this a client redirect instead of an internal forward.
            return new ActionForward(cancelTarget, true);   
         }
      }

      return actionMapping.findForward("success");
	}

	private static boolean isLocalPath(String target)
	{
		String path = target.replaceAll("[\\t\\r\\n]", "").trim();
		if (path.startsWith("//") || path.startsWith("\\\\") || path.startsWith("/\\") || path.startsWith("\\/"))
			return false;
		return !path.matches("(?s)[a-zA-Z][a-zA-Z0-9+.\\-]*:.*");
	}
}
