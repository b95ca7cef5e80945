/*
 * An ArrayList meant to hold Digraph objects, with the same three constructors as ArrayList.
 */
package experiments;

import java.util.ArrayList;
import java.util.Collection;

public class DigraphSequence extends ArrayList{
	public DigraphSequence(int initialCapacity){
		super(initialCapacity);
	}
	
	public DigraphSequence(){
		super();
	}
	
	public DigraphSequence(Collection digraphs){
		super(digraphs);
	}
}
