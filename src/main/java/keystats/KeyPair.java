/*
 * Holds the characters, key codes and press and release times of two keys, built from raw values
 * or from two Key objects.
 */
package keystats;

public class KeyPair
{
	public char keyOne;
	public int keyCodeOne;
	public char keyTwo;
	public int keyCodeTwo;
	public long keyOnePress, keyOneRelease;
	public long keyTwoPress, keyTwoRelease;
	
	public KeyPair() 
	{}
	
	/**
	 * The key codes stay 0 when a pair is built from characters alone.
	 */
	public KeyPair(char key1, long key1Press, long key1Release,
				   char key2, long key2Press, long key2Release)
	{
		keyOne = key1;
		keyOnePress = key1Press;
		keyOneRelease = key1Release;
		keyTwo = key2;
		keyTwoPress = key2Press;
		keyTwoRelease = key2Release;
	}
	
	public KeyPair(Key k1, Key k2) 
	{
		keyOne = k1.keyChar;
		keyCodeOne = k1.keyCode;
		keyOnePress = k1.timePressed;
		keyOneRelease = k1.timeReleased;
		keyTwo = k2.keyChar;
		keyCodeTwo = k2.keyCode;
		keyTwoPress = k2.timePressed;
		keyTwoRelease = k2.timeReleased;
	}
	
	public char getKeyOne()
	{
		return keyOne;
	}
	
	public char getKeyTwo()
	{
		return keyTwo;
	}
	
	public long getKeyOnePress()
	{
		return keyOnePress;
	}
	
	public long getKeyTwoPress()
	{
		return keyTwoPress;
	}
	
	public long getKeyOneRelease()
	{
		return keyOneRelease;
	}
	
	public long getKeyTwoRelease()
	{
		return keyTwoRelease;
	}
	
	/**
	 * Time from the first key's press to the second key's release: press 100 and release 350 give
	 * 250.
	 */
	public long getPairDifference()
	{
		return keyTwoRelease - keyOnePress;
	}
}
