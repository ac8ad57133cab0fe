package nl.cyrofen.datamining.report;

import com.lowagie.text.Element;

public interface ReportRadioBox extends ReportElement {
	/**
	 * In HTML, radio buttons that share a name form one group, and only one of them can be checked
	 * at a time.
	 */
	public void setName(String name);
    public String getName();
	public void setOnClick(String onClick);
	public String getOnClick();
	public void setValue(String value);
	public String getValue();
	public void setChecked(boolean checked);
	public boolean isChecked();

	/**
	 * Renders itself three ways: CSV, HTML, and an iText PDF Element.
	 */
	public String toCSV();
	public String toHTML();
	public Element toPDF();

	/**
	 * Enables this radio button. Disabling is mainly for HTML and its rendering
	 * @param enabled Whether this radio button should be enabled.
	 */
	public void setEnabled(boolean enabled);
	/**
	 * Indicates whether this radio button is enabled.
	 * @return Whether this radio button is enabled.
	 */
	public boolean getEnabled();
}
