package nl.cyrofen.datamining.pearl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Pearl
 * is a class oriented towards the generation and manipulation of
 * those neat little objects that characterize one insight, a "pearl of wisdom".
 */
public abstract class Pearl {
  /**
   * Attribute that contains the name of the database in which the
   * data is housed.
   */
  private String dbName;

  public String getDbName() {
    return dbName;
  }

  public void setDbName(String dbName) {
    this.dbName = dbName;
  }
  boolean bAddingConditionsFromPearl = true;  // marks whether added conditions
  // are flagged as coming from the pearl itself
  int d_iThresholdLevel = 0;

  protected Pearl(
      GrainSubset subsetAll,
      GrainSubset subsetExceptions,
      GrainSubset subsetAttentions,
      GrainSubset subsetFailures,
      GrainSubset subsetSuccesses) {
    // The empty string, the string "null" (what null + "" yields) and "all" all map to the full
    // subset, so a mux with no known code still finds it. Hashtable rejects null values, so every
    // subset passed here must be non-null.
    String[] strarrNULLS = new String[]{"", null + "", MUX_ALL_EVENTS};
    for (int i = 0; i < strarrNULLS.length; i++)
      this.storeMux(strarrNULLS[i], subsetAll);
    this.storeMux(MUX_EXCEPTIONS, subsetExceptions);
    this.storeMux(MUX_ATTENTIONS, subsetAttentions);
    this.storeMux(MUX_FAILURES, subsetFailures);
    this.storeMux(MUX_SUCCESSES, subsetSuccesses);
  }
  public static final String PARAM_SUBSET_MUX = "mux";
  protected static final String DESCR_SUBSET_MUX = "_md";
  static final String MUX_ALL_EVENTS = "all";
  static final String MUX_EXCEPTIONS = "pex";
  static final String MUX_ATTENTIONS = "att";
  static final String MUX_FAILURES = "flr";
  static final String MUX_SUCCESSES = "scs";
  static final String KEY_YEAR = "year";
  static final String KEY_QUARTER = "quarter";
  static final String KEY_MONTH = "month";
  static final String[] STRARR_MUX = new String[]{
      MUX_EXCEPTIONS, MUX_ATTENTIONS, MUX_FAILURES, MUX_SUCCESSES};

  public void setAddingConditionsFromPearl(boolean bAddingConditionsFromPearl) {
    this.bAddingConditionsFromPearl = bAddingConditionsFromPearl;
  }

  public boolean getAddingConditionsFromPearl() {
    return this.bAddingConditionsFromPearl;
  }

  public void setThresholdLevel(int i) {
    this.d_iThresholdLevel = i;
  }

  /**
   * Each code is found by substring search and emitted once, in STRARR_MUX order. For example,
   * "flrpex" merged with "att" gives "pexattflr". When neither argument contains a code the result
   * is "all". Both arguments must be non-null.
   */
  public static String mergeMux(String mux1, String mux2) {
    String muxAll = "";
    for (int i = 0; i < STRARR_MUX.length; i++)
      if (mux1.indexOf(STRARR_MUX[i]) >= 0
          || mux2.indexOf(STRARR_MUX[i]) >= 0)
        muxAll += STRARR_MUX[i];
    if (0 == muxAll.length())
      muxAll = MUX_ALL_EVENTS;
    return muxAll;
  }
  /**
   * Field initializers run before the constructor body, so storeMux can use the map even though it
   * is declared after the constructor.
   */
  List d_lGrain = new Vector();
  Map d_mMux = new Hashtable();

  private void storeMux(String strMux, Grain grain) {
    d_mMux.put(strMux, grain);
  }

  /**
   * Get mux
   */
  public final Grain getSubsetMux(String strMux) {
    // Every code found in strMux adds its subset, glued onto the earlier ones in STRARR_MUX order,
    // so "scsflr" yields Glue(flr, scs). A null mux, or one with no known code such as "" or
    // "all", returns the full subset.
    GrainCore grainCore = null;
    if (null != strMux)
      for (int i = 0; i < STRARR_MUX.length; i++)
        if (strMux.indexOf(STRARR_MUX[i]) >= 0) {
          GrainSubset grainMux = (GrainSubset) d_mMux.get(STRARR_MUX[i]);
          if (grainCore == null)
            grainCore = grainMux;
          else
            grainCore = new GrainSubset.Glue(grainCore, grainMux);
        }
    if (null == grainCore) // no known mux given: fall back to all events
      grainCore = (GrainSubset) d_mMux.get(MUX_ALL_EVENTS);
    return grainCore;
  }

