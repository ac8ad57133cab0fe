package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A person of the Epriseuser section, written "first" "last" "number": a source that matches its
 * rules is that person.
 */
public class Epriseuser extends Target
{
	public Epriseuser(String firstname, String lastname, String empno, List ruleSets)
	{
		super(properties(firstname, lastname, empno), ruleSets);
	}

	private static Map properties(String firstname, String lastname, String empno)
	{
		Map map = new HashMap();
		map.put("name", firstname + " " + lastname);
		map.put("fname", firstname);
		map.put("lname", lastname);
		map.put("empno", empno);
		return map;
	}

	public String getFirstname()
	{
		return (String) d_properties.get("fname");
	}

	public String getLastname()
	{
		return (String) d_properties.get("lname");
	}

	public String getEmpno()
	{
		return (String) d_properties.get("empno");
	}

	public boolean hasDependent()
	{
		return RuleSet.hasDependent(d_children);
	}
}
