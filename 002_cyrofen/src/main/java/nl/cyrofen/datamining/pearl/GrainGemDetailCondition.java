/*
 * Builds SQL filter grains. The outer class joins one prefixed table and requires a column named
 * from its stored description plus "ix" to equal a stored id. The nested Condition holds a list of
 * ConditionData: createCondition picks a GrainGemDetail from a static lookup, turns the parameter
 * values into ConditionData, and addToQuery asks each for one clause and joins them. During that
 * call the query's case sensitivity and Pearl condition flag are changed, then reset.
 */
package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.cyrofen.rdbms.Rdbms;

public class GrainGemDetailCondition extends GrainGemCondition
{
	/**
	 * Id to match; at zero or below addToQuery adds nothing to the query.
	 */
	int d_iWix=0;
	/**
	 * Stem of the column name that is matched.
	 */
	String d_strW=null;
	public GrainGemDetailCondition(String desc, int iId)
	{
		super();
		d_strW=desc;
		d_iWix=iId;
	}

	public final Grain create(Parameters parameters) 
	{
		checkSize(parameters, false, 0, 0);
		return new GrainGemDetailCondition(d_strW, d_iWix);
	} 

	public void addToQuery(SqlQuery query, Rdbms rdbms, int col_nr, boolean bDescending)
	{
		if( d_iWix>0)
		{
			query.addFrom(addPrefix(rdbms, null) );
			// For example, stem "obj" and id 5 give the where clause "evt.objix=5".
			query.addWhere(new String[]{ "evt" + "."+d_strW+"ix" +"="+d_iWix});
		}		
	}

	public static class Condition extends GrainGemCondition
	{
		List d_lData=null;
		/**
		 * Separate from the superclass field of the same name: setMatching sets only this one,
		 * which addToQuery and toDesc read.
		 */
		boolean d_bMatchNegative=false;
		boolean d_bForcedCaseSensitive=false;
		public Condition(boolean bMatch, List lData)
		{
			super();
			d_lData=lData;
			setMatching(bMatch);
		}
		public Condition(boolean bMatch, ConditionData dataSingle)
		{
			this(bMatch, Util.makeList(dataSingle));
		}
		/**
		 * Forces Condition to always force case sensitive comparisons
		 */
		void forceCaseSensitive()
		{
			d_bForcedCaseSensitive=true;
		}
		/**
		 * Set if this grain means including or excluding the list of values
		 * @param bNegative true if the values need to be excluded
		 */
		public void setMatching(boolean bNegative)
		{
			d_bMatchNegative=bNegative;
		}
		/**
		 * Keyed by each grain's toDesc(), filled once when the class loads; a later grain with the
		 * same key replaces the earlier one.
		 */
		static Map s_mConditionLookup=new HashMap();
		static
		{
			GrainGemDetail aArray[]=new GrainGemDetail[]{PearlGem.getGrainEventTimestamp(), PearlGem.getGrainDetailObject(), new GrainGemObjectName(),
					new GrainGemObjectPath(), new GrainGemObjectType(),
					PearlGem.getGrainDetailEventtype(), new GrainGemEventtypeClass(), new GrainGemEventtypeMain(), new GrainGemEventtypeSuccess(),
					 PearlGem.getGrainDetailSource(), new GrainGemSourceLogon(), new GrainGemSourceReal(),
					PearlGem.getGrainDetailPeriod(),
					PearlGem.getGrainDetailPlatform(), GrainGemPlatformName.getGrainGemPlatformName(), GrainGemPlatformType.getGrainGemPlatformType(),
					PearlGem.getGrainDetailTarget(), GrainGemPlatformName.getGrainGemTargetName(), GrainGemPlatformType.getGrainGemTargetType(),
					PearlGem.getGrainDetailOrigin(), GrainGemPlatformName.getGrainGemOriginName(), GrainGemPlatformType.getGrainGemOriginType()
			};
			for (int idx = 0; idx < aArray.length; idx++)
			{
				String desc=aArray[idx].toDesc();
				s_mConditionLookup.put(desc, aArray[idx]);				
			}
		}
		static GrainGemDetail getConditionFromLookup(String desc)
		{
			if( desc==null)
				return null;
			return (GrainGemDetail) s_mConditionLookup.get(desc);
		}
		public final Grain create(Parameters parameters) 
		{
			return createCondition(parameters);
		} 
		public static final Grain createCondition(Parameters parameters) 
		{
			if( null==parameters)
				return null;
			String stTopic=parameters.getTopic();
			String stType=parameters.getD_strType();
			boolean stMatch=parameters.getMatching();
			GrainGemDetail grain=null;
			if( stType!=null)
				grain=getConditionFromLookup(stType+"_"+stTopic);
			else
				grain=getConditionFromLookup(stTopic);
			if( grain!=null)
			{
				// Values that are null or give no ConditionData are dropped; an unknown key makes
				// this method return null.
				return new Condition(stMatch, grain.getConditions(parameters.getValues()));
			}
			return null;
		}

		public void addToQuery(SqlQuery query, Rdbms rdbms, int col_nr, boolean bDescending)
		{
			// Saved so the case sensitivity can be restored after the clauses are built.
			boolean bWasSetting=query.getFilteringCaseSensitive();
			if( d_bForcedCaseSensitive)
				query.setFilteringCaseSensitive(true);
			SqlClause select = new SqlClause(true);
			query.setConditionFromPearl(d_bConditionFromPearl);
			for (int idxExpression=0; idxExpression < d_lData.size(); idxExpression++) 
			{
				ConditionData ex=(ConditionData)d_lData.get(idxExpression);
				String stSingle=ex.getSingleClause(query, rdbms, this);

				// A null clause from a ConditionData adds nothing.
				if( stSingle!=null)
				{
					if( d_bMatchNegative)
					{
						// In exclude mode each clause is negated and the clauses are joined with
						// AND, so a row must match none; otherwise they are joined with OR, so one
						// match is enough.
						stSingle=" not("+stSingle+") ";
					}
					select.add(stSingle);
				}
			}
			// if no exlude mode, just add or'd, else add and&
			query.addWhere(new String[]{select.get("",d_bMatchNegative?" AND ":" OR ", true )});
			query.setFilteringCaseSensitive(bWasSetting);
			// Set back to false, not to the value it had before the call.
			query.setConditionFromPearl(false);
		}
		public String toDesc()
		{
			String stTopic=null;
			List lValues=new ArrayList();
			for( int idx=0; idx<d_lData.size(); idx++)
			{
				ConditionData pCurrent=(ConditionData)d_lData.get(idx);
				// The topic comes from the last item in the list; items with a null value add no
				// value.
				stTopic=pCurrent.getDesc();
				if( pCurrent.getValue()!=null)
					lValues.add(pCurrent.getValue());
			}
			
			Parameters params=new Parameters(stTopic, d_bMatchNegative, lValues);
			return "condition("+params.toString()+")";
		}
		@Override
		protected String getExistsStr(String tablename, String field,
				String prefix, String stValueField, String stExpression,
				boolean bNegative)
		{
			// Returns null; this grain builds its clauses from ConditionData.getSingleClause.
			return null;
		}
		@Override
		protected String getValueToCompare(String field)
		{
			return null;
		}
	}

	@Override
	protected String getExistsStr(String tablename, String field,
			String prefix, String stValueField, String stExpression,
			boolean bNegative)
	{
		return null;
	}
	@Override
	protected String getValueToCompare(String field)
	{
		return null;
	}

}
