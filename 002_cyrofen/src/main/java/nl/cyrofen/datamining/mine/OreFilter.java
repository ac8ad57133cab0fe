/*
 * Callback that receives one record as a List and answers a boolean.
 */
package nl.cyrofen.datamining.mine;

import java.util.List;

public interface OreFilter
{
    boolean filterOut(List record);
}
