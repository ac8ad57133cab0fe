package nl.cyrofen.datamining.report;

/**
 * Instances come from ReportFactory.createField, under key "field" and class ReportField in the
 * impl package. createField(String) passes its argument to setParamType. The TYPE_ strings below
 * are the built-in values for that call, and experts may also use custom strings. The E_PAR_
 * strings name field parameters, with "name" holding the title and "value" holding one selectable
 * value. The possible-value and default-value lists are added to one title/value pair at a time.
 */
public interface ReportField extends ReportElement
{
    /**
     * The password string value for passwordtype
     */
    static final String TYPE_PASSWORD   = "password";
    /**
     * The textbox string value for textboxtype
     */
    static final String TYPE_TEXTBOX    = "textbox";
    /**
     * The pulldown string value for pulldowntype
     */
    static final String TYPE_PULLDOWN   = "pulldown";
    /**
     * The checkbox string value for checkboxtype
     */
    static final String TYPE_CHECKBOX   = "checkbox";
    /**
     * The datetime string value for datetimetype
     */
    static final String TYPE_DATETIME   = "datetime";
    /**
     * The textarea string value for textareatype
     */
    static final String TYPE_TEXTAREA   = "textarea";


    //Field Parameters
    /** the parameter name for the title */
    static final String E_PAR_NAME                 = "name";
    /** the parameter name for one selectable value */
    static final String E_PAR_VALUE                = "value";
    /** the parameter name for the type of field */
    static final String E_PAR_TYPE                 = "type";
    /** the parameter name for the id */
    static final String E_PAR_ID                   = "id";
    /** the parameter name for the disabled attribute; */
    static final String E_PAR_DISABLED             = "disabled";


    /**
    * Display the field in large controls
    *
    * @param iBoxSize size of control
    */
    public void setBoxSize( int iBoxSize );


    /**
    * Return the size control for viewing
    *
    * @return the boxsize
    */
    public int getBoxSize();


    /**
    * Return the name of the parameter to use in the html control
    *
    * @return the name of the parameter to use in the html control
    */
    public String getParamName();


    /**
    * Set the name of the parameter to use in the html control
    *
    * @param pszParamName name of the parameter to use in the html control
    */
    public void setParamName( String pszParamName );


    /**
    * Return the type of field.  You can use any of the the TYPE_ constants
    * to do this, or a custom type understood by your expert
    *
    * @return the parameter type as per implemented in derived classes
    */
    public String getParamType();


    /**
    * Set the parameter type to be a certain value.  You can use any of the the
    * TYPE_ constants to do this, or a custom type understood by your expert
    *
    * @param pszParamType type you require for implementation
    */
    public void setParamType( String pszParamType );


    /**
    * Return the values that the user can select from this field option
    *
    * @return values user can select from
    */
    public ReportNameValueList getParamPossibleValues();


    /**
    * Add a value as one that the user can select
    *
    * @param pszTitle the name of the option the user selects
    * @param pszValue the value that goes back to the expert for processing
    */
    public void addParamPossibleValue( String pszTitle, String pszValue );


    /**
    * Return the default name/value pairs for this field
    *
    * @return Default name/value pairs with default selected the first item
    */
    public ReportNameValueList getParamDefaultValues();


    /**
    * Add a default name/value pair for this field
    *
    * @param pszTitle the name of the option presented to the user
    * @param pszValue the value that goes back to the expert for processing
    */
    public void addParamDefaultValue( String pszTitle, String pszValue );


    /**
    * Set the auto-submit type.
    * Auto-submit will cause the form to submit that contains the menu the moment a
    * selection is made.
    * <br>PRECONDITION: This field is located in the specified form
    *
    * @param rfField the form to be auto-submitted
    */
    public void setAutoSubmit( ReportForm rfField );


    /**
    * Get the name of the form that gets auto-submitted when this
    * field has been used
    *
    * @return auto-submit name
    */
    public String getAutoSubmit();


    /**
    * Set the enabled aspect of this field.  This affects all types of fields, not
    * simply menus
    *
    * @param pbEnabled false if field is disabled, true for use (default)
    */
    public void setEnabled( boolean pbEnabled );


    /**
    * Get the enabled status
    *
    * @return true if enabled
    */
    public boolean getEnabled();


    /**
     * This flag is held apart from setEnabled and has its own getter.
     */
    public void setEnabledForSelectControl(boolean status);

    public boolean getEnabledForSelectControl();

    /**
     * Fields can be marked as read-only to prevent people changing values of the field
     *
     * @param status true to make the field read-only
     */
    public void setReadOnly ( boolean status );


     /**
     * Returns whether the field is read-only
     *
     * @return the status
     */
    public boolean getReadOnly ();



    /**
     * Associate a javascript function to be called when the field is clicked.
     *
     * @param status a javascript function to be associated with the field when clicked.  
     */
    public void setOnClick ( String status );


     /**
     * Returns the javascript function associated with the click event of a field s
     *
     * @return the javascript function for the click of a field
     */
    public String getOnClick ();
    
    /**
     * This  will be used for onsubmit text 
     */
    
    public void setOnSubmitText(String text);
    /**
     * Returns the text stored by setOnSubmitText.
     */
    public String getOnSubmitText();
    
    /**
     * style is stored as a string; its format is defined by the renderer.
     */
    public void setFieldStyle(String style);
    public String getFieldStyle();
    
}