  /**
   * Get mux
   *
   * @param args Deze mux bepaalt welk subset dat door de Pearl wordt
   *             afgegeven.
   */
  public final Grain getSubsetMux(Arguments args) {
    return this.getSubsetMux(
        args == null ? (String) null : args.getValue(PARAM_SUBSET_MUX));
  }
  public final String getMuxDescription(String param) {
    String strMux = param;
    if (strMux == null)
      strMux = "";
    return "Pearl.subset." + Pearl.mergeMux(strMux, "");
  }

  /**
   * Subset description from argument.
   */
  public final String getMuxDescription(Arguments args) {
    return this.getMuxDescription(
        args == null ? MUX_ALL_EVENTS : args.getValue(PARAM_SUBSET_MUX));
  }

  /**
   * Adds a Grain to this chain.
   */
  public int add(Grain grain) {
    // Returns -1 for null and adds nothing. Only this single-grain path refreshes the group-by
    // setting of the timestamp grains.
    int i = -1;
    if (grain != null) {
      i = this.add(grain, -1);
      // when instances of Grains / Atoms are added, it is possible to determine
      // whether grouping is needed for the timestamp grains
      this.doCheckDetailLinkSwitch();
    }
    return i;
  }

  /**
   * Adds all elements of the given array.
   */
  public void add(Grain[] grainarr) {
    // Unlike add(Grain), this does not run doCheckDetailLinkSwitch, so timestamp grains keep their
    // previous group-by setting.
    if (grainarr != null)
      for (int i = 0; i < grainarr.length; i++)
        this.add(grainarr[i], -1);
  }
  /**
   * Adds a Grain to this chain at the index i.
   */
  public int add(Grain grain, int iPosition) {
    // -1, or any position at or beyond the end, appends. For example, with three grains, position
    // 5 appends and returns 3. Other negative positions are out of range for Vector.add and throw.
    int iReturnValue, iSize = d_lGrain.size();
    if (iPosition == -1) {
      iReturnValue = iSize;
      d_lGrain.add(grain);
    } else if (iPosition < iSize) {
      iReturnValue = iPosition;
      d_lGrain.add(iReturnValue, grain);
    } else {
      iReturnValue = iSize;
      d_lGrain.add(grain);
    }

    // the system needs to know the dbName, we copy this attribute to
    // the atoms that need it:
    if (grain instanceof GrainCompare) {
      GrainCompare grain_compare = (GrainCompare) grain;
      grain_compare.setDbName(this.getDbName());
    }
    // The last threshold grain added sets period and limit for the whole report. At level 0 the
    // cast below requires it to also be a GrainCore.
    if (grain instanceof Grain.Threshold) {
      Grain.Threshold threshold = (Grain.Threshold) grain;
      this.d_iThresholdPeriod = threshold.getPeriod();
      this.d_iThresholdLimit = threshold.getLimit();
      // the 'first' threshold-column needs a fixed columnheader
      if (this.isThresholdReport())
        if (this.d_iThresholdLevel == 0)
          ((GrainCore) grain).setColumnHeader("Pearl.threshold.windowcount");
    }
    if(grain instanceof GrainGemCondition){
        GrainGemCondition gemCondition = (GrainGemCondition)grain; 
        gemCondition.setConditionFromPearl(bAddingConditionsFromPearl);
      }
      if(grain instanceof GrainGroupCondition){
        GrainGroupCondition grpCondition = (GrainGroupCondition)grain;
        grpCondition.setConditionFromPearl(bAddingConditionsFromPearl);
      }
    // Only aspects and eventdetails already in the chain are switched to an inner join. One added
    // after its positive condition is not reached by this step.
    if (bAddingConditionsFromPearl && grain instanceof GrainGemAspectCondition) { // condition added
      GrainGemAspectCondition aspectCondition = (GrainGemAspectCondition) grain;
      if (!aspectCondition.isNegative()) // condition specifies desired value
        this.setInnerJoinForAspects(aspectCondition.getW(),
            aspectCondition.getKey());
    }
    if (bAddingConditionsFromPearl && grain instanceof GrainGemEventdetailCondition) { // condition added
      GrainGemEventdetailCondition eventdetailCondition =
          (GrainGemEventdetailCondition) grain;
      if (!eventdetailCondition.isNegative()) // condition specifies desired value
        this.setInnerJoinForEventdetails(eventdetailCondition.getKey());
    }

    // in threshold reports, aspects beyond the column limit are removed from the chain
    this.checkAspectColumns();

    return iReturnValue;
  }

