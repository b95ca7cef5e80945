/*
 * Pairs key press and release events into Key records. A press waits in incompleteKeys until a
 * release with the same key code arrives, then moves with its release time into completeData, so
 * completeData holds keys in release order. Other methods drop backspaced keys, sort, or pair keys
 * two apart.
 */
package keystats;

import experiments.KeyPressComparator;

import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.LinkedList;

public class KeyList
{
	public LinkedList incompleteKeys;
	public LinkedList completeData;
	
	public static int KEY_PRESS=0, KEY_RELEASE=1;
	
	public KeyList()
	{
		incompleteKeys = new LinkedList();
		completeData = new LinkedList();
	}
	
	/**
	 * On release, scans pending presses from the oldest for a matching key code; count stays one
	 * past the checked index, so remove(count-1) drops it. Example: pending A(65), S(83), release
	 * 83 checks A, then S at count 2, and removes index 1. getFirst throws on an empty pending
	 * list.
	 */
	public void insertKey(int keyType, int kCode, char kChar, long time)
	{
		if(keyType == KEY_PRESS) 
		{
			Key k = new Key();
			k.keyChar = kChar;
			k.keyCode = kCode;
			k.timePressed = time;
			incompleteKeys.add(k);
		} 
		else if(keyType == KEY_RELEASE) 
		{
			int count = 1;
			Key k = (Key)incompleteKeys.getFirst();
			while(k.keyCode != kCode && count<incompleteKeys.size()) 
			{
				k = (Key)incompleteKeys.get(count++);
			}

			if(k.keyCode == kCode) 
			{
				incompleteKeys.remove(count-1);
				k.timeReleased = time;

				completeData.add(k);
			} 
			else 
			{
				System.out.println("Error inserting key release time: key not found");
			}
		}
	}

	/**
	 * Same pairing as the four-argument version, but the press also stores the key location.
	 */
	public void insertKey(int keyType, int kCode, char kChar, long time, int left_right)
	{
	    	if(keyType == KEY_PRESS) 
		{
	    		Key k = new Key();
	    		k.keyChar = kChar;
	    		k.keyCode = kCode;
	    		k.timePressed = time;
				k.keyLocation = left_right;
	    		incompleteKeys.add(k);
	    	} 
		else if(keyType == KEY_RELEASE) 
		{
	    		int count = 1;
	    		Key k = (Key)incompleteKeys.getFirst();
	    		while(k.keyCode != kCode && count<incompleteKeys.size()) 
			{
	    			k = (Key)incompleteKeys.get(count++);
	    	    	}
	    
	    		if(k.keyCode == kCode) 
			{
	        		incompleteKeys.remove(count-1);
	        		k.timeReleased = time;
	        
	        		completeData.add(k);
				} 
				else 
				{
					System.out.println("Error inserting key release time: key not found");
	    		}
			}
		}

	/**
	 * Builds a new list in completeData's order, with each backspace dropping the last kept key;
	 * with nothing kept, removeLastKey returns null and the backspace is ignored.
	 */
	public KeyList removeDeletes()
	{
		KeyList cleanList = new KeyList();

		Key curKey = null;
		for(int i = 0; i < completeData.size(); i++) 
		{
			curKey = (Key)completeData.get(i);
			if(curKey.keyCode == KeyEvent.VK_BACK_SPACE) 
			{
				cleanList.removeLastKey();
			} else 
				cleanList.insertKey(curKey);
			}

		return cleanList;
	}

	public void sortByPressTime()
	{
		if(completeData.size()<=0)
			return;

		Collections.sort(completeData, new KeyPressComparator());
	}

	/**
	 * After sorting, each backspace is removed in place with the key before it, and c steps back:
	 * a, b, BS, c at index 2 becomes a, c with index 0.
	 */
	public void removeDeletesForReal()
	{
		if(completeData.isEmpty())
			return;

		sortByPressTime();

		for(int c=0; c<completeData.size(); c++)
		{
			Key currentKey = (Key) completeData.get(c);
			
			if(currentKey.keyCode==KeyEvent.VK_BACK_SPACE)
			{
				System.out.println("backspace at i="+c);
				System.out.println("old size: "+completeData.size());
				// A backspace pressed first has no key before it to remove.
				if(c>0)
					completeData.remove(--c);
				completeData.remove(c);
				System.out.println("new size: "+completeData.size());
				c--;
				System.out.println("new i="+c);
			}

			if(c>completeData.size()-2)
			{
				System.out.println("expect list index out of bounds for size="+completeData.size());
				break;
			}
		}
	}
	
	public void insertKey(Key k)
	{
		completeData.add(k);
	}

	/**
	 * Pairs each key with the one two places later: five keys give (0,2), (1,3), (2,4); fewer than
	 * three give an empty list.
	 */
	public LinkedList getTrigraph()
	{
		int charOne = 0;
		int charTwo = 2;
		LinkedList trigraph = new LinkedList();
		
		while(charTwo < completeData.size())
		{
			Key k1 = (Key)completeData.get(charOne++);
			Key k2 = (Key)completeData.get(charTwo++);
			KeyPair keyPair = new KeyPair(k1,k2);
			trigraph.add(keyPair);
		}
		return trigraph;
	}
	
	/**
	 * Returns the live list, so changes made through it alter this KeyList.
	 */
	public LinkedList getData()
	{
		return completeData;
	}
	
	public Key removeLastKey()
	{
		if(completeData.isEmpty()) 
			return null;
		
		return (Key)completeData.removeLast();
	}
	
	public String toString()
	{
		String ret = "";
		for(int c=0; c<completeData.size(); c++)
		{
			ret += completeData.get(c).toString()+"\n";
		}
		
		return ret;
	}
}
