package nl.cyrofen.datamining.distribution.controller;

import java.net.URLEncoder;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;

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
 * Struts action for Save form.
 */
public class DistributionEditSaveAction extends Action {
	/**
	 * Struts shares one Action instance across requests, so synchronized makes the title check and
	 * the save below run for one request at a time.
	 */
	public synchronized ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Requires an authenticated request whose principal is an InsightPrincipal. The name and
        // password are passed on to TaskEditor and UserPreferences.
        String userName = ((InsightPrincipal)request.getUserPrincipal()).getName();
        String password = ((InsightPrincipal)request.getUserPrincipal()).getPassword();
        ActionMessages errors = null;
        
        DistributionEditActionForm actionForm = (DistributionEditActionForm) form;

        // Instead of parsing the form at the end, we use it as we go
        TaskEditor taskEditor = new TaskEditor(userName, password, actionForm.getTaskid(), actionForm.getOperation());
        taskEditor.setTitle(actionForm.getMessageTitle());
        taskEditor.setBody(actionForm.getMessageBody());
        taskEditor.setReportFormat(actionForm.getReportFormat());
        taskEditor.setShowEmpty(actionForm.getShowEmpty());
        // The following to put the task start month and day.  
        int sYear = actionForm.getStartDateYear();
        int sMonth = actionForm.getStartDateMonth();
        int sDay = actionForm.getStartDateDay();
        
