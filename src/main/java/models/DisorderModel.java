package models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A model which models using the disorder of Trigraph sequences.
 *
 */
public class DisorderModel
    implements KeystrokeModel
{
  // PRIVATE VARIABLES
  private String _user;
  private double _threshold;
  private List _model;
  private Comparator _trigraphComparator;
  private boolean _isModelBuilt;
  
  
  // CONSTRUCTOR
  public DisorderModel (String user_)
  {
    _user = user_;
    _model = new ArrayList();
    // Default used until setThreshold is called; copyModelSkeleton carries the current value into
    // each copy.
    _threshold = 0.5;
    _trigraphComparator = new TrigraphComparator();
    _isModelBuilt = false;
  }
  
  /**
   * {@inheritDoc}
   */
  public String getUser ()
  {
    return _user;
  }
  
  
  /**
   * {@inheritDoc}
   * 
   * Sorts the Trigraphs with the TrigraphComparator for easier comparison.
   */
  public void addTrigraphSequence (TrigraphList trigraphs_)
  {
    if (_isModelBuilt)
    {
      throw new RuntimeException("Cannot add trigraphs to already built model.");
    }
    
    // Stored sequences are kept in comparator order, and authenticate sorts its input the same
    // way, so the distance measures how far the input's latency order is from each stored order.
    List sortedTrigraphs = new TrigraphList(trigraphs_);
    Collections.sort(sortedTrigraphs, _trigraphComparator);
    _model.add(sortedTrigraphs);
  }
  
  
  /**
   * {@inheritDoc}
   */
  public void buildModel ()
  {
    // The flag is set before the emptiness check, so even a build that throws blocks further
    // additions.
    _isModelBuilt = true;
    
    if (_model.size() == 0)
    {
      throw new RuntimeException("Model contains no trigraph sequences.");
    }
  }
  
  /**
   * If the mean normalized distance exceeds the disorder threshold, then 
   * the input is rejected.
   */
  public boolean authenticate (TrigraphList trigraphs_)
  {
    if (!_isModelBuilt)
    {
      throw new RuntimeException("Model cannot authenticate until it has been built");
    }
    
    // A mean equal to the threshold is accepted. A NaN mean (see normalizedDistance) compares
    // false, so that input is rejected.
    TrigraphList sortedTrigraphs = new TrigraphList(trigraphs_);
    Collections.sort(sortedTrigraphs, _trigraphComparator);
    
    if (meanDistance(sortedTrigraphs) <= _threshold)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  
  /**
   * {@inheritDoc}
   */
  public KeystrokeModel copyModelSkeleton (String user_)
  {
    // Only the threshold is carried over; the copy holds no sequences and is not built.
    DisorderModel copy = new DisorderModel(user_);
    copy.setThreshold(_threshold);
    
    return copy;
  }
  
  
  // PUBLIC METHODS
  /**
   * Sets the disorder threshold for authentication.
   * 
   * Should not be used after the model has been built.
   * 
   * @param threshold_ Must be between 0 and 1, inclusive.
   */
  public void setThreshold (double threshold_)
  {
    // A NaN argument fails both comparisons and is stored as given.
    if (threshold_ < 0 || threshold_ > 1)
    {
      throw new IllegalArgumentException("Disorder threshold must be between 0 " +
      		"and 1, inclusive.");
    }
    _threshold = threshold_;
  }
  
  
  // PRIVATE METHODS
  /**
   * @param input_ The trigraph sequence
   * @return The mean normalized distance between the input trigraph sequence
   * and each of the comparison trigraph sequences.
   */
  private double meanDistance (TrigraphList input_)
  {    
    double total = 0.0;
    
    for (Iterator i = _model.iterator(); i.hasNext(); )
    {
      TrigraphList trigraphs = (TrigraphList) i.next();
      total += normalizedDistance(trigraphs, input_);
    }
    
    // The size is nonzero whenever buildModel returned normally.
    return total / _model.size();
  }
  
  
  /**
   * @param trigraphs1_ A Trigraph sequence
   * @param trigraphs2_ A Trigraph sequence
   * @return The normalized distance between the two trigraph sequences.
   */
  private double normalizedDistance (TrigraphList trigraphs1_,
                                     TrigraphList trigraphs2_)
  {
    // effectively, the smaller list should be filtered out of the larger
    // so that only Trigraphs common to both lists are considered.
    TrigraphList trigraphs1 = filter(trigraphs1_, trigraphs2_);
    // Filtering the second list by the already filtered first leaves both lists with the same
    // common trigraphs, each list in its own order.
    TrigraphList trigraphs2 = filter(trigraphs2_, trigraphs1);
    
    // disorder is the sum of the absolute value of differences in index for each
    // trigraph.  So, find the disorder between the two
    int distance = 0;
    int nCommonTrigraphs = 0;
    for (int i = 0; i < trigraphs1.size(); i++)
    {
      for (int j = 0; j < trigraphs2.size(); j++)
      {
        Trigraph t1 = (Trigraph) trigraphs1.get(i);
        Trigraph t2 = (Trigraph) trigraphs2.get(j);
        
        if (t1.isSimilar(t2))
        {
          nCommonTrigraphs++;
          // Example: [a b c] against [c b a] gives 2 + 0 + 2 = 4.
          distance += Math.abs(i - j);
          
          // break so that duplicate Trigraphs don't register as occurring
          // multiple times (i.e. per trigraph, disorder occurs 0 or 1 times)
          break;
        }
      }
    }
    
    // normalize the disorder number by dividing it by the maximum
    // possible disorder for that number of contained trigraphs.   
    double normalizedDistance = 
      (double) distance / (double) maxDisorder(nCommonTrigraphs);
    
    // With fewer than two common trigraphs maxDisorder returns 0, so this is 0.0/0.0, which is
    // NaN.
    return normalizedDistance;
  }
  
  
  /**
   * @param input_
   * @param filter_
   * @return An ordered list containing only Trigraphs from input_ that
   * also appeared in filter_.
   */
  private TrigraphList filter (TrigraphList input_,
                               TrigraphList filter_)
  {
    // Each set element can be used by at most one input trigraph. A second similar input trigraph
    // is kept only if another similar element remains. The result keeps the order of input_.
    Set filter = new HashSet(filter_);
    TrigraphList filtered = new TrigraphList();
    
    for (Iterator i = input_.iterator(); i.hasNext(); )
    {
      Trigraph inputT = (Trigraph) i.next();
      for (Iterator j = filter.iterator(); j.hasNext(); )
      {
        Trigraph filterT = (Trigraph) j.next();
        
        if (inputT.isSimilar(filterT))
        {
          // add, then remove from filter set so that duplicates
          // trigraphs are filtered properly
          filtered.add(inputT);
          filter.remove(filterT);
          break;
        }
      }
    }
    
    return filtered;
  }
  
  
  /**
   * Computes the maximum disorder achievable by 
   * an ordered list of length n (assuming unique Trigraphs in list).  So, if 
   * only three Trigraphs are in the list and the reversed order is 
   * [3 2 1], the max disorder would be 4.
   * 
   * @param n_ List length
   * @return Maximum disorder achievable.
   */
  private int maxDisorder (int n_)
  {
    // even numbers give n^2 / 2
    // odd numbers give n^2 - 1, integer division by 2 (e.g. 9^2-1=80)
    if (n_ % 2 == 0)
    {
      // For n = 4, reversing [1 2 3 4] gives 3 + 1 + 1 + 3 = 8 = 16/2. n*n overflows int once n
      // exceeds 46340.
      return n_*n_/2;
    }
    else
    {
      // odd number, so integer divide it by 2 (e.g. 9/2=4)
      return (n_*n_-1)/2;
    }
  }
  
  
  // PUBLIC METHODS
  public String toString ()
  {
    StringBuffer s = new StringBuffer("Disorder model for " + _user + ":\n");
    for (Iterator i = _model.iterator(); i.hasNext(); )
    {
      s.append(i.next());
      s.append("\n");
    }
    return s.toString();
  }
  
  
  // PRIVATE METHODS
  private TrigraphList getTrigraphSequence (int index)
  {
    // Returns a stored, already sorted sequence; indexes follow the order of addTrigraphSequence
    // calls.
    return (TrigraphList) _model.get(index);
  }
  
  /**
   * Demo with two six-trigraph samples that share five trigraphs and differ in one.
   */
  public static void main (String[] args)
  {
    String[] ame = new String[] {"a", "m", "e"};
    String[] mer = new String[] {"m", "e", "r"};
    String[] eri = new String[] {"e", "r", "i"};
    String[] ric = new String[] {"r", "i", "c"};
    String[] ica = new String[] {"i", "c", "a"};
    
    String[] dum = new String[] {"d", "u", "m"};
    String[] but = new String[] {"b", "u", "t"};
    
    Trigraph[] s1 = new Trigraph[] {
        new Trigraph(ame, 277),
        new Trigraph(mer, 255),
        new Trigraph(eri, 297),
        new Trigraph(ric, 326),
        new Trigraph(ica, 235),
        new Trigraph(but, 235)
    };
    
    Trigraph[] s2 = new Trigraph[] {
        new Trigraph(ame, 298),
        new Trigraph(mer, 215),
        new Trigraph(eri, 315),
        new Trigraph(ric, 306),
        new Trigraph(ica, 258),
        new Trigraph(dum, 258)
    };
    
    DisorderModel model = new DisorderModel("user05");
    model.addTrigraphSequence(new TrigraphList(Arrays.asList(s1)));
    model.addTrigraphSequence(new TrigraphList(Arrays.asList(s2)));
    model.buildModel();
    
    System.out.println(model);
    
    System.out.println("---- DISTANCE TEST -----");
    TrigraphList tSeq1 = model.getTrigraphSequence(0);
    TrigraphList tSeq2 = model.getTrigraphSequence(1);
    System.out.println("tSeq1: " + tSeq1);
    System.out.println("tSeq2: " + tSeq2);
    
    double distance = model.normalizedDistance(tSeq1, tSeq2);
    
    System.out.println("Normalized distance = " + distance);
  }
}
