<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The task is deleted (DistributionEditAction deletes it before it comes here). --%>
<html>
<head><title>Report distribution</title></head>
<body>
<h1>Report distribution</h1>
<p>The distribution task was deleted.</p>
<p><a href="Distribution.do">Back to the distribution</a></p>
</body>
</html>
