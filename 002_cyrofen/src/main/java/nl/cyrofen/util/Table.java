package nl.cyrofen.util;

/**
 * A table kept by name in the TableManager.
 */
public interface Table
{
}
