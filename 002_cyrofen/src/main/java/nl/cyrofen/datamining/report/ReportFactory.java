package nl.cyrofen.datamining.report;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;

/**
 * ReportFactory contains static methods to create any
 * type of ReportElement required
 */
public class ReportFactory
{
        // these constants are possible report element types. Use these constants
        // when calling createReportElement(String)

        /** type for ReportField elements */
        public static final String TYPE_FIELD             = "field";
        /** type for ReportKeyed elements */
        public static final String TYPE_KEYED             = "keyed";
        /** type for ReportTable elements */
        public static final String TYPE_TABLE             = "table";
        /** type for ReportTableColumnHeader elements */
        public static final String TYPE_COLUMNHEADER   = "columnheader";
        /** type for ReportBarGraph elements */
        public static final String TYPE_BARGRAPH          = "bargraph";
        /** type for ReportGraphics elements */
        public static final String TYPE_GRAPH             = "graph";
        /** type for ReportCustomGraph elements */
        public static final String TYPE_CUSTOM            = "custom";
        /**
         * Type key for ReportSection elements; the static block maps it to that class in
         * STR_PACKAGE.
         */
        public static final String TYPE_SECTION             = "section";
        /**
         * Type key for ReportInteractive elements, mapped to ReportInteractive in STR_PACKAGE.
         */
        public static final String TYPE_INTERACTIVE             = "interactive";
        /** type for ReportFormSubmit elements */
        public static final String TYPE_SUBMIT            = "submit";
        /** type for ReportForm elements */
        public static final String TYPE_FORM              = "form";
        /** type for ReportLink elements */
        public static final String TYPE_LINK              = "link";
        /** type for ReportText elements */
        public static final String TYPE_TEXT              = "text";
        /** type for ReportImage elements */
        public static final String TYPE_IMAGE             = "image";
        /**
         * Type key for ReportPath elements, used by createReportPath.
         */
        public static final String TYPE_PATH              = "path";
        /** type for ReportTextArea elements */
        public static final String TYPE_TEXTAREA          = "textarea";
        /** type for ReportMutliPageSelection elements */
        public static final String TYPE_MPS               = "mps";
        /** type for ReportMutliPageSelectionExt elements */
        public static final String TYPE_MPS_EXT           = "mpsExt";
        /**
         * Type key for ReportRefresh elements, used by createRefresh.
         */
        public static final String TYPE_REFRESH           = "refresh";
        /** type for ReportRotatedText elements */
        public static final String TYPE_ROTATED_TEXT      = "rotatedtext";
        /**
         * Type key for ReportCustomCode elements. This key and the three below are matched exactly
         * and case-sensitively against s_mapTypes, as every key is.
         */
        public static final String TYPE_CUSTOMCODE        = "customcode";
        public static final String TYPE_MAP               = "map";
        public static final String TYPE_MAPAREA           = "maparea";
        public static final String TYPE_TIMEZONE          = "timezone";

        // these constants are possible new style html report element types. 
        public static final String TYPE_N_APPLET         = "ReportApplet";
        /**
         * In the new style constants the key string equals the class simple name. For example,
         * "ReportHidden" resolves to nl.cyrofen.datamining.report.impl.ReportHidden.
         */
        public static final String TYPE_N_FIELDEXT       = "ReportFieldExt";
        public static final String TYPE_N_FORMEXT        = "ReportFormExt";
        public static final String TYPE_N_HIDDEN         = "ReportHidden";
        public static final String TYPE_N_INPUTIMAGE     = "ReportInputImage";
        public static final String TYPE_N_LINKEXT        = "ReportLinkExt";
        public static final String TYPE_N_RADIOBOX       = "ReportRadioBox";
        public static final String TYPE_N_CHECKBOX       = "ReportCheckBox";
        public static final String TYPE_N_SCRIPT         = "ReportScript";
        public static final String TYPE_N_WIZARDSELECTION =  "ReportWizardSelection";
        public static final String TYPE_N_PROPERTYPAGE   = "ReportPropertyPage";
        public static final String TYPE_N_PROPERTYSHEET  = "ReportPropertySheet";
        public static final String TYPE_N_FORMVALIDATOR  = "ReportFormValidator";
        public static final String TYPE_N_POPUP         = "ReportPopup";

    /**
     * Help text element keys also equal their class names. Each is created through a helper near
     * the end of this class.
     */
    public static final String TYPE_REPORTHELPTEXTCONTENT = "ReportHelpTextContent";
    public static final String TYPE_REPORTHELPTEXTPDFREFERENCE = "ReportHelpTextPdfReference";
    public static final String TYPE_REPORTHELPTEXTREFERENCE = "ReportHelpTextReference";
    public static final String TYPE_REPORTONLINEHELPCONTAINER = "ReportOnlineHelpContainer";

