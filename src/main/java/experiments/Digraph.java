/*
 * Holds an ordered pair of keystroke names with one integer metric; the pair always has exactly
 * two entries, and isSimilar compares only the keystrokes, never the metric.
 */
package experiments;

public class Digraph{
	String[] _keystrokes;
	int _metric;
	
	/**
	 * Throws unless exactly two keystrokes are given; the entries are copied, so later changes to
	 * the caller's array do not reach this object.
	 */
	public Digraph(String[] keystrokes_, int metric_){
		if(keystrokes_.length != 2){
			throw new IllegalArgumentException("Digraph constructor takes 2 keystrokes");
		}
		
		_keystrokes = new String[2];
		for(int i=0; i<keystrokes_.length; i++){
			_keystrokes[i] = keystrokes_[i];
		}
		_metric = metric_;
	}
	
	public String getKeystroke(int index_){
		if(index_ < 0 || index_ > 1){
			throw new IllegalArgumentException("Invalid index: " + index_);
		}
		
		return _keystrokes[index_];
	}
	
	public int getMetric(){
		return _metric;
	}
	
	public boolean isSimilar(Digraph digraph_){
		if(_keystrokes[0].equals(digraph_._keystrokes[0]) &&
				_keystrokes[1].equals(digraph_._keystrokes[1]) ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Formats as (<a,m>, 10) for keystrokes a and m with metric 10.
	 */
	public String toString(){
		String result ="(<"
				+ _keystrokes[0] + ","
				+ _keystrokes[1] + ">, "
				+ _metric + ")";
		return result;
	}
	
	public static void main(String[] args){
		String text = "A quick brown fox jumps over the lazy dog.";
		System.out.println(text.length());
	}
}
