/*
 * Gathers the group names of every GrainGroupCondition in a pearl, per dimension, into sorted,
 * duplicate-free sets keyed by the lowercased dimension name. It then answers lookups and totals
 * over that map.
 */
package nl.cyrofen.datamining.pearl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Groupnames {

  //
  // Data fields.
  //

  Map d_mGroupnames = null;


  //
  // Constructor.
  //
  public Groupnames( Pearl pearl ) {
    d_mGroupnames = getGroupnames(pearl);
  }

  /**
   * getGroupnames
   *
   * @param pearl Pearl
   * @return Map
   */
  static Map getGroupnames(Pearl pearl) {
    Hashtable hash = new Hashtable();
    if (pearl == null) {
      // A null pearl gives an empty map, so every lookup returns null and size is 0.
      return hash;
    }

    List lGrains = pearl.get();
      for (Iterator iter = lGrains.iterator(); iter.hasNext(); ) {
        Grain grain = (Grain) iter.next();
        if (grain instanceof GrainGroupCondition) {
          GrainGroupCondition ggc = (GrainGroupCondition)grain;
          addGroupnames(hash,ggc.getDimension(), ggc.getGroupnames());
        }
      }
    return hash;
  }

  /**
   * addGroupnames
   *
   * @param hash Map
   * @param dimension String
   * @param groupnames List
   */
  static void addGroupnames(Map hash, String dimension, List groupnames) {
    // Lowercasing merges dimensions that differ only in case: "Region" with a,b and "region" with
    // b,c end up as one key region holding a, b, c.
    Set s = (Set)hash.get(dimension.toLowerCase());
    if (s == null) {
      s = new TreeSet();
      hash.put(dimension.toLowerCase(), s);
    }
    s.addAll(groupnames);
  }

  public Set getGroupnames(String dimension) {
    Set s = null;
    if (dimension != null) {
      // The argument is used as given, so only a lowercased name finds its set.
      s = (Set)d_mGroupnames.get(dimension);
    }
    return s;
  }

  public Set getDimensions() {
    return d_mGroupnames.keySet();
  }

  public int size() {
    int size = 0;
    for (Iterator iter = getDimensions().iterator(); iter.hasNext(); ) {
      String dimension = (String) iter.next();
      size += getGroupnames(dimension).size();
    }
    return size;
  }

}
