/*
 * Status codes that HTTPResponse.setMessage maps to fixed status texts.
 */
package nl.cyrofen.webserver.http;

public class HTTPStatus
{
	public static final int OK		= 200;
	public static final int ERROR	= 400;
}