        // packages holding the element and builder implementations
        static final String STR_PACKAGE      = "nl.cyrofen.datamining.report.impl";
        /**
         * Converter singletons are loaded from these packages by their fully qualified name, and
         * builders are tried from them first. The XLS package is only used for the builder.
         */
        static final String STR_PACKAGE_HTML = "nl.cyrofen.datamining.report.html";
        static final String STR_PACKAGE_PDF  = "nl.cyrofen.datamining.report.pdf";
        static final String STR_PACKAGE_XLS  = "nl.cyrofen.datamining.report.xls";
        static final String STR_PACKAGE_CSV  = "nl.cyrofen.datamining.report.csv";

        // possible output formats
        public static final String STR_HTML  = "HTML";
        /**
         * Format names are compared case-insensitively after trimming, so " pdf " selects the PDF
         * builder.
         */
        public static final String STR_PDF   = "PDF";
        public static final String STR_XLS   = "XLS";
        public static final String STR_CSV   = "CSV";
        public static final String STR_PLAIN = "plain";

        /** name of the argument holding the requested output format */
        public static final String EXPORT_FORMAT_KEY = "fmt";

        // pointers to singleton objects kept here
        protected static ReportElementToHTML toHTML = null;
        /**
         * These fields are filled lazily by the getReportElmTo* methods and then shared by every
         * caller. A field stays null while creation keeps failing.
         */
        protected static ReportElementToPDF  toPDF  = null;
        protected static ReportElementToCSV  toCSV  = null;

        /** mapping from constant to class name */
        protected static Map s_mapTypes = new Hashtable();

        // You add new element classes to this static method
        // the keynames are those defined above
        static
        {
                // Keys are the TYPE_ values, or the literals "report" and "container" used by
                // createReport and createContainer. Values are simple class names resolved inside
                // STR_PACKAGE. A type with no entry here makes createReportElement return null. A
                // repeated key replaces the earlier entry.
                s_mapTypes.put("report",           "Report");
                s_mapTypes.put(TYPE_KEYED,         "ReportKeyed");
                s_mapTypes.put(TYPE_TABLE,         "ReportTable");
                s_mapTypes.put(TYPE_GRAPH,         "ReportGraphics");
                s_mapTypes.put(TYPE_BARGRAPH,      "ReportBarGraph");
                s_mapTypes.put(TYPE_SUBMIT,        "ReportFormSubmit");
                s_mapTypes.put(TYPE_FIELD,         "ReportField");
                s_mapTypes.put(TYPE_FORM,          "ReportForm");
                s_mapTypes.put(TYPE_LINK,          "ReportLink");
                s_mapTypes.put(TYPE_TEXT,          "ReportText");
                s_mapTypes.put(TYPE_ROTATED_TEXT,  "ReportRotatedText");
                s_mapTypes.put(TYPE_TEXTAREA,      "ReportTextArea");
                s_mapTypes.put(TYPE_IMAGE,         "ReportImage");
                s_mapTypes.put("container",        "ReportContainer");
                s_mapTypes.put(TYPE_MPS,           "ReportMultiPageSelection");
                s_mapTypes.put(TYPE_MPS_EXT,       "ReportMultiPageSelectionExt");
                s_mapTypes.put(TYPE_REFRESH,       "ReportRefresh");
                s_mapTypes.put(TYPE_CUSTOM,        "ReportCustomGraph");

                s_mapTypes.put(TYPE_N_APPLET,         "ReportApplet" );
                s_mapTypes.put(TYPE_N_FIELDEXT,       "ReportFieldExt" );
                s_mapTypes.put(TYPE_N_FORMEXT,        "ReportFormExt" );

                s_mapTypes.put(TYPE_N_HIDDEN,         "ReportHidden" );
                s_mapTypes.put(TYPE_N_INPUTIMAGE,     "ReportInputImage" );
                s_mapTypes.put(TYPE_N_LINKEXT,        "ReportLinkExt" );
                s_mapTypes.put(TYPE_N_RADIOBOX,       "ReportRadioBox" );
                s_mapTypes.put(TYPE_N_CHECKBOX,       "ReportCheckBox" );
                s_mapTypes.put(TYPE_N_SCRIPT,         "ReportScript" );
                s_mapTypes.put(TYPE_N_WIZARDSELECTION,   "ReportWizardSelection");
                s_mapTypes.put(TYPE_CUSTOMCODE,        "ReportCustomCode");
                s_mapTypes.put(TYPE_COLUMNHEADER,        "ReportTableColumnHeader");
                s_mapTypes.put(TYPE_SECTION,  "ReportSection");
                s_mapTypes.put(TYPE_INTERACTIVE,"ReportInteractive");
                s_mapTypes.put(TYPE_REPORTHELPTEXTCONTENT,"ReportHelpTextContent");
                s_mapTypes.put(TYPE_REPORTHELPTEXTPDFREFERENCE,"ReportHelpTextPdfReference");
                s_mapTypes.put(TYPE_REPORTHELPTEXTREFERENCE,"ReportHelpTextReference");
                s_mapTypes.put(TYPE_REPORTONLINEHELPCONTAINER,"ReportOnlineHelpContainer");
                s_mapTypes.put(TYPE_N_PROPERTYPAGE, "ReportPropertyPage");
                s_mapTypes.put(TYPE_N_PROPERTYSHEET, "ReportPropertySheet");

                s_mapTypes.put(TYPE_PATH,           "ReportPath");

                s_mapTypes.put(TYPE_MAP,          "ReportMap");
                s_mapTypes.put(TYPE_MAPAREA,      "ReportMapArea");
                s_mapTypes.put(TYPE_TIMEZONE,     "ReportTimeZone");

                s_mapTypes.put(TYPE_N_FORMVALIDATOR, "ReportFormValidator");
                s_mapTypes.put(TYPE_N_POPUP, "ReportPopup" );
        };

