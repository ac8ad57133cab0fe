package nl.cyrofen.datamining.report;

/**
 * The wizard can be displayed using this visible report object.
 * Use the values of the interface to set the display up the way you 
 * want to have the wizard represented.
 * 
 * The funcionality of the wizard isn't provided in this 
 * class, but needs to be configured in the expert
 *
 */
public interface ReportWizardSelection extends ReportElement {
	
	/**
	 * Key string "screenName", matching getScreenName and setScreenName below.
	 */
	public static final String STR_SCREEN_NAME = "screenName";
	/**
	 * In HTML, an image input submits its click point as name.x and name.y. These keys therefore
	 * match image buttons named next and prev, and the presence of one of them shows which button
	 * was pressed.
	 */
	public static final String STR_WIZARD_NEXT = "next.x";
	public static final String STR_WIZARD_PREV = "prev.x";
	
	/**
	 * Gets the expert associated with this wizard selection element
	 * @return the name of the expert to run
	 */
	public String getExpert();
	/**
	 * Set the expert to use
	 * @param expert The name of the expert  to run
	 */
	public void setExpert(String expert);
	/**
	 * Indicates whether the previous arrow is displayed
	 * @return true when the arrow is displayed otherwise false
	 */
	public boolean isPrevArrowEnabled();
	/**
	 * Sets if this wizard element should show the previous arrow
	 * @param previousArrowEnabled true when the previous is enabled otherwise false
	 */
	public void setPrevArrowEnabled(boolean previousArrowEnabled);
	/**
	 * Shows if this wizard element shows the next arrow
	 * @return true when the next arrow is enabled, false otherwise
	 */
	public boolean isNextArrowEnabled();
	/**
	 * Sets if this wizard element should shows the next arrow
	 * @param nextArrowEnabled true when enabled, false otherwise.
	 */
	public void setNextArrowEnabled(boolean nextArrowEnabled);
	/**
	 * Gets the name that needs displayed when using this wizard
	 * @return the screen name
	 */
	public String getScreenName();
	/**
	 * Sets the name of the screen that needs to be displayed
	 * @param screenName The name of the current screen
	 */
	public void setScreenName(String screenName);
	

}
