package nl.cyrofen.datamining.report.impl;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Basis implementatie van een extensies link.
 */
 public class ReportLinkExt extends ReportLink implements nl.cyrofen.datamining.report.ReportLinkExt {

	/**
	 * HREF value for the link.
	 */
	private String d_strRef = null;
    /**
     * All attributes start as null or false until their setters are called.
     */
    private String d_strOnClick = null;
    private String d_strOnMouseOver = null;
    private String d_strOnMouseOut = null;
    private boolean d_bIsBold = false;
    private boolean d_bIsItalic = false;
    private boolean d_bIsVertical = false;

    /**
	 * Stel HTML " HREF " attribuut voor de link in.
	 */
	public void setHRef(final String ref){
		d_strRef = ref;
	}

    /**
     * Verkrijgt HREF attribute voor deze link
     */
	public String getHRef(){
		return d_strRef;
	}

	/**
   	 * Stelt "onclick" attribuut bij de link in.
   	 */
	public void setOnClick(final String click){
		d_strOnClick = click;
	}

	/**
	 * Krijgt "onclick" attribuut.
	 */
	public String getOnClick(){
		return d_strOnClick;
	}

	/**
	 * Stelt de "onmouseover" attribuut bij de link in.
	 */
	public void setOnMouseOver(final String mover){
		d_strOnMouseOver = mover;
	}

	/**
	 * Krijgt "onmouseover" attribuut.
	 */
	public String getOnMouseOver(){
		return d_strOnMouseOver;
	}

	/**
	 * Stelt de "onmouseout" attribuut bij de link in.
	 */
	public void setOnMouseOut(final String mout){
		d_strOnMouseOut = mout;
	}

	/**
	 * Krijgt "onmouseout" attribuut.
	 */
	public String getOnMouseOut(){
		return d_strOnMouseOut;
	}

	/**
   	 * Set the italic attribute
   	 */
	public void setItalic(){
		// setItalic and setBold can only turn the flag on. No setter here turns either flag off.
		d_bIsItalic = true;
	}

	/**
	 * Set the bold attribute
	 */
	public void setBold(){
		d_bIsBold = true;
	}

	/**
	 * Get the Italic attribute
	 */
	public boolean isItalic(){
		return d_bIsItalic;
	}

	/**
	 * Get the bold attribute
	 */
	public boolean isBold(){
		return d_bIsBold;
	}

	 /**
	  * Converteer deze extensies link naar een HTML representatie.
	  *
	  * @return HTML representation of this element
	  */
	 public String toHTML(){
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	 }

   /**
    * Stelt het aanzicht van de verticale link.
    */
	public void setVertical( boolean bIsVertical){
         d_bIsVertical = bIsVertical;
	}

    /**
    * Is de link verticaal view
    * @return bIsVertical
    */
	public boolean isVertical( ){
		return d_bIsVertical;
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
          // These overrides keep the value in this class's own field, which hides ReportLink's.
          // ReportLink.copyTo's call to setHoverEffect lands here too.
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

      /* (non-Javadoc)
       * @see nl.cyrofen.datamining.report.ReportLinkExt#duplicate()
       */
      public nl.cyrofen.datamining.report.ReportLink duplicate(){

        ReportLinkExt rl = new ReportLinkExt();
        // copyTo fills everything shared with ReportLink, including parameters. The lines after it
        // copy what only ReportLinkExt holds.
        super.copyTo(rl);
        rl.setHRef(this.getHRef());
        rl.setOnClick(this.getOnClick());
        rl.setOnMouseOut(this.getOnMouseOut());
        rl.setOnMouseOver(this.getOnMouseOver());
        // Italic and bold are only set when true, because they cannot be cleared and a new object
        // already has false.
        if(this.isItalic())rl.setItalic();
        if(this.isBold())rl.setBold();
        rl.setVertical(this.isVertical());
        rl.setHoverEffect(this.getHoverEffect());
   
        return rl;
    }

}
