/*
 * Turns a recorded key sequence into overlapping three-key trigraphs, each tagged with the time
 * from the first key's press to the third key's release. keyListsToTrigraphLists applies this to
 * each KeyList in turn. getTrigraphList does the work once per wrapper and caches the result.
 */
package models;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import keystats.Key;
import keystats.KeyDataUtilities;
import keystats.KeyList;

public class TrigraphWrapper
{
	private List _keyList;
	private TrigraphList _trigraphList;
	
	public TrigraphWrapper( KeyList list_ )
	{
		_keyList = list_.getData();
	}
	
	public static List keyListsToTrigraphLists( List keyLists_ )
	{
		List trigraphLists = new ArrayList();
		
		Iterator i = keyLists_.iterator();
		while ( i.hasNext() )
		{
			TrigraphWrapper tw = new TrigraphWrapper( (KeyList) i.next() );
			trigraphLists.add( tw.getTrigraphList() );
		}
		
		return trigraphLists;
	}

	public TrigraphList getTrigraphList()
	{
		if ( _trigraphList != null )
			return _trigraphList;			
		
		_trigraphList = new TrigraphList();
		// Fewer than three keys yields an empty list, and that empty list is also cached.
		if ( _keyList.size() < 3 )
			return _trigraphList;
	
		Key k1 = (Key) _keyList.get(0);
		Key k2 = (Key) _keyList.get(1);
		Key k3 = (Key) _keyList.get(2);
		Trigraph trigraph = constructTrigraph( k1 , k2 , k3 );
		_trigraphList.add( trigraph );
		
		Iterator i = _keyList.iterator();
		
		// Skips the three keys already used, then slides the window one key at a time, so n keys
		// give n - 2 trigraphs; five keys give three.
		i.next();
		i.next();
		i.next();
		
		while ( i.hasNext() )
		{
			k1 = k2;
			k2 = k3;
			k3 = (Key) i.next();
			trigraph = constructTrigraph( k1 , k2 , k3 );
			_trigraphList.add( trigraph );			
		}
		return _trigraphList;
	}
	
	private Trigraph constructTrigraph( Key k1_ , Key k2_ , Key k3_ )
	{
		// Names come from KeyEvent.getKeyText of each key code, so later matching between
		// trigraphs depends on these text names.
		String[] s = { KeyEvent.getKeyText( k1_.getKeyCode() ) ,
					   KeyEvent.getKeyText( k2_.getKeyCode() ) , 
					   KeyEvent.getKeyText( k3_.getKeyCode() ) };
		int metric = getMetric( k1_ , k2_ , k3_ );
		return new Trigraph( s , metric );
	}
	
	private int getMetric( Key k1_ , Key k2_ , Key k3_ )
	{
		// The difference is narrowed to int; for example, press 1000 and release 1350 give 350.
		return (int) (k3_.getReleaseTime() - k1_.getPressTime() );	
	}
	
	public static void main( String[] args )
	{
		List masterList = KeyDataUtilities.readFile( "data/data0.txt" );
		
		Iterator i = masterList.iterator();
		while ( i.hasNext() )
		{
			KeyList list = (KeyList) i.next();
			TrigraphWrapper wrapper = new TrigraphWrapper( list );
			System.out.println( wrapper.getTrigraphList() );
		}
	}
}