  /**
   * Sets the inner join on this aspect and on every aspect in the chain with the same W and key.
   */
  private void setInnerJoinForAtom(Atom atom) {
    if (atom instanceof GrainGemAspect) {
      GrainGemAspect aspect = (GrainGemAspect) atom;
      aspect.setInnerJoin();
      /*
       * may be more than one aspect for the same parts entity/attribute
       */
      this.setInnerJoinForAspects(aspect.getW(), aspect.getKey());
    }
  }

  /**
   * Nothing happens when either value is null. Matching here is case-sensitive, unlike
   * isUniqueAspect.
   */
  private void setInnerJoinForAspects(String strTableW, String strKey) {
    if (null == strTableW || null == strKey)
      return;
    GrainGemAspect aspectStub;
    Iterator iter = this.d_lGrain.iterator();
    while (iter.hasNext()) {
      Object object = iter.next();
      if (object instanceof GrainGemAspect) {
        aspectStub = (GrainGemAspect) object;
        if (null != aspectStub.getW() && null != aspectStub.getKey())
          if (aspectStub.getW().equals(strTableW)
              && aspectStub.getKey().equals(strKey)) {
            aspectStub.setInnerJoin();
          }
      }
    }
  }

  private void setInnerJoinForEventdetails(String strSequenceKey) {
    if (null == strSequenceKey)
      return;
    GrainGemEventdetail eventdetailStub;
    Iterator iter = this.d_lGrain.iterator();
    while (iter.hasNext()) {
      Object object = iter.next();
      if (object instanceof GrainGemEventdetail) {
        eventdetailStub = (GrainGemEventdetail) object;
        if (null != eventdetailStub.getKey())
          if (eventdetailStub.getKey().equals(strSequenceKey))
            eventdetailStub.setInnerJoin();
      }
    }
  }
  /**
   * -1 means not yet set by a threshold grain; isThresholdReport needs both to be set.
   */
  private int d_iThresholdPeriod = -1;
  private int d_iThresholdLimit = -1;

  /**
   * A ThresholdReport is a report that returns
   * frequencies over a certain time span (d_iThresholdPeriod).
   */
  public boolean isThresholdReport() {
    // both limit and period must have been set by a threshold grain
    return d_iThresholdLimit != -1
        && d_iThresholdPeriod != -1;
  }

  public int getPeriod() {
    return d_iThresholdPeriod;
  }

  public int getLimit() {
    return d_iThresholdLimit;
  }
  static final String COND_GN = "nm";
  static final String COND_IX = "ix";
  static final int I_MAX_SEV = 100; // upper bound of a severity
  public static final String STR_PEARLTYPE = "ptp"; //PearlType

