package nl.cyrofen.datamining.report;

import com.lowagie.text.Element;

/**
 * Checkbox element with separate checked and enabled flags; name, value and onClick are plain
 * strings.
 */
public interface ReportCheckBox extends ReportElement {

	void setName(String name);
	
	String getName();
	
	void setOnClick(String onClick);
	
	String getOnClick();
	
	void setValue(String value);
	
	String getValue();
	
	void setChecked(boolean checked);
	
	boolean isChecked();
	
	/**
	 * Returns the CSV version of this element 
	 * @return the CSV.
	 */
	String toCSV();
	
	/**
	 * Returns the version of this element in HTML
	 * @return in HTML
	 */
	String toHTML();

	/**
	 * Returns this check box as a PDF element.
	 */
	Element toPDF();

	void setEnabled(boolean value);

	boolean getEnabled();

}
