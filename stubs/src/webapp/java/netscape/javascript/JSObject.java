package netscape.javascript;

import java.applet.Applet;

import nl.cyrofen.stubs.applet.AppletViewer;

/**
 * Stands in for the browser plug-in's netscape.javascript.JSObject: getWindow(applet) gives the
 * window of the page that holds the applet, here the page of the applet host stand-in
 * (nl.cyrofen.stubs.applet.AppletViewer). JDK 17's module jdk.jsobject keeps this class without
 * getWindow; compiled with 002's sources (Java 8 source), javac takes this one, and the viewer's
 * applet class loader loads it from the applet's archive.
 */
public abstract class JSObject
{
	/**
	 * Runs a script in the window's page and returns its value.
	 */
	public abstract Object eval(String script);

	public static JSObject getWindow(Applet applet)
	{
		final AppletViewer viewer = AppletViewer.of(applet);
		return new JSObject()
		{
			public Object eval(String script)
			{
				return viewer.eval(script);
			}
		};
	}
}
