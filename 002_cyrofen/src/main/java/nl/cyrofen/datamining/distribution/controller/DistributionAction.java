package nl.cyrofen.datamining.distribution.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.j2ee.security.InsightPrincipal;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Distribution action
 * Forward from entry point jsp to next step in action flow
 *
 */
public class DistributionAction extends Action
{
	
	public ActionForward execute(
		 ActionMapping actionMapping,
		 ActionForm actionForm,
		 HttpServletRequest request,
		 HttpServletResponse response ) throws Exception
	{
		String user = ((InsightPrincipal)request.getUserPrincipal()).getName();
		String password = ((InsightPrincipal)request.getUserPrincipal()).getPassword();

      String cancelTarget = request.getParameter("cancel");
      if (cancelTarget == null || cancelTarget.equalsIgnoreCase(""))
      {
   		cancelTarget = request.getHeader("referer");
         if (cancelTarget == null)
            cancelTarget = "";
      }
      
      String serverName = request.getServerName();
      String contextName = request.getContextPath();
      
      //strip any protocol from the referer.
      int start = cancelTarget.indexOf(serverName);
      if(start != -1)
      {
         cancelTarget = cancelTarget.substring(start);
      }
		cancelTarget = cancelTarget.replaceFirst(serverName,"");

      //strip any context from the referer.
		cancelTarget = cancelTarget.replaceFirst(contextName,"");

      //strip the first '&' and everything after it.
      int end = cancelTarget.indexOf("&");
      if( end != -1)
      {
	      cancelTarget = cancelTarget.substring(0,end);
      }

      cancelTarget = cancelTarget.replaceAll("=", "equalSign");
      cancelTarget = cancelTarget.replaceAll("\\x3F", "questionSign");
      cancelTarget = cancelTarget.replaceAll("/", "slashSign");
      cancelTarget = cancelTarget.replaceAll("\\\\", "backslashSign");
		
		//to hold the from name, from address, reply to address, mailhost and notification address
		((DistributionActionForm)actionForm).init(user,password,cancelTarget);
		return actionMapping.findForward("success");
	}
}
