/*
 * Names the sources-per-platform expert and sends its count links to eventsbyplatformuser. Its
 * title is the plural source label plus " on Platform", followed by the platform detail name only
 * when plfdetnm is present.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertPlatformUser
extends ExpertPlatformUserBase
{
public ExpertPlatformUser()
	{
	super(STR_EXPERT,STR_MINER, "eventsbyplatformuser");
	}
public static final String STR_EXPERT  = "platformuser";
public static final String STR_MINER   = "platformuser";

 public String buildTitle( Arguments args )
	{
  String platformdetnm = args.getValue( "plfdetnm" );
	
  StringBuffer title=new StringBuffer().append(getString("ExpertBase.source.plural"))
  .append(" on Platform");
  if(platformdetnm!=null)
    title
    .append(" ")
    .append(platformdetnm );
	
	return title.toString();
	}
}
