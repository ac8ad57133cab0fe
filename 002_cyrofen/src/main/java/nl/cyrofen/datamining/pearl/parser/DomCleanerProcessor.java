/*
 * Clears token-position attributes from a whole DOM tree. perform hands the root to clean, which
 * resets every attribute whose name is one of s_prefixes joined to one of s_suffixes, then calls
 * itself on each child, so every element of the tree is visited, depth first.
 */
package nl.cyrofen.datamining.pearl.parser;

import java.util.Iterator;

import nl.cyrofen.datamining.pearl.PearlConstants;
import nl.cyrofen.util.DocumentFacade;

/**
 * Runs after the other rules: removes the token positions (typeimage, valuebeginline, ...) that
 * DomBuilder writes beside each field, from every element of the DOM.
 */
public class DomCleanerProcessor implements SemanticProcessor
{
	/**
	 * Each prefix is paired with each suffix, so 2 × 5 = 10 attribute names are checked on every
	 * element.
	 */
	protected static final String[] s_prefixes = { PearlConstants.PARAM_TYPE, PearlConstants.PARAM_VALUE };
	protected static final String[] s_suffixes = { PearlConstants.PARAM_IMAGE, PearlConstants.PARAM_BEGINLINE,
		PearlConstants.PARAM_ENDLINE, PearlConstants.PARAM_BEGINCOLUMN, PearlConstants.PARAM_ENDCOLUMN };

	protected String d_filename;

	public void setFilename(String filename)
	{
		d_filename = filename;
	}

	public void perform(DocumentFacade dom)
	{
		clean(dom);
	}

	protected void clean(DocumentFacade element)
	{
		for (int i = 0; i < s_prefixes.length; i++)
		{
			for (int j = 0; j < s_suffixes.length; j++)
			{
				// Only attributes the element actually has are reset to null; absent ones are
				// skipped.
				if (element.getAttribute(s_prefixes[i] + s_suffixes[j]) != null)
					element.setAttribute(s_prefixes[i] + s_suffixes[j], null);
			}
		}
		for (Iterator it = element.getChilds().iterator(); it.hasNext();)
		{
			clean((DocumentFacade)it.next());
		}
	}
}
