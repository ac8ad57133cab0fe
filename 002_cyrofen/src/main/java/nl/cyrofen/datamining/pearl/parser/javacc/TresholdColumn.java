package nl.cyrofen.datamining.pearl.parser.javacc;

/**
 * The TresholdColumn class represents a Column with a Period and
 * a Limit
 */

public class TresholdColumn extends Column
{

    /**
     * Both tokens are set by the constructor and can be replaced later through the setters.
     */
    protected Token period;
    protected Token limit;

    /**
     * Constructor
     */
    public TresholdColumn(Token name, Token type, Token period, Token limit)
    {
        // Period and limit are stored as given; nothing here checks them for null or order.
        super(name, type);
        this.period = period;
        this.limit = limit;
    }

    /**
     * return the Period
     */
    public Token getPeriod()
    {
        return period;
    }

    /**
     * return the Limit
     */
    public Token getLimit()
    {
        return limit;
    }

    /**
     * set the Period
     */
    public void setPeriod(Token p)
    {
        period = p;
    }

    /**
     * set the Limit
     */
    public void setLimit(Token l)
    {
        limit = l;
    }

}
