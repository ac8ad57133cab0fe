package nl.cyrofen.datamining.view;

import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import nl.cyrofen.util.IniProperties;

/**
 * An implementation of a list of viewers, characterized by
 * a view log name and a name for an allocated viewer class.
 * The viewers are read from the ViewerPool properties.
 *
 *
 */

/*
Example file :

ViewXML=class=nl.cyrofen.datamining.view.viewers.ViewXML;order=1;
ViewBitmap=class=nl.cyrofen.datamining.view.viewers.ViewBitmap;order=2;allowed=image;
ViewGAJava2D=class=nl.cyrofen.datamining.view.viewers.ViewGAJava2D;order=3;allowed=image;
ViewGAGD=class=nl.cyrofen.datamining.view.viewers.ViewGAGD;order=4;allowed=image;
ViewHTML=class=nl.cyrofen.datamining.view.viewers.ViewHTML;allowed=text;
ViewDump=class=nl.cyrofen.datamining.view.viewers.ViewDump;allowed=text;
*/
class ViewerList {

	/**
	 * Contains all the viewnames in a hashtable, which are linked to the viewers
	 */
	IniProperties d_viewers;

	/** Creates a ViewerList read from the ViewerPool
	 */

	public ViewerList() throws ViewManagerException {

		String DEFAULT_LIST_FILE = "ViewerPool";
		String DEFAULT_VIEWER = "nl.cyrofen.datamining.view.viewers.ViewDump";

		d_viewers = new IniProperties( DEFAULT_LIST_FILE, DEFAULT_VIEWER );

		// An empty list is only reported. Construction still succeeds, and every later lookup
		// throws ViewManagerException.
		if (d_viewers.isEmpty()) {
			System.err.println("ViewerList.loadviewers: Reading " + DEFAULT_LIST_FILE + " resulted in an empty viewerlist");
		}

	}

    /**
	 * load a new viewerlist
	 *
	 * Not implemented in this implementation
	 */

	public void loadViewers() throws ViewManagerException {
	}

    /**
	 * Get the argument for the viewer with key k
	 * from the viewerlist
	 *
	 * @param name the name of the Viewer
	 * @param k, the type of key (f.e. 'class')
	 */

	public List getViewArguments(String name, String k) throws ViewManagerException {

		// look up the viewer named name
		String viewerString = d_viewers.getProperty(name);

		// An unknown viewer name ends the lookup here.
		if (viewerString == null ) throw new ViewManagerException("Viewer class "+name+" not found in ViewerPool");

		// look up the type k in the viewerstring
		StringTokenizer st = new StringTokenizer(viewerString,";");

		String toktok = null;
		// Entries are split on ';' and the first token starting with "k=" wins, so later repeats
		// of the same key are ignored.
		while (st.hasMoreTokens()) {
			toktok = st.nextToken();

			// The '=' in the prefix keeps the key "class" from matching a token such as
			// "classes=...".
			if (toktok.startsWith(k+"=")) {

				// create an vector with the token-arguments
				List l = new Vector();

				// The value after "k=" is split on ','. For example, "allowed=image,text" with k
				// "allowed" gives [image, text], and "allowed=" gives an empty list.
				String kargs = toktok.substring(k.length()+1);

				StringTokenizer st2 = new StringTokenizer(kargs,",");
				while (st2.hasMoreTokens()) {
					l.add(st2.nextToken());
				}

				return l;

			}
		}

		// A viewer without key k throws here rather than returning an empty list.
		throw new ViewManagerException(k+" key of Viewer class "+name+" not found");

	}

	/**
	 * Get the viewer names
	 *
	 * @return an enumeration of viewer names
	 */

	public Enumeration getViewNames() {
		// The order= values are not used here; names come in whatever order propertyNames gives.
		return d_viewers.propertyNames();
	}


}
