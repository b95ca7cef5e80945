/*
 * Orders Key objects by press time, earliest first, using the narrowed difference of the times.
 */
package experiments;

import java.util.Comparator;

import keystats.Key;

public class KeyPressComparator implements Comparator{
	public int compare(Object o1, Object o2){
		Key k1 = (Key) o1;
		Key k2 = (Key) o2;
		
		long diff = k1.timePressed - k2.timePressed;
		return (int)diff;
	}
}
