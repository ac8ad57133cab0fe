// The time zone link ([html] script.timezoneSelector): showTimezoneDialog(form) opens the
// timezoneselector expert in a small window; when a zone is chosen there, that window calls
// closeTimezoneDialogAndUpdatePage() of this page, which closes it and submits the named form
// again (or reloads the page) so that the new zone is shown.
var tz_dialog = null;
var tz_form = "";

window.showTimezoneDialog = function(form)
{
	tz_form = form;
	tz_dialog = window.open("?expert=timezoneselector", "timezoneselector",
		"width=480,height=520,resizable=yes,scrollbars=yes");
	if (tz_dialog != null)
		tz_dialog.focus();
};

window.closeTimezoneDialogAndUpdatePage = function()
{
	if (tz_dialog != null && !tz_dialog.closed)
		tz_dialog.close();
	tz_dialog = null;
	var f = tz_form ? document.forms[tz_form] : null;
	if (f != null)
		f.submit();
	else
		window.location.reload();
};