  /*
   * For threshold reports at aspect level: adds an aspect condition for every
   * unique aspect column that is not already covered by a manually added condition.
   */
  public void checkAspectConditions() {
    // Non-threshold reports and levels other than 1 add nothing here.
    if (this.isThresholdReport() && d_iThresholdLevel == 1) { // report = at aspect-level, all thresholds relate to an aspect
      List lChecker = new Vector();
      int iNbrAspects = 0;
      Iterator iter = this.d_lGrain.iterator();
      while (iter.hasNext()) {
        Object object = iter.next();
        if (object instanceof GrainGemAspect
            && ((GrainGemAspect) object).isUnique()) // not uniques will not be displayed
          iNbrAspects++;
        else if (object instanceof GrainGemAspectCondition) {
          GrainGemAspectCondition aspectCondition =
              (GrainGemAspectCondition) object;
          if (!aspectCondition.isConditionFromPearl()) // only manually added conditions are applicable
            if (aspectCondition.getThresholdIx() > 0)
              lChecker.add(aspectCondition);
        }
      }
      if (iNbrAspects > 0) { // one or more aspect-columns are expected
        GrainGemAspectCondition[] grainarrAspectConditions = (GrainGemAspectCondition[]) lChecker.toArray(new GrainGemAspectCondition[lChecker.size()]);
        // With the flag off, the generated conditions are not marked as coming from the pearl and
        // do not force inner joins in add. The previous value is put back afterwards.
        boolean bTemp = this.getAddingConditionsFromPearl();
        this.setAddingConditionsFromPearl(false);
        // Counting ends before any condition is added, so the chain is not changed while iterated.
        // Indices run from 1 to the number of unique aspects, and an index already covered by a
        // manual condition is skipped.
        for (int ix = 1; ix <= iNbrAspects; ix++)
          if (!this.contains(grainarrAspectConditions, ix)) {
            this.add(new GrainGemAspectCondition(ix));
          }
        this.setAddingConditionsFromPearl(bTemp); // restore situation
      }
    }
  }

  /*
   * checks whether an array of aspectconditions contains one with a specified ix-value.
   */
  private boolean contains(GrainGemAspectCondition[] grainarrAspectConditions, int iThresholdIx) {
    boolean bReturnValue = false;
    for (int i = 0; i < grainarrAspectConditions.length; i++)
      if (grainarrAspectConditions[i].getThresholdIx() == iThresholdIx) {
        bReturnValue = true;
        break; // once aspectCondition with this Ix found, break out of loop
      }
    return bReturnValue;
  }

  /*
   * In threshold reports, marks each aspect as unique or as a duplicate of an
   * earlier one and numbers it; unique aspects beyond the column limit are
   * removed from the chain.
   */
  private void checkAspectColumns() {
    if (this.isThresholdReport()) {
      List lAspects = new Vector();
      List lAspectsExceeded = new Vector();
      Iterator iterGrain = this.d_lGrain.iterator();
      while (iterGrain.hasNext()) {
        Object object = iterGrain.next();
        if (object instanceof GrainGemAspect) {
          GrainGemAspect aspectStub = (GrainGemAspect) object;
          // Aspects A, B and a (same W and key as A, ignoring case) get 1, 2 and 1, and only A and
          // B are marked unique. At most seven unique aspects are kept, numbered in chain order.
          int iThresholdIx = this.isUniqueAspect(lAspects, aspectStub);
          if (iThresholdIx == 0) { // no earlier aspect with the same entity / attribute
            if (lAspects.size() < Grain.Threshold.MAX_ASPECTS) { // still displayable?
              lAspects.add(aspectStub);
              aspectStub.setUnique(true);
              aspectStub.setThresholdIx(lAspects.size());
            } else {
              lAspectsExceeded.add(aspectStub);
            }
          } else { // not unique
            aspectStub.setUnique(false);
            aspectStub.setThresholdIx(iThresholdIx);
          }
        }
      }
      // Removal waits until iteration ends, because changing a Vector while its iterator is in use
      // throws ConcurrentModificationException.
      Iterator iter = lAspectsExceeded.iterator();
      while (iter.hasNext())
        this.d_lGrain.remove(iter.next()); // remove uniques beyond output-capacity
    }
  }

  /**
   * Returns the threshold index of an earlier aspect with the same
   * entity/attribute, or 0 when there is none.
   */
  private int isUniqueAspect(List lAspects, GrainGemAspect aspectStub) {
    // This returns a threshold index, not a boolean: the index of the first earlier aspect with
    // equal W and key ignoring case, or 0 when there is none. An aspect with a null W or key never
    // matches, so it always takes its own column.
    int iAttributeOf = 0;
    Iterator iter = lAspects.iterator();
    while (iter.hasNext()) {
      GrainGemAspect aspectStubRef = (GrainGemAspect) iter.next();
      if (null != aspectStub.getW() && null != aspectStub.getKey()
          && null != aspectStubRef.getW() && null != aspectStubRef.getKey())
        if (aspectStub.getW().equalsIgnoreCase(aspectStubRef.getW())
            && aspectStub.getKey().equalsIgnoreCase(aspectStubRef.getKey())) {
          iAttributeOf = aspectStubRef.getThresholdIx();
          break;
        }
    }
    return iAttributeOf;
  }

