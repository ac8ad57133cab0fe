<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- The distribution main page: the global mail settings, the users' addresses and the tasks. --%>
<html:html>
<head><title>Report distribution</title></head>
<body>
<h1>Report distribution</h1>
<html:errors/>
<html:form action="/DistributionSave">
	<html:hidden property="cancelPath"/>
	<h2>Mail settings</h2>
	<table>
		<tr><td>Sender name</td><td><html:text property="fromName"/></td></tr>
		<tr><td>Sender address</td><td><html:text property="fromAddress"/></td></tr>
		<tr><td>Reply-to address</td><td><html:text property="replyToAddress"/></td></tr>
		<tr><td>Mail host</td><td><html:text property="mailHost"/></td></tr>
		<tr><td>Notification address</td><td><html:text property="notifyAddress"/></td></tr>
	</table>
	<h2>Users</h2>
	<table>
		<logic:iterate id="user" name="DistributionActionForm" property="users" indexId="i">
		<tr><td><bean:write name="user" property="name"/><html:hidden property='<%= "userName[" + i + "]" %>'/></td>
			<td><html:text property='<%= "userEmail[" + i + "]" %>'/></td></tr>
		</logic:iterate>
	</table>
	<html:submit value="Save"/>
</html:form>
<form action="DistributionCancel.do" method="post">
	<input type="hidden" name="cancelPath" value="<bean:write name="DistributionActionForm" property="cancelPath"/>"/>
	<input type="submit" value="Close"/>
</form>
<h2>Tasks</h2>
<table>
	<tr><th>Title</th><th>Recurrence</th><th>Start</th><th>Run time</th><th></th></tr>
	<logic:iterate id="task" name="DistributionActionForm" property="tasks">
	<bean:define id="taskid" name="task" property="id"/>
	<tr><td><bean:write name="task" property="title"/></td>
		<td><bean:write name="task" property="recurrence"/></td>
		<td><bean:write name="task" property="startDate"/></td>
		<td><bean:write name="task" property="runTime"/></td>
		<td><a href="DistributionEdit.do?operation=edit&amp;taskid=<%= taskid %>">edit</a>
			<a href="DistributionEdit.do?operation=copy&amp;taskid=<%= taskid %>">copy</a>
			<a href="DistributionEdit.do?operation=delete&amp;taskid=<%= taskid %>">delete</a></td></tr>
	</logic:iterate>
</table>
<p><a href="DistributionEdit.do?operation=new">New task</a></p>
</body>
</html:html>
