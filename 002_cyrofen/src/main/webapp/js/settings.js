// Settings links of the dashboard and the overview ([html] script.settings): both open the
// user's settings page (expert settings); fromDashboard tells the page where the call came from.
function showDashboardNodeGridSettings(fromDashboard)
{
	window.location.href = "?expert=settings&from=" + (fromDashboard ? "dashboard" : "overview");
}

function showDashboardTrendGraphSettings()
{
	window.location.href = "?expert=settings&from=dashboard";
}