        // These are non-leap month lengths, indexed 0 for January to 11 for December. February is
        // corrected below.
        int[] daysInMonths = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31,};
		// A month outside 0..11 throws ArrayIndexOutOfBoundsException before anything is saved.
		int daysInThisMonth = daysInMonths[sMonth];		// The month value is zero-based, like the array.

		
		// Checking for leap year, because of February
		GregorianCalendar gcUtility = new GregorianCalendar();
		// GregorianCalendar applies the century rule: 2000 is a leap year and 1900 is not.
		if  (gcUtility.isLeapYear(sYear) && (sMonth==1)){
			daysInThisMonth++;
		}
		// This clamps the day to the month length. For example, day 31 in April (month 3) becomes
		// 30, and day 30 in February 2024 becomes 29.
		if (sDay > daysInThisMonth){		//There's a chance to have more days then in the month itself.
			sDay = daysInThisMonth;
		}
        
		taskEditor.setStartDateMonth(sMonth);
		taskEditor.setStartDateDay(sDay);
		taskEditor.setStartDateYear(sYear);
		taskEditor.setRunTimeHour(actionForm.getRunTimeHour());
		taskEditor.setRunTimeMinute(actionForm.getRunTimeMinute());
		taskEditor.setRecurrence(actionForm.getRecurrence());		
		taskEditor.setDailyRecurrence(actionForm.getDailyRecurrence());
		taskEditor.setDailyRecurrenceDay(actionForm.getDailyRecurrenceDay());		
		taskEditor.setWeeklyRecurrenceDay(actionForm.getWeeklyRecurrenceDay());		
		taskEditor.setWeeklyRecurrenceWeek(actionForm.getWeeklyRecurrenceWeek());		
		taskEditor.setMonthlyRecurrenceDay(actionForm.getMonthlyRecurrenceDay());		
		taskEditor.setMonthlyRecurrenceMonth(actionForm.getMonthlyRecurrenceMonth());

		taskEditor.setExcerptList(actionForm.getExcerptListIds(), actionForm.getExcerptListDbNames());
		taskEditor.setDistributionList(actionForm.getDistributionListNames(), actionForm.getDistributionListEmails());
		
		// Checking, if the task exists.
		int taskExist = taskEditor.isTaskExist(actionForm.getMessageTitle());
		// taskExist is 0 for a free title. Otherwise it is compared with this task's id to tell a
		// rename clash from an unchanged title.
		int curID = taskEditor.getId();

		// What we could get here: 
		// 1. If the title is new, no error
		// 2. If the title is existed, then it depends whether we trying to create a new
		//record thus shouldn't save or editing existing, so it is a different IDs.
		// Editing existing without touching a title.
		if (taskExist != 0){
			
			// If the name is in use, no matter what, it's a problem.
			if (!actionForm.getOperation().equalsIgnoreCase("edit")) {
				// The message list is created only on the first error, so a null errors means the
				// checks passed.
				if (errors == null) errors = new ActionMessages();
				errors.add("Save Distribution Task", new ActionMessage("distribution.err.edit.exist"));
			
			// If we're trying to edit and change the name for something else
			// We're in trouble.
			} else if (taskExist != curID){
				// In edit mode, a title is accepted only if it belongs to the task being edited.
				if (errors == null) errors = new ActionMessages();
				errors.add("Save Distribution Task", new ActionMessage("distribution.err.edit.exist"));
			}
				
		}
		
		// If there were any errors, blow up.
		if (errors != null) {
			saveErrors(request, errors);
			// Return to the input form without saving anything.
			return getInputForward(mapping, actionForm, taskEditor, userName, password);
		} 
			
		
		// Task can be saved now.
		if (!taskEditor.saveTask()) {
			
			// There was an error saving? 
			errors = new ActionMessages();
			// A failed save also returns to the input form. Preferences below are not updated in
			// that case.
			errors.add("Save Distribution Task", new ActionMessage("distribution.err.edit.save"));
			saveErrors(request, errors);
			return getInputForward(mapping, actionForm, taskEditor, userName, password);

		}

		// User preferences.
		HttpSession session = request.getSession();
		// The preferences location is the web app's classes folder, built with backslash
		// separators.
		String classPath = session.getServletContext().getRealPath("\\") + "WEB-INF\\classes\\";
		// Preferences are created once per session with this user's credentials and cached under
		// "DistrPrefs".
		UserPreferences prefs = (UserPreferences) session.getAttribute("DistrPrefs");
		if (prefs == null) {
			prefs = new UserPreferences(userName, password, classPath, "Distr");
			session.setAttribute("DistrPrefs", prefs);
		}
		// Global preferences apply to all forms. The ones below are stored under the "Edit" form
		// only.
		prefs.setGlobalPreference("ExtraSectionState", actionForm.getExtraSectionState());
		prefs.setGlobalPreference("HelpSectionState", actionForm.getHelpSectionState());
		prefs.setGlobalPreference("SupportSectionState", actionForm.getSupportSectionState());
		prefs.setFormPreference("Edit", "GeneralSectionState", actionForm.getGeneralSectionState());
		prefs.setFormPreference("Edit", "ReportsSectionState", actionForm.getReportsSectionState());
		prefs.setFormPreference("Edit", "AddresseesSectionState", actionForm.getAddresseesSectionState());
		prefs.setFormPreference("Edit", "EmailSectionState", actionForm.getEmailSectionState());
		prefs.setFormPreference("Edit", "SchedulingSectionState", actionForm.getSchedulingSectionState());
		prefs.setFormPreference("Edit", "EmailFormat", actionForm.getReportFormat());
		// Non-string values are stored as their String.valueOf text, e.g. "true" or "3".
		prefs.setFormPreference("Edit", "EmailEmpty", String.valueOf(actionForm.getShowEmpty()));
		prefs.setFormPreference("Edit", "Recurrence", actionForm.getRecurrence());
		prefs.setFormPreference("Edit", "DailyRecurrence", actionForm.getDailyRecurrence());
		prefs.setFormPreference("Edit", "DailyRecurrenceDay", String.valueOf(actionForm.getDailyRecurrenceDay()));
		// Weekly recurrence days 1 to 7 map to Sunday through Saturday.
		prefs.setFormPreference("Edit", "WeeklyRecurrenceSunday", String.valueOf(actionForm.getWeeklyRecurrenceDay1()));
		prefs.setFormPreference("Edit", "WeeklyRecurrenceMonday", String.valueOf(actionForm.getWeeklyRecurrenceDay2()));
		prefs.setFormPreference("Edit", "WeeklyRecurrenceTuesday", String.valueOf(actionForm.getWeeklyRecurrenceDay3()));
		prefs.setFormPreference("Edit", "WeeklyRecurrenceWednesday", String.valueOf(actionForm.getWeeklyRecurrenceDay4()));
		prefs.setFormPreference("Edit", "WeeklyRecurrenceThursday", String.valueOf(actionForm.getWeeklyRecurrenceDay5()));
		prefs.setFormPreference("Edit", "WeeklyRecurrenceFriday", String.valueOf(actionForm.getWeeklyRecurrenceDay6()));
		prefs.setFormPreference("Edit", "WeeklyRecurrenceSaturday", String.valueOf(actionForm.getWeeklyRecurrenceDay7()));
		prefs.setFormPreference("Edit", "WeeklyRecurrenceWeek", String.valueOf(actionForm.getWeeklyRecurrenceWeek()));
		prefs.setFormPreference("Edit", "MonthlyRecurrenceDay", String.valueOf(actionForm.getMonthlyRecurrenceDay()));
		prefs.setFormPreference("Edit", "MonthlyRecurrenceMonth", String.valueOf(actionForm.getMonthlyRecurrenceMonth()));
		// Only the "Edit" form preferences are written here.
		prefs.save("Edit");

		// Now if this was editing an existing action execute original cancel action
        String cancelPath = actionForm.getCancelPath();
        if (cancelPath != null) {
            // The redirect target is the success path plus the cancel parameter. For example,
            // "/list.do" and "x" give "/list.do?cancel=x". The browser then makes a new request.
            String forwardPath = mapping.findForward("success").getPath();
            String redirectPath = forwardPath + "?cancel=" + URLEncoder.encode(cancelPath, "UTF-8");
            return new ActionForward(redirectPath, true);
        }
		
		// Otherwise just give him a link to the list action
		return mapping.findForward("success");

	}

	/**
	 * The request-scoped form holds only what the page sent: its lists are filled again the way
	 * DistributionEditActionForm.init fills them before the input page shows it.
	 */
	private ActionForward getInputForward(ActionMapping mapping, DistributionEditActionForm actionForm, TaskEditor taskEditor, String userName, String password) throws Exception {
		ReportsEditor reports = new ReportsEditor(userName, password);
		actionForm.sectionsList = reports.getSections();
		actionForm.databasesList = reports.getDatabases();
		actionForm.availableUsers = new EmailEditor(userName, password).getUsers();
		actionForm.setFormatPDFAvailable(taskEditor.isPDFAvailable());
		// the page sends the reports' ids only: their names are looked up in the sections
		for (int i = 0; i < actionForm.getExcerptListSize(); i++) {
			for (Iterator s = actionForm.sectionsList.values().iterator(); s.hasNext();) {
				String name = (String) ((Map) s.next()).get(actionForm.getExcerptListId(i));
				if (name != null) actionForm.setExcerptListName(i, name);
			}
		}
		return mapping.getInputForward();
	}

}
