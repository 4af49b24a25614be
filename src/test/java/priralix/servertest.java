/*
 * Runs the real server once on a background thread, with a temporary game file that caps users at
 * two and uses a free port. The tests then drive it over raw sockets on localhost. After each
 * test, allgone waits until every player has left, so each test starts with an empty server. The
 * tests read server state such as data.oplayers and vdu directly, because the server runs in the
 * same JVM.
 */
package priralix;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the server with its window as a user does, on the example game for two users at most,
 * and plays it with clients on localhost.
 */
public class servertest
{
	static int port;

	@BeforeClass
	public static void start() throws Exception
	{
		// Binding to port 0 makes the system pick a free port, which is released again so that the
		// server can listen on it.
		ServerSocket free=new ServerSocket(0);
		port=free.getLocalPort();
		free.close();
		File game=File.createTempFile("game",".properties");
		// Properties.load keeps the last value for a repeated key, so these appended lines
		// override the example's MaxUsers and Port.
		Files.writeString(game.toPath(),Files.readString(Paths.get("example.properties"))+"\nMaxUsers=2\nPort="+port+"\n");
		// The server never returns from its accept loop, so the thread is a daemon and cannot keep
		// the JVM alive.
		Thread server=new Thread(()->startupclass.main(new String[]{game.getPath()}));
		server.setDaemon(true);
		server.start();
	}

	@After
	public void allgone() throws Exception
	{
		// Players are removed by the server's threads after a socket closes, so this polls for up
		// to 100 × 50 ms = 5 s.
		for(int i=0;i<100&&data.oplayers.getCount()>0;i++) Thread.sleep(50);
		assertEquals(0,data.oplayers.getCount());
	}

	static Socket connect() throws Exception
	{
		// The server starts asynchronously, so this retries a refused connection up to 101 times,
		// 100 ms apart.
		for(int i=0;;i++)
			try
			{
				Socket s=new Socket("localhost",port);
				// A read that waits for text that never comes fails after 5 s instead of hanging.
				s.setSoTimeout(5000);
				return s;
			}
			catch(ConnectException e)
			{
				if(i==100) throw e;
				Thread.sleep(100);
			}
	}

	/** Sends a command (none when null) and reads until the expected text has come. */
	static String send(Socket s,String command,String expected) throws Exception
	{
		if(command!=null) s.getOutputStream().write((command+"\r\n").getBytes());
		String got="";
		byte[] buffer=new byte[1024];
		int n;
		while(!got.contains(expected)&&(n=s.getInputStream().read(buffer))>0) got+=new String(buffer,0,n);
		assertTrue(got,got.contains(expected));
		return got;
	}

	@Test
	public void connectionisregisteredwithdefaults() throws Exception
	{
		Socket a=connect();
		// Turns is 1 because processor counts this score command itself.
		send(a,"score","Score: 0, turns: 1, hit points: 100, money: 10");
		player p=(player)data.oplayers.get(1);
		assertEquals(1,p.CurrentLocation);
		assertEquals("Stranger",p.Name);
		assertTrue(p.VerboseMode);
		assertTrue(vdu.out.getText().contains("Received connection from 127.0.0.1"));
		assertArrayEquals(new String[]{p.Index+": /127.0.0.1 - Stranger"},vdu.connectionlist.getItems());
		a.close();
	}

	@Test
	public void fullserverrefusesthenextconnection() throws Exception
	{
		Socket a=connect(),b=connect();
		send(a,"score","Score");
		send(b,"score","Score");
		Socket c=connect();
		// With MaxUsers=2 and two registered players, the third connection gets only the capacity
		// message and then end of stream.
		send(c,null,"Server has exceeded capacity (2 simultaneous users)");
		assertEquals(-1,c.getInputStream().read());
		assertEquals(2,data.oplayers.getCount());
		a.close();
		b.close();
		c.close();
	}

	@Test
	public void twoplayersplay() throws Exception
	{
		Socket a=connect(),b=connect();
		send(b,"score","Score");
		// Having b registered first means b hears the rename.
		send(a,"name Alice","");
		send(b,null,"Stranger is now known as Alice.");
		send(a,"look","<b>Village square</b><br>A quiet square");
		send(a,"go up","You can't go that way.");
		send(a,"go north","<b>Forest road</b><br>Tall pines");
		send(b,null,"Alice goes north.");
		((player)data.oplayers.get(2)).VerboseMode=false;
		assertFalse(send(b,"go north","<b>Forest road</b>").contains("Tall pines"));
		send(a,null,"Stranger arrives.");
		send(b,"say hello","");
		send(a,null,"Stranger says: hello");
		send(b,"say","What do you want to say?");
		send(b,"say é","");
		String heard=send(a,null,"says: é");
		send(b,"say bye","");
		heard+=send(a,null,"bye");
		// The two messages are gathered across reads and must arrive in order, separated by
		// "<br>".
		assertTrue(heard,heard.contains("says: é<br>Stranger says: bye"));
		send(a,"xyzzy","I don't understand that.");
		a.close();
		b.close();
	}

	@Test
	public void textonlyplayergetsnomarkup() throws Exception
	{
		Socket a=connect();
		send(a,"text","Text only.");
		assertFalse(send(a,"look","A quiet square").contains("<"));
		a.close();
	}

	@Test
	public void quitanddroppedconnectionremovetheplayer() throws Exception
	{
		Socket a=connect(),b=connect();
		send(b,"score","Score");
		send(a,"quit","Goodbye.");
		assertEquals(-1,a.getInputStream().read());
		send(b,null,"Stranger has left the game.");
		// c drops without sending quit, and b still hears that a player left.
		Socket c=connect();
		send(c,"score","Score");
		c.close();
		send(b,null,"Stranger has left the game.");
		assertEquals(1,data.oplayers.getCount());
		b.close();
	}
}
