/*
 * Read-only access to a report's scalar properties: title, description, time, section and help
 * usage.
 */
package nl.cyrofen.datamining.properties.parser;

public interface PropertiesReportDefinition {
    
    public String getTitle();
    
    public String getDescription();
    
    public String getTime();
    
    public String getSection();
    
    public String getHelpUsage();
}
