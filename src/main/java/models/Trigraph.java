/*
 * Pairs three key names with one integer timing value. The given names are copied into a new
 * array, so later changes to the caller's array do not reach this object.
 */
package models;

public class Trigraph
{
	String[] _keystrokes;
	int _metric;
	
	public Trigraph( String[] keystrokes_ , int metric_ )
	{
		if ( keystrokes_.length != 3 )
			throw new IllegalArgumentException("Trigraph constructor takes 3 keystrokes");
		_keystrokes = new String[3];
		for ( int i = 0 ; i < keystrokes_.length ; i++ )
			_keystrokes[i] = keystrokes_[i];
		_metric = metric_;
	}
	
	public String getKeystroke( int index_ )
	{
		if ( index_ < 0 || index_ > 2 )
			throw new IllegalArgumentException("Invalid index: " + index_);
		return _keystrokes[index_];
	}
	
	public int getMetric()
	{
		return _metric;
	}
			
	/**
	 * Compares the three keystrokes position by position and ignores the metric, which is how
	 * StatisticsModel lines up sequences.
	 */
	public boolean isSimilar( Trigraph trigraph_ )
	{
		if ( _keystrokes[0].equals( trigraph_._keystrokes[0] ) &&
				_keystrokes[1].equals( trigraph_._keystrokes[1] ) &&
				_keystrokes[2].equals( trigraph_._keystrokes[2] ) )
			return true;
		return false;
	}
	
	public String toString()
	{
		String s = "(<" + _keystrokes[0] + "," 
			+ _keystrokes[1] + "," 
			+ _keystrokes[2] + ">, " 
			+ _metric + ")";
		return s;
	}
	
	public static void main( String[] args )
	{

	}
}
