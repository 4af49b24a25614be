/*
 * Serves one client connection on its own thread. The constructor either turns the socket away
 * with a capacity message, or builds a player with the game's default values, opens its socket
 * streams and adds it to the shared player list. run then reads up to 1024 bytes at a time and
 * passes each non-empty chunk, with the player, to processor, pausing 20 ms between reads. It
 * stops when isFinished is set or the client closes the stream. On exit it closes the streams and
 * socket, decrements the shared connection count under the data class lock, and calls the player's
 * quit.
 */
package priralix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

public class serverlistenthread extends java.lang.Thread
{
	/**
	 * The player built for this socket; it stays null when the server is full.
	 */
	private player pr;
	/**
	 * Set by the constructor when the connection is refused; run's loop also stops once it is
	 * true.
	 */
	public boolean isFinished;

	public serverlistenthread(Socket s)
	{
		super("serverlistenthread");
		this.isFinished=false;
		if(data.ogame.SinglePlayerGame) data.ogame.MaxUsers=1;
		// The server counts as full only when the count equals MaxUsers. In a single-player game
		// one existing player is enough to refuse the next connection.
		if(data.oplayers.getCount()==data.ogame.MaxUsers)
		{
			try 
			{
				PrintWriter so=new PrintWriter(s.getOutputStream(),true);
				so.write("Server has exceeded capacity ("+Integer.toString(data.ogame.MaxUsers)+" simultaneous users)");
				so.flush();
			} 
			catch (IOException e) 
			{
				vdu.println("Unable to create socket stream for server full message: "+e.getMessage());
				e.printStackTrace();
			}
			// No player is created or registered for a refused socket.
			this.isFinished=true;
			return;
		}
		pr=new player();
		this.pr.PlayerSocketHandle=s;
		// The count is shared with every reader thread that ends, so both sides lock data.
		synchronized(data.class) { data.numberofconnections++; }
		vdu.println("Received connection from "+this.pr.PlayerSocketHandle.getInetAddress().getHostAddress()+" (process "+Integer.toString(data.numberofconnections)+" on port "+Integer.toString(this.pr.PlayerSocketHandle.getLocalPort())+")");
		try 
		{
			this.pr.socket_outputstream=new PrintWriter(this.pr.PlayerSocketHandle.getOutputStream(),true);
			this.pr.socket_inputstream = new DataInputStream(this.pr.PlayerSocketHandle.getInputStream());
		} 
		catch (IOException e) 
		{
			vdu.println("Error creating socket streams: "+e.getMessage());
			e.printStackTrace();
			return;
		}
		// -- setup defaults:
		this.pr.IPAddress=this.pr.PlayerSocketHandle.getInetAddress().toString();
		this.pr.Score=0;
		this.pr.Turns=0;
		this.pr.VerboseMode=data.ogame.RepeatDescription;
		this.pr.SizeCarried=0;
		this.pr.WeightCarried=0;
		this.pr.ItemsCarried=0;
		// A StartingLocation of -1 means a random location.
		if(data.ogame.StartingLocation==-1)
			this.pr.CurrentLocation=game.getRandomLocation();
		else
			this.pr.CurrentLocation=data.ogame.StartingLocation;
		// Each new player takes the current counter value as its index, and the counter then moves
		// on, so players made one after another get 5 then 6.
		this.pr.Index=data.nextplayerID;
		data.nextplayerID+=1;
		this.pr.Name=data.defaultnewplayername;
		this.pr.HitPoints=data.ogame.DefaultHitPoints;
		this.pr.Money=data.ogame.DefaultMoney;
		this.pr.DamageIndicator=data.ogame.DefaultDamage;
		this.pr.ChanceOfHitting=data.ogame.DefaultChanceOfHitting;
		// This back-reference lets the player reach the thread that reads its input.
		this.pr.serverthread=this;
		data.oplayers.add(this.pr);		
		// The player is added first so the refreshed list includes it.
		vdu.updateconnectionlist();
	}

    public void run() 
    {
    	byte[] tmphold=new byte[1024];
    	int bytesreceived;
    	try
    	{
    		while(!this.isFinished)
    		{
    			// The read blocks until input arrives and returns the number of bytes copied into
    			// tmphold.
    			bytesreceived=this.pr.socket_inputstream.read(tmphold);
    			// end of stream: the client has disconnected
    			if (bytesreceived<0) break;
    			if (bytesreceived>0)
    			{
    				// Decodes only the bytes read, so a multi-byte character counts once and no
    				// bytes of an earlier read follow.
    				String received=new String(tmphold,0,bytesreceived);
    				if (received.length()>0) 
    				{
    					// All the work happens in the processor constructor; the object itself is
    					// not kept.
    					new processor(received,this.pr);
    				}
    			}
            	try
            	{
            		sleep(20);
            	}
            	catch(InterruptedException ie)
            	{
            	}
    		}
        }
        catch (IOException ex) 
        {
        	ex.printStackTrace();
        }
        finally
        {
        	try
        	{
        		this.pr.socket_inputstream.close();
        		this.pr.socket_outputstream.close();
        		this.pr.PlayerSocketHandle.close();
            }
            catch(Exception e)
            {
            }
         	// The count is decremented before quit so it is updated even if quit fails.
         	synchronized(data.class) { data.numberofconnections-=1; }
         	this.pr.quit(true);
         }
    }
}
