/*
 * A raw ArrayList under its own name, holding Trigraph entries; StatisticsModel also stores nulls
 * in it.
 */
package models;

import java.util.ArrayList;
import java.util.Collection;

public class TrigraphList extends ArrayList
{	
	public TrigraphList ()
	{
		super();
	}
	public TrigraphList( int initialCapacity )
	{
		super( initialCapacity );
	}
	public TrigraphList( Collection items )
	{
		super( items );
	}
}