        /**
         * Create a new report element given a type specifier
         *
         * @param pszType constant type string for report element
         * @return A created report element of that type
         */
        public static final ReportElement createReportElement( String pszType )
        {
                ReportElement newElement = null;

                // The guard is needed because Hashtable.get(null) throws NullPointerException. An
                // unknown key yields a null class name, which createThing turns into a null
                // element.
                if( pszType != null )
                        newElement = (ReportElement)createThing( (String)s_mapTypes.get( pszType ) );

                // The element records the requested key, such as "field", not the class name, so
                // getType on the result returns the TYPE_ value.
                if( newElement != null )
                        newElement.setType( pszType );

                return newElement;
        }

    /**
         * Create a new object given a type constant.
         *
         * @param pszObject constant type string
         * @return A created object of that type
         */
        protected static final Object createThing(String pszObject)
        {
                Object oThing = null;

                try
                {
                        // For example, "ReportText" becomes
                        // nl.cyrofen.datamining.report.impl.ReportText. The class needs an
                        // accessible no-argument constructor for newInstance to succeed.
                        if(pszObject != null)
                                oThing = Class.forName( STR_PACKAGE + "." + pszObject).newInstance();
                }
                catch (Exception e)
                {
                        // Any failure (missing class, no usable constructor, constructor
                        // exception) is printed and swallowed, so callers see null. A
                        // ClassCastException in the caller's cast is not caught here.
                        e.printStackTrace();
                }

                return oThing;
        }

        /**
         * Helper method to create a ReportText with the specified text
         * @param pszString value for text
         * @return created ReportText element
         */
        public static final ReportText createText( String pszString )
        {
                // When the lookup yields null, this setText throws NullPointerException. The same
                // holds for every helper below that calls a setter on the created element.
                ReportText rtText = (ReportText)createReportElement( TYPE_TEXT );

                rtText.setText( pszString );

                return rtText;
        }

         /**
         * Helper method to create a ReportRotatedText with the specified text and angle
         * @param pszString value for text and int value for angle
         * @return created ReportRotatedText element
         */

        public static final ReportRotatedText createRotatedText( String pszString, int angleofRotation )
        {
                ReportRotatedText rtText = (ReportRotatedText)createReportElement( TYPE_ROTATED_TEXT );

                rtText.setText( pszString );
                // Text and angle are passed through unchecked. Any range or unit rule for the
                // angle is up to ReportRotatedText.
                rtText.setAngle( angleofRotation );

                return rtText;
        }

        /**
         * Helper method to create a ReportBarGraph
         * @return created ReportBarGraph element
        */
        public static final ReportBarGraph createBarGraph()
        {
                return (ReportBarGraph)createReportElement( TYPE_BARGRAPH );
        }

        /**
         * Helper method to create a ReportCustomGraph
         * @return created ReportCustomGraph element
        */
        public static final ReportCustomGraph createCustomGraph()
        {
                return (ReportCustomGraph)createReportElement( TYPE_CUSTOM );
        }


        /**
         * Helper method to create a Bar element (for use in ReportBarGraph)
         * @return created Bar element
        */
        public static final Bar createBar()
        {
                // "Bar" has no entry in s_mapTypes, so it is loaded straight from STR_PACKAGE by
                // class name. It is not a ReportElement created here, so no setType call is made.
                return (Bar)createThing( "Bar" );
        }

        /**
         * Helper method to create a ReportGraphics with no setup
         * @return created ReportGraphics element
         */
        public static final ReportGraphics createGraphics()
        {
                return (ReportGraphics)createReportElement( TYPE_GRAPH );
        }

        /**
         * Helper method to create a ReportGraphics with image
         * @param pszImage name of image to display
         * @return created ReportGraphics element
         */
        public static final ReportGraphics createGraphics( String pszImage )
        {
                ReportGraphics rg = (ReportGraphics)createReportElement( TYPE_GRAPH );

                // A null image leaves the "image" parameter unset rather than storing null.
                if( pszImage != null )
                        rg.setParam( "image", pszImage );

                return rg;
        }

        /**
         * Helper method to create a ReportGraphics with image size
         * @param iWidth width for image displayed
         * @param iHeight height for image displayed
         * @return created ReportGraphics element
         */
        public static final ReportGraphics createGraphics( int iWidth, int iHeight )
        {
                ReportGraphics rg = (ReportGraphics)createReportElement( TYPE_GRAPH );

                // Sizes are stored as decimal strings, so 640 and 480 become "640" and "480". Zero
                // and negative values are stored unchanged.
                rg.setParam( "width", "" + iWidth );
                rg.setParam( "height", "" + iHeight );

                return rg;
        }

