package nl.cyrofen.datamining.regulations;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.datamining.expert.experts.pearl.HandlerFactory;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * /iview/copy.do?rep_id=&lt;pearl id&gt;: the copy link of a report in the report centres; writes a
 * copy of the report next to it, titled by the message text.pearl.copy, and returns to the
 * regulations.
 */
public class PearlReportCopyAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		PearlReportPathResolver resolver = new PearlReportPathResolver(request.getParameter("rep_id"));
		String template = getResources(request).getMessage(getLocale(request), "text.pearl.copy");
		try
		{
			new PearlReportCopier(resolver.getFileName()).copy(resolver.getBase(), template, String.valueOf(HandlerFactory.REGULATION_PEARL_HANDLER));
		}
		catch (RuntimeException e)
		{
			// no id (PearlException) or no report of that id (its title is null): nothing to copy
		}
		return mapping.findForward("success");
	}
}
