package models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import keystats.KeyDataUtilities;

/**
 * A framework to perform cross-validation experiments on the statistics
 * and disorder models.
 */
public class ExperimentFramework
{
  // PRIVATE VARIABLES
  /**
   * Mapping from user name to the input file for that user.
   */
  private static final Map/*<String, String>*/ _userToFiles;
  
  // PRIVATE CONSTANTS
  /**
   * Fraction of each user's samples held out for testing in FRR evaluation.
   */
  private static final double HOLDOFF_PERCENTAGE = .2;
  /**
   * Declared before the static block, so it is already assigned when the block fills _userToFiles.
   */
  private static String[] users = {"user01", "user02", "user03", "user04",
                         "user05", "user06", "user07", "user08", "user09",
                         "user10", "user11", "user12", "user13", "user14",
                         "user15"};
  
  /**
   * Disorder threshold percentages to cross-validate on.
   */
  private static final double[] DISORDER_THRESHOLDS;
  /**
   * Standard deviations of the confidence intervals to cross validate on.
   */
  private static final double[] STATISTIC_STD_DEVS;
  /**
   * Percentages of similar samples required to cross validate on.
   */
  private static final double[] STATISTIC_SIMILAR_PERCENTS;
  
  // PRIVATE CONSTANTS
  private static final String INPUT = "models/control.txt";
  
  /**
   * Number of samples to use from each user.
   */
  private static final int SAMPLES_PER_USER = 10;
  /**
   * Any type value other than FAR is treated as FRR by the evaluate methods.
   */
  private static final int FAR = 0;
  private static final int FRR = 1;
  
  // STATIC INITIALIZATION
  static
  {
    // populate _userToFiles
    _userToFiles = new TreeMap();
    // TreeMap keeps users in name order. Every per-user rate list and every printed row depends on
    // this single iteration order.
    for (int i = 0; i < users.length; i++)
    {
      _userToFiles.put(users[i], 
          new StringBuffer("data/").append(users[i]).append(".txt").toString());
    }
    
    // populate DISORDER_THRESHOLDS
    DISORDER_THRESHOLDS = new double[25];
    for (int i = 0; i < DISORDER_THRESHOLDS.length; i++)
    {
      // i = 0 gives 0.61 and i = 24 gives 0.85, in steps of 0.01 subject to double rounding.
      DISORDER_THRESHOLDS[i] = 0.6 + (i + 1)*0.01;
    }
    
    // populate STATISTIC_STD_DEVS
    STATISTIC_STD_DEVS = new double[]{1.0, 1.5, 2.0, 2.5};
    
    // populate STATISTIC_SIMILAR_PERCENTS
    STATISTIC_SIMILAR_PERCENTS = new double[]{0.5, 0.55, 0.6, 0.65, 0.7, 0.75,
        0.80, 0.85, 0.90, 0.95, 1.0};
  }
  
  
  // PUBLIC METHODS
  
