/*
 * Orders digraphs by metric ascending, breaking ties by the first and then the second keystroke in
 * string order; main sorts three samples and prints them.
 */
package experiments;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DigraphComparator implements Comparator{
	public int compare(Object o1, Object o2){
		Digraph d1 = (Digraph) o1;
		Digraph d2 = (Digraph) o2;
		
		int diff = d1.getMetric() - d2.getMetric();
		if(diff != 0){
			return diff;
		}
		
		diff = d1.getKeystroke(0).compareTo(d2.getKeystroke(0));
		if(diff != 0){
			return diff;
		}
		
		diff = d1.getKeystroke(1).compareTo(d2.getKeystroke(1));
		return diff;
	}
	
	public static void main(String[] args){
		String[] am = {"a", "m"};
		String[] me = {"m", "e"};
		
		Digraph[] digraphs = {	new Digraph(am, 10), 
								new Digraph(me, 20),
								new Digraph(me, 10)};
		List list = Arrays.asList(digraphs);
		
		// Arrays.asList is backed by the array, so the sort reorders it in place, giving (<a,m>,
		// 10), (<m,e>, 10), (<m,e>, 20).
		Collections.sort(list, new DigraphComparator());
		System.out.println(list);
	}
}
