package nl.cyrofen.datamining.report;

import com.lowagie.text.Element;

/*
    Area

    <shape>
        Rectangle  RECT
        Circle     CIRCLE
        Polygon    POLY
    <coords>
        RECT      left X, upper Y, right X, and lower Y <a,b,c,d> 
        CIRCLE    center X, center Y, and radius <x,y,r>  
        POLY      the X and Y of each vertex <x1,y1,x2,y2, ..., xn,yn>  
    <href>  URL
    <nohref>  
    <alt>  Text
	<target>

	Naam komt van de afbeelding
*/


public interface ReportMapArea extends ReportElement
{
	/**
	 * Only the rectangle shape has a constant. Its value is lowercase "rect", not the uppercase
	 * RECT in the comment above.
	 */
	public static String TYPE_RECT = "rect";
	
	public String getShape();
	public void setShape(String shape);
	public String getCoords();
	/**
	 * One comma-separated string. For a rect, "10,20,110,60" spans 100 wide and 40 high.
	 */
	public void setCoords(String coords);
	public void setHref(String href);
	public String getHref();
	public String toHTML();
	public Element toPDF();
	public String toCSV();
}