  /**
   * Evaluates the FAR or FRR of the statistics model on any users in 
   * _userToFiles.  If FAR, all other users' valid input is used as adversary
   * input.  If FRR, the user's own input is cross-validated over every
   * training subset of model size, and the remaining input is used as
   * valid input.
   * 
   * @param type FAR or FRR (use the constants of this class).
   */
  public void evaluateStatisticsModel (int type)
  {
    int counter = 0;
    
    if (type == FAR)
    {
      System.out.println("--- Evaluating FAR for Statistics Model ---");
    }
    else
    {
      System.out.println("--- Evaluating FRR for Statistics Model ---");
    }
    
    // 4 deviations times 11 percents gives 44 slots. counter fills them with deviation as the
    // outer index, so slot = i*11 + j.
    List/*<NameValuePair>*/[] indexedRates =
      new List/*<NameValuePair>*/[STATISTIC_STD_DEVS.length*
                                  STATISTIC_SIMILAR_PERCENTS.length];
    
    // build the skeleton model for repeated use
    // the skeleton will be set to each percent and standard deviation
    StatisticsModel model = new StatisticsModel("stats_skeleton");
    // The control is loaded once onto the skeleton. The loops only change deviation and percent on
    // it, and each evaluation works on per-user copies.
    loadControlForStatisticsModel(model, INPUT);
    
    for (int i = 0; i < STATISTIC_STD_DEVS.length; i++)
    {
      model.setDeviation(STATISTIC_STD_DEVS[i]);
      for (int j = 0; j < STATISTIC_SIMILAR_PERCENTS.length; j++)
      {
        System.out.println(
            new StringBuffer("--- Statistics Standard Deviation = ").
              append(STATISTIC_STD_DEVS[i]).
              append("\n").
              append("Statistics Similar Percent = "). 
              append(STATISTIC_SIMILAR_PERCENTS[j]).
              append(" ---").toString());
        
        model.setPercent(STATISTIC_SIMILAR_PERCENTS[j]);
        List rates;
        
        if (type == FAR)
        {
          // rates will be a list of NameValuePair (e.g. a user name and 10%) 
          rates = evaluateFAROnAllUsers(model);
        }
        else
        {
          rates = evaluateFRROnAllUsers(model);
        }
        indexedRates[counter++] = rates;
        
        for (Iterator k = rates.iterator(); k.hasNext(); )
        {
          NameValuePair pair = (NameValuePair) k.next();
          System.out.println(new StringBuffer(String.valueOf(pair.name)).
              append(": ").append(pair.value).toString());
        }
      }
    }
    
    printMATLABReadableScriptForStatisticsModel(indexedRates);
  }
  
  
  /**
   * Evaluates the FAR or FRR of the disorder model on any users in 
   * _userToFiles.  If FAR, all other users' valid input is used as adversary
   * input.  If FRR, the user's own input is cross-validated.
   * 
   * @param type FAR or FRR (use the constants of this class).
   */
  public void evaluateDisorderModel (int type)
  {
    if (type == FAR)
    {
      System.out.println("--- Evaluating FAR for Disorder Model ---");
    }
    else
    {
      System.out.println("--- Evaluating FRR for Disorder Model ---");
    }
    
    List/*<List/<NameValuePair>*/[] indexedRates = 
      new List/*<NameValuePair>*/[DISORDER_THRESHOLDS.length];
    
    // build the skeleton DisorderModel for repeated use
    DisorderModel model = new DisorderModel("skeleton");
    
    for (int i = 0; i < DISORDER_THRESHOLDS.length; i++)
    {
      System.out.println(
          new StringBuffer("--- Disorder Threshold = ").
          append(DISORDER_THRESHOLDS[i]).
          append(" ---").toString());
      
      // The skeleton is reused; the threshold reaches each user's model through copyModelSkeleton.
      model.setThreshold(DISORDER_THRESHOLDS[i]);
      List rates;
      
      // rates will be a list of NameValuePair (e.g. a user name and 10%) 
      if (type == FAR)
      {
        rates = evaluateFAROnAllUsers(model);
      }
      else
      {
        rates = evaluateFRROnAllUsers(model);
      }
      
      indexedRates[i] = rates;
      
      for (Iterator j = rates.iterator(); j.hasNext(); )
      {
        NameValuePair pair = (NameValuePair) j.next();
        System.out.println(new StringBuffer(String.valueOf(pair.name)).append(": ").
            append(pair.value).toString());
      }
    }
    
    printMATLABReadableScriptForDisorderModel(indexedRates);
  }
  
  
  /**
   * Simply dumps the results of evaluateStatisticsModel in 
   * a friendly format for MATLAB input.
   * 
   * @param rates
   */
  private void printMATLABReadableScriptForStatisticsModel (List/*<List/<NameValuePair>*/[] rates)
  {
    System.out.println("--- Begin MATLAB Readable Script Output for Statistics ---");
    // print the STATISTIC_STD_DEVS array
    String standard_dev = "";
    for (int i = 0; i < STATISTIC_STD_DEVS.length; i++)
    {
      standard_dev = new StringBuffer(standard_dev).append(" ").
          append(STATISTIC_STD_DEVS[i]).toString();
    }
    System.out.println(
        new StringBuffer("standard_dev = [").append(standard_dev).append(
            " ];").toString());
    
    // print the STATISTIC_SIMILAR_PERCENTS array
    String percent_similar = "";
    for (int i = 0; i < STATISTIC_SIMILAR_PERCENTS.length; i++)
    {
      percent_similar = new StringBuffer(percent_similar).
          append(" ").append(STATISTIC_SIMILAR_PERCENTS[i]).toString();
    }
    System.out.println(
        new StringBuffer("percent_similar = [").append(percent_similar).append(
            " ];").toString());
    
    // Print out user array
    String[] userArray = new String[_userToFiles.size()];
    int index = 0;
    String users = "";
    // This order matches the position of each user's pair in every rates list, because both come
    // from the same key order.
    for (Iterator i = _userToFiles.keySet().iterator(); i.hasNext(); )
    {
      String user = (String) i.next();
      users = new StringBuffer(users).append(" '").append(user).append("'").toString();
      userArray[index++] = user;
    }
    System.out.println(users);
    
    // print the value each user got
    for (int i = 0; i < userArray.length; i++)
    {
      String results = "";
      
      for (int j = 0; j < rates.length; j++)
      {
        List/*<NameValuePair>*/ rateList = rates[j];
        // get(i) relies on every rates list holding exactly one pair per user, in key order.
        NameValuePair pair = (NameValuePair) rateList.get(i);
        
        results = new StringBuffer(results).
            append(" ").append(pair.value).toString();
      }
      
      System.out.println(results);
    }

    System.out.println("--- End MATLAB Readable Script Output for Statistics ---");
  }
  
