package priralix;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
 * The game's settings and locations, read from a Java properties file (see README).
 */
public class game
{
	public boolean SinglePlayerGame;
	public int MaxUsers;
	public long StartingLocation;
	public boolean RepeatDescription;
	public int DefaultHitPoints;
	public int DefaultMoney;
	public int DefaultDamage;
	public int DefaultChanceOfHitting;
	public int Port;
	public int LocationCount;
	private Properties file=new Properties();

	public game(String filename) throws IOException
	{
		FileReader in=new FileReader(filename);
		file.load(in);
		in.close();
		// A missing key reads as false here, but number() throws NumberFormatException for one.
		SinglePlayerGame=Boolean.parseBoolean(file.getProperty("SinglePlayerGame"));
		MaxUsers=number("MaxUsers");
		StartingLocation=number("StartingLocation");
		RepeatDescription=Boolean.parseBoolean(file.getProperty("RepeatDescription"));
		DefaultHitPoints=number("DefaultHitPoints");
		DefaultMoney=number("DefaultMoney");
		DefaultDamage=number("DefaultDamage");
		DefaultChanceOfHitting=number("DefaultChanceOfHitting");
		Port=number("Port");
		// Locations are numbered from 1 with no gaps.
		while(location(LocationCount+1,"name")!=null) LocationCount++;
	}

	private int number(String key)
	{
		return Integer.parseInt(file.getProperty(key));
	}

	/**
	 * A location's "name", "description" or "exit.<exit name>" (the number of the location it
	 * leads to); null where the file has none.
	 */
	public String location(long id,String key)
	{
		// Keys look like "location.3.exit.north"; the exit name is matched case-sensitively.
		return file.getProperty("location."+id+"."+key);
	}

	public static long getRandomLocation()
	{
		// Gives 1 to LocationCount; with 4 locations, a random 0.99 gives 1+3=4.
		return 1+(long)(Math.random()*data.ogame.LocationCount);
	}
}
