package nl.cyrofen.datamining.regulations;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.reportprovider.PlugAccepter;
import nl.cyrofen.datamining.reportprovider.PlugScanner;

/**
 * Collects the regulations siting in the regulations directory
 */
public class RegulationAccepter implements PlugAccepter
{
	/**
	 * Keyed by plug class name for Java regulations, or by directory path for XML ones.
	 */
	Map     d_mapRegulations = new Hashtable();

	/**
	 * cache of name translations.
	 */
	static Map s_mRegultionNames = new HashMap();

	/**
	 * Constructor for RegulationAccepter.
	 */
	protected RegulationAccepter()
	{
		super();

	}

	private static Class regulationClass;

	public void handlePlug(String p_strPlugDir, String p_strPlugName)
	{
		if (p_strPlugName == null) return;
		// The Regulation class is looked up once and kept in regulationClass for later plugs.
		if (PlugScanner.implementInterface(p_strPlugName, (regulationClass == null) ? (regulationClass = classForName("nl.cyrofen.datamining.regulations.Regulation")) : regulationClass))
			add(p_strPlugName);
		else if (PlugScanner.isXmlRegulation(p_strPlugDir))
			addXml(p_strPlugName + p_strPlugDir);

	}

	public void handlePlug(String p_strPlugDir)
	{
		if (p_strPlugDir == null) return;
		addXml(p_strPlugDir);
	}

	protected void addXml(String p_strPlugDir)
	{
		if (p_strPlugDir == null) return;
		// A directory whose XML fails with PearlException is not added.
		try
		{
			XmlRegulation reg = new XmlRegulation(p_strPlugDir);
			d_mapRegulations.put(p_strPlugDir, reg);
		}
		catch (PearlException e)
		{
		}
	}

	/**
	 * Method add.
	 * @param p_strPlugName
	 */
	protected void add(String p_strPlugName)
	{
		if (p_strPlugName == null) return;
		Object obj = PlugScanner.createObject(p_strPlugName);
		if (obj != null) d_mapRegulations.put(p_strPlugName, obj);
	}

	/**
	 * Method getFoundRegulations.
	 * @return Map object
	 */
	protected Map getFoundRegulations()
	{
		return d_mapRegulations;
	}

	/**
	 * Returns the name that is associated with a certain regulation ID.
	 * @param inID
	 * @param regulations
	 * @return String
	 */
	static String getRegulationName(String inID, Map regulations)
	{
		if (inID == null || regulations == null) return inID;

		Iterator it = regulations.values().iterator();
		for (; it.hasNext();)
		{
			// Every value is cast to Regulation. A value of any other type throws
			// ClassCastException.
			Regulation reg = (Regulation) it.next();
			if (inID.equals(reg.getID())) return reg.getName();
		}
		return inID;
	}

	/**
	 * Return the name of a certain regulation.
	 * @param inID
	 * @return String
	 */
	public static String getRegulationName(String inID)
	{
		if (inID == null) return inID;

		// Only a cache miss triggers a full plug scan. After that the result is cached per ID.
		String strOut = (String) s_mRegultionNames.get(inID);
		if (strOut != null) return strOut;

		RegulationAccepter accepter = new RegulationAccepter();
		accepter.scan();
		strOut = getRegulationName(inID, accepter.getFoundRegulations());
		// The two-argument lookup returns inID when no regulation matches. An unknown ID is then
		// cached as itself, so it is not scanned for again.
		if (strOut != null)
		{
			s_mRegultionNames.put(inID, strOut);
			return strOut;
		}

		return inID;
	}

	/**
	 * Method scan.
	 */
	protected void scan()
	{
		PlugScanner.findPlugs(this);
	}

	/**
	 * Returns regulations found in the regulations dir.
	 * @return Map
	 */
	public static Map getRegulations()
	{
		// Scans again on every call. Nothing is cached.
		RegulationAccepter accepter = new RegulationAccepter();
		accepter.scan();
		return accepter.getFoundRegulations();
	}

	/**
	 * Loads a class by name, turning a ClassNotFoundException into a NoClassDefFoundError.
	 * @return Class
	 */
	static Class classForName(String strClass)
	{
		try
		{
			return Class.forName(strClass); 
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked exception into an Error, so callers need no handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
