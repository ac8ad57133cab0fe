/*
 * Handles cancelling the distribution edit form: it resets the session's distribution preferences,
 * then redirects to the "success" forward, appending the form's cancel path as an encoded "cancel"
 * parameter when one is set.
 */
package nl.cyrofen.datamining.distribution.controller;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nl.cyrofen.datamining.userpreferences.UserPreferences;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DistributionEditCancelAction extends Action {
	
	public ActionForward execute( ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response )
	  throws Exception
			  {
		HttpSession session = request.getSession();
		UserPreferences userPrefs = 
			(UserPreferences)session.getAttribute( "DistrPrefs" );
		if (userPrefs != null) userPrefs.reset();
		String cancelPath = ((DistributionEditActionForm)form).getCancelPath();
		if (cancelPath != null){
			String fwd = mapping.findForward("success").getPath();
			// Encoding keeps separators in the path from breaking the query string; "/a?b=1"
			// becomes "%2Fa%3Fb%3D1".
			fwd += "?cancel="+URLEncoder.encode(cancelPath, "UTF-8");
			// The true flag makes this a client redirect rather than a server-side forward.
			return new ActionForward(fwd, true);
		}else{
			return mapping.findForward("success");
		}
			  }

}
