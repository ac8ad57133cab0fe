/*
 * Checks the subsets section of a parsed DOM. Each subset child of that section must have a value
 * attribute that appears in s_subsets; otherwise a PearlException names the field as type_value,
 * along with the file. A DOM without a subsets section passes.
 */
package nl.cyrofen.datamining.pearl.parser;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DocumentFacade;

/**
 * Requires every subset to name one of the subset grains (subset_events, subset_attentions,
 * subset_exceptions, subset_failures, subset_successes).
 */
public class SubsetsSemanticRules implements SemanticProcessor
{
	protected static final List s_subsets = Arrays.asList(new String[] { "events", "attentions", "exceptions", "failures", "successes" });

	protected String d_filename;

	public void setFilename(String filename)
	{
		d_filename = filename;
	}

	public void perform(DocumentFacade dom)
	{
		DocumentFacade subsets = dom.getChild(DomBuilder.SUBSETS_TAG);
		if (subsets == null)
			return;
		for (Iterator it = subsets.getChilds(DomBuilder.SUBSET_TAG).iterator(); it.hasNext();)
		{
			DocumentFacade subset = (DocumentFacade)it.next();
			String value = subset.getAttribute("value");
			// The lookup is exact and case-sensitive. A subset with no value attribute gives null,
			// which is not in the list, so it fails as well.
			if (!s_subsets.contains(value))
				throw new PearlException("unknown subset: " + subset.getAttribute("type") + "_" + value + " in file: " + d_filename);
		}
	}
}
