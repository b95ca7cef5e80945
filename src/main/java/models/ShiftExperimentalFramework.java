/*
 * Reads each listed user's keystroke file and, for each recorded sequence, notes which side's
 * shift key was last seen when each uppercase letter was typed. It then prints one row per
 * sequence it keeps. The static block maps user names to file paths. evaluateShiftOnAllUsers walks
 * that map, findShift builds one list of Pair values per sequence, and printPerUser formats those
 * lists. A sequence is kept only when it yields exactly as many distinct pairs as letters has
 * entries.
 */
package models;

import experiments.KeyPressComparator;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import keystats.Key;
import keystats.KeyDataUtilities;
import keystats.KeyList;

public class ShiftExperimentalFramework
{
	/**
	 * Keyed by user name; because this is a TreeMap, evaluateShiftOnAllUsers visits users in
	 * sorted name order.
	 */
	private final static Map _userToFiles = new TreeMap();
	/**
	 * Only its length, 26, is read: it is the exact number of pairs a sequence must produce to be
	 * kept.
	 */
	private static String[] letters = {
        "A","Q","B","F",
        "J","O","T","L","D","Y",
        "R","C","E",
        "P",
        "G","H",
        "I","M",
        "N","K",
        "U","S","V","Z",
        "X","W"
    };
	
	private static String[] users = {
		"user01","user02","user03","user04",
        "user05","user06","user07","user08",
        "user09","user10","user11","user12","user13"
    };
	
	/**
	 * Builds each path from the user name, so user01 maps to shift_data/shift_user01.txt.
	 */
	static
	{
		for ( int i = 0; i < users.length; i++ )
			_userToFiles.put(users[i] , new StringBuffer()
					.append("shift_data/shift_")
					.append(users[i])
					.append(".txt")
					.toString() );   
	}
	
	public ShiftExperimentalFramework()
	{
		
	}
	
	public void evaluateShiftOnAllUsers()
	{
		Set users = _userToFiles.keySet();
		Iterator i = users.iterator();
		while ( i.hasNext() )
		{
			String user = (String) i.next();
			List shifts = findShift(user);
			printPerUser( shifts , user );
		}
	}
	/**
	 * Each inner list becomes one line that starts with the user name. A pair with position 0 or 1
	 * adds a space and that digit, and a pair with -1 adds two spaces, so every column is two
	 * characters wide. The header line is printed once, before all rows.
	 */
	private void printPerUser( List shifts , String user )
	{
		String header = "A Q B F J O T L D Y R C E P G H I M N K U S V Z X W";
		String rows = "";
		Iterator shiftIt = shifts.iterator();
		while ( shiftIt.hasNext() )
		{
			rows = new StringBuffer()
				.append(rows)
				.append(user)
				.toString();
			List list = (List) shiftIt.next();
			Iterator pairIt = list.iterator();
			while ( pairIt.hasNext() )
			{
				Pair pair = (Pair) pairIt.next();
				if ( pair.keyPos != -1 )
				{
					rows = new StringBuffer()
					.append(rows)
					.append(" ")
					.append( pair.keyPos )
					.toString();
				}
				else
				{
					rows = new StringBuffer()
					.append(rows)
					.append("  ")
					.toString();
				}
			}
			rows = new StringBuffer()
				.append(rows)
				.append("\n")
				.toString();
		}
		System.out.println( new StringBuffer()
			.append(user)
			.append(" ")
			.append(header)
			.toString() );
		System.out.println( new StringBuffer()
			.append(rows)
			.append("\n")
			.toString() );
	}
	/**
	 * Throws for any user not in the map. Each KeyList's complete data is sorted with
	 * KeyPressComparator and passed through removeDeletes before scanning, so the remembered shift
	 * side follows that sorted order.
	 */
	public List findShift( String user_ )
	{
		if ( !_userToFiles.containsKey( user_ ) ) 
			throw new RuntimeException( new StringBuffer()
				.append(user_)
				.append("'s data file not found")
				.toString() );		
		List result = new ArrayList();
		String userFile = (String) _userToFiles.get(user_);
		List userKeyLists = KeyDataUtilities.readFile(userFile);
		
		Iterator i = userKeyLists.iterator();
		while ( i.hasNext() )
		{
			List runningList = new ArrayList();
			List keys = ((KeyList) i.next()).completeData;
			Collections.sort( keys , new KeyPressComparator() );
			List cleaned = KeyDataUtilities.removeDeletes( keys );
			
			int shift = 1;
			Key key = null;
			// Find whether a key is pressed while the shift is down
			// and insert into a list
			Iterator keyIt = cleaned.iterator();
			while ( keyIt.hasNext() )
			{
				key = (Key) keyIt.next();
				// The shift value is never reset and stays at the last location 2 or 3 seen. A
				// letter typed before any such key gets 1 - 2 = -1; after one, it gets 0 or 1.
				if ( key.keyLocation == KeyEvent.KEY_LOCATION_RIGHT || 
					 key.keyLocation == KeyEvent.KEY_LOCATION_LEFT )
					shift = key.keyLocation;
				if ( Character.isUpperCase( key.keyChar ) )
				{	
					Pair pair = new Pair( key.keyChar , shift - 2 );
					// Duplicates are judged on both letter and position, so one letter can appear
					// twice, once per side, and both entries count toward the 26.
					if ( !contains( runningList , pair ) )
						runningList.add( pair );
				}
			}
			
			// If a sequence does not have 26 distinct entries
			// it's not counted
			if ( runningList.size() == letters.length )
				result.add( runningList );	
		}
		return result;
	}
	/**
	 * Needed because Pair defines no equals; it matches on both fields with a linear scan.
	 */
	private boolean contains( List list , Pair p )
	{
		Iterator i = list.iterator();
		while ( i.hasNext() )
		{
			Pair other = (Pair) i.next();
			if ( p.keyChar == other.keyChar &&
				 p.keyPos == other.keyPos )
				 	return true;
		}
		return false;
	}
	/**
	 * Holds one uppercase letter and the value recorded for it in findShift: -1, 0 or 1.
	 */
	static class Pair 
	{
		char keyChar;
		int keyPos;
		Pair( char ch , int pos )
		{
			keyChar = ch;
			keyPos = pos;
		}
	}
	public static void main( String args[] )
	{
		ShiftExperimentalFramework f = new ShiftExperimentalFramework();
		f.evaluateShiftOnAllUsers();
	}
}
