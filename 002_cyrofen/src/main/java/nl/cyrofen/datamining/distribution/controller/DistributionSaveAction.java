/*
 * Saves the submitted distribution form with the logged-in user's name and password. If the save
 * throws EditorAdapterException, an error message goes on the request and the input page is shown
 * again; otherwise a form with a cancel path redirects to the success page carrying that path as a
 * cancel parameter, and any other form forwards to success.
 */
package nl.cyrofen.datamining.distribution.controller;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.datamining.excerptcore.EditorAdapterException;
import nl.cyrofen.j2ee.security.InsightPrincipal;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Struts action for Save form.
 */
public class DistributionSaveAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The cast assumes the request's principal is an InsightPrincipal; any other type throws
        // ClassCastException.
        String userName = ((InsightPrincipal)request.getUserPrincipal()).getName();
        String password = ((InsightPrincipal)request.getUserPrincipal()).getPassword();

        DistributionActionForm actionForm = (DistributionActionForm) form;

		try {
	        actionForm.save(userName, password);
		} catch (EditorAdapterException e) {
			ActionMessages errors = new ActionMessages();
			errors.add("Save Distribution", new ActionMessage("distribution.err.edit.save"));
			saveErrors(request, errors);
			// Only EditorAdapterException is caught; any other exception from save propagates out
			// of execute.
			return mapping.getInputForward();
		}

		// Now if this was editing an existing distribution execute original cancel action
        String cancelPath = actionForm.getCancelPath();
        if (cancelPath != null) {
            String forwardPath = mapping.findForward("success").getPath();
            // URL-encoding keeps the path one parameter value: "/list.do?a=1" becomes
            // "%2Flist.do%3Fa%3D1".
            String redirectPath = forwardPath + "?cancel=" + URLEncoder.encode(cancelPath, "UTF-8");
            // The true flag makes Struts send a browser redirect rather than a server-side
            // forward.
            return new ActionForward(redirectPath, true);
        }
		
		// Otherwise just give him a link to the list action
		return mapping.findForward("success");

	}

}
