package models;

/**
 * A pair of a name and a numeric value.
 *
 */
public class NameValuePair 
{
  /**
   * In ExperimentFramework, name holds a user and value that user's rate.
   */
  public String name;
  public double value;
  
  public NameValuePair (String name_, double value_)
  {
    name = name_;
    value = value_;
  }
}
