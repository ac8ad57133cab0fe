/*
 * Prepares the distribution task edit page. The form's init loads the task named by the taskid
 * parameter, and a nonzero result is turned into an error message. A delete operation is
 * redirected to the delete page with the cancel target passed along. Otherwise the per-session
 * distribution preferences, created on first use, set the section open states and, when no
 * operation is given, the saved recurrence and e-mail choices.
 */
package nl.cyrofen.datamining.distribution.controller;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nl.cyrofen.datamining.userpreferences.UserPreferences;
import nl.cyrofen.j2ee.security.InsightPrincipal;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Distribution edit action
 * Forward from entry point jsp to next step in action flow
 *
 */
public class DistributionEditAction extends Action
{
	
	public ActionForward execute(
		 ActionMapping actionMapping,
		 ActionForm actionForm,
		 HttpServletRequest request,
		 HttpServletResponse response ) throws Exception
	{
		// The principal must be an InsightPrincipal; its name and password are handed to the
		// form's init.
		String user     = ((InsightPrincipal)request.getUserPrincipal()).getName();
		String password = ((InsightPrincipal)request.getUserPrincipal()).getPassword();

		//--------------------------------------
		// Initialize form
		//--------------------------------------
		DistributionEditActionForm editForm = (DistributionEditActionForm)actionForm;
		int  errcode = editForm.init(user, password, request.getParameter("taskid"), request.getParameter("operation"), request.getParameter("cancel"));
		if ( errcode != 0)
		{
			String error_specifics = "Edit Distribution Task";
			ActionMessages uiMessages = new ActionMessages();
			String message_string = "distribution.err.edit.unknown";

			// Error codes: 1 is the task, 2 its reports, 3 the users; any other nonzero code keeps
			// the unknown-error message.
			switch (errcode)
			{
			case 1: message_string = "distribution.err.edit.task"; break;
			case 2: message_string = "distribution.err.edit.reports"; break;
			case 3: message_string = "distribution.err.edit.users"; break;
			default: break;
			}

			// The message is stored under the property Edit Distribution Task and saved in the
			// request for the error forward.
			uiMessages.add(error_specifics, new ActionMessage(message_string));
			saveErrors(request, uiMessages);
			return actionMapping.findForward("error");
		}

		// Go to delete page
		String operation = request.getParameter("operation");
		if (operation != null && operation.equalsIgnoreCase("delete"))
		{
			String cancelTarget = request.getParameter("cancel");
			if(cancelTarget != null)
			{
				String deletePage = actionMapping.findForward("delete").getPath();
				// The cancel target is URL-encoded as UTF-8 so its own ? and & characters stay
				// inside one parameter, and the delete page is reached by redirect.
				deletePage  = deletePage + "?cancel=" + URLEncoder.encode(cancelTarget, "UTF-8");
				return new ActionForward(deletePage, true);
			}
			
			return actionMapping.findForward("delete");
		}
		
		// Create user preferences
		HttpSession session = request.getSession();
		// The preference location is the web application's real root plus WEB-INF\classes\, built
		// with backslash separators.
		String path = session.getServletContext().getRealPath("\\") + "WEB-INF\\classes\\";
			
		// There is one preferences object per session under DistrPrefs, the same attribute
		// DistributionCancelAction resets.
		UserPreferences prefs = (UserPreferences) session.getAttribute("DistrPrefs");
		if (prefs == null)
		{
			prefs = new UserPreferences(user, password, path, "Distr");
			session.setAttribute("DistrPrefs", prefs);
		}
		
		// Set user preferences in form bean
		String preferenceform = "Edit";
		String trueStr = "true";

		// Set section state preferences
		editForm.setExtraSectionState(prefs.getGlobalPreference("ExtraSectionState"));
		// Section open states are applied on every request that gets this far; the first three
		// come from global preferences and the rest from the Edit form's preferences.
		editForm.setHelpSectionState(prefs.getGlobalPreference("HelpSectionState"));
		editForm.setSupportSectionState(prefs.getGlobalPreference("SupportSectionState"));
		editForm.setGeneralSectionState(prefs.getFormPreference(preferenceform, "GeneralSectionState"));
		editForm.setReportsSectionState(prefs.getFormPreference(preferenceform, "ReportsSectionState"));
		editForm.setAddresseesSectionState(prefs.getFormPreference(preferenceform, "AddresseesSectionState"));
		editForm.setEmailSectionState(prefs.getFormPreference(preferenceform, "EmailSectionState"));
		editForm.setSchedulingSectionState(prefs.getFormPreference(preferenceform, "SchedulingSectionState"));

		// Saved field values are restored only when no operation parameter was given, so a request
		// with an operation keeps what init set.
		if (operation == null)
		{
			// Restore preferences
			if(editForm.getFormatPDFAvailable())
				editForm.setReportFormat(prefs.getFormPreference(preferenceform, "EmailFormat"));
			// Booleans are stored as text, and only the exact string true counts as set.
			editForm.setShowEmpty(prefs.getFormPreference(preferenceform, "EmailEmpty").equals(trueStr));
			
			editForm.setRecurrence(prefs.getFormPreference(preferenceform, "Recurrence"));
			
			editForm.setDailyRecurrence(prefs.getFormPreference(preferenceform, "DailyRecurrence"));
			// Integer.parseInt throws NumberFormatException on a non-numeric stored value, and
			// execute lets it propagate.
			editForm.setDailyRecurrenceDay(Integer.parseInt(prefs.getFormPreference(preferenceform, "DailyRecurrenceDay")));
			
			// Day1 through Day7 map to Sunday through Saturday.
			editForm.setWeeklyRecurrenceDay1(prefs.getFormPreference(preferenceform, "WeeklyRecurrenceSunday").equals(trueStr));
			editForm.setWeeklyRecurrenceDay2(prefs.getFormPreference(preferenceform, "WeeklyRecurrenceMonday").equals(trueStr));
			editForm.setWeeklyRecurrenceDay3(prefs.getFormPreference(preferenceform, "WeeklyRecurrenceTuesday").equals(trueStr));
			editForm.setWeeklyRecurrenceDay4(prefs.getFormPreference(preferenceform, "WeeklyRecurrenceWednesday").equals(trueStr));
			editForm.setWeeklyRecurrenceDay5(prefs.getFormPreference(preferenceform, "WeeklyRecurrenceThursday").equals(trueStr));
			editForm.setWeeklyRecurrenceDay6(prefs.getFormPreference(preferenceform, "WeeklyRecurrenceFriday").equals(trueStr));
			editForm.setWeeklyRecurrenceDay7(prefs.getFormPreference(preferenceform, "WeeklyRecurrenceSaturday").equals(trueStr));
			editForm.setWeeklyRecurrenceWeek(Integer.parseInt(prefs.getFormPreference(preferenceform, "WeeklyRecurrenceWeek")));
			
			editForm.setMonthlyRecurrenceDay(Integer.parseInt(prefs.getFormPreference(preferenceform, "MonthlyRecurrenceDay")));
			editForm.setMonthlyRecurrenceMonth(Integer.parseInt(prefs.getFormPreference(preferenceform, "MonthlyRecurrenceMonth")));
		}

		return actionMapping.findForward("success");
	}
}
