package nl.cyrofen.datamining.report;

/**
 * Width and height are strings, unlike the int border width below.
 */
public interface ReportImage extends ReportElement
{
    public String getImage();
    public void setImage(String image);
    public String getImageURL();
    public void setImageURL(String imageURL);
    /**
     * Kept as strings, so the value is passed on as given, e.g. "120" or "50%".
     */
    public String getWidth();
    public void setWidth(String width);
    public String getHeight();
    public void setHeight(String height);
    public String getUseMap();
    public void setUseMap(String usemap);
    
    /** Configures the size of the border around the image
     *  @param borderWidth the width of the border, 0 = no border
     */
    public void setBorderWidth(int borderWidth);
    /** Gets the size of the border around the image 
     */
    public int getBorderWidth();
}
