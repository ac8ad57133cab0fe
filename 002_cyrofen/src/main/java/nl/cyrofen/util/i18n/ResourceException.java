/*
 * Checked exception that declares no state or constructors of its own.
 */
package nl.cyrofen.util.i18n;

class ResourceException
  extends Exception
{
}
