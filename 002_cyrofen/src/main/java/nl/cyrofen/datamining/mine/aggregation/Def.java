/*
 * Lists the seven event dimensions, one row each: the dimension id used to build table and column
 * names, the argument holding its group index, the short SQL alias, and a display label.
 */
package nl.cyrofen.datamining.mine.aggregation;

public class Def {

    static final String [][] STR_DIM =
    {
	// dimension id,	GroupIx controlcode,	V column,		Dimension
	{ "source",			"srcgrpix",				"src",			"Who"		},
	{ "eventtype",		"ettgrpix",				"evt",			"On What"	},
	{ "period",			"pergrpix",				"per",			"Where"		},
	{ "platform",		"plfgrpix",				"epi",			"When"		},
	{ "object",			"objgrpix",				"obj",			"What"		},
	{ "origin",			"orggrpix",				"org",			"From Where"},
	{ "target",			"tgtgrpix",				"tgt",			"Where To"	}
    };  
}
