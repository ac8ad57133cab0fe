// Collapsible sections ([html] script.section).
// sg_add(id, persistent, imgId, imgShown, imgHidden[, titleId, tipShown, tipHidden]) registers the
// section whose content is the element id; sg_exp(id) shows or hides it; sg_init() restores the
// state of the persistent sections from the cookie "sg_<id>".
var sg_sections = {};

function sg_add(id, persistent, imgId, imgShown, imgHidden, titleId, tipShown, tipHidden)
{
	sg_sections[id] = {persistent: persistent, imgId: imgId, imgShown: imgShown, imgHidden: imgHidden,
		titleId: titleId, tipShown: tipShown, tipHidden: tipHidden};
}

function sg_show(id, show)
{
	var el = document.getElementById(id);
	if (el == null)
		return;
	el.style.display = show ? "block" : "none";
	var sg = sg_sections[id];
	if (sg == null)
		return;
	var img = sg.imgId ? document.getElementById(sg.imgId) : null;
	if (img != null && sg.imgShown != null)
		img.src = show ? sg.imgShown : sg.imgHidden;
	var title = sg.titleId ? document.getElementById(sg.titleId) : null;
	if (title != null && sg.tipShown != null)
		title.title = show ? sg.tipShown : sg.tipHidden;
	if (sg.persistent)
		document.cookie = "sg_" + id + "=" + (show ? "1" : "0");
}

function sg_exp(id)
{
	var el = document.getElementById(id);
	if (el != null)
		sg_show(id, el.style.display == "none");
}

function sg_init()
{
	for (var id in sg_sections)
	{
		if (!sg_sections[id].persistent)
			continue;
		var m = document.cookie.match(new RegExp("(^|; )sg_" + id + "=([01])"));
		if (m != null)
			sg_show(id, m[2] == "1");
	}
}

// shows or hides one element, e.g. one page of a property sheet
function s_expand2(id)
{
	var el = document.getElementById(id);
	if (el != null)
		el.style.display = (el.style.display == "none") ? "block" : "none";
}

function showDiv(id)
{
	var el = document.getElementById(id);
	if (el != null)
		el.style.display = "block";
}

function hideDiv(id)
{
	var el = document.getElementById(id);
	if (el != null)
		el.style.display = "none";
}

// the report import box: true (and a message in errorsSection) when no file is chosen
function errors(fileName)
{
	var msg = (fileName == null || fileName == "") ? "Select a file to import." : "";
	var el = document.getElementById("errorsSection");
	if (el != null)
		el.innerHTML = msg == "" ? "" : "<br><font color=\"red\">" + msg + "</font>";
	return msg != "";
}
