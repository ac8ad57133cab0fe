/*
 * Applies the threshold rule to the direct children of the columns section and of the subsets
 * section, skipping a section that is absent. The first field whose alttype is threshold and whose
 * type is not count throws a PearlException naming it as type_value, along with the file.
 */
package nl.cyrofen.datamining.pearl.parser;

import java.util.Iterator;
import java.util.List;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DocumentFacade;

/**
 * A threshold column (alttype threshold) must be a count: only count grains take a threshold.
 */
public class ThresholdSemanticRules implements SemanticProcessor
{
	protected String d_filename;

	public void setFilename(String filename)
	{
		d_filename = filename;
	}

	public void perform(DocumentFacade dom)
	{
		check(dom.getChild("columns"));
		check(dom.getChild(DomBuilder.SUBSETS_TAG));
	}

	protected void check(DocumentFacade section)
	{
		if (section == null)
			return;
		List fields = section.getChilds();
		for (Iterator it = fields.iterator(); it.hasNext();)
		{
			DocumentFacade field = (DocumentFacade)it.next();
			// Both comparisons are exact. A threshold field without a type attribute fails,
			// because null never equals count.
			if ("threshold".equals(field.getAttribute("alttype")) && !"count".equals(field.getAttribute("type")))
				throw new PearlException("threshold is allowed for count columns only, not for "
					+ field.getAttribute("type") + "_" + field.getAttribute("value") + " in file: " + d_filename);
		}
	}
}