  /**
   * Tells every event timestamp grain whether any grain of this chain
   * needs a GROUP BY-clause.
   */
  void doCheckDetailLinkSwitch() {
    // The first pass decides whether any grain needs grouping and the second informs every event
    // timestamp grain, so the setting reflects the whole chain regardless of adding order.
    Object detail_link = null;
    boolean grouping_needed = false;
    Iterator iterGrain = this.d_lGrain.iterator();
    while (iterGrain.hasNext()) {
      Grain grain = (Grain) iterGrain.next();
      grouping_needed = grouping_needed || grain.getGroupByNeeded();
    }
    iterGrain = this.d_lGrain.iterator();
    while (iterGrain.hasNext()) {
      Grain grain = (Grain) iterGrain.next();
      if (grain instanceof GrainGemEventTimestamp) {
        GrainGemEventTimestamp grain_eventtimestamp = (GrainGemEventTimestamp) grain;
        grain_eventtimestamp.setUsedInGroupBy(grouping_needed);
      }
    }
  }

  /**
   * General factory to provide a GrainFactory of the required type.
   */
  abstract GrainFactory getGrainFactory();

  abstract Grain createEventdetailCondition(int iEventdetailIndex);

  abstract Grain createAspectCondition(String strAspectTable, int iAspectIndex);

  abstract Grain createAspectCondition(String strAspectTable, int iAspectIndex, int iThresholdIx);

  abstract Grain createDetailCondition(String strGroup, int iDetailIndex);

  abstract int addFieldConditions(Arguments args);

  /**
   * Creates a group condition for the given group and instance index.
   */
  abstract GrainGroupCondition createGroupCondition(String strGroup, int iInstanceIndex, String strDescription);

  /**
   * Creates a group condition for the given group and description.
   */
  abstract public GrainGroupCondition createGroupCondition(String strGroup, String strDescription);

  /**
   * Generates and adds Grain instances for every condition that is specified
   * by the given instance of Arguments.
   */
  public int addConditions(Arguments args) {
    // Returns the number of grains added; null args adds nothing and returns 0.
    int iReturnValue = 0;
    if (args != null) {
      String strGroup, strAspectTable, strDetail;
      String strValue;
      int iIndex;
      GrainGroupCondition grainGroupCondition;
      Grain grainDetail;
      Iterator iter = Alias.getW();
      while (iter.hasNext()) {
        strGroup = (String) iter.next();
        strAspectTable = Alias.getGrp(strGroup);
        // The keys are the group alias followed by COND_IX ("ix") or COND_GN ("nm").
        iIndex = args.getIntValue(strAspectTable + COND_IX);
        strValue = args.getValue(strAspectTable + COND_GN);
        // A positive group index takes precedence; the name value builds a condition only when no
        // positive index is given.
        if (iIndex > 0) {
          grainGroupCondition = this.createGroupCondition(
              strGroup, iIndex, strValue);
          this.add(grainGroupCondition);
          iReturnValue++;
        } else
        if (null != strValue) {
          grainGroupCondition = this.createGroupCondition(strGroup, strValue);
          this.add(grainGroupCondition);
          iReturnValue++;
        }
        strAspectTable = Alias.getDet(strGroup);
        iIndex = args.getIntValue(strAspectTable + COND_IX);
        if (iIndex > 0) {
          grainDetail = this.createDetailCondition(strGroup, iIndex);
          if (grainDetail != null) {
            this.add(grainDetail);
            iReturnValue++;
          }
        }
        iReturnValue += Pearl.addConditionsAspects(this, args, strGroup);
      } // eventually: all other conditions
      // Eventdetail and field conditions are read once, after all groups.
      iReturnValue += this.addConditionsEventdetails(this, args) + this.
          addFieldConditions(args);
    }
    return iReturnValue;
  }

