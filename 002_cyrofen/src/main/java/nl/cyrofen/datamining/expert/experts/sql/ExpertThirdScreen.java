/*
 * Third step of the SQL expert, reusing ExpertSecondScreen with its own cached Class object and
 * the values 0 and 3. loadClass resolves the class by name and raises NoClassDefFoundError if it
 * is not found.
 */
package nl.cyrofen.datamining.expert.experts.sql;

import nl.cyrofen.datamining.base.Arguments;

/**
 *  THIRD STEP:
 *	 form for selection of values for selected parameter(s)
 */
class ExpertThirdScreen extends ExpertSecondScreen
{
	static Class expertThirdScreenClass;

	ExpertThirdScreen(ExpertSql p_expSql,Arguments args)
	{
		super(p_expSql,expertThirdScreenClass == null ? (expertThirdScreenClass = loadClass("nl.cyrofen.datamining.expert.experts.sql.ExpertThirdScreen")):expertThirdScreenClass, 0,3,args);
		return;
	}

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
