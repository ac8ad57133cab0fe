/*
 * Holds no state or behaviour, only a public no-argument constructor.
 */
package nl.cyrofen.datamining.mine.miners;

public class PoolHandle {
  public PoolHandle() {
  }
}