  /**
   * Adds the conditions that depend on the location of the eventdetail
   * in the eventchain. (This may result in more than 1 Grain.)
   */
  static int addConditionsEventdetails(Pearl pearl, Arguments args) {
    int iReturnValue = 0, iIndex = 0;
    String strIndex;
    strIndex = "edvix" + iIndex;
    // Numbered keys edvix0, edvix1 and so on are read until the first one that adds nothing, so a
    // gap or a condition that cannot be created ends the scan. The unnumbered "edvix" is read
    // last.
    while (0 != Pearl.addConditionEventdetail(pearl, args, strIndex)) {
      iIndex++;
      iReturnValue++;
      strIndex = "edvix" + iIndex;
    }
    strIndex = "edvix";
    iReturnValue += Pearl.addConditionEventdetail(pearl, args, strIndex);
    return iReturnValue;
  }
  /**
   * Adds the condition for the indicated eventdetail (if any)
   * to the indicated pearl.
   */
      static int addConditionEventdetail(Pearl pearl, Arguments args, String strIndexKey) {
    int iReturnValue = 0;
    int iIndex = args.getIntValue(strIndexKey);
    if (iIndex > 0) {
      Grain grainEventdetail = pearl.createEventdetailCondition(iIndex);
      if (grainEventdetail != null) {
        pearl.add(grainEventdetail);
        iReturnValue++;
      }
    }
    return iReturnValue;
  }
  /**
   * Adds the conditions for the indicated $w ("part") to the indicated pearl.
   *
   * @param strPart $w ("part")
   */
  static int addConditionsAspects(Pearl pearl, Arguments args, String strPart) {
    int iReturnValue = 0;
    // if there are various aspects for 1 $w ("part") apply condition on the
    // selected part:
    int iIndex = 0;
    String strAspect = Alias.getAsp(strPart);
    // For aspect alias X the keys are Xix0 with X_thresholdix0, then Xix1 with X_thresholdix1,
    // until one adds nothing. Xix with X_thresholdix is read last.
    String strIndex = strAspect + COND_IX + iIndex;
    String strIndexThreshold = strAspect + "_threshold" + COND_IX + iIndex;
    while (0 != Pearl.addConditionAspect(pearl, args, strPart, strIndex,strIndexThreshold)) {
      iIndex++;
      iReturnValue++;
      strIndex = strAspect + COND_IX + iIndex;
      strIndexThreshold = strAspect + "_threshold" + COND_IX + iIndex;
    }
    strAspect = Alias.getAsp(strPart);
    strIndex = strAspect + COND_IX;
    strIndexThreshold = strAspect + "_threshold" + COND_IX;
    iReturnValue += Pearl.addConditionAspect(pearl, args, strPart, strIndex, strIndexThreshold);
    return iReturnValue;
  }
  /**
   * Adds the condition for the indicated aspect (if any)
   * to the indicated pearl.
   *
   * @param strPart      $w ("part")
   * @param strIndexKey  aspect index
   */
  static int addConditionAspect(Pearl pearl, Arguments args, String strPart, String strIndexKey, String strIndexThresholdKey) {
    int iReturnValue = 0;
    int iIndex = args.getIntValue(strIndexKey);
    if (iIndex > 0) {
      // The threshold index is passed as read, whatever getIntValue returns for an absent key.
      Grain grainAspect = pearl.createAspectCondition(strPart, iIndex, args.getIntValue(strIndexThresholdKey));
      if (grainAspect != null) {
        pearl.add(grainAspect);
        iReturnValue++;
      }
    }
    return iReturnValue;
  }

