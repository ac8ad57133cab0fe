/*
 * Adds help troubleshooting plus per-document accessors, each indexed from zero to getSize() minus
 * one.
 */
package nl.cyrofen.datamining.properties.parser;

public interface RegulationPropertiesReportDefinition extends PropertiesReportDefinition {
    
    public String getHelpTroubleshooting();
    
    public String[] getParagraphs(int i);
    
    public String getParagraphPrefixDetail(int i);
    
    public String getHelpDetail(int i);
    
    public String getParagraphTitle(int i);
    
    public int getSize();
}
