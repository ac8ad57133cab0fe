/*
 * Describes a table in a named database over an Rdbms connection, with a key and an optional sort
 * order. On first use it creates one SQLOreImplEnum over itself and caches it. elements()
 * delegates to elements(0), and every call returns that same cached enumeration, skipping forward
 * when the index is positive. free releases the enumeration and clears all fields, and finalize
 * also calls free.
 */
package nl.cyrofen.datamining.mine;

import java.util.Enumeration;
import java.util.Vector;

import nl.cyrofen.rdbms.Rdbms;

/**
 * SQLOreImpl - SQLOre implementation
 *
 */

public class SQLOreImpl
    implements SQLOre {

    Rdbms d_conn = null;
    String d_dbname;
    String d_table;
    String d_sortorder = null;
    String d_key = null;
    SQLOreImplEnum d_oreEnum = null;


    public SQLOreImpl(Rdbms connection, String databaseName, String tableName, String key)
    {
        d_conn = connection;
        d_dbname = databaseName;
        d_table = tableName;
        setKey(key);
    }

    public SQLOreImpl(Rdbms connection, String databaseName, String tableName, String key, String sortorder)
    {
        d_conn = connection;
        d_dbname = databaseName;
        d_table = tableName;
        setKey(key);
        setSortOrder(sortorder);
    }

    public String getDatabase() {
        return d_dbname;
    }

    public String getTableName() {
        return d_table;
    }

    /**
     * Falls back to the key when no sort order is set: with key id and no sort order, this returns
     * id.
     */
    public String getSortOrder() {
        if(d_sortorder != null)
            return d_sortorder;
        else
            return d_key;
    }

    public void setSortOrder(String s) {
        d_sortorder = s;
    }

    public void setKey(String s) {
        d_key = s;
    }

    public String getKey() {
        return d_key;
    }


    public Enumeration elements() {
        return elements(0);
    }


    public OreEnumeration elements(int index)
    {

        try {
            // A later call returns this same object rather than a fresh enumeration.
            if(d_oreEnum == null)
                d_oreEnum = new SQLOreImplEnum(d_conn, this);

            if(index > 0)
                d_oreEnum.skipElements(index);

            return d_oreEnum;
        }
        catch(Exception e)	{
            if(d_oreEnum != null) {
                try {
                    d_oreEnum.free();
                }
                catch(Exception fe) {
                    fe.printStackTrace();
                }
            }
            d_oreEnum = null;
            e.printStackTrace();
            return DefaultOreEnumeration.make( (new Vector()).elements() );
        }
    }


    public void free() throws MinerException {
        // Because of the null check, a second free call only clears fields that are already null.
        if(d_oreEnum != null) d_oreEnum.free();
        d_conn = null;
        d_oreEnum = null;

        d_dbname = null;
        d_table = null;
        d_sortorder = null;
        d_key = null;
    }


	public String toString() {
	    // Prefers the enumeration's text, then the table name, then a fixed label.
	    if(d_oreEnum != null)
	        return d_oreEnum.toString();
        else if(d_table != null) return d_table;
        else return "SqlOreImpl";
	}

	protected void finalize() throws Throwable{
         super.finalize();
         // Frees the instance here as well in case it is finalized without an explicit free; a
         // MinerException from free propagates out of finalize.
         free();
    }


}
