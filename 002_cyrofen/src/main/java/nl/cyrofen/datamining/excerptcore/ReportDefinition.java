/*
 * Cached report definition exposing its id, name, description, section list and definition map.
 */
package nl.cyrofen.datamining.excerptcore;

import java.util.List;
import java.util.Map;

public interface ReportDefinition extends CachedObject
{
	String getId();
	
	String getName();

	String getDescription();

	List getSection();

	Map getDefinition();
}
