/*
 * Stand-in for the principal that the portal's sign-in service hands the web application: a user
 * of the realm file (see InsightLoginService in stubs/src/main/java) with the password that signed
 * in, which the application uses as the user's database login. Built with module 002, since it
 * implements 002's nl.cyrofen.j2ee.security.InsightPrincipal.
 */
package nl.cyrofen.stubs.portal;

import java.util.Arrays;
import java.util.Collection;

import nl.cyrofen.j2ee.security.InsightPrincipal;

public class RealmPrincipal implements InsightPrincipal
{
	private final String d_name;
	private final String d_password;
	private final Collection d_roles;

	public RealmPrincipal(String name, String password, String[] roles)
	{
		d_name = name;
		d_password = password;
		d_roles = Arrays.asList(roles);
	}

	public String getName()
	{
		return d_name;
	}

	public String getPassword()
	{
		return d_password;
	}

	public Collection getRoles()
	{
		return d_roles;
	}

	public boolean hasRole(String roleName)
	{
		return d_roles.contains(roleName);
	}

	public String toString()
	{
		return d_name;
	}
}
