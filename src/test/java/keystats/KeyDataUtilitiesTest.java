package keystats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class KeyDataUtilitiesTest
{
	@Test
	public void savedTrialsReadBackWithTheSameKeys()
	{
		LinkedList masterList = Typist.trials("Ab c.", 5, 2);
		File f = new File("roundtrip.txt");
		assertTrue(KeyDataUtilities.writeFile(masterList, f, "tester", "Ab c."));

		LinkedList read = KeyDataUtilities.readFile(f.getPath());
		assertEquals(2, read.size());
		for(int c=0; c<2; c++)
		{
			List written = ((KeyList)masterList.get(c)).getData();
			List back = ((KeyList)read.get(c)).getData();
			assertEquals(6, back.size());
			for(int k=0; k<written.size(); k++)
			{
				Key w = (Key)written.get(k);
				Key b = (Key)back.get(k);
				assertEquals(w.keyCode, b.keyCode);
				if(w.keyCode != 16)
					assertEquals(w.keyChar, b.keyChar);
				assertEquals(w.timePressed, b.timePressed);
				assertEquals(w.timeReleased, b.timeReleased);
				assertEquals(w.keyLocation, b.keyLocation);
			}
		}
	}

	@Test
	public void writeFileReportsAFileThatCannotBeOpened()
	{
		File dir = new File("a-directory");
		dir.mkdirs();
		assertFalse(KeyDataUtilities.writeFile(new LinkedList(), dir, "tester", "x"));
	}

	@Test
	public void readFileWithoutLocationsAndOfAMissingFile() throws Exception
	{
		// Without the "#+" header line the four-field layout is read.
		Files.write(Paths.get("nolocation.txt"), "# old\n#- DATA SET: 0\n32   10 20\n65 a 30 40\n".getBytes());
		List keys = ((KeyList)KeyDataUtilities.readFile("nolocation.txt").get(0)).getData();
		assertEquals(" a", chars(keys));
		assertEquals(20, ((Key)keys.get(0)).timeReleased);
		assertEquals(-1, ((Key)keys.get(1)).keyLocation);

		assertEquals(null, KeyDataUtilities.readFile("no-such-file.txt"));
	}

	@Test
	public void backspacesRemoveTheKeyBeforeThem()
	{
		KeyList list = Typist.type("ab\bc", 5, 0);
		assertEquals("ac", chars(list.removeDeletes().getData()));
		// removeDeletesForReal drops a backspace pressed first, which has no key before it.
		KeyList first = Typist.type("\bab\bc", 5, 0);
		first.removeDeletesForReal();
		assertEquals("ac", chars(first.getData()));

		// removeDeletes of KeyDataUtilities also drops the shift that typed a removed capital.
		List cleaned = KeyDataUtilities.removeDeletes(Typist.type("aB\bc", 5, 0).getData());
		assertEquals("ac", chars(cleaned));
	}

	@Test
	public void orderedKeysRankPressesAndReleases()
	{
		// a is released before b is pressed.
		assertEquals("65 a 1 2\n66 b 3 4\n", new OrderedKeyList(keys(0, 50, 100, 150)).toString());
		// b is pressed while a is down and released after it.
		assertEquals("65 a 1 3\n66 b 2 4\n", new OrderedKeyList(keys(0, 100, 50, 150)).toString());
		// a is held down while b is pressed and released.
		assertEquals("65 a 1 4\n66 b 2 3\n", new OrderedKeyList(keys(0, 150, 50, 100)).toString());
		assertEquals("", new OrderedKeyList(new KeyList()).toString());
	}

	@Test
	public void orderedKeyListDistances()
	{
		OrderedKeyList apart = new OrderedKeyList(keys(0, 50, 100, 150));
		OrderedKeyList overlap = new OrderedKeyList(keys(0, 100, 50, 150));
		OrderedKeyList held = new OrderedKeyList(keys(0, 150, 50, 100));

		assertEquals(0, apart.getDistance(new OrderedKeyList(keys(10, 30, 60, 90))));
		assertEquals("[0, 0]", apart.getDistances(apart).toString());
		// a: release 2 against 3; b: press 3 against 2
		assertEquals("[1, 1]", apart.getDistances(overlap).toString());
		assertEquals(2, apart.getDistance(overlap));
		assertEquals("[2, 2]", apart.getDistances(held).toString());
		assertEquals(4, held.getDistance(apart));
		// Only the positions both lists hold are compared.
		assertEquals("[0]", apart.getDistances(new OrderedKeyList(Typist.type("a", 5, 0))).toString());
	}

	/** a pressed and released at the first two times, b at the last two. */
	private static KeyList keys(long aPress, long aRelease, long bPress, long bRelease)
	{
		KeyList list = new KeyList();
		list.insertKey(KeyList.KEY_PRESS, 65, 'a', aPress);
		list.insertKey(KeyList.KEY_PRESS, 66, 'b', bPress);
		if(aRelease < bRelease)
		{
			list.insertKey(KeyList.KEY_RELEASE, 65, 'a', aRelease);
			list.insertKey(KeyList.KEY_RELEASE, 66, 'b', bRelease);
		}
		else
		{
			list.insertKey(KeyList.KEY_RELEASE, 66, 'b', bRelease);
			list.insertKey(KeyList.KEY_RELEASE, 65, 'a', aRelease);
		}
		return list;
	}

	private static String chars(List keys)
	{
		String s = "";
		for(int c=0; c<keys.size(); c++)
			s += ((Key)keys.get(c)).keyChar;
		return s;
	}
}
