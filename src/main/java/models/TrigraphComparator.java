package models;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrigraphComparator implements Comparator
{
	/**
	 * Orders by metric first, then by the keystrokes in order. It returns 0 only when the
	 * trigraphs are similar and their metrics are equal.
	 */
	public int compare( Object first, Object second )
	{
		Trigraph t0 = (Trigraph)first;
		Trigraph t1 = (Trigraph)second;
				
		// compare by metric
		int diff = t0.getMetric() - t1.getMetric();
		
		if ( diff != 0 )
			return diff;		// if Trigraphs are different, order by the metric
		
		// compare by first string in Trigraph
		diff = t0.getKeystroke(0).compareTo( t1.getKeystroke(0) );	// diff != 0 implies different chars in same position

		if ( diff != 0 )
			return diff;
		
		// compare by second string in Trigraph
		diff = t0.getKeystroke(1).compareTo( t1.getKeystroke(1) );	
		
		if ( diff != 0 )
			return diff;
		
		// compare by third string in Trigraph
		diff = t0.getKeystroke(2).compareTo( t1.getKeystroke(2) );
		
		return diff;
	}
		
	public static void main( String[] args )
	{
		// For example, t1 (ame,10) sorts before t3 (mer,10) because "a" < "m", and both sort
		// before t2.
		String[] ame = { "a" , "m" , "e" };
		String[] mer = { "m" , "e" , "r" };
		Trigraph t1 = new Trigraph( ame , 10 );
		Trigraph t2 = new Trigraph( mer , 20 );
		Trigraph t3 = new Trigraph( mer , 10 );
		List list = Arrays.asList( new Trigraph[] { t1 , t2 , t3 } );
		
		Collections.sort( list , new TrigraphComparator() );
		System.out.println( list );
	}

}
