package keystats;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * Test helper: types text into a KeyList the way KeyUI records it, and saves trials with
 * KeyDataUtilities.writeFile into the tests' working directory.
 */
public class Typist
{
	/** A short prefix of KeyUI's fixed sentence, so that the shipped control's trigraphs match. */
	public static final String SENTENCE = "Another Quick";

	/**
	 * Each key is held 30 ms. The gap before key i is 100 + (i*seed) % 97, plus trial % 3, so a
	 * seed gives a rhythm, and the negative seed mirrors it. A capital is typed with the left shift.
	 */
	public static KeyList type(String text, int seed, int trial)
	{
		KeyList list = new KeyList();
		long t = 1000;
		for(int c=0; c<text.length(); c++)
		{
			char ch = text.charAt(c);
			int code = Character.toUpperCase(ch);
			t += 100 + (c*seed) % 97 + trial % 3;
			if(Character.isUpperCase(ch))
				list.insertKey(KeyList.KEY_PRESS, 16, '\uffff', t-1, 2);
			list.insertKey(KeyList.KEY_PRESS, code, ch, t, 1);
			if(Character.isUpperCase(ch))
				list.insertKey(KeyList.KEY_RELEASE, 16, '\uffff', t+29, 2);
			list.insertKey(KeyList.KEY_RELEASE, code, ch, t+30, 1);
		}
		return list;
	}

	public static LinkedList trials(String text, int seed, int count)
	{
		LinkedList masterList = new LinkedList();
		for(int c=0; c<count; c++)
			masterList.add(type(text, seed, c));
		return masterList;
	}

	public static File save(String path, LinkedList masterList)
	{
		File f = new File(path);
		f.getParentFile().mkdirs();
		KeyDataUtilities.writeFile(masterList, f, "tester", SENTENCE);
		return f;
	}

	/** data/user01.txt ... data/user15.txt, ten trials each, every user with its own rhythm. */
	public static void saveUsers()
	{
		for(int u=1; u<=15; u++)
			save("data/user" + (u<10 ? "0" : "") + u + ".txt", trials(SENTENCE, 11*u + 3, 10));
	}

	/** What the program prints to System.out while it runs. */
	public static String capture(Runnable program)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			program.run();
		}
		finally {
			System.setOut(old);
		}
		return out.toString();
	}
}
