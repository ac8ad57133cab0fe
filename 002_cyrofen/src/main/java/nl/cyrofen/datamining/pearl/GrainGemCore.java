/*
 * Abstract base for the Pearl grains: passes description and help keys to GrainCore, and shares an
 * event table name, the XXX prefix marker and a prefix lookup fixed to "sec".
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

public abstract class GrainGemCore extends GrainCore
{
	public GrainGemCore(String desc, String description) { super(desc, description); }
	public GrainGemCore(String desc, String description, String stHelp) { super(desc, description, stHelp); }	
	public GrainGemCore(String desc) { super(desc); }
	protected final static String TABLE_EVENTS = "event";
	/**
	 * Replaces XXX with prefix value
	 */
	protected final static String STR_XXX = "XXX";
	/**
	 * Gets current prefix
	 */
	protected String getPrefix(Rdbms rdbms) { return getPrefix(rdbms, "sec"); }
}
