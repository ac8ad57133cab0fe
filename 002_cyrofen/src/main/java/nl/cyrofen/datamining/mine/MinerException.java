/*
 * Checked exception for miner failures that can carry an SQL state and an error code along with
 * the message and cause.
 */
package nl.cyrofen.datamining.mine;

public class MinerException extends Exception
{

	public MinerException(){ }

	public MinerException(String msg)
	{
		super(msg);
	}

	public MinerException(String msg, String strSqlState, int iErrorCode)
	{
		super(msg);
		d_strSqlState = strSqlState;
		d_iErrorCode = iErrorCode;
	}

	public MinerException( String msg, String strSqlState, int iErrorCode, Exception y )
	{
		this(msg, strSqlState, iErrorCode);
		initCause(y);
	}


	public MinerException( Exception y )
	{
		super(y);
	}

	public MinerException( String msg, Exception y )
	{
		super(msg,y);
	}

	/**
	 * These stay null and 0 unless a constructor that takes an SQL state sets them.
	 */
	protected String d_strSqlState = null;
	protected int    d_iErrorCode   = 0;

}