  /**
   * Simply dumps the results of evaluateDisorderModel in 
   * a friendly format for MATLAB input.
   * 
   * @param rates
   */
  private void printMATLABReadableScriptForDisorderModel (List/*<List/<NameValuePair>*/[] rates)
  {
    System.out.println("--- Begin MATLAB Readable Script Output ---");
    
    // print the DISORDER_THRESHOLDS array
    String disorder_thresholds = "";
    for (int i = 0; i < DISORDER_THRESHOLDS.length; i++)
    {
      disorder_thresholds = new StringBuffer(disorder_thresholds).
          append(" ").append(DISORDER_THRESHOLDS[i]).toString();
    }
    System.out.println(
        new StringBuffer("disorder_thresholds = [").append(disorder_thresholds).append(
            " ];").toString());
    
    // print out user array
    String[] userArray = new String[_userToFiles.size()];
    int index = 0;
    for (Iterator i = _userToFiles.keySet().iterator(); i.hasNext(); )
    {
      String user = (String) i.next();
      userArray[index++] = user;
    }
    
    // print the value each user got
    for (int i = 0; i < userArray.length; i++)
    {
      String results = "";
      
      for (int j = 0; j < rates.length; j++)
      {
        List/*<NameValuePair>*/ rateList = rates[j];
        NameValuePair pair = (NameValuePair) rateList.get(i);
        
        results = new StringBuffer(results).
            append(" ").append(pair.value).toString();
      }
      
      // Each row is assigned to a variable named after the user.
      System.out.println(new StringBuffer(userArray[i]).append(" = [").append(results).
          append(" ];").toString());
    }
    
    String users = "";
    for (int i = 0; i < userArray.length; i++)
    {
      users = new StringBuffer(users).append(userArray[i]).append("; ").toString();
    }
    // Stacks the per-user row variables printed above into one matrix, one row per user.
    System.out.println(new StringBuffer("users = [").append(users).append(
        " ]; ").toString());
    
    System.out.println("--- End MATLAB Readable Script Output ---");
  }
  
  
  /**
   * Evaluates the given model's false acceptance rate for every user
   * in _userToFiles.
   * 
   * @param model_ A clean, empty model (it will be copied)
   * @return A list of NameValuePair, one FAR per user
   */
  public List evaluateFAROnAllUsers (KeystrokeModel model_)
  {
    List FARs = new ArrayList();
    
    Set users = _userToFiles.keySet();
    
    // evaluate FAR on every user
    Iterator i = users.iterator();
    while (i.hasNext())
    {
      String user = (String) i.next();
      // A fresh copy per user, so no sequences carry over between users.
      KeystrokeModel model = model_.copyModelSkeleton(user);
      
      double FAR = evaluateFAROnUser(model, user);
      
      FARs.add(new NameValuePair(user, FAR));
    }
    
    return FARs;
  }
  
  
  /**
   * Evaluates the false accept rate for a model with respect to a user.
   * Uses all other users in the database as adversary input.
   * 
   * @param model_ A new, empty model for the user
   * @param user_ The user.
   * @return The false acceptance rate.
   */
  private double evaluateFAROnUser (KeystrokeModel model_,
                                    String user_)
  {
    // get file path to the user's data
    if (!_userToFiles.containsKey(user_))
    {
      throw new RuntimeException(new StringBuffer(user_).
          append("'s data file not found").toString());
    }
    
    // get valid user input
    List userTrigraphLists = getTrigraphListsForUser(user_);
    
    // get all adversary's input
    List adversaryLists = new ArrayList();
    
    Set users = _userToFiles.keySet();
    for (Iterator i = users.iterator(); i.hasNext(); )
    {
      String adversary = (String) i.next();
      
      // if adversary is different from user
      if (!adversary.equals(user_))
      {
        // Every other user's samples are pooled; with 15 users and 10 samples each this gives 140
        // adversary samples.
        adversaryLists.addAll(getTrigraphListsForUser(adversary));
      }
    }
    
    return buildModelAndComputeFAR(model_, userTrigraphLists, adversaryLists);
  }

  
  /**
   * Builds the model from training and computes the false acceptance rate
   * using the testing data.
   */
  private double buildModelAndComputeFAR (KeystrokeModel model_,
                                          List userInput_,
                                          List adversaryInput_)
  {
    // build the model
    Iterator i = userInput_.iterator();
    while (i.hasNext())
    {
      model_.addTrigraphSequence((TrigraphList) i.next());
    }
    model_.buildModel();
    
    return computeFAR(model_, adversaryInput_);
  }
  
  
  /**
   * Just another method for ensuring consistency between FAR methods.
   */
  private double computeFAR (KeystrokeModel model_, List adversaryInput_)
  {
    return computeAcceptanceRate(model_, adversaryInput_);
  }
  
  
  /**
   * Evaluates the given model's false rejection rate for every user
   * in _userToFiles.
   * 
   * @param model_ A clean, empty model (it will be copied)
   * @return A list of NameValuePair, one FRR per user
   */
  public List evaluateFRROnAllUsers (KeystrokeModel model_)
  {
    List FRRs = new ArrayList();
    
    Set users = _userToFiles.keySet();
    
    // evaluate FRR on every user
    Iterator i = users.iterator();
    while (i.hasNext())
    {
      String user = (String) i.next();
      KeystrokeModel model = model_.copyModelSkeleton(user);
      
      double FRR = evaluateFRROnUser(model, user);
      
      FRRs.add(new NameValuePair(user, FRR));
    }
    
    return FRRs;
  }
  
  
  /**
   * Evaluates the false reject rate for a model with respect to a user.
   * The model is trained on every subset of the user's samples of model
   * size, and tested on the remaining samples.  The average FRR is then
   * computed from all of these subsets.
   * 
   * @param model_ New model for the user's input
   * @param user_ The user
   * @return The average false rejection rate.
   */
  public double evaluateFRROnUser (KeystrokeModel model_,
                                   String user_)
  {
    // get file path to the user's data
    if (!_userToFiles.containsKey(user_))
    {
      throw new RuntimeException(new StringBuffer(user_).
          append("'s data file not found").toString());
    }
    
    // get valid user input
    List userTrigraphLists = getTrigraphListsForUser(user_);
        
    // cross validate on possible choices
    int modelSize = (int) (userTrigraphLists.size()*(1-HOLDOFF_PERCENTAGE));
    // With 10 samples and 0.2 held out, modelSize is (int)(10*0.8) = 8. That gives C(10,8) = 45
    // training subsets, each tested on the 2 remaining samples.
    return crossValidateFRR(model_, userTrigraphLists, modelSize);
  }
  
  
  /**
   * Performs the cross-validation to compute the FRR: every subset of
   * modelSize_ samples is used once for training, and the rest for testing.
   * 
   * @param model_
   * @param userInput_
   * @param modelSize_
   * @return The average false rejection rate over all subsets.
   */
  private double crossValidateFRR (KeystrokeModel model_, 
                                   List userInput_,
                                   int modelSize_)
  {    
    // At least one sample is needed for training and at least one for testing.
    if (modelSize_ < 1 || modelSize_ > userInput_.size() - 1)
    {
      throw new IllegalArgumentException("Model size must be at least 1 " + 
      "and must allow for at least 1 test sample");
    }
    
    int nSamples = userInput_.size();
    if (nSamples == 0 || nSamples > 31)
    {
      throw new IllegalArgumentException("Either 0 or more than 31 user " +
      		"input strings");
    }
    
    double totalFRR = 0;
    
    // Equals the number of masks the loop accepts, so the average divides by the number of runs.
    long nExperiments = nChooseM(nSamples, modelSize_);
    // Each int below 2^nSamples is a bitmask over the samples. With 10 samples there are 1024
    // masks, and 45 of them have eight bits set.
    int nSubsets = 1 << nSamples;
    
    // do all the subsets for model sets
    for (int i = 0; i < nSubsets; i++)
    {
      // check if the number of one's in the bit string equals m 
      if (checkNumberOfOnesInBitstring(i, modelSize_))
      {
        // get the model strings selected by the bitstring
        List filtered = filter(userInput_, i);
        
        // the remaining strings are the test strings
        List remaining = new ArrayList(userInput_);
        // removeAll matches by equals, so any sample equal to a selected one is also left out of
        // testing.
        remaining.removeAll(filtered);
       
        // build a fresh model from the selected strings
        KeystrokeModel model = model_.copyModelSkeleton(model_.getUser());
        // A new copy is needed for every subset, since a built model refuses further sequences.
        double FRR = buildModelAndComputeFRR(model, filtered, remaining);

        totalFRR += FRR;
      }
    }
    
    // compute average
    double averageFRR = totalFRR / nExperiments;
     
    return averageFRR;
  }
  
  
  private double buildModelAndComputeFRR (KeystrokeModel model_,
                                          List modelUserInput_,
                                          List otherUserInput_)
  {
    // build the model
    Iterator i = modelUserInput_.iterator();
    while (i.hasNext())
    {
      model_.addTrigraphSequence((TrigraphList) i.next());
    }
    model_.buildModel();
    
    return computeFRR(model_, otherUserInput_);
  }
  
  
  private double computeFRR (KeystrokeModel model_,
                               List validInput_)
  {
    // rejection rate = 1 - acceptance rate    
    return 1.0 - computeAcceptanceRate(model_, validInput_);
  }
  