        /**
         * Helper method to create a ReportGraphics with image and size
         * @param pszImage name of image to display
         * @param iWidth width for image displayed
         * @param iHeight height for image displayed
         * @return created ReportGraphics element
         */
        public static final ReportGraphics createGraphics( String pszImage, int iWidth, int iHeight )
        {
                ReportGraphics rg = (ReportGraphics)createReportElement( TYPE_GRAPH );

                // As in the single-argument variant, a null image is skipped, while width and
                // height are always set.
                if( pszImage != null )
                        rg.setParam( "image", pszImage );

                rg.setParam( "width", "" + iWidth );
                rg.setParam( "height", "" + iHeight );

                return rg;
        }

        /**
         * Helper method to create a ReportImage from the given image filename
         * @param pszImage name of image to display
         * @return created ReportImage element
         */
        public static final ReportImage createImage( String pszImage )
        {
                ReportImage ri = (ReportImage)createReportElement( TYPE_IMAGE );

                ri.setImage( pszImage );

                return ri;
        }

         /**
         * Helper method to create a ReportImage from the given image filename
         * @param pszImage name of image to display
         * @param tag tooltip for the image
         * @return created ReportImage element
         */
        public static final ReportImage createImage( String pszImage, String tag )
        {
                ReportImage ri = (ReportImage)createReportElement( TYPE_IMAGE );

                ri.setImage( pszImage );
                // The tooltip is set even when tag is null; only this overload sets it.
                ri.setTooltip(tag);

                return ri;
        }


        /**
         * Helper method to create a ReportLink
         *
         * @return A new ReportLink element
         */
        public static final ReportLink createLink()
        {
                return (ReportLink)createReportElement( TYPE_LINK );
        }

        /**
         * Helper method to create a ReportContainer
         *
         * @return A new ReportContainer element
         */
        public static final ReportContainer createContainer()
        {
                // "container" has no TYPE_ constant. The literal must stay equal to the key in the
                // static block.
                return (ReportContainer)createReportElement( "container" );
        }

          /**
         * Helper method to create a ReportPopup
         *
         * @return A new ReportPopup element
         */
        public static final ReportPopup createPopup()
        {
                return (ReportPopup)createReportElement( TYPE_N_POPUP );
        }



        /**
         * Helper method to create a ReportFormSubmit with the specified text
         * @param pszName name parameter of submit location
         * @param pszValue value of submit button (i.e. text on button)
         * @return created ReportFormSubmit element
         */
        public static final ReportFormSubmit createFormSubmit( String pszName, String pszValue )
        {
                ReportFormSubmit fsSubmit = (ReportFormSubmit)createReportElement( TYPE_SUBMIT );

                fsSubmit.setNameValue( pszName, pszValue );

                return fsSubmit;
        }

        /**
         * Helper method to create a ReportForm
         * @return created ReportForm element
         */
        public static final ReportForm createForm()
        {
                return (ReportForm)createReportElement( TYPE_FORM );
        }


        /**
         * Helper method to create a ReportTable with the given display class
         *
         * @param pszDisplayClass display class for the table (can be null)
         * @return created ReportTable
         */
        public static ReportTable createTable( String pszDisplayClass )
        {
                ReportTable rt = (ReportTable)createReportElement( TYPE_TABLE );
                // A null display class returns the table untouched, leaving whatever default
                // ReportTable has.
                if (null == pszDisplayClass) return rt;

                rt.setDisplayClass( pszDisplayClass );

                return rt;
        }

        /**
         * Helper method to create a ReportTable
         *
         * @return created ReportTable
         */
        public static ReportTable createTable()
        {
                return (ReportTable) createReportElement( TYPE_TABLE );
        }
        /**
         * Helper method to create a ReportTableColumnHeader element
         *
         * @return created ReportTableColumnHeader
         */
        public static final ReportTableColumnHeader createTableColumnHeader()
        {
                return (ReportTableColumnHeader)createReportElement( TYPE_COLUMNHEADER );
        }

        /**
         * Helper method to create a ReportForm from a ReportLink
         *
         * @param rlLink the link to be converted (can be null)
         * @return the equivalent ReportForm
         */
        public static final ReportForm createForm( ReportLink rlLink )
        {
                ReportForm rfForm = (ReportForm)createReportElement( TYPE_FORM );

                // A null link gives an empty form with no expert name and no parameters.
                if( rlLink != null )
                {
                        // The expert name is copied first, then every link key with the value
                        // getParam returns for it. Each key is cast to String.
                        rfForm.setExpertName( rlLink.getExpertName() );

                        Enumeration eNames = rlLink.getKeys();

                        while( eNames.hasMoreElements() == true )
                        {
                                String pszName = (String)eNames.nextElement();

                                rfForm.addParam( pszName, rlLink.getParam( pszName ) );
                        }
                }

                return rfForm;
        }

