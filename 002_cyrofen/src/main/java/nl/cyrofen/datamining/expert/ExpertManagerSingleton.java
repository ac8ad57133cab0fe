package nl.cyrofen.datamining.expert;

import nl.cyrofen.datamining.pool.PoolException;

public class ExpertManagerSingleton
{
	// Members
	private static ExpertManager s_mm = null;
	
	// Constructors
	private ExpertManagerSingleton ()
	{
		// constructor must be private!
	} // ExpertManagerSingleton
	
	// Methods
	public static ExpertManager getDefault()
	{
		// If construction fails, null is returned and the next call tries again. setDefault(null)
		// also forces a new instance.
		if (null == s_mm)
		{
			try
			{
				s_mm = new ExpertManagerImpl();
			}
			catch (PoolException e)
			{
				e.printStackTrace();
			} // catch
		} // if
		return s_mm;
	} // getDefault
	
	public static void setDefault(ExpertManager mm)
	{
		s_mm = mm;
	} // setDefault
} // ExpertManagerSingleton
