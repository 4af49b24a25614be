/*
 * Holds the static output helpers shared by the server. Transmit sends text to one player's
 * socket, as HTML with a "<br>" prefix or, for text-only players, as plain text with line breaks
 * restored and tags stripped. The broadcast methods call Transmit for each player in
 * data.oplayers, walking positions 1 through getCount inclusive. print and println write the
 * server log to standard output or to the window's TextArea, depending on consolemode. In window
 * mode, out and connectionlist must exist before any logging.
 */
package priralix;

import java.awt.List;
import java.awt.TextArea;

public abstract class vdu
{
	public static TextArea out;
	public static boolean consolemode;
	public static List connectionlist;

	/**
	 * A null p sends to every player at the location; otherwise p is skipped, matched by Index.
	 */
	public static void TransmitAllInLocation(String txt,player p,long locationID)
	{
		player tmp=null;
		for(int i=1;i<=data.oplayers.getCount();i++)
		{
			tmp=(player)data.oplayers.get(i);
			if(p==null)
			{
				if(tmp.CurrentLocation==locationID)
				{
					Transmit(txt,tmp);
				}
			}
			else
			{
				if((tmp.CurrentLocation==locationID)&&(tmp.Index!=p.Index))
				{
					Transmit(txt,tmp);
				}
			}
		}
	}
	
	public static void Transmit(String txt,player p)
	{
		if(!p.TextOnly)
		{
			p.socket_outputstream.write("<br>"+txt);
			p.socket_outputstream.flush();
			// This flag records that the player has been sent output.
			p.OutputToPlayer=true;
		}
		else
		{
			// The "<br>" tags are turned into newlines before removehtml runs, or they would be
			// stripped with the other tags. "&nbsp;" is replaced first because removehtml drops
			// only tags, not entities.
			txt=replace(txt,"&nbsp;"," ");
			txt=replace(txt,"<br>","\n");
			txt=removehtml(txt);
			p.socket_outputstream.write("\n"+txt);
			p.socket_outputstream.flush();
			p.OutputToPlayer=true;
		}
	}
	
	/**
	 * Sends to every player except p.
	 */
	public static void TransmitAllEx(String txt,player p)
	{
		player tmp=null;
		for(int i=1;i<=data.oplayers.getCount();i++)
		{
			tmp=(player)data.oplayers.get(i);
			if(tmp.Index!=p.Index)
				Transmit(txt,tmp);
		}		
	}
	
	public static void TransmitAll(String txt)
	{
		player tmp=null;
		for(int i=1;i<=data.oplayers.getCount();i++)
		{
			tmp=(player)data.oplayers.get(i);
			Transmit(txt,tmp);
		}		
	}
	
    public static void print(String outp)
    {
    	if(consolemode)
    	{
    		System.out.print(outp);
    	}
    	else
    	{    		
    		vdu.out.append(outp);
    		// Repaints at once, so the log shows even while the caller keeps the event thread
    		// busy.
    		vdu.out.paintAll(vdu.out.getGraphics());
    	}
    }
    
    public static void println(String outp)
    {
    	if(consolemode)
    	{
    		System.out.println(outp);
    	}
    	else
    	{
    		vdu.out.append(outp+"\n");
    		vdu.out.paintAll(vdu.out.getGraphics());
    	}
    }
    
    public static void println()
    {
    	if(consolemode)
    	{
    		System.out.println();
    	}
    	else
    	{
    		vdu.out.append("\n");
    		vdu.out.paintAll(vdu.out.getGraphics());
    	}
    }    
    
    public static void updateconnectionlist()
    {
    	if(consolemode) return; // there is no connection list in console mode
    	vdu.connectionlist.removeAll();
    	player tmpplayer=null;
    	for(int i=1;i<=data.oplayers.getCount();i++)
    	{
    		tmpplayer=(player)data.oplayers.get(i);
    		vdu.connectionlist.add(Integer.toString(tmpplayer.Index)+": "+tmpplayer.IPAddress+" - "+tmpplayer.Name);
    	}
    }
    
    /**
     * Matching ignores case, so replace("x<BR>y","<br>","\n") gives "x\ny". A string shorter than
     * pattern skips the loop and is returned unchanged.
     */
    public static String replace (String str, String pattern, String replace) 
    {
    	String result = str;
    	for(int i=0;i<=result.length()-pattern.length();i++)
    	{
    		if(result.substring(i,i+pattern.length()).equalsIgnoreCase(pattern))
    		{
    			result=stringbuffreplace(new StringBuffer(result),i,i+pattern.length(),replace).toString();
    		}
    	}
    	return result;
     }
    
    /**
     * The result is a new buffer in which characters from "from" up to but not including "to" are
     * replaced; "in" is left as it was.
     */
    public static StringBuffer stringbuffreplace(StringBuffer in,int from,int to,String replaceby)
    {
    	String head=in.toString();
    	String leftpart=head.substring(0,from);
    	String rightpart=head.substring(to,in.length());
    	return new StringBuffer(leftpart+replaceby+rightpart);
    }
    
    /**
     * Drops everything from a '<' through the next '>', so "a<b>c" gives "ac". An unclosed '<'
     * drops the rest of the string: "a<b" gives "a".
     */
    public static String removehtml(String in)
    {
    	boolean output=true;
    	String tmp="";
    	for(int i=0;i<=in.length()-1;i++)
    	{
    		if(in.substring(i,i+1).equals("<")) 
    		{
    			output=false;
    		}
    		if(in.substring(i,i+1).equals(">")) 
    		{
    			output=true;
    			// skip the '>' itself; the next character is checked again for a new tag
    			continue;
    		}
    		if(output)
    		{
    			tmp+=in.substring(i,i+1);
    		}
    	}
    	return tmp;
    }
}
