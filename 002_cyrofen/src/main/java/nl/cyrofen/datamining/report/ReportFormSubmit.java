/*
 * Describes a submit control whose name and value are set together in one call, with the type set
 * separately.
 */
package nl.cyrofen.datamining.report;

public interface ReportFormSubmit extends ReportElement
{
    public void setNameValue(String n, String v);
    public void setType(String t);
    public String getName();
    public String getType();
    public String getValue();
}
