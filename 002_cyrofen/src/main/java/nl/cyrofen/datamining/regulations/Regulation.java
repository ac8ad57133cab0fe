package nl.cyrofen.datamining.regulations;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * 
 * Implement this interface if you wish to create your own regulation report.
 */
public interface Regulation
{
	
	/**
	 * Return a name to present your regulation to the users.
	 * @return String
	 */
	String getName();

	/**
	 * ID that your report section reports
	 * @return String
	 */
	String getID();
	
	/**
	 * The links that your report describes.
	 * @param actualLocale
	 * @param args
	 * @return List
	 */
	List getSectionLinks(ResourceContext actualLocale, Arguments args);

}
