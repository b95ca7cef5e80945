/*
 * Saves typing-trial data as a text file of '#'-prefixed header lines followed by key lines for
 * each trial. It reads such a file back into a list of KeyList objects, and it strips backspaces
 * out of a key list. writeFile writes a '#+' marker when KeyUI.shift_listen is set and a '#-'
 * separator before each data set; readFile relies on exactly those prefixes, so the two must
 * change together.
 */
package keystats;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class KeyDataUtilities
{
	/**
	 * Set by readFile when the file has the '#+' marker and reset at the start of each read; it
	 * selects the Key constructor used for each line.
	 */
	public static boolean shift_key_on = false;
	
	private static String getDate()
	{
		return (new Date(System.currentTimeMillis())).toLocaleString();
	}
	
	/**
	 * Returns false if opening or writing throws IOException, true otherwise; each data set's
	 * toString output follows its '#-' separator line.
	 */
	public static boolean writeFile(LinkedList masterList, File f, String username,
		String testSentence)
	{
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(f));			
			PrintWriter output = new PrintWriter(out);
			if(KeyUI.shift_listen)
				output.println("#+ Input formatted for Shift Key Listening");
			output.println("# User Name: "+username);
			output.println("# " + getDate());
			output.println("# A Quick Brown Fox Jumps Over The Lazy Dog Yet Round Cats Eat Plain Goldfish Heartily In Maine Not Kansas Under Some Vain Zealous Xena Warrior.");
			output.println("# Total Data Sets: " + masterList.size());
			output.println("# 32 = space\n# 8 = delete\n# 16 = shift");
			output.println("# DATA FORMAT:"+
				"[ KEYCODE, CHARACTER, PRESS-TIME, RELEASE-TIME, KEY-LOCATION]\n");
			
			for(int c=0; c<masterList.size(); c++)
			{
				output.println("#------------------------ DATA SET: "+c+" ------------------------\n");
				output.println(masterList.get(c).toString());
			}
			
			output.flush();
			output.close();
			
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}
	
	/**
	 * Each '#-' line opens a new KeyList that later data lines fill. Comment lines, lines of five
	 * characters or fewer and lines before the first separator are skipped. Returns null if the
	 * file can't be read.
	 */
	public static LinkedList readFile(String pathname)
	{
		shift_key_on = false;
		LinkedList masterList = new LinkedList();
		KeyList curKeyList = null;
		
		try (BufferedReader input = new BufferedReader(new FileReader(pathname))) {
			while(input.ready())
			{
				String line = input.readLine();
				
				if(line.startsWith("#-"))
				{
					curKeyList = new KeyList();
					masterList.add(curKeyList);
				}
				
				if(line.startsWith("#+"))
				{
					shift_key_on = true;
				}
				
				if(!line.startsWith("#") && line.length()>5 && curKeyList != null)
				{
					String[] keyData = line.split(" ");
					Key curKey;
					
					// With the marker present, each line has an extra key-location field, which is
					// passed to the five-argument Key constructor.
					if(shift_key_on)
					{
						// Split on single spaces, a space character gives empty tokens, so for
						// space keys the times start at index 3 instead of 2.
						if(Integer.parseInt(keyData[0])==KeyEvent.VK_SPACE)
							curKey = new Key(
								Integer.parseInt(keyData[0]),
								' ',
								Long.parseLong(keyData[3]),
								Long.parseLong(keyData[4]),
								Integer.parseInt(keyData[5]));
						else
							curKey = new Key(
								Integer.parseInt(keyData[0]),
								keyData[1].charAt(0),
								Long.parseLong(keyData[2]),
								Long.parseLong(keyData[3]),
								Integer.parseInt(keyData[4]));
					}
					else
					{
						if(Integer.parseInt(keyData[0])==KeyEvent.VK_SPACE)
							curKey = new Key(
								Integer.parseInt(keyData[0]),
								' ',
								Long.parseLong(keyData[3]),
								Long.parseLong(keyData[4]));
						else
							curKey = new Key(
								Integer.parseInt(keyData[0]),
								keyData[1].charAt(0),
								Long.parseLong(keyData[2]),
								Long.parseLong(keyData[3]));
					}
					
					curKeyList.insertKey(curKey);
				}
			}
			
			return masterList;
		}
		catch(IOException e)
		{
			System.out.println(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Each backspace pops the last kept non-shift key and any shift keys above it; if that key is
	 * uppercase and a shift sits just below it, that shift goes too. Example: Shift, A, Backspace
	 * leaves an empty list.
	 */
	public static List removeDeletes(List old) 
	{
		List cleanList = new LinkedList();

		Key curKey = null;
		for(int i = 0; i < old.size(); i++) 
		{
			curKey = (Key)old.get(i);
			if(curKey.keyCode == KeyEvent.VK_BACK_SPACE) 
			{
				boolean done = false;
				Key key = null;

				while(!done) 
				{
					key = (Key)cleanList.remove(cleanList.size()-1);
					if(key.keyCode!=KeyEvent.VK_SHIFT) done = true;
				}

				if(Character.isUpperCase(key.keyChar)) 
				{
					Key k = (Key)cleanList.get(cleanList.size()-1);
					if(k.keyCode==KeyEvent.VK_SHIFT) cleanList.remove(cleanList.size()-1);
				}
			} 
			else 
				cleanList.add(curKey);
		}

		return cleanList;
	}

	/**
	 * Reads one file per listed name from the fixed directory and charts each through
	 * GraphingUtil.getCategoryTrendChart2, labelled with that name.
	 */
	public static void main(String[] args) 
	{
		String path = "/Users/user14/Desktop/857data/";
		
		String[] users = { "user01", "user02_dvorak", "user02_qwerty", "user03", 
			"user04", "user05", "user06", 
			"user07", "user08", "user09", 
			"user10", "user11", "user12", 
			"user13", "user13_dvorak", "user14"};

		for(int i = 0; i < users.length; i++) 
		{
			LinkedList masterList = readFile(path+users[i]+".txt");
			GraphingUtil.getCategoryTrendChart2(masterList, users[i]);
		}

	} // end of main()
}
