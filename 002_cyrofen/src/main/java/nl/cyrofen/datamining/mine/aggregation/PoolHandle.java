package nl.cyrofen.datamining.mine.aggregation;

/**
 * Declares no members, so instances carry no state.
 */
public class PoolHandle {

} // PoolHandle

// eof
