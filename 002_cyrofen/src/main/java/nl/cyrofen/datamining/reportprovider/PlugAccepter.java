package nl.cyrofen.datamining.reportprovider;

/**
 *
 * The PlugAccepter interface is used to notify when a plug has been found.
 *
 */
public interface PlugAccepter {
/**
 * Gets called when an plug has been found
 * @param strFileName name of the found file, relative to the scanned directory.
 * @param strPath classname or path belonging to the found file.
 */
public abstract void handlePlug(String strFileName, String strPath);
}
