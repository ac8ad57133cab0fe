/*
 * An Ore tied to a database and table, with a key and a settable sort order.
 */
package nl.cyrofen.datamining.mine;

public interface SQLOre
    extends Ore
{
    public String getDatabase();
    public String getTableName();
    public String getSortOrder();

    public void setSortOrder(String s);
    public void setKey(String s);
    public String getKey();
}
