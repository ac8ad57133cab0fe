package nl.cyrofen.webserver;

import nl.cyrofen.webserver.http.HTTPRequest;
import nl.cyrofen.webserver.http.HTTPResponse;

public interface ServerExtension
{
  /**
   * Receives the request query. Returning true makes this extension handle the request and ends
   * the search.
   */
  public boolean isExtensionReference(String strQuery);
  public void doExtension(HTTPRequest httpRequest, HTTPResponse httpResponse);
  // next method is needed to let the server know the extension
  public void setInstance(ServerExtension se);
}
