package nl.cyrofen.datamining.report;

import com.lowagie.text.Element;

import java.util.List;

/**
 * Describes an applet embedded in a page. Sizes, spacing and alignment are all kept as strings.
 */
public interface ReportApplet extends ReportElement {

	// Alignment Constants
	public static final String ALIGN_LEFT = "LEFT";
	public static final String ALIGN_RIGHT = "RIGHT";
	public static final String ALIGN_TOP = "TOP";
	public static final String ALIGN_ABSMIDDLE = "ABSMIDDLE";
	public static final String ALIGN_ABSBOTTOM = "ABSBOTTOM";
	public static final String ALIGN_TEXTTOP = "TEXTTOP";
	public static final String ALIGN_MIDDLE = "MIDDLE";
	public static final String ALIGN_BASELINE = "BASELINE";
	public static final String ALIGN_BOTTOM = "BOTTOM";
	
	String getCode();
	String getCodeBase();
	String getArchive();
	
	String getAlt();
	String getAlign();
	String getHeight();
	String getWidth();
	String getHSpace();
	String getVSpace();
	
	String getName();
	
	boolean isMayScript();
	
	/**
	 * Raw List of the entries added through addParameter.
	 */
	List getParameters();
	
	void setCode(String code);
	void setCodeBase(String codebase);
	void setArchive(String archive);
	
	void setAlt(String alt);
	/**
	 * Takes a plain String, so nothing restricts it to the ALIGN constants above.
	 */
	void setAlign(String align);
	
	void setHeight(String height);
	void setWidth(String width);
	void setHSpace(String hspace);
	void setVSpace(String vspace);
	
	void setName(String name);
	/**
	 * Has no argument: it can only switch may-script on, and nothing here switches it off.
	 */
	void setMayScript();
	
	/**
	 * Add parameter to this applet.
	 */
	void addParameter(String name, String value);
	
	/**
	 * Sets the internal object to pass to the applet, as a string.
	 */
	void setInternalObject(String internalObject);
	
	/**
	 * Internal object passed to the applet
	 */
	String getInternalObject(); 
	
	/**
	 * URLRequest you want to pass to the applet.
	 */
	void setUrlRequest(String urlRequest);
	
	/**
	 * Returns URLRequest 
	 */
	String getUrlRequest();
	
	/**
	 * Returns this applet as HTML
	 */
	String toHTML();

	/**
	 * Returns this applet as a PDF element.
	 */
	Element toPDF();
	
	/**
	 * Returns the CSV version of this element
	 * @return the CSV as a string
	 */
	public String toCSV();

}
