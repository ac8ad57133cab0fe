package nl.cyrofen.datamining.regulations;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * /iview/delete.do?rep_id=&lt;pearl id&gt;: the delete link of a report in the regulation report
 * centre; marks the report as deleted and returns to the regulations.
 */
public class PearlReportDeleteAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		PearlReportDeleter.delete(request.getParameter("rep_id"));
		return mapping.findForward("success");
	}
}
