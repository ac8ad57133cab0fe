/*
 * Describes a leaf grain for the type of a platform, origin or target. It selects the row's type
 * index, then joins platformtype through a second alias to show the type name. Static factories
 * fix the stem, header key and aliases for each kind, and the rest of the setup goes to
 * GrainGemLeaf. PlatformTypeConditionData filters on platformtypename through the same two joins.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * A <i>Grain</i> leaf that mines the <b>platform</b>, <b>origin</b> or <b>target</b> type, referencing
 * <i>platformtype</i>.
 * 
 * @see GrainGemPlatformName
 * @see GrainGemPlatform
 */
public class GrainGemPlatformType extends GrainGemLeaf implements Atom {

    String d_strW = null;

    String d_strColAlias = null;

    String d_strLeafAlias = null;

    public final String toDesc() {
	// The description combines Alias.getNormalizedW applied to the stem with the fixed "field_"
	// prefix and "type" suffix.
	return "field_" + Alias.getNormalizedW(d_strW) + "type";
    };

    public static final GrainGemLeaf getGrainGemPlatformType() {
	return new GrainGemPlatformType("platform", "Pearl.detail.where.type", "plfdet",
		"plfdettyp");
    }

    public static final GrainGemLeaf getGrainGemTargetType() {
	return new GrainGemPlatformType("target", "Pearl.detail.whereto.type", "tgtdet",
		"tgtdettyp");
    }

    public static final GrainGemLeaf getGrainGemOriginType() {
	return new GrainGemPlatformType("origin", "Pearl.detail.wherefrom.type", "orgdet",
		"orgdettyp");
    }

    protected GrainGemPlatformType(final String strX, final String strHeader, final String strAlias,
	    final String strTypeAlias) {
	// For "platform" the select is "plfdet.platformtypeix" as "plfdettyp". makeExpand gets the
	// platformtype table, the alias and its index and name columns. The second join list links the
	// event, the platform row and platformtype.
	super(strHeader, strTypeAlias, "platformtypename", strTypeAlias, new String[][] { { strAlias + "."
		+ strX + "typeix", strTypeAlias } }, new String[] { "event evt", strX + " " + strAlias }, new String[] { "evt." + strX + "ix"
		+ "=" + strAlias + "." + strX + "ix" },
		makeExpand("platformtype", strTypeAlias, "platformtypeix", "platformtypename"),
		new String[] { strX + " " + strAlias, "platformtype " + strTypeAlias }, new String[] {
			"evt." + strX + "ix" + "=" + strAlias + "." + strX + "ix", strAlias + "." + strX + "typeix" + "="
				+ strTypeAlias + ".platformtypeix" },
		new String[][] { { strAlias + "." + strX + "typeix" },
			{ strX + " " + strAlias, "platformtype " + strTypeAlias },
			{ "evt." + strX + "ix" + "=" + strAlias + "." + strX + "ix",
				strAlias + "." + strX + "typeix=" + strTypeAlias + ".platformtypeix" },
			{ "evt." + strX + "typeix", strTypeAlias }, { "event evt" } });
	d_strW = strX;
	d_strColAlias = strAlias;
	d_strLeafAlias = strTypeAlias;
    }

    public final Grain create(final Parameters arguments) {
	GrainCore.checkSize(arguments, false, 0, 0);
	return new GrainGemPlatformType(d_strW, super.getColumnHeader(), d_strColAlias, d_strLeafAlias);
    }

    ConditionData getConditionData(final String value) {
	// Appending "typ" to the column alias gives, for example, "plfdettyp", the same leaf alias the
	// static factories pass.
	return new PlatformTypeConditionData(value, d_strW, d_strColAlias, d_strColAlias + "typ");
    }

    /**
     * These factories hard-code the same stem and alias triples as the grain factories, so a
     * renamed alias must change in both places.
     */
    public static PlatformTypeConditionData getPlatformTypeConditionData(final String value) {
	return new PlatformTypeConditionData(value, "platform", "plfdet",
		"plfdettyp");
    }

    public static PlatformTypeConditionData getTargetTypeConditionData(final String value) {
	return new PlatformTypeConditionData(value, "target", "tgtdet",
		"tgtdettyp");
    }

    public static PlatformTypeConditionData getOriginTypeConditionData(final String value) {
	return new PlatformTypeConditionData(value, "origin", "orgdet",
		"orgdettyp");
    }

    public String getAtom(Rdbms rdbms) {
	// Qualifies the type name with the leaf alias, e.g. "orgdettyp.platformtypename".
	return d_strLeafAlias + '.' + "platformtypename";
    }

    public static class PlatformTypeConditionData extends GrainGemLeaf.LeafConditionData {

	protected PlatformTypeConditionData(final String value, final String strW, final String strColAlias,
		final String strLeafAlias) {
	    // Filters on the type name of the joined platformtype row. The description is built from
	    // the stem plus "name", as the name condition does.
	    super("" + strW + "name", // strDesc
		    value, // valueData
		    strLeafAlias + "." + "platformtypename", // strGemColumn
		    new String[] { strW + " " + strColAlias, "platformtype " + strLeafAlias }, // strArrGemFrom
		    new String[] { "evt." + strW + "ix" + "=" + strColAlias + "." + strW + "ix",
			    strColAlias + "." + strW + "typeix" + "=" + strLeafAlias + '.' + "platformtypeix" }, // strArrGemWhere
		    new String[][] { { strLeafAlias + '.' + "platformtypename" },
			    { "event evt", "platformtype " + strLeafAlias },
			    { "evt." + strW + "typeix" + "=" + strLeafAlias + '.' + "platformtypeix" } });
	}

    }

}