        /**
         * Helper method to create a ReportTextArea
         * @return created ReportTextArea element
         */
        public static final ReportTextArea createTextArea()
        {
                return (ReportTextArea)createReportElement( TYPE_TEXTAREA );
        }

        /**
         * Helper method to create a ReportMultiPageSelection
         * @return created ReportMultiPageSelection element
         */
        public static final ReportMultiPageSelection createMultiPageSelection()
        {
                return (ReportMultiPageSelection)createReportElement( TYPE_MPS );
        }


        /**
         * Helper method to create a ReportMultiPageSelection
         * @param pszName destination element to set value
         * @param pszParamName value of selection  that gets set
         * @param iMinimumValue minimum value for selection
         * @param iMaximumValue maximum value for selection
         * @param iInterval step value between possible selections
         * @param iCurrent the current value selected
         * @return created ReportMultiPageSelection element
         */
        public static final ReportMultiPageSelection createMultiPageSelection( String pszName, String pszParamName,
                int iMinimumValue,
                int iMaximumValue,
                int iInterval,
                int iCurrent )
        {
                // Values are passed as given, in the order minimum, maximum, current, interval.
                // This method does not check that minimum <= current <= maximum or that the
                // interval is positive.
                ReportMultiPageSelection rmlsMPS = (ReportMultiPageSelection)createReportElement( TYPE_MPS ) ;

                rmlsMPS.setExpert( pszName );
                rmlsMPS.setParamName( pszParamName );
                rmlsMPS.setMinimumValue( iMinimumValue );
                rmlsMPS.setMaximumValue( iMaximumValue );
                rmlsMPS.setCurrentValue( iCurrent );
                rmlsMPS.setIntervalValue( iInterval );
                return rmlsMPS;
        }

        /**
         * Helper method to create a new ReportMultiPageSelectionExt element
         * @return a new ReportMultiPageSelectionExt element
         */
        public static final ReportMultiPageSelection createMultiPageSelectionExt()
        {
                // The declared return type is the base interface, so callers needing
                // ReportMultiPageSelectionExt methods must cast the result.
                return (ReportMultiPageSelectionExt)createReportElement( TYPE_MPS_EXT );
        }


        /**
         * Helper method to create a new ReportMultiPageSelectionExt element
         * @param pszParamName value of selection  that gets set
         * @param iMinimumValue minimum value for selection
         * @param iMaximumValue maximum value for selection
         * @param iInterval step value between possible selections
         * @param iCurrent the current value selected
         * @return a new ReportMultiPageSelectionExt element
         */
        public static final ReportMultiPageSelectionExt createMultiPageSelectionExt( String pszParamName,
                int iMinimumValue, int iMaximumValue, int iInterval, int iCurrent )
        {
                // Unlike createMultiPageSelection, this variant takes no destination name and
                // calls no setExpert.
                ReportMultiPageSelectionExt rfe = (ReportMultiPageSelectionExt) createReportElement( TYPE_MPS_EXT ) ;
                rfe.setParamName ( pszParamName );
                rfe.setMinimumValue( iMinimumValue );
                rfe.setMaximumValue( iMaximumValue );
                rfe.setCurrentValue( iCurrent );
                rfe.setIntervalValue( iInterval );
                return rfe;
        }


        /**
         * Helper method to create a ReportField
         *
         * @return created ReportField element
         */
        public static final ReportField createField()
        {
                return (ReportField)createReportElement( TYPE_FIELD );
        }


        /**
         * Helper method to create a ReportField
         *
         * @return created ReportField element
         */
        public static final ReportField createField( String pszType )
        {
                ReportField rf = (ReportField)createReportElement( TYPE_FIELD );

                // pszType is stored as given. It may be one of the ReportField TYPE_ constants or
                // a custom type string.
                rf.setParamType( pszType );

                return rf;
        }

        /**
         * Helper method to create a new ReportApplet element
         * @return a new ReportApplet element
         */
        public static final ReportApplet createApplet()
        {
                return (ReportApplet)createReportElement( TYPE_N_APPLET );
        }


        /**
         * Helper method to create a new ReportFieldExt element
         * @return a new ReportFieldExt element
         */
        public static final ReportFieldExt createFieldExt()
        {
                return (ReportFieldExt)createReportElement( TYPE_N_FIELDEXT );
        }

        /**
         * Helper method to create a new ReportFieldExt element
         * @return a new ReportFieldExt element
         */
        public static final ReportFieldExt createFieldExt(String type)
        {
                ReportFieldExt rfe = (ReportFieldExt)createReportElement( TYPE_N_FIELDEXT );
                // type is stored unchecked. The ReportFieldExt TYPE_ constants and the inherited
                // ReportField ones are the expected values.
                rfe.setFieldType( type );
                return rfe;
        }


        /**
         * Helper method to create a new ReportFormExt element
         * @return a new ReportFormExt element
         */
        public static final ReportFormExt createFormExt()
        {
                return (ReportFormExt)createReportElement( TYPE_N_FORMEXT );
        }

        /**
         * Helper method to create a new ReportHidden element
         * @return a new ReportHidden element
         */
        public static final ReportHidden createHidden()
        {
                return (ReportHidden)createReportElement( TYPE_N_HIDDEN );
        }


