package nl.cyrofen.datamining.report.impl;

/**
 * Basis implementatie van een help text.
 */
public abstract class ReportHelpText extends ReportElement implements nl.cyrofen.datamining.report.ReportHelpText {

    /**
     * helpText stays null and helpTextType stays -1 until a constructor or setter assigns them, so
     * -1 is what getHelpTextType returns for an unset type.
     */
    private String helpText=null;
    private int helpTextType=-1;
    
    /**
     * Constructs a new ReportHelpText object.
     */
    protected ReportHelpText() {
            super();
    }

    /**
     * Constructs a new ReportHelpText object, initialized with the value of reference.
     *
     * @param reference the help text reference
     * @param type the help text type
     */
    protected ReportHelpText(String reference, int type) {
        super();
        // The reference is stored exactly as given. Unlike
        // ReportHelpTextReference.setHelpTextReference, no leading slash is removed here.
        this.helpText = reference;
        this.helpTextType = type;

    }

    /**
     * Returns the value of helpText as String.
     *
     * @return The value of reference as String.
     */
    public String getHelpText(){
         return helpText;
    }

    /**
     * Returns the help text type of helpTextType as int.
     *
     * @return The help text type of helpTextType as an int constant.
     */
    public int getHelpTextType(){
            return helpTextType;
    }

    /**
     * Set the help text reference to a String.
     *
     * @param strReference a help text reference as String,
     */
    public void setHelpText(String strReference){
        helpText = strReference;
    }

    /**
     * Set the help text type to an int.
     *
     * @param type the help text type as an int constant.
     */
    public void setHelpTextType(int type) {
            helpTextType = type;
    }
    

}
