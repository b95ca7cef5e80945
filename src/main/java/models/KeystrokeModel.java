package models;

/**
 * All methods in this interface that interact with model should have consistent
 * documentation in StatisticsModel and DisorderModel.
 */
public interface KeystrokeModel
{
  /**
   * Lifecycle: call addTrigraphSequence any number of times, then buildModel once, then
   * authenticate. ExperimentFramework passes getUser to copyModelSkeleton, so each fresh copy
   * keeps the same user name.
   */
  public String getUser(); 
  
  /**
   * Adds a trigraph sequence to the model.
   * 
   * Should not be used after the model has been built.
   * 
   * @param trigraphs_ The trigraph sequence to add.
   */
  public void addTrigraphSequence (TrigraphList trigraphs_);
  
  
  /**
   * Call this method after the model has been given its
   * initial list of trigraph sequences, but before authenticate has been called.
   */
  public void buildModel ();
  
  /**
   * @param trigraphs_ The trigraph sequence to authenticate.
   * @return True if authentication succeeds, false otherwise.
   */
  public boolean authenticate (TrigraphList trigraphs_);
  
  /**
   * Copies all assignable variables in the model, but not the actual content
   * of the model (it will have to be rebuilt with samples for the specified user).
   * 
   * @param user_ Name of the user to use
   * @return a new model, same except for Trigraphs
   */
  public KeystrokeModel copyModelSkeleton (String user_);

}
