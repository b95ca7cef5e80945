/*
 * Builds a per-user timing profile from trigraph sequences, then accepts or rejects a new sequence
 * against it. Every sequence is first aligned to the control list by filter, so slot i in each
 * stored list refers to the same trigraph or is null. Calls must run in order: setControl, then
 * addTrigraphSequence repeatedly, then buildModel once, after which authenticate can be used.
 * Adding a sequence after building throws, and authenticating before building throws.
 */
package models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StatisticsModel implements KeystrokeModel
{
	boolean model_built = false;
	String _user;
	List _model;		// A list of TrigraphLists
	double dev_thresh;
	double percent_similar;
	double[][] stats;	// Computed in buildModel()
	
	// Filtering of an input TrigraphList is done by control; the built model
	// accounts for only the metrics stored in control.
	TrigraphList control;
	String input;
	
	public StatisticsModel( String user_ )
	{
		_user = user_;
		_model = new ArrayList();
		
		// Some default values
		dev_thresh = 1.0;	
		percent_similar = 0.8;
	}
	
	public String getUser()
	{
		return _user;
	}
	
	public void setControl( TrigraphList control_ )
	{
		control = control_;
	}
	
	/**
	 * Requires control to be set; the stored list has exactly one slot per control entry.
	 */
	public void addTrigraphSequence( TrigraphList trigraphs_ )
	{
		if ( model_built )
			throw new RuntimeException( "Model has been built: can not add more Trigraphs" );
			
		// Filter trigraphs_ to include only those in control
		TrigraphList filtered = filter( trigraphs_ , control );
		_model.add( filtered );
	}
	
	public void buildModel()
	{
		if ( _model.size() == 0 )
			throw new RuntimeException( "Model contains no trigraph sequences." );
		
		// Row i holds the mean and population standard deviation of metric i across the stored
		// sequences that have a value in that slot; null slots are skipped and not counted. If
		// every sequence is null at i, counter stays 0 and both values become NaN.
		stats = new double[control.size()][2];
		// 0 = mean, 1 = standard deviation
		
		for ( int i = 0 ; i < control.size() ; i++ )
		{
			double mean;
			double sum = 0;
			int counter = 0;
			Iterator it = _model.iterator();
			while( it.hasNext() )
			{
				TrigraphList list = (TrigraphList) it.next();
				if ( list.get(i) == null)
					continue;
				sum += ( (Trigraph) list.get(i) )._metric;
				counter++;
			}
			mean = sum / counter;
			stats[i][0] = mean;
			
			// Compute the standard deviation from this mean.
			
			it = _model.iterator();
			sum = 0;
			while ( it.hasNext() )
			{
				TrigraphList list = (TrigraphList) it.next();
				if ( list.get(i) != null )
				{
					double diff = ( (Trigraph) list.get(i) )._metric - mean;
					sum += diff * diff;
				}
			}
			// Divides by counter, not counter minus one: metrics 10 and 20 give mean 15, variance
			// 25 and deviation 5.
			double variance = sum / counter;
			double dev = Math.sqrt(variance);
			stats[i][1] = dev;
		}
		model_built = true;
	}
	
	/**
	 * A metric counts as correct when it lies within dev_thresh deviations of its mean; with mean
	 * 15, deviation 5 and threshold 1, the band is 10 to 20 inclusive. Slots missing from the
	 * input are ignored, and the sequence passes only if the correct share is strictly above
	 * percent_similar.
	 */
	public boolean authenticate( TrigraphList trigraphs_ )
	{
		if ( !model_built )
			throw new RuntimeException( "Model has not been built: can not authenticate" );
		
		int correct = 0;
		int incorrect = 0;
		TrigraphList filtered = filter( trigraphs_ , control );
		for ( int i = 0 ; i < stats.length ; i++ )
		{
			double max = stats[i][0] + ( dev_thresh * stats[i][1] );
			double min = stats[i][0] - ( dev_thresh * stats[i][1] );
			if ( filtered.get(i) != null )
			{
				double num = ((Trigraph)filtered.get(i))._metric;
				if ( num >= min && num <= max )
					correct++;
				else
					incorrect++;
			}
		}
		// With no usable slots both counts are 0, so percent is NaN and the comparison below
		// yields false.
		double percent = (double) correct / ( correct + incorrect);
		if ( percent > percent_similar )
			return true;
		else
			return false;
	}
	
	/**
	 * Carries over control and both thresholds but no sequences or statistics, so the copy starts
	 * unbuilt.
	 */
	public KeystrokeModel copyModelSkeleton( String user_ )
	{
		StatisticsModel copy = new StatisticsModel( user_ );
		copy.control = this.control;
		copy.setPercent( this.percent_similar );
		copy.setDeviation( this.dev_thresh );
		
		return copy;
	}
	
	public void setPercent( double percent_correct )
	{
		if ( ( percent_correct < 0 ) || ( percent_correct > 1 ) )
			throw new IllegalArgumentException("Percent threshold must be between 0 and 1, inclusive.");
		this.percent_similar = percent_correct;
	}
	
	public void setDeviation( double deviation )
	{
		if ( deviation < 0 )
			throw new IllegalArgumentException("Deviation threshold must be nonnegative.");
		this.dev_thresh = deviation;
	}
	
	/**
	 * Returns a list the same length as filter_, where entry i is the first input trigraph with
	 * the same three keystrokes as filter_ entry i, or null. Adding at index i is the same as
	 * appending, because each pass adds exactly one entry and i always equals the current size.
	 */
	private TrigraphList filter( TrigraphList input_ , TrigraphList filter_ )
	{
		TrigraphList sorted = new TrigraphList();
		for ( int i = 0 ; i < filter_.size() ; i++ )
		{
			Trigraph t = (Trigraph) filter_.get(i);
			// If input_ contains t, get the index. 
			int index = findIndex( input_ , t );
			if ( index != -1 )
				sorted.add( i , input_.get(index) );
			else
				sorted.add( null );
		}
		return sorted;
	}
	
	/**
	 * Matches on keystrokes only, through isSimilar, and returns the position of the first match
	 * or -1.
	 */
	private int findIndex( List list , Trigraph t )
	{
		int counter = 0;
		Iterator i = list.iterator();
		while ( i.hasNext() )
		{
			Trigraph t2 = (Trigraph) i.next();
			if ( t.isSimilar(t2) )
				return counter;
			counter++;
		}
		return -1;
	}
	
	public String toString()
	{
		StringBuffer s = new StringBuffer( new StringBuffer()
			.append("Statistics model for ")
			.append(_user)
			.append(":\n")
			.toString() );
		
		Iterator i = _model.iterator();
		while ( i.hasNext() )
		{
			s.append( i.next() );
			s.append("\n");
		}		

		return s.toString();
	}
	
	public static void main( String[] args )
	{

	}

}
