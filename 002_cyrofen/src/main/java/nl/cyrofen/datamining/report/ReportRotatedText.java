package nl.cyrofen.datamining.report;

public interface ReportRotatedText extends ReportText
{
	/** gets the angle in degrees */
	public int getAngle();
	/** Sets the angle in degrees */
	public void setAngle(int angle);
	/** gets renderer-specific behavior option. */
	public String getRendererHint(String rendererName);
	/** sets renderer-specific behavior option.
      * @param rendererName name of the renderer (e.g. "PDF").
	  * @param hint renderer specific behavior option.
	  */
	public void setRendererHint(String rendererName, String hint);
}
