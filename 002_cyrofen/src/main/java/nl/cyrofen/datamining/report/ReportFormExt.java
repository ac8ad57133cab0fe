/*
 * Extends the report form with HTML form attributes: action, encoding type, reset and submit
 * handlers and target. Each attribute is set and read back through paired accessors, and the form
 * renders itself to HTML.
 */
package nl.cyrofen.datamining.report;

public interface ReportFormExt extends ReportForm
{
    public void setAction(String action);
    public void setEnctype(String enctype);
    /**
     * Takes no argument, so here the method can only be switched to GET; getMethod reads the
     * current value back.
     */
    public void setMethodGet();
    public void setOnReset(String onReset);
    public void setOnSubmit(String onSubmit);
    public void setTarget(String target);
    public String getAction();
    public String getEnctype();
    public String getMethod();
    public String getOnReset();
    public String getOnSubmit();
    public String getTarget();
    public String toHTML();
}
