package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import java.util.Enumeration;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Basis implementatie van een link.
 */
public class ReportLink extends ReportText implements nl.cyrofen.datamining.report.ReportLink {

    /**
     * Expert naam of javascript functie.
     */
    private String d_expert = null;

    /**
     * Parameters.
     */
    private Arguments d_parms = new ArgumentsImpl();

    /**
     * Maak een kopie van deze link.
     *
     * @return de kopie.
     */
    public nl.cyrofen.datamining.report.ReportLink duplicate(){

        // Builds a new link and fills it through copyTo. ReportLinkExt.duplicate reuses copyTo the
        // same way.
        ReportLink rl = new ReportLink();
        copyTo(rl);
        return rl;
    }

	/**
	 * Copies this link's settings and parameters into rl, overwriting the values rl already has
	 * for them.
	 */
	protected void copyTo(ReportLink rl) {
		rl.setExpertName(this.getExpertName());
        rl.setImage(this.getImage());
        rl.setImageURL(this.getImageURL());
        rl.setDisplayClass(this.getDisplayClass());
        rl.setTarget(this.getTarget());
        rl.setTooltip(this.getTooltip());
        rl.setNoMenu(this.d_bNoMenu);
        rl.setId(this.d_strId);
        rl.setToolTipText(this.getToolTipText());
        rl.setNoMenu(this.getNoMenu());
        rl.setHoverEffect(this.getHoverEffect());
        // Parameters are copied pair by pair through setParam, so rl ends up with the same names
        // and values as this link.
        Enumeration pars = this.getKeys();

        while (pars.hasMoreElements()) {
            String parName=(String)pars.nextElement();
            rl.setParam(parName,this.getParam(parName));
        }
	}
	
	/**
     * verkrijg de waarde van expert.
     *
     * @return String waarde van expert.
     */
	public String getExpertName(){
         return d_expert;
	}
    /**
     * set de waarde van expert.
     *
     * @param expert waarde van expert.
     */
	public void setExpertName(String expert){
        this.d_expert = expert;
	}


	/**
	 * Stelt het pictogram voor de link voor (naar de naam van het static bestand image voor image.
	 */
	private String d_image = null;

	/**
     * verkrijg de waarde van image.
     *
     * @return d_image waarde van image.
     */
	public String getImage() {
		return d_image;
	}

	/**
     * set de waarde van image.
     *
     * @param String waarde van image.
     */
	public void setImage(String image) {
        this.d_image = image;
	}

    /**
     * verkrijg de waarde van d_strImageURL
     *
     * @return String
     */
	public String getImageURL(){
		     return d_strImageURL;
    }
    /**
     * set de waarde van d_strImageURL
     *
     * @param String
     */
	public void setImageURL(String strImageURL){
            d_strImageURL = strImageURL;
    }

    /**
     * Stelt de URL voor het pictogram voor voor de link.
     */
	private String d_strImageURL = null;


	/**
	 * Alias for the tooltip inherited from ReportText. Both names read and write the same value.
	 */
	public void setToolTipText(String strTip){
		this.setTooltip(strTip);
	}

	public String getToolTipText(){
		return this.getTooltip();
	}


	/**
	 * verkrijg de waarde van parm.
	 *
	 * @return Arguments waarde van parm.
	 */
	public Arguments getParam(){
		return d_parms;
	}

	/**
	 * verkrijg de waarde van parm.
	 *
	 * @return Arguments waarde van parm.
	 */
	public String getParam(String name){
		// A null name returns null without consulting the arguments.
		return (null == name)?null:d_parms.getValue(name);
	}

	/**
	 * set de waarde van parm, als de waarde null is, de naam as name is in de
	 * lijst, dan haal het van de lijst.
     *
	 * @param name  naam voor de waarde.
	 * @param value waarde, verwijderen van de list als null.
	 */
	public void setParam(String name, String value){
        // A null name is ignored. A null value removes the name through eatValue instead of
        // storing null.
        if(null != name){
            if(null == value){
                d_parms.eatValue(name);
            }else{
                d_parms.setValue(name, value);
            }
        }
	}

