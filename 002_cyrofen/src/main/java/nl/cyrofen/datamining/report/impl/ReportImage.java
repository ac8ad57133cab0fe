package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import nl.cyrofen.datamining.report.ReportFactory;

/**
 * Basis implementatie voor een image.
 */
public class ReportImage extends ReportElement implements nl.cyrofen.datamining.report.ReportImage {

		/**
		 * Stays -1 until setBorderWidth is called, so -1 means no width was set.
		 */
		private int borderWidth = -1;

		/**
		 * verkrijg de waarde van image.
		 *
		 * @return image.
		 */
		public String getImage(){
		     // image and imageURL are separate fields and can be set independently. Setting one
		     // leaves the other unchanged.
		     return d_image;
		}

	    /**
	     * set the de waarde van image.
	     *
	     * @param image String immage path.
	     */
		public void setImage(String image){
            d_image = image;
		}

		/**
		 * Represents the image.
		 */
		private String d_image=null;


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
	     * Represents the image URL
	     */
		private String d_strImageURL=null;

        /**
	     * verkrijg de waarde van d_usemap.
	     *
	     * @return d_usemap waarde van d_usemap.
	     */
		public String getUseMap(){
		     return d_usemap;
		}

	    /**
	     * set de waarde van d_usemap.
	     *
	     */
		public void setUseMap(String usemap){
            // Value for the HTML usemap attribute, null until set.
            d_usemap = usemap;
		}
		
		/**
		 * De waarde van de HTML usemap attribute.
		 */
		private String d_usemap=null;
		
    /**
     * Verkrijg de border width.
     */
        public int getBorderWidth(){
            return borderWidth;
    }
    /**
     * Zet de border width.
     * width Breedte van de border in pixels
     */
        public void setBorderWidth(int width){
            borderWidth = width;
    }
/** 
 * Get the <code>width</code> property.
 */
    public String getWidth() {
        // Width and height are kept as strings and are neither parsed nor validated here.
        return (d_strWidth);
    }

    /**
     * Set the <code>width</code> property.
     *
     * @param width The new width
     */
    public void setWidth(String width) {
        d_strWidth = width;
    }


    /**
     * Holds value of property width.
     */
    private String d_strWidth;
    
    /**
     * Get the <code>height</code> property.
     */
    public String getHeight() {
        return (d_strHeight);
    }

    /**
     * Set the <code>height</code> property.
     *
     * @param height The new height
     */
    public void setHeight(String height) {
        d_strHeight = height;
    }


    /**
     * Holds value of property height.
     */
    private String d_strHeight;


    /**
     * Converteer deze image naar een HTML representatie.
     *
     * @return HTML representation of this element
     */
	public String toHTML(){
	  // All three formats are produced by the factory's converters, which receive this element.
	  return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	/**
	 * Converteer deze image naar een PDF representatie.
	 *
	 * @return PDF representation of this element
	 */
	public Element toPDF(){
	  // The converter result is cast to an iText Element. Any other type fails with
	  // ClassCastException.
	  return ReportFactory.getReportElmToPDF().elementToPDF(this);
	}

    /**
	 * Converteer deze image naar een CSV representatie.
	 *
	 * @return CSV representation of this element
	 */
    public String toCSV(){
        return ReportFactory.getReportElmToCSV().elementToCSV(this);
    }
}
