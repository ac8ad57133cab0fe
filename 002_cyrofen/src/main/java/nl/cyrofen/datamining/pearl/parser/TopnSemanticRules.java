/*
 * Applies the top-n rule to the direct children of the columns section and of the subsets section,
 * skipping a section that is absent. The first field with alttype topn whose type is neither count
 * nor percentage throws a PearlException naming it as type_value, along with the file.
 */
package nl.cyrofen.datamining.pearl.parser;

import java.util.Iterator;
import java.util.List;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DocumentFacade;

/**
 * A top-n column (alttype topn) must be a count or a percentage: only those grains take a top-n.
 */
public class TopnSemanticRules implements SemanticProcessor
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
			String type = field.getAttribute("type");
			// Unlike the threshold rule, the alttype test ignores case, so TopN matches too; the
			// type must still be exactly count or percentage.
			if ("topn".equalsIgnoreCase(field.getAttribute("alttype"))
				&& !"count".equals(type) && !"percentage".equals(type))
				throw new PearlException("top-n is allowed for count and percentage columns only, not for "
					+ type + "_" + field.getAttribute("value") + " in file: " + d_filename);
		}
	}
}