  /**
   * @param model_
   * @param input_
   * @return The fraction of the input sequences that the model accepts.
   */
  private double computeAcceptanceRate (KeystrokeModel model_, List input_)
  {
    int total = input_.size();
    int nPassed = 0;
    
    for (Iterator i = input_.iterator(); i.hasNext(); )
    {
      TrigraphList trigraphList = (TrigraphList) i.next();
      
      if (model_.authenticate(trigraphList))
      {
        nPassed++;
      }
    }
    
    // An empty input list makes this 0.0/0.0, which is NaN.
    return (double) nPassed/(double) total;
  }
  
  /**
   * @param user_
   * @return Trigraph Lists for a user, read from file specified in _userToFiles.
   */
  private List getTrigraphListsForUser (String user_)
  {
    String userFile = (String) _userToFiles.get(user_);
    // The file is read again on every call, including once per adversary for each user.
    List userKeyLists = KeyDataUtilities.readFile(userFile);
    List userTrigraphLists = TrigraphWrapper.keyListsToTrigraphLists(userKeyLists);
  
    if (userTrigraphLists.size() < SAMPLES_PER_USER)
    {
      throw new RuntimeException(new StringBuffer("Insufficient number " +
          "of samples for ").append(user_).toString());
    }
    
    // just get the first SAMPLES_PER_USER
    List list = new ArrayList();
    for (int i = 0; i < SAMPLES_PER_USER; i++)
    {
      // Only the first SAMPLES_PER_USER sequences are used; a file with fewer throws above.
      list.add(userTrigraphLists.get(i));
    }
    
    return list;
  }
  
  
  /**
   * @param n_
   * @param guess_
   * @return True if the number of 1s in the binary representation of n
   * is equal to guess.
   */
  private boolean checkNumberOfOnesInBitstring (int n_, int guess_)
  {
    int nOnes = 0;
    
    while (n_ > 0)
    {
      // Counts the set bits of a non-negative value. A negative value counts as zero ones.
      if (n_ % 2 == 1)
      {
        nOnes++;
      }
      
      n_ = n_ / 2;
    }
    
    if (nOnes == guess_)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  
  /**
   * 
   * @param source_
   * @param bitstring_
   * @return A list containing only those elements of source_ that are
   * represented by a bit of value 1 in bitstring_.
   */
  private List filter (List source_, int bitstring_)
  {
    List filtered = new ArrayList();
    // The lowest bit maps to the last element. With 10 elements, mask 0b101 selects elements 9 and
    // 7, in that order.
    int index = source_.size() - 1;
    
    while (bitstring_ > 0)
    {
      if (bitstring_ % 2 == 1)
      {
        filtered.add(source_.get(index));
      }
      index -= 1;
      bitstring_ /= 2;
    }
    
    return filtered;
  }
  
  
  /**
   * @param n_
   * @param m_
   * @return C(n, m) = n! / (m!(n-m)!)
   */
  private long nChooseM (long n_, long m_)
  {
    if (n_ < m_)
    {
      throw new IllegalArgumentException("m is greater than n");
    }
    
    // calculate n! / m!
    long numerator = 1;
    // Multiplies m+1 through n, which is n!/m!. For example, C(10,8) = 10*9 / 2! = 45. The product
    // overflows long past about 9.2e18.
    for (long i = n_; i > m_; i--)
    {
      numerator *= i;
    }
    
    return numerator/factorial(n_ - m_);
  }
  
  
  /**
   * @param n_
   * @return n!
   */
  private long factorial (long n_)
  {
    long result = 1;
    
    // 0! is 1 because the loop does not run; 21! already exceeds long.
    for (long i = 1; i <= n_; i++)
    {
      result *= i;
    }
    
    return result;
  }
  
  
  /**
   * Loads a control into a Statistics Model for evaluating its FAR and FRR.
   * This method should be used for all tests involving the Statistics Model
   * in order to ensure consistency between tests.
   * 
   * @param model_
   */
  public void loadControlForStatisticsModel (StatisticsModel model_, String file_)
  {
    // load the multiple controls as lists of Trigraphs
    List controlKeyLists = KeyDataUtilities.readFile(file_);
    // Only the first sample in the file becomes the control; an empty file makes get(0) throw.
    List controlTrigraphLists = TrigraphWrapper.keyListsToTrigraphLists(controlKeyLists);        
    
    // set the control to the first str in the file
    model_.setControl((TrigraphList) controlTrigraphLists.get(0));
  }
  
  
  public static void main (String[] args)
  {
    ExperimentFramework framework = new ExperimentFramework();
    
    // Runs only the statistics FAR evaluation.
    framework.evaluateStatisticsModel(FAR);
  }
}
