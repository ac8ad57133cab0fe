/*
 * Marks a table type that adds no members to ReportTable.
 */
package nl.cyrofen.datamining.report;

public interface ReportNodeGridTable extends ReportTable
{
}
