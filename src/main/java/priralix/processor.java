/*
 * Splits the typed line at its first space into a lowercased verb and the trimmed rest, counts one
 * turn, then runs the matching verb: look, go, say, name, score, text or quit. Every line counts
 * as a turn, even an unknown verb or a blocked exit. Replies and broadcasts all go out through
 * vdu, and describe builds the location text from the game's properties.
 */
package priralix;

/**
 * Acts on one command that a player typed; the constructor does all the work.
 */
public class processor
{
	public processor(String command,player p)
	{
		// trims the line end that telnet and nc send
		command=command.trim();
		int space=command.indexOf(' ');
		String verb=(space<0?command:command.substring(0,space)).toLowerCase();
		// Only the verb is lowercased, so "Go North" looks up "exit.North" and exit names must
		// match the file's case.
		String rest=(space<0?"":command.substring(space+1).trim());
		p.Turns++;
		if(verb.equals("look"))
			vdu.Transmit(describe(p.CurrentLocation,true),p);
		else if(verb.equals("go"))
		{
			String to=data.ogame.location(p.CurrentLocation,"exit."+rest);
			if(to==null)
			{
				vdu.Transmit("You can't go that way.",p);
				return;
			}
			// The departure is announced before CurrentLocation changes so that it reaches the old
			// room, and the arrival after, so that it reaches the new one.
			vdu.TransmitAllInLocation(p.Name+" goes "+rest+".",p,p.CurrentLocation);
			p.CurrentLocation=Long.parseLong(to);
			vdu.TransmitAllInLocation(p.Name+" arrives.",p,p.CurrentLocation);
			vdu.Transmit(describe(p.CurrentLocation,p.VerboseMode),p);
		}
		else if(verb.equals("say"))
		{
			if(rest.length()==0)
				vdu.Transmit("What do you want to say?",p);
			else
				vdu.TransmitAllInLocation(p.Name+" says: "+rest,p,p.CurrentLocation);
		}
		else if(verb.equals("name"))
		{
			// This broadcast comes before the assignment so that the message shows the old name.
			vdu.TransmitAllEx(p.Name+" is now known as "+rest+".",p);
			p.Name=rest;
			vdu.updateconnectionlist();
		}
		else if(verb.equals("score"))
			vdu.Transmit("Score: "+p.Score+", turns: "+p.Turns+", hit points: "+p.HitPoints+", money: "+p.Money,p);
		else if(verb.equals("text"))
		{
			p.TextOnly=true;
			vdu.Transmit("Text only.",p);
		}
		else if(verb.equals("quit"))
		{
			vdu.Transmit("Goodbye.",p);
			// run() then ends, closes the socket and calls player.quit.
			p.serverthread.isFinished=true;
		}
		else
			vdu.Transmit("I don't understand that.",p);
	}

	private static String describe(long location,boolean full)
	{
		String name="<b>"+data.ogame.location(location,"name")+"</b>";
		return full?name+"<br>"+data.ogame.location(location,"description"):name;
	}
}
