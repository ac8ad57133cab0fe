/*
 * Describes a leaf grain holding only the name column of a platform, origin or target row. Static
 * factories fix the table stem, header key and aliases for each kind. Everything else is handed to
 * GrainGemLeaf as select, from and where fragments. PlatformNameConditionData filters on the same
 * name column with the same join.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * A <i>Grain</i> leaf that mines the <b>platform</b>, <b>origin</b> or <b>target</b> <i>name</i>.
 * @see GrainGemPlatformType
 * @see GrainGemPlatform
 */
public class GrainGemPlatformName extends GrainGemLeaf implements Atom {

    String d_strW = null;

    String d_strColAlias = null;

    String d_strLeafAlias = null;

    public static final GrainGemLeaf getGrainGemPlatformName() {
	// Each factory pairs a stem with its detail alias and a leaf alias; the condition factories
	// below use the same stem and alias pairs.
	return new GrainGemPlatformName("platform", "Pearl.detail.where.name", "plfdet",
		"plfdetnme");
    }

    public static final GrainGemLeaf getGrainGemTargetName() {
	return new GrainGemPlatformName("target", "Pearl.detail.whereto.name", "tgtdet",
		"tgtdetnme");
    }

    public static final GrainGemLeaf getGrainGemOriginName() {
	return new GrainGemPlatformName("origin", "Pearl.detail.wherefrom.name", "orgdet",
		"orgdetnme");
    }

    protected GrainGemPlatformName(final String strX, final String strHeader, final String strAlias,
	    final String aliasName) {
	// For stem "platform" with aliases "plfdet" and "plfdetnme", the select is
	// "plfdet.platformname" as "plfdetnme", joined by "evt.platformix=plfdet.platformix". The
	// three nulls leave out any expand query.
	super(strHeader, strAlias, strX + "name",
		aliasName,
		new String[][] { { strAlias + "." + strX + "name", aliasName } },
		new String[] { "event evt", strX + " " + strAlias },
		new String[] { "evt." + strX + "ix" + "=" + strAlias + "." + strX + "ix" }, null, null, null, // no expand
		new String[][] { { strAlias + "." + strX + "name" },
			{ strX + " " + strAlias },
			{ "evt." + strX + "ix" + "=" + strAlias + "." + strX + "ix" },
			{ "evt." + strX + "name", aliasName }, { "event evt" } });
	d_strW = strX;
	d_strColAlias = strAlias;
	d_strLeafAlias = aliasName;
    }

    public final Grain create(final Parameters arguments) {
	GrainCore.checkSize(arguments, false, 0, 0);
	// Passes the arguments to GrainCore.checkSize with limits 0 and 0; the header is read back
	// from the superclass because it is not kept in a field here.
	return new GrainGemPlatformName(d_strW, super.getColumnHeader(), d_strColAlias, d_strLeafAlias);
    }

    ConditionData getConditionData(final String value) {
	return new PlatformNameConditionData(value, d_strW, d_strColAlias);
    }

    public static PlatformNameConditionData getPlatformNameConditionData(final String value) {
	return new PlatformNameConditionData(value, "platform", "plfdet");
    }

    public static PlatformNameConditionData getTargetNameConditionData(final String value) {
	return new PlatformNameConditionData(value, "target", "tgtdet");
    }

    public static PlatformNameConditionData getOriginNameConditionData(final String value) {
	return new PlatformNameConditionData(value, "origin", "orgdet");
    }

    public String getAtom(Rdbms rdbms) {
	// For the target factory this returns "tgtdet.targetname", the same column the select list
	// uses.
	return d_strColAlias + "." + d_strW + "name";
    }

    public static class PlatformNameConditionData extends GrainGemLeaf.LeafConditionData {

	protected PlatformNameConditionData(final String value, final String strW, final String strColAlias) {
	    // The description is the stem plus "name", e.g. "originname", and the filtered column is
	    // the alias-qualified name reached through the same event join as the grain.
	    super("" + strW + "name", // strDesc
		    value, // valueData
		    strColAlias + "." + strW + "name", // strGemColumn
		    new String[] { strW + " " + strColAlias, }, // strArrGemFrom
		    new String[] { "evt." + strW + "ix" + "=" + strColAlias + "." + strW + "ix" }, // strArrGemWhere
		    new String[][] { { "evt." + strW + "name" }, { "event evt" }, null });
	}

    }

}
