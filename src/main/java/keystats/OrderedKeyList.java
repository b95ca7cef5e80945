/*
 * Ranks the press and release events of a KeyList so two typings can be compared by rank distance.
 * The constructor removes backspaced keys, sorts the keys and gives each key a press rank and a
 * release rank; getDistances then compares two lists position by position.
 */
package keystats;

import java.util.LinkedList;

public class OrderedKeyList
{
	public LinkedList orderedList;

	public OrderedKeyList(KeyList k)
	{
		orderedList = new LinkedList();
	
		if(k.completeData.size()<=0) 
			return;	
		
		KeyList dList = k.removeDeletes();
		// Ranks are placed in press order; completeData holds keys in release order.
		dList.sortByPressTime();
		Key curKey = new Key();
		OrderedKey tempKey = new OrderedKey(curKey);

		orderedList.add(new OrderedKey((Key)dList.completeData.get(0)));
		// A new key starts ranked after every event so far. Earlier releases that come after its
		// press or its release lower these ranks and shift up by one.
		int pressPlace = orderedList.size()*2 + 1;
		int releasePlace = orderedList.size()*2 + 2;

		for(int i = 1; i < dList.completeData.size(); i++) 
		{
			curKey = (Key)dList.completeData.get(i);

			for(int j = 0; j < orderedList.size(); j++) 
			{
				tempKey = (OrderedKey)orderedList.get(j);

				// Example: A pressed at 0 and released at 100 has ranks 1 and 2; B pressed at 50
				// and released at 150 starts at 3 and 4, takes press rank 2, and A's release moves
				// to 3.
				if(curKey.timePressed < tempKey.timeReleased) 
				{
					pressPlace = Math.min(pressPlace, tempKey.releaseOrder); 
					tempKey.releaseOrder++;
				}

				if(curKey.timeReleased < tempKey.timeReleased)
				{
					releasePlace = Math.min(releasePlace, tempKey.releaseOrder);
					tempKey.releaseOrder++;
				}
			}

			tempKey = new OrderedKey(curKey);
			tempKey.setOrders(pressPlace, releasePlace);
			orderedList.add(tempKey);

			pressPlace = orderedList.size()*2 + 1;
			releasePlace = orderedList.size()*2 + 2;
		}
	}

	/**
	 * The sum of getDistances.
	 */
	public int getDistance(OrderedKeyList otherList)
	{
		int distance = 0;
		LinkedList distances = getDistances(otherList);

		for(int c=0; c<distances.size(); c++)
			distance += ((Integer)distances.get(c)).intValue();

		return distance;
	}

	/**
	 * One Integer per key position held by both lists: the absolute difference of the press ranks
	 * plus that of the release ranks.
	 */
	public LinkedList getDistances(OrderedKeyList otherList)
	{
		LinkedList list = new LinkedList();
		int size = Math.min(orderedList.size(), otherList.orderedList.size());

		for(int c=0; c<size; c++)
		{
			OrderedKey k1 = (OrderedKey)orderedList.get(c);
			OrderedKey k2 = (OrderedKey)otherList.orderedList.get(c);
			// Ranks (1,2) against (1,3) give 0 + 1 = 1.
			list.add(new Integer(Math.abs(k1.pressOrder - k2.pressOrder) + Math.abs(k1.releaseOrder - k2.releaseOrder)));
		}

		return list;
	}

	public String toString() 
	{
		String ret = "";
		
		for(int c=0; c<orderedList.size(); c++)
		{
			ret += orderedList.get(c).toString()+"\n";
		}
		
		return ret;
	}

}
