package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Numeric information.
 *
 */

public class GrainGemNumber extends GrainNumber {

	/**
	 * constructor for factory
	 *
	 * @param pstrQuestion		String with question
	 * @param pstrReport			String with report
	 * @param pstrColumn			String with column
	 * @param pstrTableAlias		String with table-alias
	 */
	public GrainGemNumber (
			final String pstrQuestion,
			final String pstrReport,
			final String pstrColumn,
			final String pstrTableAlias
			) {

		super (pstrQuestion, pstrReport, pstrColumn, pstrTableAlias);
	}

	/**
	 * from-part of table to a separate method
	 *
	 * @return String[]
	 * @see nl.cyrofen.datamining.pearl.GrainNumber#getFrom()
	 */
	@Override
 protected final String[] getFrom () {
		// Numbers are read from the event table under alias evt only.
		return new String[] {"event evt"
		};
	}

	/**
	 * give the default prefix to the from-part of this query. <br>each element is
	 * added this prefix.
	 *
	 * @param pRdbms Rdbms
	 * @return String
	 * @see nl.cyrofen.datamining.pearl.GrainNumber#getPrefix(nl.cyrofen.rdbms.Rdbms)
	 */
	@Override
 protected final String getPrefix(final Rdbms pRdbms) {
	  // The from-part gets the "sec" prefix.
	  return getPrefix(pRdbms, "sec");
	}

	/**
	 * create dimension
	 * @param parameters	Parameters (no parameters for this one)
	 * @return Grain
	 * @see nl.cyrofen.datamining.pearl.GrainNumber#create(nl.cyrofen.datamining.pearl.Grain.Parameters)
	 */
	@Override
 public Grain create(final Parameters parameters) {
		// This dimension is checked to take no parameters.
		checkSize (parameters, false, 0, 0);
		// The copy keeps description, column header, column and column name.
		return new GrainGemNumber (super.getDescription (), super.getColumnHeader (),
			d_strColumn, d_strColumnName);
	}

}
