package nl.cyrofen.datamining.nodegrid;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.util.inifile.IniFileModifier;

/**
 * Builder for NodeGrid adopted to the standard DIP structure GEM. 
 * Supports 2 types of NodeGrid's: full and reduced. <br>
 * Reduced version limits number of events which can be taken into 
 * calculation.
 */
public class NodeGridBuilderGem extends NodeGridBuilderBase 
{
      /*
       * Inifile section for this builder:
       *
       *[NodeGrid]
       *nodegrid_reduced_limit=<number of events>
       */
      private static final String INIFILE_NODEGRID_SECTION_NAME = "NodeGrid";
      private static final String INIFILE_NODEGRID_LIMIT = "nodegrid_reduced_limit";
      /**
       * Used when the ini key is absent or the JNDI lookup fails.
       */
      private static final String DEFAULT_REDUCED_NODEGRID_LIMIT = "1000000";
      private static final String REDUCED_NODEGRID = "reduced";
      private static final String REDUCED_NODEGRID_MESSAGE = "NodeGrid is reduced";

      /**
       * As in the other builders, the table prefix is set only when rdbms is non-null.
       */
      public NodeGridBuilderGem( Rdbms rdbms, NodeGridParameters parameters)
          throws RdbmsException
      {
          super(rdbms, parameters);
          if ( rdbms != null) 
          { 
            d_tblPrefix = rdbms.getTablePrefix("sec"); 
          }
          d_tblMap = "member";
          d_tblGroup = "group";
          d_fldDataIx = "ix";
          d_fldGroupIx = "groupix";
          d_fldGroupName = "groupname";
      }

      protected void prepareSqlSubst()
      {
          super.prepareSqlSubst();
          d_mapSqlSubst.put("%datatbl", d_tblPrefix + "event");
          d_mapSqlSubst.put("%events" , "eventcount");
          // Failure and policy-exception counts are weighted by eventcount, e.g. failure=1 with
          // eventcount=7 adds 7.
          d_mapSqlSubst.put("%failures" ,"failure*eventcount");
          d_mapSqlSubst.put("%policy_exs","notpolicy*eventcount");
          // attn comes from the outer join in joinAttention. An event with no attention row has
          // attn.eventix NULL and adds 0.
          d_mapSqlSubst.put("%attentions","CASE WHEN (attn.eventix IS NULL)"+
                            " THEN 0 ELSE eventcount END");
          d_mapSqlSubst.put("%severity","severity");
      }

      /**
       * Expands standard caption with the comment about NodeGrid type
       * which it was constructed from
       */
      protected void addCaption()
      {
         String timerangeCaption = getTimerangeCaption();
         // The reduced note is appended only when the type is exactly "reduced". The time range
         // part is empty here because getTimerangeCaption returns null.
         String caption = "Events by top " + 
                          getSelCriteriaTitle( d_filter.getSelectionCriteria() )+
                          " by \"" + d_parameters.getVDimensionName() + "\"" +
                          (d_bFilterRows ? "(filtered)" : "") + " and \"" + 
                          d_parameters.getHDimensionName() + "\"" + 
                          (d_bFilterCols ? "(filtered)" : "") +
                          ( timerangeCaption != null ? timerangeCaption : "" ) +
                          ( d_parameters.getTypeOfNodeGrid()
                            .equals(REDUCED_NODEGRID) ? ".  "
                            + REDUCED_NODEGRID_MESSAGE : "" ) ;
         d_nodegrid.setCaption( caption );
      }

      /**
       * Implements builder-specific method call - simply return information
       * about NodeGrid type from parameters passed into the builder
       */
      protected boolean isReducedGEM()
      {
        // Exact, case-sensitive match. Any other value, including the default "full", means full
        // mode. The type must not be null here.
        return ( d_parameters.getTypeOfNodeGrid().equals(REDUCED_NODEGRID));
      }

      /**
       * No date filtering is applied by this builder.
       */
      protected String filterByDate() { return "1=1"; }

      /**
       * Applies SQL-expression to limit calculation of NodeGrid
       * in case if "reduced" (and not "full") mode of NodeGrid is set.
       * @return SQL phrase to filter given number of events from the
       * beginning of all range.
       */
      protected String limitByNumber() 
      { 
        // The limit is read even in full mode, where it is not used.
        String limit = getlimitfromIni();
        // Keeps only events whose index is below the limit, e.g. the default gives "gd.eventix <
        // 1000000".
        return d_parameters.getTypeOfNodeGrid().equals(REDUCED_NODEGRID) ?
          "gd.eventix < " + limit : "";
      }
      /**
       * Reads limit passed with iniFile
       */
       protected String getlimitfromIni()
       {
        String limit = null;
        try 
        {
          // The ini file path comes from the JNDI entry "insight-iview-conf" under java:comp/env.
          final String INI_FILE = (String)
            ((Context) new InitialContext().
             lookup("java:comp/env")).lookup("insight-iview-conf");
            IniFileModifier im = new IniFileModifier( INI_FILE );
            limit = im.get( INIFILE_NODEGRID_SECTION_NAME,
                                INIFILE_NODEGRID_LIMIT);
        }
        catch( NamingException ex )
        {
          ex.printStackTrace();
        }
        return (limit != null ? limit : DEFAULT_REDUCED_NODEGRID_LIMIT );
       }

      protected String getTimerangeCaption()
      {
        return null;
      }

      /**
       * The alias "attn" must match the one used by the %attentions expression.
       */
      protected String fromAttention()
      {
        return d_tblPrefix + "attention attn";
      } 

      protected String joinAttention()
      {
        // The right outer join keeps every event of %datatbl, with or without a matching
        // attention.
        return fromAttention() + 
               " RIGHT OUTER JOIN %datatbl gd"+
               " ON (attn.eventix = gd.eventix)";
      }
}
