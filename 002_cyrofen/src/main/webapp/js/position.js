// Page position of an anchor ([html] script.position): getAnchorPosition(name) gives {x, y}, in
// pixels from the top left of the page, of the element with that id or name.
function getAnchorPosition(name)
{
	var el = document.getElementById(name);
	if (el == null && document.getElementsByName(name).length > 0)
		el = document.getElementsByName(name)[0];
	var c = {x: 0, y: 0};
	for (; el != null; el = el.offsetParent)
	{
		c.x += el.offsetLeft;
		c.y += el.offsetTop;
	}
	return c;
}
