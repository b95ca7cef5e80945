/*
 * Compares users by typing rhythm. The constructor reads each user's trial file named by
 * UserDatabase, turns every trial into a DigraphSequence sorted by latency, and stores the list
 * per user. The two compute methods score pairs of samples with normalizedDistance and write the
 * scores, separated only by spaces, to files under analysis. computeDistanceBetweenDifferentUsers
 * removes users from the map as it goes, so it has to run after computeDistanceBetweenSameUser, as
 * main does.
 */
package experiments;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import keystats.KeyDataUtilities;

public class SimilarityExperiment{
	private TreeMap _userToFiles;
	private TreeMap _userToDigraphSequences;
	
	public SimilarityExperiment(){
		_userToFiles = new TreeMap(UserDatabase.getUserToFileMap());
		_userToDigraphSequences = new TreeMap();
		
		Set users = _userToFiles.keySet();
		DigraphComparator comp = new DigraphComparator();
		for(Iterator i = users.iterator(); i.hasNext(); ){
			String user = (String) i.next();
			List userDigraphList = getDigraphListsForUser(user);
			for(Iterator j = userDigraphList.iterator(); j.hasNext(); ){
				DigraphSequence sample = (DigraphSequence) j.next();
				// Sorting by metric puts each sample's digraphs in latency order, so a digraph's
				// index is its latency rank, which is what normalizedDistance compares.
				Collections.sort(sample, comp);
			}
			
			_userToDigraphSequences.put(user, userDigraphList);
		}
	}
	
	public void computeDistanceBetweenSameUser(){
		PrintWriter output = null;
		// If the file cannot be opened, for example because the analysis directory is missing, the
		// stack trace is printed and nothing is written.
		try{
			output = new PrintWriter(
					new BufferedWriter(
							new FileWriter(
									new File("analysis/same_user_latency.mat"))));
		}catch(IOException ioe){ioe.printStackTrace(); return;}
		
		
		Set users = _userToDigraphSequences.keySet();
		for(Iterator i = users.iterator(); i.hasNext(); ){
			List userDigraphList = (List) _userToDigraphSequences.get(i.next());
			// Each unordered pair of one user's samples is scored once, so a user with 4 samples
			// adds 6 numbers.
			for(int j=0; j<userDigraphList.size(); j++){
				for(int k=j+1; k<userDigraphList.size(); k++){
					DigraphSequence d1 = (DigraphSequence) userDigraphList.get(j);
					DigraphSequence d2 = (DigraphSequence) userDigraphList.get(k);
					
					output.print(normalizedDistance(d1, d2) + " ");
				}
			}
			output.flush();
		}
		
		output.close();
	}
	
	public void computeDistanceBetweenDifferentUsers(){
		PrintWriter output = null;
		try{
			output = new PrintWriter(
					new BufferedWriter(
							new FileWriter(
									new File("analysis/diff_users_latency.mat"))));
		}catch(IOException ioe){ioe.printStackTrace(); return;}
		
		Set users = _userToDigraphSequences.keySet();
		// The smallest remaining user is scored against every other user and then removed;
		// removing from the key set also drops that entry from the map, so each pair of users is
		// scored once and a single user is left afterwards.
		while(users.size() > 1){
			String currUser = (String) users.iterator().next();
			List currSeq = (List) _userToDigraphSequences.get(currUser);
			
			for(Iterator i = users.iterator(); i.hasNext(); ){
				String otherUser = (String) i.next();
				if(otherUser.equals(currUser)){
					continue;
				}
				
				List otherSeq = (List) _userToDigraphSequences.get(otherUser);
				// Every sample of one user is scored against every sample of the other: 3 and 4
				// samples give 12 numbers.
				for(int j=0; j<currSeq.size(); j++){
					for(int k=0; k<otherSeq.size(); k++){
						DigraphSequence d1 = (DigraphSequence) currSeq.get(j);
						DigraphSequence d2 = (DigraphSequence) otherSeq.get(k);
						
						output.print(normalizedDistance(d1, d2) + " ");
					}
				}
				output.flush();
			}
			
			users.remove(currUser);
		}
		
		output.close();
	}
	
	private List getDigraphListsForUser(String user_){
		String userFile = (String) _userToFiles.get(user_);
		List userKeyLists = KeyDataUtilities.readFile(userFile);
		List userDigraphLists = DigraphWrapper.keyListsToDigraphLists(userKeyLists);
		return userDigraphLists;
	}
	
	private double sortAndComputeNormalizedDistance(DigraphSequence digraphs1_, DigraphSequence digraphs2_){
		DigraphSequence digraphs1 = new DigraphSequence(digraphs1_);
		DigraphSequence digraphs2 = new DigraphSequence(digraphs2_);
		DigraphComparator comp = new DigraphComparator();
		Collections.sort(digraphs1, comp);
		Collections.sort(digraphs2, comp);
		
		return normalizedDistance(digraphs1, digraphs2);
	}
	
	/**
	 * Both sequences are first cut down to the digraphs they share, so both hold the same count
	 * and indexes are ranks among shared digraphs only. Each digraph of the first adds its
	 * position gap to the first similar digraph in the second, and the sum is divided by
	 * maxDisorder, so identical order gives 0 and a full reversal of distinct digraphs gives 1.
	 * With fewer than two shared digraphs this is 0 divided by 0, which gives NaN.
	 */
	private double normalizedDistance(DigraphSequence digraphs1_, DigraphSequence digraphs2_){
		DigraphSequence digraphs1 = filter(digraphs1_, digraphs2_);
		DigraphSequence digraphs2 = filter(digraphs2_, digraphs1);
		
		int distance =0;
		int nCommonDigraphs = 0;
		for(int i=0; i<digraphs1.size(); i++){
			for(int j=0; j<digraphs2.size(); j++){
				Digraph d1 = (Digraph) digraphs1.get(i);
				Digraph d2 = (Digraph) digraphs2.get(j);
				if(d1.isSimilar(d2)){
					nCommonDigraphs++;
					distance += Math.abs(i - j);
					break;
				}
			}
		}
		
		double normalizedDistance = ((double) distance)/ maxDisorder(nCommonDigraphs);
		return normalizedDistance;
	}
	
	// Keeps the digraphs of input_ that have a matching digraph in filter_, each match used once
	private DigraphSequence filter(DigraphSequence input_, DigraphSequence filter_){
		// Digraph keeps Object identity for equals and hashCode, so the set holds every filter
		// entry, duplicates included, and remove takes out only the matched one.
		Set filter = new HashSet(filter_);
		DigraphSequence filtered = new DigraphSequence();
		for(Iterator i=input_.iterator(); i.hasNext(); ){
			Digraph inputD = (Digraph) i.next();
			for(Iterator j=filter.iterator(); j.hasNext(); ){
				Digraph filterD = (Digraph) j.next();
				if(inputD.isSimilar(filterD)){
					filtered.add(inputD);
					filter.remove(filterD);
					break;
				}
			}
		}
		
		return filtered;
	}
	
	// Largest possible total displacement of n_ ordered elements
	private int maxDisorder(int n_){
		// For n 4 this gives 8, the total shift of reversing four items (3+1+1+3); n 5 gives 12,
		// and 0 or 1 give 0.
		if(n_ % 2 == 0){
			return (n_ * n_ / 2);
		}else{
			return ((n_ * n_ - 1) / 2);
		}
	}
	
	public static void main(String[] args){
		SimilarityExperiment exp = new SimilarityExperiment();
		exp.computeDistanceBetweenSameUser();
		exp.computeDistanceBetweenDifferentUsers();
	}
}
