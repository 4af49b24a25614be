package priralix;

public class startupclass 
{
    public startupclass()
    {
    }

    /**
     * Entry point; all setup happens in the data constructor.
     */
    public static void startup(String param)
    {
    	new data(param);  
    }
}