        /**
         * Helper method to create a new ReportInputImage element
         * @return a new ReportInputImage element
         */
        public static final ReportInputImage createInputImage()
        {
                return (ReportInputImage)createReportElement( TYPE_N_INPUTIMAGE );
        }


        /**
         * Helper method to create a ReportLinkExt
         *
         * @return A new ReportLinkExt element
         */
        public static final ReportLinkExt createLinkExt()
        {
                return (ReportLinkExt)createReportElement( TYPE_N_LINKEXT );
        }


        /**
         * Helper method to create a ReportRadioBox
         *
         * @return A new ReportRadioBox element
         */
        public static final ReportRadioBox createRadioBox()
        {
                return (ReportRadioBox)createReportElement( TYPE_N_RADIOBOX );
        }


        /**
         * Helper method to create a ReportCheckBox
         *
         * @return A new ReportCheckBox element
         */
        public static final ReportCheckBox createCheckBox()
        {
                return (ReportCheckBox)createReportElement( TYPE_N_CHECKBOX );
        }



        /**
         * Helper method to create a ReportScript
         *
         * @return A new ReportScript element
         */
        public static final ReportScript createScript()
        {
                return (ReportScript)createReportElement( TYPE_N_SCRIPT );
        }

        /**
         * Helper method to create a ReportWizardSelection
         *
         * @return A new ReportWizardSelection element
         */
        public static final ReportWizardSelection createWizardSelection()
        {
                return (ReportWizardSelection)createReportElement(TYPE_N_WIZARDSELECTION);
        }


         /**
         * Helper method to create a ReportFormValidator
         *
         * @return A new ReportFormValidator element
         */
        public static final ReportFormValidator createFormValidator()
        {
                return (ReportFormValidator)createReportElement(TYPE_N_FORMVALIDATOR);
        }

        /**
         * Helper method to create a Report
         *
         * @param pszID    unique ID for report
         * @param pszView  view hint for report
         * @return created Report element
         */
        public static final Report createReport( String pszID, String pszView )
        {
                // "report" has no TYPE_ constant, so this literal must match the static block. ID
                // and hint are stored as given, null included.
                Report rReport = (Report)createReportElement( "report" );

                rReport.setID( pszID );
                rReport.setHint( pszView );

                return rReport;
        }

        /**
         * Helper method to create a new instance of the named class
         *
         * @param pszName the fully qualified class name
         * @return created object, or null
         */
        protected static final Object getReportElmTo( String pszName )
        {
                Object oThing = null;

                try
                {
                        // pszName must be fully qualified, unlike createThing, which prefixes
                        // STR_PACKAGE. Failures are printed and null is returned.
                        if( pszName != null )
                                oThing = Class.forName( pszName ).newInstance();
                }
                catch( Exception e )
                {
                        e.printStackTrace();
                }

                return oThing;
        }



        /**
         * Return a singleton object for creating HTML elements
         *
         * @return element to HTML conversion object
         */
        public static final ReportElementToHTML getReportElmToHTML()
        {
                // The converter is created on first use and the same instance is returned
                // afterwards. If creation fails the field stays null and the next call tries
                // again.
                if( toHTML == null )
                        toHTML = (ReportElementToHTML)getReportElmTo( STR_PACKAGE_HTML + ".ReportElementToHTML" );

                return toHTML;
        }


        /**
         * Create a report organizer element
         *
         * @return a new report organizer object
         */
        public static final ReportPath createReportPath()
        {
                return (ReportPath)createReportElement( TYPE_PATH );
        }


        /**
         * Return a singleton object for creating PDF elements
         *
         * @return element to PDF conversion object
         */
        public static final ReportElementToPDF getReportElmToPDF()
        {
                // Same lazy rule as the HTML converter. The class is loaded from STR_PACKAGE_PDF.
                if( toPDF == null )
                        toPDF = (ReportElementToPDF) getReportElmTo( STR_PACKAGE_PDF + ".ReportElementToPDF" );

                return toPDF;
        }
         /**
         * Return a singleton object for creating CSV Elements
         *
         * @return element to CSV conversion object
         */
        public static final ReportElementToCSV getReportElmToCSV()
        {
                // Same lazy rule as the HTML converter. The class is loaded from STR_PACKAGE_CSV.
                if( toCSV == null )
                        toCSV = (ReportElementToCSV)getReportElmTo( STR_PACKAGE_CSV + ".ReportElementToCSV" );

                return toCSV;
        }



        /**
         * Analyze the given expert arguments and return true if the page is asking to be
         * exported in some way
         *
         * @param eaArgs arguments representing expert call
         * @return true if export requested, false otherwise
         */
        public static final boolean isExport( Arguments eaArgs )
        {
                // eaArgs must not be null. The format is read from the "fmt" argument.
                String pszFormat = eaArgs.getValue( EXPORT_FORMAT_KEY );

                if( pszFormat == null )
                        return false;

                // Whitespace is trimmed, so "  " counts as no format. " PDF " counts as an export,
                // and " Plain " does not.
                pszFormat = pszFormat.trim();

                if( pszFormat.length() == 0 )
                        return false;

                // "plain" format is to be treated as if no format was present
                if( STR_PLAIN.equalsIgnoreCase( pszFormat ) == true )
                        return false;

                return true;
        }


