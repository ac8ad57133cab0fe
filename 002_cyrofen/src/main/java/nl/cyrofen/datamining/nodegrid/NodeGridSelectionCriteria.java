/*
 * Provides five shared comparator instances, each ordering NodeGrid.SubsetInfo objects by one
 * measure, and a name-to-instance lookup. The instances are created in static field initializers
 * before the static block registers them, so getInstance resolves "TopEvents", "TopAttentions",
 * "TopFailures", "TopExceptions" and "TopSeverity" once the class is loaded. Comparisons are
 * ascending: the subset with the larger value compares as greater.
 */
package nl.cyrofen.datamining.nodegrid;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Selection criteria for NodeGrid.
 * Each nested class compares NodeGrid.SubsetInfo objects by one measure:
 * events, attentions, failures, exceptions or severity.
 */
public abstract class NodeGridSelectionCriteria implements Comparator
{
   /**
    * Lookup key under which the static block registers the instance; getName returns it.
    */
   String d_name;
   protected NodeGridSelectionCriteria( String name ) { this.d_name = name; }
   private static final String CRITERIA_NAME_EVENTS = "TopEvents";
   /**
    * Shared instance, used by NodeGridFilterImpl as its default criteria.
    */
   public static final NodeGridSelectionCriteria EVENTS = new TopEvents();
   private static final String CRITERIA_NAME_ATTENTIONS = "TopAttentions";
   public static final NodeGridSelectionCriteria ATTENTIONS = new TopAttentions();
   private static final String CRITERIA_NAME_FAILURES = "TopFailures";
   public static final NodeGridSelectionCriteria FAILURES = new TopFailures();
   private static final String CRITERIA_NAME_EXCEPTIONS = "TopExceptions";
   public static final NodeGridSelectionCriteria EXCEPTIONS = 
                                                      new TopExceptions();
   private static final String CRITERIA_NAME_SEVERITY = "TopSeverity";
   public static final NodeGridSelectionCriteria SEVERITY = 
                                                      new TopSeverity();
   /**
    * Must be declared before the static block below, since static initializers run in text order
    * and the puts need a non-null map.
    */
   private static final Map NAME_TO_CRITERIA = new HashMap();
   static
   {
        NAME_TO_CRITERIA.put( CRITERIA_NAME_EVENTS, EVENTS );
        NAME_TO_CRITERIA.put( CRITERIA_NAME_ATTENTIONS, ATTENTIONS );
        NAME_TO_CRITERIA.put( CRITERIA_NAME_FAILURES, FAILURES );
        NAME_TO_CRITERIA.put( CRITERIA_NAME_EXCEPTIONS, EXCEPTIONS );
        NAME_TO_CRITERIA.put( CRITERIA_NAME_SEVERITY, SEVERITY );
   }
   public String getName(){return d_name;}
   /**
    * Lookup is by exact, case-sensitive name; an unknown name or null throws
    * IllegalArgumentException carrying the name.
    */
   public static NodeGridSelectionCriteria getInstance( String name )
   {
     NodeGridSelectionCriteria result = 
      (NodeGridSelectionCriteria)NAME_TO_CRITERIA.get(name);
     if( result == null ) throw new IllegalArgumentException(name);
     return result;
   }
   /**
    * Null or any non-SubsetInfo argument throws IllegalArgumentException instead of a
    * ClassCastException.
    */
   private static NodeGrid.SubsetInfo castSubsetInfo( Object obj )
   {
        if( !(obj instanceof NodeGrid.SubsetInfo) )
        {
            throw new IllegalArgumentException
                    ("NodeGrid.SubsetInfo is expected");
        }
        return (NodeGrid.SubsetInfo) obj;
   }
   public abstract int compare( Object arg1, Object arg2 );
   /**
    * Subclasses are private, so callers reach them only through the constants or getInstance; they
    * differ only in the SubsetInfo field compared.
    */
   private static class TopEvents extends NodeGridSelectionCriteria 
   {
        TopEvents() { super( CRITERIA_NAME_EVENTS ); }
        public int compare( Object arg1, Object arg2 )
        {
            NodeGrid.SubsetInfo ssi1 = castSubsetInfo(arg1);
            NodeGrid.SubsetInfo ssi2 = castSubsetInfo(arg2);

            // Three-way comparison: 5 events against 3 gives 1, 3 against 5 gives -1, equal counts
            // give 0, so sorting in this order puts the largest count last.
            return ( ssi1.numOfEvents == ssi2.numOfEvents ?  0 :
                        ( ssi1.numOfEvents >  ssi2.numOfEvents ? 1 : -1 ) );
        }
   }
   private static class TopAttentions extends NodeGridSelectionCriteria 
   {
        TopAttentions() { super( CRITERIA_NAME_ATTENTIONS ); }
        public int compare( Object arg1, Object arg2 )
        {
            NodeGrid.SubsetInfo ssi1 = castSubsetInfo(arg1);
            NodeGrid.SubsetInfo ssi2 = castSubsetInfo(arg2);

            return ( ssi1.numOfAttentions == ssi2.numOfAttentions ?  0 :
                    (ssi1.numOfAttentions > ssi2.numOfAttentions ? 1 : -1 ) );
        }
   }
   private static class TopFailures extends NodeGridSelectionCriteria 
   {
        TopFailures() { super( CRITERIA_NAME_FAILURES ); }
        public int compare( Object arg1, Object arg2 )
        {
            NodeGrid.SubsetInfo ssi1 = castSubsetInfo(arg1);
            NodeGrid.SubsetInfo ssi2 = castSubsetInfo(arg2);

            return ( ssi1.numOfFailures == ssi2.numOfFailures ?  0 :
                    (ssi1.numOfFailures > ssi2.numOfFailures ? 1 : -1 ) );
        }
   }
   private static class TopExceptions extends NodeGridSelectionCriteria 
   {
        TopExceptions() { super( CRITERIA_NAME_EXCEPTIONS ); }
        public int compare( Object arg1, Object arg2 )
        {
            NodeGrid.SubsetInfo ssi1 = castSubsetInfo(arg1);
            NodeGrid.SubsetInfo ssi2 = castSubsetInfo(arg2);

            return ( ssi1.numOfExceptions == ssi2.numOfExceptions ?  0 :
                    (ssi1.numOfExceptions > ssi2.numOfExceptions ? 1 : -1 ) );
        }
   }
   private static class TopSeverity extends NodeGridSelectionCriteria 
   {
        TopSeverity() { super( CRITERIA_NAME_SEVERITY ); }
        public int compare( Object arg1, Object arg2 )
        {
            NodeGrid.SubsetInfo ssi1 = castSubsetInfo(arg1);
            NodeGrid.SubsetInfo ssi2 = castSubsetInfo(arg2);

            // Same ascending three-way comparison, applied to severity.
            return ( ssi1.severity == ssi2.severity ?  0 :
                    (ssi1.severity > ssi2.severity ? 1 : -1 ) );
        }
   }
}
