package nl.cyrofen.datamining.report;

import java.util.Enumeration;

/**
 * Forms come from ReportFactory.createForm, under key "form". The ReportLink overload copies the
 * link's expert name and each of its parameters through addParam. Button alignment takes I_TOP 0,
 * I_LEFT 1, I_RIGHT 2 or I_BOTTOM 3. The parameter names and values added here are read back
 * through getParamNames and getParamValue. Content type is a plain string, and a multipart value
 * is needed for file fields to be submitted. The validator, when set, is created through
 * ReportFactory.createFormValidator under key "ReportFormValidator".
 */
public interface ReportForm extends ReportContainer
{
        /** Top button alignment constant */
        static final int I_TOP    = 0;
        /** Left button alignment constant */
        static final int I_LEFT   = 1;
        /** Right button alignment constant */
        static final int I_RIGHT  = 2;
        /** Bottom button alignment constant */
        static final int I_BOTTOM = 3;


        /**
        * Set the name of the EXPERT the link points to
        *
        * @param pszName name of expert
        */
        public void setExpertName( String pszName );

        /**
        * Set the hyper text string value for the submit button
        *
        * @param pszActionText text on actionbutton
        */
        public void setActionText( String pszActionText );

       /**
        * Set the hyper text string value to help text when mouse points to the submit button
        *
        * @param actionHelpText help text for the actionbutton
        */
        public void setActionHelpText( String actionHelpText);


        /**
        * Set the hyper text string value for the reset button
        *
        * @param pszResetText text on actionbutton
        */
        public void setResetText( String pszResetText );

        /**
        * Set the help text for the reset button
        *
        * @param pszResetHelpText help text for the reset button
        */
        public void setResetHelpText( String pszResetHelpText );


        /**
        * Get the name of the expert this link works on
        *
        * @return the expert name
        */
        public String getExpertName();


        /**
        * Return the text on submit button
        *
        * @return string of text
        */
        public String getActionText();

        /**
        * Return the help text of the submit button
        *
        * @return string of text
        */
        public String getActionHelpText();


        /**
        * Return the text on reset button
        *
        * @return string of text
        */
        public String getResetText();

        /**
        * Return the help text of the reset button
        *
        * @return string of text
        */
        public String getResetHelpText();


        /**
        * Add a parameter and value to the link (E.G. "mode", "sub")
        *
        * @param pszParam name of parameter
        * @param pszValue value of the parameter
        */
        public void addParam( String pszParam, String pszValue );


        /**
        * Get the keys of the link
        *
        * @return enumeration of keys
        */
        public Enumeration getParamNames();


        /**
        * Return the value of the key on this link
        *
        * @param pszKey the key to query
        * @return the value of that key
        */
        public String getParamValue( String pszKey );


        /**
        * Set the alignment of the buttons on the form.
        * Buttons can be:<BR>
        * <BR>
        * I_TOP, I_LEFT, I_RIGHT or I_BOTTOM
        *
        * @param iAlignment alignment of buttons
        */
        public void setButtonAlignment( int iAlignment );


        /**
        * Get the alignment of the buttons on the form
        *
        * @return alignment value
        */
        public int getButtonAlignment();

        /**
        * To have the buttons disabled or not.
        * true means buttons are enabled.
        *@param bool
        */
        public void setEnableButtons(boolean bool);


        /**
        * is the buttons enabled or not ?.
        */
        public boolean getEnableButtons();


        /**
        * To use the button functionality at any time.
        * This method is used when the buttons in this form has to be used
        * consequtively at any time in the page
        *@param bool
        */
        public void setButtonUsability(boolean bool);


        /**
        * is the buttons usable immediately?
        */
        public boolean getButtonUsability();

        /**
        * gets the name of the form
        */
        public String getName();

        /**
        * sets the name of the form
        */
        public void setName(String sname);

        /**
        * sets the content type as multipart/form-data in order to enable file fields to be submitted
        */
        public void setContentType(String type);

        /**
        * gets the Content Type of the form
        */
        public String getContentType();
        
        /**
         * set autofill
         */
        public void setAutoFill(boolean b);
        
        /**
         * return value for autofill of the form in case of login forms. 
         */
        public boolean getAutoFill();
        
        /**
         * set the form validator
         */
        public void setValidator(ReportFormValidator validObj);
        
        /**
         * returns the form validator if any set.
         */
        public ReportFormValidator getValidator();


}
