package nl.cyrofen.datamining.view;

/**
 * An exception thrown by ViewManager and ViewerLists
 *
 */

public class ViewManagerException extends Exception {

	/** Creates new ViewManagerException
	 */

	public ViewManagerException(){
		// Checked exception, so viewer lookups must catch or declare it.
		super();
	}

	/** Creates new ViewManagerException
	 */

	public ViewManagerException(String msg){
		super(msg);
	}

}
