/*
 * Holds one recorded keystroke: its key code, character, press and release times and a key
 * location, where -1 means no location was given.
 */
package keystats;

public class Key{
	public int keyCode;
	public char keyChar;
	public long timePressed;
	public long timeReleased;
	public int keyLocation;
	
	/**
	 * Leaves every field at its Java default of zero.
	 */
	public Key(){
	}
	
	public Key(int kcode, char c, long p, long r){
		keyCode = kcode;
		keyChar = c;
		timePressed = p;
		timeReleased = r;
		keyLocation = -1;
	}
	
	public Key(int kcode, char c, long p, long r, int l){
		keyCode = kcode;
		keyChar = c;
		timePressed = p;
		timeReleased = r;
		keyLocation = l;
	}
	
	public int getKeyCode() { return keyCode; }
	public char getChar() { return keyChar; }
	public long getPressTime() { return timePressed; }
	public long getReleaseTime() { return timeReleased; }
	
	/**
	 * Gives the code, character, press time and release time separated by spaces, and adds the
	 * location unless it is -1.
	 */
	public String toString(){
		String ret = "";
		
		if(keyLocation != -1)
			ret = new StringBuffer(ret).append(keyCode).append(" ").append(keyChar).append(" ").append(timePressed).append(" ").append(timeReleased).append(" ").append(keyLocation).toString();
		else
			ret = new StringBuffer(ret).append(keyCode).append(" ").append(keyChar).append(" ").append(timePressed).append(" ").append(timeReleased).toString();
		
		return ret;
	}
}
