package priralix;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The server's shared state; the constructor loads the game, then accepts connections on its
 * port, one serverlistenthread each.
 */
public class data
{
	/**
	 * Static, so every connection's thread shares this one game and player list.
	 */
	public static game ogame;
	public static collection oplayers=new collection();
	public static int numberofconnections=0;
	public static int nextplayerID=1;
	public static String defaultnewplayername="Stranger";

	public data(String gamefile)
	{
		try
		{
			ogame=new game(gamefile);
			ServerSocket server=new ServerSocket(ogame.Port);
			vdu.println("Listening on port "+Integer.toString(ogame.Port));
			// Accepts forever; the constructor returns only after an IOException, which is
			// printed, not rethrown.
			while(true)
			{
				Socket s=server.accept();
				serverlistenthread t=new serverlistenthread(s);
				// A full server has already sent its capacity message.
				if(t.isFinished) s.close();
				else t.start();
			}
		}
		catch(IOException e)
		{
			vdu.println("Server error: "+e.getMessage());
		}
	}
}
