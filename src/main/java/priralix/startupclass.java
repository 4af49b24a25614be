package priralix;

import java.awt.Frame;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class startupclass 
{
    public startupclass()
    {
    }

    /**
     * Entry point; all setup happens in the data constructor.
     */
    public static void startup(String gamefile)
    {
    	new data(gamefile);  
    }

    /**
     * args[0] is the game file; with -console as a second argument the log goes to standard
     * output, otherwise to the server window.
     */
    public static void main(String[] args)
    {
    	if(args.length>1&&args[1].equals("-console"))
    		vdu.consolemode=true;
    	else
    	{
    		Frame window=new Frame("priralix");
    		vdu.out=new TextArea();
    		vdu.connectionlist=new List();
    		window.add(vdu.out);
    		window.add(vdu.connectionlist,"East");
    		window.addWindowListener(new WindowAdapter()
    		{
    			public void windowClosing(WindowEvent e)
    			{
    				System.exit(0);
    			}
    		});
    		window.setSize(800,500);
    		window.setVisible(true);
    	}
    	startup(args[0]);
    }
}
