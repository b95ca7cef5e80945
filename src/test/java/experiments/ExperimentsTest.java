package experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import keystats.KeyList;
import keystats.Typist;

import org.junit.Test;

public class ExperimentsTest
{
	@Test
	public void digraphWrapperPrintsTheDigraphsOfData0()
	{
		Typist.save("data/data0.txt", Typist.trials("Ab", 5, 2));
		String out = Typist.capture(() -> DigraphWrapper.main(new String[0]));
		// A is pressed while shift is down.
		assertEquals("[(<Shift,A>, -29), (<A,B>, 75)]\n[(<Shift,A>, -29), (<A,B>, 76)]\n", out);
	}

	@Test
	public void digraphListsOfTrials()
	{
		List lists = DigraphWrapper.keyListsToDigraphLists(Arrays.asList(new Object[] {
			Typist.type("abc d", 5, 0), Typist.type("a", 5, 0), new KeyList() }));
		DigraphSequence digraphs = (DigraphSequence)lists.get(0);
		assertEquals(4, digraphs.size());
		// The gap before key 4 is 120, so its press comes 90 ms after the space's release.
		assertEquals("(<Space,D>, 90)", digraphs.get(3).toString());
		assertEquals(0, ((List)lists.get(1)).size());
		assertEquals(0, ((List)lists.get(2)).size());
	}

	@Test
	public void digraphComparatorOrdersByMetricThenKeystrokes()
	{
		String out = Typist.capture(() -> DigraphComparator.main(new String[0]));
		assertEquals("[(<a,m>, 10), (<m,e>, 10), (<m,e>, 20)]", out.trim());

		DigraphComparator comp = new DigraphComparator();
		assertTrue(comp.compare(digraph("a", "m", 30), digraph("z", "z", 10)) > 0);
		assertTrue(comp.compare(digraph("a", "b", 10), digraph("a", "c", 10)) < 0);
		assertEquals(0, comp.compare(digraph("a", "b", 10), digraph("a", "b", 10)));
	}

	@Test
	public void digraphTakesTwoKeystrokes()
	{
		assertEquals("42", Typist.capture(() -> Digraph.main(new String[0])).trim());
		try {
			new Digraph(new String[] {"a", "b", "c"}, 1);
			fail();
		}
		catch(IllegalArgumentException e) {
			assertEquals("Digraph constructor takes 2 keystrokes", e.getMessage());
		}
	}

	@Test
	public void similarityExperimentWritesTheDistances() throws Exception
	{
		Typist.saveUsers();
		new File("analysis/same_user_latency.mat").delete();
		new File("analysis/diff_users_latency.mat").delete();
		new File("analysis").delete();
		// Without the folder the failed opens are printed and nothing is written or thrown.
		SimilarityExperiment.main(new String[0]);
		assertTrue(!new File("analysis").exists());
		new File("analysis").mkdirs();
		SimilarityExperiment.main(new String[0]);

		// 15 users with 10 samples: 45 pairs per user, and 100 per pair of users.
		String[] same = read("analysis/same_user_latency.mat");
		String[] diff = read("analysis/diff_users_latency.mat");
		assertEquals(15*45, same.length);
		assertEquals(105*100, diff.length);
		// A user's samples differ only by a constant shift, so their latency order is the same.
		assertEquals(0.0, Double.parseDouble(same[0]), 0);
		double d = Double.parseDouble(diff[0]);
		assertTrue(d > 0 && d <= 1);
	}

	private static Digraph digraph(String a, String b, int metric)
	{
		return new Digraph(new String[] {a, b}, metric);
	}

	private static String[] read(String path) throws Exception
	{
		return new String(Files.readAllBytes(new File(path).toPath())).trim().split(" ");
	}
}
