package priralix;

import java.io.DataInputStream;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * One connected player: its connection, settings and standing in the game.
 */
public class player
{
	public Socket PlayerSocketHandle;
	public PrintWriter socket_outputstream;
	public DataInputStream socket_inputstream;
	public serverlistenthread serverthread;
	public String IPAddress;
	public String Name;
	public int Index;
	/**
	 * Used as the location id in game.location; a "go" sets it from the exit's value.
	 */
	public long CurrentLocation;
	public int Score;
	public int Turns;
	public boolean VerboseMode;
	public boolean TextOnly;
	public boolean OutputToPlayer;
	public int SizeCarried;
	public int WeightCarried;
	public int ItemsCarried;
	public int HitPoints;
	public int Money;
	public int DamageIndicator;
	public int ChanceOfHitting;

	/**
	 * Called when the connection has ended: takes the player out of the game and, when
	 * tellothers is set, tells the remaining players that it left.
	 */
	public void quit(boolean tellothers)
	{
		// Removal comes first, so the notice and connection list that follow run with this player
		// already out of oplayers.
		data.oplayers.remove(this);
		if(tellothers) vdu.TransmitAll(Name+" has left the game.");
		vdu.println("Player "+Integer.toString(Index)+" ("+IPAddress+") has left");
		vdu.updateconnectionlist();
	}
}
