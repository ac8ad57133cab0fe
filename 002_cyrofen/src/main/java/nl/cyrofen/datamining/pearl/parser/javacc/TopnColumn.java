package nl.cyrofen.datamining.pearl.parser.javacc;

/**
 * The TopNColumn class represents a Column with a Count
 */
public class TopnColumn extends Column
{

    /**
     * The constructor sets only count; flag1 and flag2 stay null until their setters are called.
     */
    protected Token count;
    protected Token flag1;
	protected Token flag2;

    /**
     * Constructor
     */
    public TopnColumn(Token name, Token type, Token count)
    {
        super(name, type);
        this.count = count;
    }

    /**
     * return the Count
     */
    public Token getCount()
    {
        return count;
    }
	
	/**
	 * Returns null unless setFlag1 was called.
	 */
	public Token getFlag1()
	{
		return flag1;
	}

	public Token getFlag2()
	{
		return flag2;
	}
	
    /**
     * set the Count
     */
    public void setCount(Token count)
    {
        this.count = count;
    }
	
	public void setFlag1(Token flag)
	{
		this.flag1 = flag;
	}
	
	public void setFlag2(Token flag2)
	{
		this.flag2 = flag2;
	}
}
