package nl.cyrofen.datamining.report;

/**
 * Instances come from ReportFactory.createFieldExt, under key "ReportFieldExt". The TYPE_ strings
 * here add button, breakline and textfield to the types inherited from ReportField, and
 * setFieldType takes either set. Size is held as a string counted in characters. "ROWS", "COLS"
 * and "READONLY" are parameter names used for textarea and textfield rendering.
 */
public interface ReportFieldExt extends ReportField
{

    /** textarea parameter ROWS size */
    static final String TA_PAR_ROWS   = "ROWS";
    /** textarea parameter COLS size */
    static final String TA_PAR_COLS   = "COLS";

    /** the type of field button */
    static final String TYPE_BUTTON       = "button";
    /** the type of field breakline */
    static final String TYPE_BREAKLINE    = "breakline";
    /** the type of field textfield */
    static final String TYPE_TEXTFIELD    = "textfield";

    /** the textfield parameter read only */
    static final String TF_PAR_READONLY   = "READONLY";

    /**
     * Returns the field type of a ReportFieldExt.
     *
     * @return the type of field returned
     */
    public String getFieldType();


    /**
     * Set the type of Field of the ReportFieldExt.
     *
     * @param pszType it must get one of the TYPE_ constants of the interface
     */
    public void setFieldType( String pszType );


    /**
     * Check whether the form is automatically sent to the
     * expert when the user changes the value of a pulldown box
     *
     * @return auto-submit status
     */
    public boolean isSubmitOnChange();


    /**
     * If set to true then the form is automatically sent
     * to the expert when the user changes the value of the pulldown box.
     *
     * @param pbSubmitOnChange if true the form is auto-submitted
     */
    public void setSubmitOnChange( boolean pbSubmitOnChange );


    /**
     * It set the size of TEXTFIELD element (size is in CHAR).
     *
     * @param pszSize the number of CHARS
     */
    public void setSize( String pszSize );


    /**
     * Returns the size of ReportFieldExt for multi lines TEXTAREA if it is greater than 1.
     *
     * @return the size of TEXTFIELD
     */
    public String getSize();


    /**
     * Set the text beside the element.
     *
     * @param pszText the text to show.
     */
    public void setText( String pszText );


    /**
     * Returns the text beside the element.
     *
     * @return the text showed beside the element
     */
    public String getText();


    /**
     * insert an onClick event associated to a firing element
     *
     * @param pszOnClick the script name (or directly the command) when click has pressed
     */
    public void setOnClick( String pszOnClick );


    /**
     * Returns the script name associated to an onClick
     *
     * @return the onClick
     */
    public String getOnClick();



    /**
     * Let to use check ReportFieldExt in pull fields menu (RADIOS and CHECK)
     *
     * @param pszType the type to use
     */
    public void setElementType( String pszType );


    /**
     * It returns the type of ReportFieldExt for multi pull menu fields (RADIOS, CHECKS)
     *
     * @return the type of element
     */
    public String getElementType();


    /**
     * Method that gets called by ReportElement when building HTML.
     *
     * @return HTML representation of this Field
     */
    public String toHTML();

}
