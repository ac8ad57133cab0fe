package nl.cyrofen.precontroller;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import nl.cyrofen.j2ee.logging.Loggable;

/**
 * Resolves the account of a request before the login, e.g. from a single sign-on header.
 */
public interface Precontroller extends Serializable {
	/**
	 * @param basePath the folder holding the precontroller's settings.
	 * @return true when an account was resolved; getUsername and getPassword then give it.
	 */
	boolean overrule(Loggable log, HttpServletRequest req, String basePath);

	String getUsername();

	String getPassword();
}