  /**
   * Retrieves from the given instance of Arguments all information
   * needed to report on the conditions.
   *
   * @return description of all conditions specified
   */
  public String getConditions(Arguments args) {
    // Returns null when args is null or no condition name is present; names are joined with ", ".
    String strConditions = null;
    if (args != null) {
      String strGroup;

      Iterator iter = Alias.getW();
      while (iter.hasNext()) {
        strGroup = (String) iter.next();
        /*
         * grp
         */
        String strGroupChecker = Alias.getGrp(strGroup);
        String strValue = args.getValue(strGroupChecker + COND_GN);
        if (null != strValue)
          strConditions = Pearl.getAppended(strConditions, ", ", strValue);
        /*
         * det
         */
        strGroupChecker = Alias.getDet(strGroup);
        strValue = args.getValue(strGroupChecker + COND_GN);
        if (null != strValue)
          strConditions = Pearl.getAppended(strConditions, ", ", strValue);
        /*
         * asp
         */
        String strAspect = Alias.getAsp(strGroup);
        strConditions = Pearl.getConditionsAspects(args,strConditions, strAspect);
      }
      if (true) {
        // After all groups, eventdetail value names are read under the "edv" prefix.
        strGroup = "edv"; // instance for eventdetailvalues
        strConditions = Pearl.getConditionsAspects(args,strConditions, strGroup);
      }
    }
    return strConditions;
  }
  static String getConditionsAspects(Arguments args, String strConditionsParam, String strGroup) {
    String strConditions = strConditionsParam;
    String strValue;
    int iIndex = 0;
    // Names under strGroup + "nm" + 0, 1 and so on are read until the first missing one, then the
    // unnumbered key. For example, edvnm0 "a" and edvnm1 "b" append "a, b".
    while (iIndex >= 0) {
      strValue = getConditionAspect(args,strGroup + COND_GN + iIndex);
      ++iIndex;
      if (strValue == null) {
        iIndex = -1;
      } else {
        strConditions = Pearl.getAppended(strConditions, ", ", strValue);
      }
    }
    strValue = getConditionAspect(args,strGroup + COND_GN);
    if (null != strValue)
      strConditions = Pearl.getAppended(strConditions, ", ", strValue);
    return strConditions;
  }
  static String getConditionAspect(Arguments args, String strKey) {
    // Returns the value itself, or null when the key is absent; args must be non-null.
    String strReturnValue = null;
    String strValue = args.getValue(strKey);
    if (null != strValue)
      strReturnValue = Pearl.getAppended(strReturnValue, ", ", strValue);
    return strReturnValue;
  }

  /**
   * A severity lies in the range 1 to I_MAX_SEV.
   */
  static final boolean isSeverity(int iSeverity) {
    // The range is 1 to I_MAX_SEV inclusive: 0 is rejected and 100 accepted.
    return iSeverity > 0 && iSeverity <= I_MAX_SEV;
  }

  static String getAppended(String strSource, String strSeparator, String strExtension) {
    // A null source yields the extension alone, so lists start without a separator: (null, ", ",
    // "x") gives "x", and ("a", ", ", "b") gives "a, b". A null extension is appended as "null".
    String strReturnValue = "" ;
    if ( strSource != null ) strReturnValue = strSource + strSeparator;
    strReturnValue += strExtension;
    return strReturnValue;
  }

  /**
   * Returns the internal List that stores the list of Grain-objects.
   */
  protected List get() {
    // This is the live list. Changes made through it skip the bookkeeping in add (database name,
    // inner joins, aspect columns).
    return d_lGrain;
  }

  /**
   * Creates and returns a description of this chain.
   */
  public String getDescription() {
    // Returns null for an empty chain.
    String strReturnValue = null;
    Iterator iterGrain = this.d_lGrain.iterator();
    while (iterGrain.hasNext()) {
      Grain grain = (Grain) iterGrain.next();
      strReturnValue = Pearl.getAppended(strReturnValue, ", ", grain.toDesc());
    }
    return strReturnValue;
  }

  /**
   * Attaches every Grain of this chain to the given oyster.
   */
  public void attach(Oyster oyster) {
    Iterator iterGrain = this.d_lGrain.iterator();
    while (iterGrain.hasNext()) {
      Grain grain = (Grain) iterGrain.next();
      oyster.attach(grain);
    }
  }

  /**
   * Creates a PearlG2b for "g2b", a PearlGem otherwise.
   */
  public final static Pearl createPearl(String strClass) {
    Pearl pearl = null;
    // equalsIgnoreCase is called on the literal, so a null type is accepted and yields PearlGem
    // like any value other than "g2b".
    if("g2b".equalsIgnoreCase(strClass))
      pearl = new PearlG2b();
    if(pearl==null)
      pearl = new PearlGem();
    return pearl;
  }
  /**
   * Creates a Pearl of the type given by the arguments and sets its database name.
   */
  public final static Pearl createPearl(Arguments args) {
    // The database name is set before the pearl is returned, so every grain added later receives
    // it. Null args give a PearlGem with a null name.
    String strDbName = (args==null) ? null : args.getValue("EPRISECatalog");
    Pearl pearl = (args == null) ? Pearl.createPearl((String)null)
        : Pearl.createPearl(args.getValue(Pearl.STR_PEARLTYPE));
    pearl.setDbName(strDbName);
    return pearl;
  }
}