            /**
         * Check whether the plain page format has been requested
         *
         * @param eaArgs arguments representing expert call
         * @return true if plain format has been requested explicitly
         */
        public static final boolean isFormatPlain( Arguments eaArgs )
        {
                // String concatenation turns a missing value into the text "null", which never
                // equals "plain". So an absent argument gives false without a null check.
                String pszFormat = "" + eaArgs.getValue( EXPORT_FORMAT_KEY );

                pszFormat = pszFormat.trim();

        return STR_PLAIN.equalsIgnoreCase( pszFormat );
        }

        /**
         * Return a ReportBuilder given a specified mode
         *
         * @param pszFormat output format
         * @return The relevant report builder
         */
        public final static ReportBuilder getReportBuilder( String pszFormat )
        {
                ReportBuilder rbBuilder = null;

                // Null is treated as an empty format, which falls through to the HTML builder
                // below.
                if( pszFormat == null )
                        pszFormat = "";

                pszFormat = pszFormat.trim();

                // Matching is case-insensitive after trimming. "plain" loads ReportBuilderPlain
                // from the html package with no fallback, so a failure there returns null. Any
                // other or empty value gives the HTML builder.
                if( pszFormat.equalsIgnoreCase( STR_HTML ) == true )
                                rbBuilder = getReportBuilderHTML();
                else if( pszFormat.equalsIgnoreCase( STR_CSV ) == true )
                        rbBuilder = getReportBuilderCSV();
                else if( pszFormat.equalsIgnoreCase( STR_PDF ) == true )
                        rbBuilder = getReportBuilderPDF();
                else if( pszFormat.equalsIgnoreCase( STR_XLS ) == true )
                        rbBuilder = getReportBuilderXLS();
                else if( pszFormat.equalsIgnoreCase( STR_PLAIN ) == true )
                                rbBuilder = getReportBuilder( STR_PACKAGE_HTML + ".ReportBuilderPlain", null );
                else
                                rbBuilder = getReportBuilderHTML();

                return rbBuilder;
        }


        /**
         * Given an optional preferred class name and a fallback class name, return a
         * created ReportBuilder instance
         *
         * @param p_pszPreferred optional preferred class name
         * @param p_pszFallback fallback class name
         * @return A ReportBuilder object, constructed by either the preferred object or the fallback
         */
        protected final static ReportBuilder getReportBuilder( String p_pszPreferred,
                                                               String   p_pszFallback )
        {
                ReportBuilder rbBuilder = null;
                // A non-null preferred name always wins. With no preferred name the fallback is
                // loaded directly.
                String pszBuilder = ( ( p_pszPreferred == null ) ? p_pszFallback : p_pszPreferred );

                try
                {
                        // A failure is reported on System.err, then the fallback is tried once. If
                        // that also fails, null is returned.
                        if( pszBuilder != null )
                                rbBuilder = (ReportBuilder)Class.forName( pszBuilder ).newInstance();
                }
                catch( Exception e )
                {
                        System.err.println( "ReportFactory: could not create instance of " + pszBuilder );
                        System.err.println( "Error: " + e );

                        try
                        {
                                if( p_pszFallback != null )
                                        rbBuilder = (ReportBuilder)Class.forName( p_pszFallback ).newInstance();
                        }
                        catch( Exception e2 )
                        {
                                rbBuilder = null;
                                e2.printStackTrace();
                        }
                }

                return rbBuilder;
        }


        /**
         * Returns an HTML builder
         */
        public static final ReportBuilder getReportBuilderHTML()
        {
                // Tries nl.cyrofen.datamining.report.html.ReportBuilderHTML, then
                // nl.cyrofen.datamining.report.impl.html.ReportBuilderHTML.
                return getReportBuilder( STR_PACKAGE_HTML + ".ReportBuilderHTML",
                                         STR_PACKAGE + ".html.ReportBuilderHTML" );
        }


        /**
         * Returns a PDF builder
         */
        public static final ReportBuilder getReportBuilderPDF()
        {
                // Tries the pdf package first, then impl.pdf.
                return getReportBuilder( STR_PACKAGE_PDF + ".ReportBuilderPDF",
                                         STR_PACKAGE + ".pdf.ReportBuilderPDF" );
        }


        /**
         * Returns an Excel builder
         */
        public static final ReportBuilder getReportBuilderXLS()
        {
                // Tries the xls package first, then impl.xls.
                return getReportBuilder( STR_PACKAGE_XLS + ".ReportBuilderXLS",
                                         STR_PACKAGE + ".xls.ReportBuilderXLS" );
        }


        /**
         * Returns a CSV builder
         */
        public static final ReportBuilder getReportBuilderCSV()
        {
                // Tries the csv package first, then impl.csv.
                return getReportBuilder( STR_PACKAGE_CSV + ".ReportBuilderCSV",
                                         STR_PACKAGE + ".csv.ReportBuilderCSV" );
        }


