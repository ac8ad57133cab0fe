// The path (breadcrumb) of each browser window ([html] script.path-tracker). The servlet keeps one
// path per window, numbered 0, 1, ...; the page names its window's number in
// <path-tracker id="n"> and the requests tell it back in two cookies: "pt-id", the number of the
// window asking, and "pt-state", one character per number: '+' in use, '-' free, '*' the window
// that opens a new one. This script keeps the window's own number in use and current; a window
// opened from it shares its path.
function pt_cookie(name)
{
	var m = document.cookie.match(new RegExp("(^|; )" + name + "=([^;]*)"));
	return m == null ? null : m[2];
}

function pt_setState(id, sign)
{
	var state = (pt_cookie("pt-state") || "").replace(/\*/g, "+");
	while (state.length <= id)
		state += "-";
	state = state.substring(0, id) + sign + state.substring(id + 1);
	document.cookie = "pt-state=" + state;
}

var pt_id = (function()
{
	var el = document.getElementsByTagName("path-tracker")[0];
	var id = el != null ? parseInt(el.getAttribute("id"), 10) : 0;
	return isNaN(id) ? 0 : id;
})();

document.cookie = "pt-id=" + pt_id;
pt_setState(pt_id, "+");

// a window that gets the focus again makes its own path the current one
window.addEventListener("focus", function()
{
	document.cookie = "pt-id=" + pt_id;
});
