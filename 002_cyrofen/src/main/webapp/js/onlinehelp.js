// Online help ([html] script.onlinehelp): calculateHeight(id) sizes the help frame id to the
// height of the page it shows.
function calculateHeight(id)
{
	var frame = document.getElementById(id);
	if (frame == null)
		return;
	try
	{
		var doc = frame.contentDocument || frame.contentWindow.document;
		frame.height = doc.body.scrollHeight;
	}
	catch (e)
	{
		// a page of another origin keeps its height
	}
}
