<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,nl.cyrofen.datamining.distribution.controller.DistributionEditActionForm" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- The task page: title and text of the mail, format, reports on databases, recipients, schedule. --%>
<%
	DistributionEditActionForm f = (DistributionEditActionForm) request.getAttribute("DistributionEditActionForm");
	Map sections = f.getSectionsList() == null ? new HashMap() : f.getSectionsList();
	Map databases = f.getDatabasesList() == null ? new HashMap() : f.getDatabasesList();
	Map users = f.getUserList() == null ? new HashMap() : f.getUserList();
%>
<html:html>
<head><title>Report distribution task</title>
<script type="text/javascript">
// the chosen excerpts (report id, database) go to the form as excerptListId[i] and excerptListDbName[i]
function addExcerpt()
{
	var report = document.getElementById("report"), db = document.getElementById("database");
	if (report.value == "" || db.value == "") return;
	var row = document.getElementById("excerpts").insertRow(-1);
	row.innerHTML = "<td></td><td></td><td><input type='button' value='Remove' onclick='this.parentNode.parentNode.remove()'></td>";
	row.cells[0].textContent = report.options[report.selectedIndex].text;
	row.cells[1].textContent = db.value;
	row.setAttribute("data-id", report.value);
	row.setAttribute("data-db", db.value);
}
function numberExcerpts(form)
{
	var rows = document.getElementById("excerpts").rows, holder = document.getElementById("excerptFields");
	holder.innerHTML = "";
	for (var i = 0; i < rows.length; i++)
	{
		var id = document.createElement("input"), db = document.createElement("input");
		id.type = db.type = "hidden";
		id.name = "excerptListId[" + i + "]"; id.value = rows[i].getAttribute("data-id");
		db.name = "excerptListDbName[" + i + "]"; db.value = rows[i].getAttribute("data-db");
		holder.appendChild(id); holder.appendChild(db);
	}
	return true;
}
</script>
</head>
<body>
<h1>Report distribution task</h1>
<html:errors/>
<html:form action="/DistributionEditSave" onsubmit="return numberExcerpts(this)">
	<html:hidden property="taskid"/>
	<html:hidden property="operation"/>
	<html:hidden property="cancelPath"/>
	<html:hidden property="extraSectionState"/>
	<html:hidden property="helpSectionState"/>
	<html:hidden property="supportSectionState"/>
	<html:hidden property="generalSectionState"/>
	<html:hidden property="reportsSectionState"/>
	<html:hidden property="addresseesSectionState"/>
	<html:hidden property="emailSectionState"/>
	<html:hidden property="schedulingSectionState"/>
	<h2>Mail</h2>
	<table>
		<tr><td>Title</td><td><html:text property="messageTitle" size="60"/></td></tr>
		<tr><td>Text</td><td><html:textarea property="messageBody" rows="5" cols="60"/></td></tr>
		<tr><td>Format</td><td><% if (f.getFormatPDFAvailable()) { %><html:radio property="reportFormat" value="PDF"/>PDF <% } %>
			<html:radio property="reportFormat" value="CSV"/>CSV</td></tr>
		<tr><td></td><td><html:checkbox property="showEmpty"/>also send empty reports</td></tr>
	</table>
	<h2>Reports</h2>
	<table id="excerpts">
<% for (int i = 0; i < f.getExcerptListSize(); i++) { %>
		<tr data-id="<%= html(f.getExcerptListId(i)) %>" data-db="<%= html(f.getExcerptListDbName(i)) %>">
			<td><%= html(f.getExcerptListName(i)) %></td><td><%= html(f.getExcerptListDbName(i)) %></td>
			<td><input type="button" value="Remove" onclick="this.parentNode.parentNode.remove()"></td></tr>
<% } %>
	</table>
	<div id="excerptFields"></div>
	<select id="report"><option value=""></option>
<% for (Iterator s = sections.entrySet().iterator(); s.hasNext();) { Map.Entry section = (Map.Entry) s.next(); %>
		<optgroup label="<%= html(section.getKey()) %>">
<%	for (Iterator r = ((Map) section.getValue()).entrySet().iterator(); r.hasNext();) { Map.Entry report = (Map.Entry) r.next(); %>
			<option value="<%= html(report.getKey()) %>"><%= html(report.getValue()) %></option>
<%	} %>
		</optgroup>
<% } %>
	</select>
	<select id="database"><option value=""></option>
<% for (Iterator d = databases.entrySet().iterator(); d.hasNext();) { Map.Entry db = (Map.Entry) d.next(); %>
		<option value="<%= html(db.getKey()) %>"><%= html(db.getKey()) %> (<%= html(db.getValue()) %>)</option>
<% } %>
	</select>
	<input type="button" value="Add" onclick="addExcerpt()">
	<h2>Recipients</h2>
	<table>
<% int u = 0; for (Iterator n = new TreeMap(users).entrySet().iterator(); n.hasNext(); u++) { Map.Entry user = (Map.Entry) n.next(); %>
		<tr><td><input type="checkbox" name="distributionListName[<%= u %>]" value="<%= html(user.getKey()) %>"
			<%= f.getDistributionListNames().contains(user.getKey()) ? "checked" : "" %>></td>
			<td><%= html(user.getKey()) %></td><td><%= html(user.getValue()) %></td></tr>
<% } %>
	</table>
	<h2>Schedule</h2>
	<table>
		<tr><td>Start (year, month 0-11, day)</td><td><html:text property="startDateYear" size="4"/>
			<html:text property="startDateMonth" size="2"/> <html:text property="startDateDay" size="2"/></td></tr>
		<tr><td>Run time (GMT)</td><td><html:text property="runTimeHour" size="2"/>:<html:text property="runTimeMinute" size="2"/></td></tr>
		<tr><td>Recurrence</td><td><html:select property="recurrence">
			<html:option value="Inactive">inactive</html:option><html:option value="Daily">daily</html:option>
			<html:option value="Weekly">weekly</html:option><html:option value="Monthly">monthly</html:option></html:select></td></tr>
		<tr><td>Daily</td><td><html:radio property="dailyRecurrence" value="EveryDay"/>every
			<html:text property="dailyRecurrenceDay" size="2"/> day(s)
			<html:radio property="dailyRecurrence" value="EveryWeekday"/>every weekday</td></tr>
		<tr><td>Weekly</td><td>every <html:text property="weeklyRecurrenceWeek" size="2"/> week(s) on
			<html:checkbox property="weeklyRecurrenceDay1"/>Su <html:checkbox property="weeklyRecurrenceDay2"/>Mo
			<html:checkbox property="weeklyRecurrenceDay3"/>Tu <html:checkbox property="weeklyRecurrenceDay4"/>We
			<html:checkbox property="weeklyRecurrenceDay5"/>Th <html:checkbox property="weeklyRecurrenceDay6"/>Fr
			<html:checkbox property="weeklyRecurrenceDay7"/>Sa</td></tr>
		<tr><td>Monthly</td><td>day <html:text property="monthlyRecurrenceDay" size="2"/> of every
			<html:text property="monthlyRecurrenceMonth" size="2"/> month(s)</td></tr>
	</table>
	<html:submit value="Save"/>
</html:form>
<form action="DistributionEditCancel.do" method="post">
	<input type="hidden" name="cancelPath" value="<bean:write name="DistributionEditActionForm" property="cancelPath"/>"/>
	<input type="submit" value="Cancel"/>
</form>
</body>
</html:html>
<%!
	static String html(Object value)
	{
		if (value == null)
			return "";
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
