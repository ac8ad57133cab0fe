package nl.cyrofen.datamining.excerptcore.impl;

import java.util.Date;

/**
* <p>Load main class.</p>
*
*/
public class Load
{
	/**
	 * Describes one load file: database name and load time locate the file, and status and message
	 * are its contents. The code writes the statuses "working", "ok" and "failed".
	 */
	private Date d_loadTime;
	private String d_gemDbName;
	private String d_message;
	private String d_status;

	/**
	 * Retrieves the excerpt version.
	 * @return Excerpt version.
	 */
	public Date getLoadTime()
	{
		return d_loadTime;
	}

	/**
	 * Sets excerpt version.
	 * @param loadTime Excerpt version.
	 */
	public void setLoadTime(Date loadTime)
	{
		// Null is accepted; updateLoadFile then falls back to the newest "working" load.
		d_loadTime = loadTime;
	}

	/**
	 * Retrieves database name.
	 * @return Database name.
	 */
	public String getGemDbName()
	{
		return d_gemDbName;
	}

	/**
	 * Sets database name.
	 * @param gemDbName Database name.
	 */
	public void setGemDbName(String gemDbName)
	{
		d_gemDbName = gemDbName;
	}

	/**
	 * Retrieves database load message.
	 * @return Database load message.
	 */
	public String getMessage()
	{
		return d_message;
	}

	/**
	 * Sets message describing the database load operation status.
	 * @param message Operation status message.
	 */
	public void setMessage(String message)
	{
		d_message = message;
	}

	/**
	 * Retrieves database load status
	 * @return Database load status.
	 */
	public String getStatus()
	{
		return d_status;
	}

	/**
	 * Sets database load status.
	 * @param status Database load status.
	 */
	public void setStatus(String status)
	{
		d_status = status;
	}
}
