/*
 * Callback that maps one record List to another List.
 */
package nl.cyrofen.datamining.mine;

import java.util.List;

public interface OreTransformer
{
    public abstract List transformRecord(List record);
}
