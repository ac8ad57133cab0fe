package nl.cyrofen.datamining.excerptcore.impl;

import java.util.List;
import java.util.Map;

import nl.cyrofen.datamining.excerptcore.ReportDefinition;

/**
 * <p>The ReportDefinition class.</p>
 *
 */
public class ReportDefinitionImpl
extends CachedObjectImpl
implements ReportDefinition
{
    /**
     * Creates a live definition; the section list and definition map are kept as the passed
     * references.
     */
    public ReportDefinitionImpl(String id_,
                        String name_,
                        String description_,
                        List section_,
                        Map definition_)
    {
        d_id = id_;

        d_name = name_;

        d_description = description_;

        d_section = section_;

        d_definition = definition_;
        setDeleted(false);
    }

    /**
     * Creates an instance of the report definition which is marked as deleted.
     * @param id Matches the id of the deleted report definition.
     * @param name Name of the report definition.
     */
    public ReportDefinitionImpl(String id,
    				   String name)
	{
		// Placeholder for a removed definition: description, section and definition stay null.
		d_id = id;
		d_name = name;
		setDeleted(true);
	}

    public String getId()
    {
        return d_id;
    }
    public String getName()
    {
        return d_name;
    }
    public String getDescription()
    {
        return d_description;
    }
    public List getSection()
    {
        return d_section;
    }
    public Map getDefinition()
    {
        return d_definition;
    }

    private String d_id;
    private String d_name;
    private String d_description;
    private List d_section;
    private Map d_definition;
}
