<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- The task could not be opened: the reason, and the way back. --%>
<html:html>
<head><title>Report distribution</title></head>
<body>
<h1>Report distribution</h1>
<html:errors/>
<p><a href="Distribution.do">Back to the distribution</a></p>
</body>
</html:html>
