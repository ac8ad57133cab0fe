/*
 * Stand-in for the portal's sign-in service (the container login of the portal mode, which can't be
 * had): a Jetty 9.4 login service over a realm file (user: password, role, ...). A user it admits
 * is handed to the web application as an InsightPrincipal (nl.cyrofen.stubs.portal.RealmPrincipal,
 * loaded by the web application's class loader) carrying the name and the password signed in with.
 */
package nl.cyrofen.stubs.portal;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;
import javax.servlet.ServletRequest;

import org.eclipse.jetty.security.AbstractLoginService;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.UserIdentity;

public class InsightLoginService extends HashLoginService
{
	static final String PRINCIPAL_CLASS = "nl.cyrofen.stubs.portal.RealmPrincipal";

	public UserIdentity login(String username, Object credentials, ServletRequest request)
	{
		UserIdentity user = super.login(username, credentials, request);
		if (user == null)
		{
			return null;
		}
		Subject subject = user.getSubject();
		List roles = new ArrayList();
		for (Iterator i = subject.getPrincipals(AbstractLoginService.RolePrincipal.class).iterator(); i.hasNext();)
		{
			roles.add(((Principal) i.next()).getName());
		}
		String[] roleNames = (String[]) roles.toArray(new String[roles.size()]);
		try
		{
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Principal principal = (Principal) loader.loadClass(PRINCIPAL_CLASS)
					.getConstructor(String.class, String.class, String[].class)
					.newInstance(username, String.valueOf(credentials), roleNames);
			return getIdentityService().newUserIdentity(subject, principal, roleNames);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("the web application lacks " + PRINCIPAL_CLASS, e);
		}
	}
}
