/*
 * Holds one process-wide MinerManager, created lazily as a MinerManagerImpl unless setDefault
 * supplied one first.
 */
package nl.cyrofen.datamining.mine;

public final class MinerManagerSingleton
{
    private static MinerManager s_mm = null;

	private MinerManagerSingleton(){}


    /**
     * handle initialisations here, this is a singleton
     */
    public static MinerManager getDefault()
    {
        if ( s_mm == null )
        {
            try
            {
                s_mm = new MinerManagerImpl();
            }
            catch(Exception y)
            {
                // On failure s_mm stays null, so this call returns null and the next call tries
                // again.
                System.out.println( "Could not initialise default minermanager: "
                        + y.getMessage() );
            }
        }
        return s_mm;
    }

    public static void setDefault( MinerManager mm )
    {
        s_mm = mm;
    }
}