        /**
         * Helper method to create a new ReportCustomCode element
         * @return a new ReportCustomCode element
         */
        public static final ReportCustomCode createCustomCode()
        {
                return (ReportCustomCode)createReportElement( TYPE_CUSTOMCODE );
        }



        /**
         * Helper method to create a ReportRefresh element
         * @return a ReportRefresh element
         */

        public static final ReportRefresh createRefresh(int refreshRate)
        {
                // refreshRate is passed through unchecked.
                ReportRefresh rr = (ReportRefresh) createReportElement(TYPE_REFRESH);
                rr.setRefresh(refreshRate);
                return rr;
        }


         /**
         * Helper method to create a ReportSection element
         * @return a new ReportSection element
         */
        public static final ReportSection createSection()
        {
                return (ReportSection)createReportElement( TYPE_SECTION );
        }

         /**
                 * Helper method to create a ReportInteractive element
                 * @return a new ReportInteractive element
                 */
        public static final ReportInteractive createInteractive()
        {
                return (ReportInteractive)createReportElement( TYPE_INTERACTIVE );
        }

/**
         * Helper method to create a ReportHelpTextContents element
         * @return a new ReportHelpTextContents element
         */
        public static final ReportHelpTextContent createReportHelpTextContent(String helptext)
            {
                // helptext is stored as given, and the help text type is fixed at 0. The reference
                // helper below uses the same type value.
                ReportHelpTextContent rhtc= (ReportHelpTextContent)createReportElement( TYPE_REPORTHELPTEXTCONTENT );
                rhtc.setHelpText(helptext);
                rhtc.setHelpTextType(ReportHelpText.TEXT);
                return rhtc;
        }

          /**
         * Helper method to create a ReportHelpTextReferences element
         * @return a new ReportHelpTextReferences element
         */
        public static final ReportHelpTextReference createReportHelpTextReference (String helptextreference)
        {
          ReportHelpTextReference rhtc= (ReportHelpTextReference)createReportElement( TYPE_REPORTHELPTEXTREFERENCE );
          rhtc.setHelpTextReference(helptextreference);
          rhtc.setHelpTextType(0);
          return rhtc;
        }

          /**
         * Helper method to create a ReportHelpTextPdfReferences element
         * @return a new ReportHelpTextPdfReferences element
         */
        public static ReportHelpTextPdfReference createReportHelpTextPdfReference (String helptextpdfreference)
        {
          ReportHelpTextPdfReference rhtc= (ReportHelpTextPdfReference)createReportElement( TYPE_REPORTHELPTEXTPDFREFERENCE );
          rhtc.setHelpTextType(0);
          return rhtc;
        }

        /**
         * Helper method to create a ReportOnlineHelpContainer with the given title
         * @return created ReportOnlineHelpContainer element
         */

        public static final ReportOnlineHelpContainer createReportOnlineHelpContainer(ReportText rt)
        {
          ReportOnlineHelpContainer rohc=(ReportOnlineHelpContainer)createReportElement( TYPE_REPORTONLINEHELPCONTAINER );
          // The given ReportText becomes the container's title. It is stored as passed, null
          // included.
          rohc.setTitle(rt);
          return rohc;
        }

         /**
         * Helper method to create a new PropertySheet
         * @return a new PropertySheet
         */
        public static final ReportPropertySheet createPropertySheet()
        {
                ReportPropertySheet pageTab = (ReportPropertySheet) createReportElement(TYPE_N_PROPERTYSHEET);
                // Width and height are CSS-style strings, so the sheet fills its container by
                // default. Callers may override both.
                pageTab.setPageWidth("100%");
                pageTab.setPageHeight("100%");
                return pageTab;
        }

        /**
         * Helper method to create a new ReportPropertyPage
         * @return a new ReportPropertyPage
         */
        public static final ReportPropertyPage createPropertyPage()
        {
                return (ReportPropertyPage) createReportElement(TYPE_N_PROPERTYPAGE);
        }

        /**
         * Creates a ReportMap through the "map" key; null if the class cannot be loaded.
         */
        public static final ReportMap createMap()
        {
           return (ReportMap)createReportElement(TYPE_MAP);
        }

        /**
         * Creates a ReportMapArea through the "maparea" key.
         */
        public static final ReportMapArea createMapArea()
        {
                return (ReportMapArea)createReportElement(TYPE_MAPAREA);
        }

        /**
         * Creates a ReportTimeZone with no target form set.
         */
        public static final ReportTimeZone createTimeZone()
        {
          return (ReportTimeZone)createReportElement(TYPE_TIMEZONE);
        }

        /**
         * formCallerName is stored as the target form name unchecked, null included.
         */
        public static final ReportTimeZone createTimeZone(String formCallerName)
        {
          ReportTimeZone rtz = (ReportTimeZone)createReportElement(TYPE_TIMEZONE);
          rtz.setTargetForm (formCallerName);
          return rtz;
        }

}
