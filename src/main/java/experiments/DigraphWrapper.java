/*
 * Turns one trial of recorded keys into a DigraphSequence that pairs every key with the key after
 * it, labelling each pair by the keys' text from KeyEvent.getKeyText and measuring the time from
 * releasing the first key to pressing the second. The sequence is built on the first call to
 * getDigraphList and cached for later calls, and keyListsToDigraphLists does this for every trial
 * in a list.
 */
package experiments;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import keystats.Key;
import keystats.KeyDataUtilities;
import keystats.KeyList;

public class DigraphWrapper{
	private List _keyList;
	private DigraphSequence _digraphList;

	public DigraphWrapper(KeyList list_){
		_keyList = list_.getData();
	}

	public static List keyListsToDigraphLists(List keyLists_){
		List digraphLists = new ArrayList();
		for(Iterator i = keyLists_.iterator(); i.hasNext(); ){
			DigraphWrapper dw = new DigraphWrapper((KeyList) i.next());
			digraphLists.add(dw.getDigraphList());
		}

		return digraphLists;
	}

	public DigraphSequence getDigraphList(){
		if(_digraphList != null){
			return _digraphList;
		}

		_digraphList = new DigraphSequence();
		if(_keyList.size() < 2){
			return _digraphList;
		}
		
		Key k1 = (Key) _keyList.get(0);
		Key k2 = (Key) _keyList.get(1);
		Digraph digraph = constructDigraph(k1,k2);
		_digraphList.add(digraph);
		
		// The first pair is already built above, so the iterator skips keys 0 and 1 and then pairs
		// each remaining key with its predecessor: keys a, b, c give (a,b) then (b,c). The inner
		// loop drains the iterator, so the outer body runs once.
		for(Iterator i = _keyList.iterator(); i.hasNext(); ){
			i.next();
			i.next();
			while(i.hasNext()){
				k1 = k2;
				k2 = (Key) i.next();
				digraph = constructDigraph(k1,k2);
				_digraphList.add(digraph);
			}
		}
		
		return _digraphList;
	}

	private Digraph constructDigraph(Key k1_, Key k2_){
		String[] keys = {	KeyEvent.getKeyText(k1_.getKeyCode()),
				KeyEvent.getKeyText(k2_.getKeyCode())
				};

		int metric = getMetric(k1_, k2_);

		return new Digraph(keys, metric);
	}

	/**
	 * Negative when the second key goes down before the first is released; the long difference is
	 * narrowed to int.
	 */
	private int getMetric(Key k1_, Key k2_){
		return (int) (k2_.getPressTime() - k1_.getReleaseTime());
	}

	public static void main(String[] args){
		List masterList = KeyDataUtilities.readFile("data/data0.txt");
		for(Iterator i = masterList.iterator(); i.hasNext(); ){
			KeyList list = (KeyList) i.next();
			DigraphWrapper wrapper = new DigraphWrapper(list);
			System.out.println(wrapper.getDigraphList());
		}

	}
}
