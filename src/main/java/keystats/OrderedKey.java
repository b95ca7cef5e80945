/*
 * A copy of a Key's code, character and times that adds press and release ranks, printed as code,
 * character, press rank and release rank.
 */
package keystats;

public class OrderedKey extends Key
{
	int pressOrder = 1;
	int releaseOrder = 2;

	public OrderedKey(Key k) 
	{
		keyCode = k.keyCode;
		keyChar = k.keyChar;
		timePressed = k.timePressed;
		timeReleased = k.timeReleased;
	}

	public void setOrders(int pOrder, int rOrder) 
	{
		pressOrder = pOrder;
		releaseOrder = rOrder;
	}

	public String toString() 
	{
		return keyCode+" "+keyChar+" "+pressOrder+" "+releaseOrder;
	}

} // end OrderedKey
