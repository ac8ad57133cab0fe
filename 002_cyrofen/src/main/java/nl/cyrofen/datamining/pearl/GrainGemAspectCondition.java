/*
 * Filters events by an aspect of a W entity, in one of three modes chosen in addToQuery. A null
 * condition applies only to threshold queries and requires evt.aspectix_N = 0. A positive aspect
 * index compares the per-threshold column or joins the aspect view. A value list is matched
 * through getWhere. Each constructor fills the fields of one mode, and the checks run in that
 * order. getExistsStr and getValueToCompare build SQL fragments against the same "vw<W>aspect"
 * view.
 */
package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Grain translated to Rdbms.<br>
 * CONDITION-WITH-ASPECT-grain
 *
 */
public class GrainGemAspectCondition extends GrainGemCondition {

  String d_strW = null;
  /**
   * A value of 0 means no fixed aspect index, which turns off the index mode.
   */
  int d_iAspIx = 0;
  String d_strKey = null;
  List d_lstAspectValues = null;
  int d_thresholdIx = 0;
  boolean d_bNullCondition = false;

  /**
   * Matches "aspect_<W>(<key>)" case-insensitively, allowing spaces around the key. For example
   * "aspect_abc( Name )" yields groups "abc" and "Name".
   */
  static Pattern aspectPattern = Pattern.compile("^aspect_(.+?)\\s*\\(\\s*(.+?)\\s*\\)$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

  /** Constructor */
  public GrainGemAspectCondition(String a_strW, int a_iAspIx) {
    d_strW = a_strW;
    d_iAspIx = a_iAspIx;

  }

  /** Constructor */
  public GrainGemAspectCondition(String a_strW, int a_iAspIx, int a_thresholdIx) {
    d_strW = a_strW;
    d_iAspIx = a_iAspIx;
    d_thresholdIx = a_thresholdIx;
  }

  /** Constructor */
  public GrainGemAspectCondition(int a_thresholdIx) {
    d_bNullCondition = true;
    d_thresholdIx = a_thresholdIx;
  }

  /** Constructor */
  public GrainGemAspectCondition(String a_strW, String a_strKey, List a_lstAspectValues, boolean a_bMatchNegative) {
    d_strW = a_strW;
    d_strKey = a_strKey;
    d_lstAspectValues = a_lstAspectValues;
    d_bMatchNegative = a_bMatchNegative;
  }

  /** @see GemGrainAtom */
  public final Grain create(Parameters a_clParameters) {
    GrainCore.checkSize(a_clParameters, false, 0, 0);
    // Only W and the aspect index are copied, so a clone made from a value-list or null condition
    // loses its key, values and threshold index.
    return new GrainGemAspectCondition(d_strW, d_iAspIx);
  }

  /** @see GemGrainAtom */
  public static Grain createCondition(Parameters a_clParameters) {
    GrainGemAspectCondition a_rlt = null;
    // A null or empty key yields null rather than a condition.
    if (a_clParameters.getD_strKey() != null && a_clParameters.getD_strKey().compareTo("") != 0) {
      a_rlt = new GrainGemAspectCondition(a_clParameters.getTopic(), a_clParameters.getD_strKey(), a_clParameters.getValues(), a_clParameters.getMatching());
    }
    return a_rlt;
  }

  /** Check if key is aspect and return topic and name */
  static String[] getWKey(String a_strKey) {
    if (a_strKey != null) {
      Matcher matcher = aspectPattern.matcher(a_strKey.trim());
      // A well-formed string still returns null when Alias.isW rejects the W part.
      if (matcher.find() && Alias.isW(matcher.group(1))) {
        return new String[]{matcher.group(1), matcher.group(2)};
      }
    }
    return null;
  }

  /** @see GemGrainCondition */
  public void addToQuery(SqlQuery a_clQuery, Rdbms a_clRdbms, int a_iSortOn, boolean a_bAscending) {
    // The null condition takes precedence over the index, and the index over the value list. When
    // none applies, nothing is added.
    if (d_bNullCondition) {
      addNullCondition(a_clQuery, a_clRdbms);
    } else if (d_iAspIx > 0) {
      addToQueryByIx(a_clQuery, a_clRdbms);
    } else if (d_lstAspectValues != null) {
      addToQueryByNames(a_clQuery, a_clRdbms);
    }
  }

  /** @see GemGrainCondition */
  protected void addNullCondition(SqlQuery a_clQuery, Rdbms a_clRdbms) {
    // Outside threshold queries a null condition adds nothing.
    if (a_clQuery.isThreshold()) {
      String[] a_strarrWhere = new String[]{"evt." + "aspectix_" + d_thresholdIx + "=0"};
      a_clQuery.addWhere(a_strarrWhere);
    }
  }

  /** @see GemGrainCondition */
  protected void addToQueryByNames(SqlQuery a_clQuery, Rdbms a_clRdbms) {
    String[] a_strWhere = getWhere(a_clRdbms, getPrefix(a_clRdbms), d_strW, d_strKey, d_lstAspectValues);
    // The flag is set only around this addWhere and then reset to false, so later where clauses
    // are not marked as coming from Pearl.
    a_clQuery.setConditionFromPearl(d_bConditionFromPearl);
    a_clQuery.addWhere(a_strWhere);
    a_clQuery.setConditionFromPearl(false);
  }

  /** @see GemGrainCondition */
  protected void addToQueryByIx(SqlQuery a_clQuery, Rdbms a_clRdbms) {
    if (d_iAspIx > 0) {
      // Threshold queries compare the per-threshold column directly. Otherwise the aspect view is
      // joined under a sub-alias derived from the index, e.g. index 7 uses Alias.getSubAlias("7").
      if (a_clQuery.isThreshold()) {
        String[] a_strWhere = new String[]{"evt." + "aspectix_" + d_thresholdIx + "=" + d_iAspIx};

        a_clQuery.addWhere(a_strWhere);
      } else {
        String a_strAsp = Alias.getAsp(d_strW);
        String a_strSubAlias = Alias.getSubAlias("" + d_iAspIx);

        a_clQuery.addFrom(
            addPrefix(a_clRdbms,
                new String[] {
                "event evt",
                "vw" + d_strW + "aspect" + " " + a_strAsp + a_strSubAlias
            })
        );
        a_clQuery.addWhere(
            new String[] {
              "evt." + d_strW + "ix" + "=" + a_strAsp + a_strSubAlias + "." + d_strW + "ix",
              a_strAsp + a_strSubAlias + "." + d_strW + "aspectix" + "=" + d_iAspIx
          }
      );
      }
    }
  }

  /** @see GemGrainCondition */
  public String toDesc() {
    // Uses "!=" when matching negatively; the values come from getAspectValues, so this works even
    // when no list was given.
    String a_strAspectValue = Util.createCSV(getAspectValues());
    return "condition"
            + "("
            + "aspect_" + d_strW + (d_bMatchNegative ? "!=" : "=") + a_strAspectValue
            + ")";
  }

  /** @see GemGrainCondition */
  protected List getAspectValues() {
    // Never returns null: a missing list becomes a new empty list.
    return (d_lstAspectValues == null ? new ArrayList() : d_lstAspectValues);
  }

  /** @see GemGrainCondition */
  protected String getExistsStr(String a_strRdbmsPrefix, String a_strDimension, String a_strRightSide, String a_strIn1, String a_strIn2, boolean a_bNot) {
    // Without this, a null a_strIn1 would be concatenated as the text "null".
    if (a_strIn1 == null)
      a_strIn1 = "";

    String a_strAsp = Alias.getAsp(d_strW);
    String a_strDate = "evt";
    // The subquery is correlated to the outer "evt" alias on the given dimension's ix column.
    // a_strIn1 and a_strIn2 are concatenated as one condition between the two ANDs, and the
    // upper-cased aspect name is compared with a_strRightSide.
    String a_str = "EXISTS ( "
        + "SELECT 1 "
        + "FROM "
        + a_strRdbmsPrefix
        + "vw" + d_strW + "aspect"
        + " " + a_strAsp
        + " "
        + "WHERE "
            // Join on additional dimension-table
        + a_strDate + "." + a_strDimension + "ix" + "=" + a_strAsp + "." + a_strDimension + "ix"
        + " " + "AND" + " "
        + a_strIn1 + a_strIn2
        + " " + "AND" + " "
        + "UPPER("
        + a_strAsp + "." + "name" + ")" + a_strRightSide
        + " "
        + ")";
    // With a_bNot the whole EXISTS is negated.
    if (a_bNot) {
      a_str = "NOT" + " " + a_str;
    }
    return a_str;
  }

  public String getW() {
    return d_strW;
  }

  public String getKey() {
    return d_strKey;
  }

  public int getThresholdIx() {
    return d_thresholdIx;
  }

  public boolean isConditionFromPearl() {
    return d_bConditionFromPearl;
  }

  public boolean isNullCondition() {
    return d_bNullCondition;
  }

  public boolean isNegative() {
    return d_bMatchNegative;
  }

  protected String getValueToCompare(String a_columnname) {
    // The argument is ignored; the result is always the upper-cased value column under this W's
    // alias.
    return "UPPER(" + Alias.getAsp(d_strW) + "." + "value" + ")";
  }

}