	/**
	 * voeg argumenten die aan deze link.
     *
	 * @param arg toe te voegen argument.
	 */
	public void addParam(Arguments arg){
        if(null != arg){
            // Merges arg into the existing parameters. A null arg is ignored.
            d_parms.  mergeValues(arg);
        }
	}

	/**
	 * verkrijg de waarde van de sleutels.
	 *
	 * @return Enumeration wezen de waarden van de sleutels.
	 */
	public Enumeration getKeys(){
		return d_parms.keys();
	}

    /**
	 * Verwijzing naar de target.
	 */
	private String d_strTarget = null;

	/**
	 * stelt deze link voor om de waarde op te halen:
	 * naar the-full-browser wijzen.
	 */
	public void setTopTarget() {
			// "_top" and "_self" are the standard HTML target names for the whole window and the
			// current frame.
			setTarget("_top");
    }

	/**
	 * stelt deze link voor om de waarde op te halen:
	 * naar dezelfde frame wijzen.
	 */
	public void setSelfTarget() {
			setTarget("_self");
    }

	/**
	 * stelt deze link voor om de waarde op te halen:
	 * naar een venster wijzen.
	 */
	public void setNewTarget() {
            setTarget("_new");
    }
	/**
	 * stelt deze link voor om de waarde op te halen:
	 * off zijn, dus dan wordt in een nieuw venster geopend
	 * NOTE: deze is alleen wearki deze link wordt geleid door een interactieve die
     * off een target_blank te genereren.
	 */
        public void setExternalTarget() {
            // "external" is not an HTML target keyword. As noted above, it only has effect when an
            // interactive renders the link.
            setTarget("external");
        }


	/**
	 * verkrijg de waarde van target.
	 *
	 * @return target waarde van target.
	 */
	public String getTarget(){
            return d_strTarget;
	}
	/**
	 * stel de waarde van target.
	 *
	 * @param targ  waarde van link.
	 */
	protected void setTarget(String targ){
            // Protected, so outside code chooses a target only through the named setters above.
            // copyTo can still copy any value.
            d_strTarget = targ;
	}

    /**
     * optionele display attributen
     */
    private String d_strDisplayClass = null;
	public void setDisplayClass(String strDisplayClass){

                d_strDisplayClass = strDisplayClass;
    }
	public String getDisplayClass(){
		     return d_strDisplayClass;
    }

    /**
   	 * geef aan dat de context menu niet moet beinvloeden van deze link.
   	 */
   	boolean d_bNoMenu = false;
    public void setNoMenu( boolean val )
    {
        // Package-visible field, read directly by copyTo.
        d_bNoMenu = val;
    }
    public boolean getNoMenu( )
    {
        return d_bNoMenu;
    }


       /**
        * If hover effect is needed.
        */
       private boolean d_bIsHover = false;
       
       /**
        * Set hover effect.
        */
       public void setHoverEffect( boolean val )
       {
           // ReportLinkExt overrides this setter and its getter with its own field, so on a
           // ReportLinkExt this field stays false.
           d_bIsHover = val;
       }
       
       /**
        * Get hover effect.
        * @return d_bIsHover
        */
       public boolean getHoverEffect( )
       {
           return d_bIsHover;
       }
       
    /**
   	 * add gebruiker gedefinieerde id voor deze link is gesignaleerd.
   	 */
   	String d_strId = null;
    public void setId( final String id )
    {
        // User-defined id, null until set. copyTo carries it over.
        d_strId = id;
    }
    public String getId( )
    {
        return d_strId;
    }


    /**
     * Converteer deze ReportLink naar een HTML representatie.
     *
     * @return HTML representation of this element
     */
	public String toHTML(){
            return ReportFactory.getReportElmToHTML().elementToHTML(this);
    }

	/**
	 * Converteer deze ReportLink naar een PDF representatie.
	 *
	 * @return PDF representation of this element
	 */
	public Element toPDF(){
            return ReportFactory.getReportElmToPDF().elementToPDF(this);
    }


   /**
	 * Converteer deze ReportLink naar een CSV representatie.
	 *
	 * @return CSV representation of this element
	 */
	public String toCSV(){
           return ReportFactory.getReportElmToCSV().elementToCSV(this);
    }
}
