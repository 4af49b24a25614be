package priralix;

import java.util.Vector;

/**
 * A 1-based list: its items run from get(1) to get(getCount()).
 */
public class collection
{
	private Vector<Object> items=new Vector<Object>();

	public int getCount()
	{
		return items.size();
	}

	public Object get(int i)
	{
		// Shifts the 1-based index onto the Vector's 0-based one; get(0) throws.
		return items.get(i-1);
	}

	public void add(Object o)
	{
		items.add(o);
	}

	public void remove(Object o)
	{
		items.remove(o);
	}
}
