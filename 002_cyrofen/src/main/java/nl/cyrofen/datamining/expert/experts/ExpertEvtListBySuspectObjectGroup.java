/*
 * Event list of suspect events by object group. It builds a title from the object group, event
 * group, user and platform values.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListBySuspectObjectGroup extends ExpertEvtListBy {
  public static final String STR_EXPERT = "evtlstsuspobjgrp";
  public static final String STR_MINER = "evtlstsuspobjgrp";

  /**
   * " in " is added when either group is set, and " and " only when both are set. For example,
   * objgrp=A alone gives " in <object group> A". " by " precedes lgnm and rln, and " on <evpli>"
   * precedes plfdetnm.
   */
  protected String buildTitle(Arguments args) {
    String mpl = args.getValue("lgnm");
    String mpa = args.getValue("rln");
    String plf = args.getValue("plfdetnm");
    String og  = args.getValue("objgrp");
    String eg  = args.getValue("ettgrp");

    return new StringBuffer().append("Suspect by ")
      .append(getString("ExpertBase.object.group")).append(" ")
      .append(getString("ExpertBase.eventlist"))
      .append(og==null && eg==null?"":" in ")
      .append(( og==null?"":new StringBuffer().append( getString("ExpertBase.object.group")).append(" ").append(og).toString()))
      .append(og!=null && eg!=null?" and ":"")
      .append(( eg==null?"":new StringBuffer().append( getString("ExpertBase.event.group")).append(" ").append(eg).toString()))
      .append(mpl==null && mpa==null?"":" by ")
      .append( mpl==null ?"":new StringBuffer().append(" ").append(mpl).toString())
      .append( mpa==null ?"":new StringBuffer().append(" ").append(mpa).toString())
      .append( plf==null ?"":new StringBuffer().append(" on ").append(getString("ExpertBase.evpli")).append(" ").append(plf).toString())
      .append("").toString();
  }

  /**
   * Expert and miner names are identical strings.
   */
  public ExpertEvtListBySuspectObjectGroup() {
    super(STR_EXPERT,null,STR_MINER,null,true,false);
  }
}
