/*
 * Checks the trigraph wrapper and comparator, and drives StatisticsModel and DisorderModel through
 * their add, build and authenticate order. train feeds ten trials of Typist's sentence at one
 * seed. Acceptance is then tried with an unseen trial at that seed, and rejection with the negated
 * seed's rhythm. metrics builds hand-made TrigraphLists whose trigraphs differ by first key, so
 * each metric can be set exactly. expect runs a call that must throw a RuntimeException with the
 * given message.
 */
package models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import keystats.KeyList;
import keystats.Typist;

import org.junit.Test;

public class ModelsTest
{
	@Test
	public void trigraphWrapperPrintsTheTrigraphsOfData0()
	{
		// Writes data/data0.txt, the file whose trigraphs the wrapper's main prints below.
		Typist.save("data/data0.txt", Typist.trials("Abc", 5, 2));
		// Trial 0: the shift is pressed at 1099 and b released at 1235, giving 136. A is pressed
		// at 1100 and c released at 1345, giving 245. Trial 1 adds 1 ms to each gap, giving 137
		// and 247.
		String out = Typist.capture(() -> TrigraphWrapper.main(new String[0]));
		// From the first key's press to the third key's release
		assertEquals("[(<Shift,A,B>, 136), (<A,B,C>, 245)]\n[(<Shift,A,B>, 137), (<A,B,C>, 247)]\n", out);
	}

	@Test
	public void trigraphListsOfTrials()
	{
		List lists = TrigraphWrapper.keyListsToTrigraphLists(Arrays.asList(new Object[] {
			Typist.type("abcde", 5, 0), Typist.type("ab", 5, 0) }));
		// Five keys give three trigraphs; two keys give none.
		assertEquals(3, ((List)lists.get(0)).size());
		// c is pressed at 1315 and e released at 1550 + 30 = 1580, giving 265.
		assertEquals("(<C,D,E>, 265)", ((List)lists.get(0)).get(2).toString());
		assertEquals(0, ((List)lists.get(1)).size());
	}

	@Test
	public void trigraphComparatorOrdersByMetricThenKeystrokes()
	{
		String out = Typist.capture(() -> TrigraphComparator.main(new String[0]));
		assertEquals("[(<a,m,e>, 10), (<m,e,r>, 10), (<m,e,r>, 20)]", out.trim());
		TrigraphComparator comp = new TrigraphComparator();
		// With equal metrics the keystrokes decide, so c sorts before d.
		assertTrue(comp.compare(trigraph("a", "b", "d", 5), trigraph("a", "b", "c", 5)) > 0);
		assertEquals(0, comp.compare(trigraph("a", "b", "c", 5), trigraph("a", "b", "c", 5)));
	}

	@Test
	public void statisticsModelAcceptsItsUserAndRejectsAnotherRhythm()
	{
		StatisticsModel model = new StatisticsModel("user01");
		model.setControl(trigraphs(Typist.type(Typist.SENTENCE, 14, 0)));
		train(model, 14);
		// Trial 10 was not trained on, and its gaps differ only by 10 % 3 = 1 ms from trial 0.
		assertTrue(model.authenticate(trigraphs(Typist.type(Typist.SENTENCE, 14, 10))));
		// Java's % keeps the sign, so (c * -14) % 97 is zero or negative and every gap after the
		// first is shorter.
		assertFalse(model.authenticate(trigraphs(Typist.type(Typist.SENTENCE, -14, 0))));
	}

	@Test
	public void statisticsModelNeedsMoreThanTheSimilarPercentInRange()
	{
		StatisticsModel model = new StatisticsModel("user01");
		// The control names the ten trigraphs k0 to k9 that are looked up.
		model.setControl(metrics(new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
		model.addTrigraphSequence(metrics(new int[] {100, 100, 100, 100, 100, 100, 100, 100, 100, 100}));
		model.addTrigraphSequence(metrics(new int[] {120, 120, 120, 120, 120, 120, 120, 120, 120, 120}));
		model.buildModel();
		// Mean 110 and deviation 10 give the range [100, 120]; 8 of 10 is not more than 0.8.
		assertFalse(model.authenticate(metrics(new int[] {100, 120, 110, 110, 110, 110, 110, 110, 99, 121})));
		// Here only 121 is out of range: 9 of 10 is 0.9, more than 0.8.
		assertTrue(model.authenticate(metrics(new int[] {100, 120, 110, 110, 110, 110, 110, 110, 110, 121})));
		// Only the control's trigraphs that the input holds are counted.
		assertTrue(model.authenticate(metrics(new int[] {110})));
	}

	@Test
	public void disorderModelAcceptsItsUserAndRejectsAnotherRhythm()
	{
		DisorderModel model = new DisorderModel("user01");
		// DisorderModel is built without a control sequence.
		train(model, 14);
		assertTrue(model.authenticate(trigraphs(Typist.type(Typist.SENTENCE, 14, 10))));
		assertFalse(model.authenticate(trigraphs(Typist.type(Typist.SENTENCE, -14, 0))));
	}

	@Test
	public void disorderModelExample()
	{
		String out = Typist.capture(() -> DisorderModel.main(new String[0]));
		assertTrue(out.startsWith("Disorder model for user05:\n"));
		assertTrue(out.endsWith("Normalized distance = 0.3333333333333333\n"));
	}

	@Test
	public void modelsRefuseCallsOutOfOrderAndThresholdsOutOfRange()
	{
		final TrigraphList list = metrics(new int[] {1, 2, 3});
		final StatisticsModel stats = new StatisticsModel("u");
		stats.setControl(list);
		// Authenticating before a build and building with no sequences both fail.
		expect(() -> stats.authenticate(list), "Model has not been built: can not authenticate");
		expect(() -> stats.buildModel(), "Model contains no trigraph sequences.");
		stats.addTrigraphSequence(list);
		stats.buildModel();
		// Once built, the model accepts no more sequences.
		expect(() -> stats.addTrigraphSequence(list), "Model has been built: can not add more Trigraphs");
		// authenticate compares a fraction, so 80 (per cent) would reject every input.
		expect(() -> stats.setPercent(80), "Percent threshold must be between 0 and 1, inclusive.");
		expect(() -> stats.setPercent(-0.5), "Percent threshold must be between 0 and 1, inclusive.");
		expect(() -> stats.setDeviation(-1), "Deviation threshold must be nonnegative.");

		final DisorderModel disorder = new DisorderModel("u");
		expect(() -> disorder.authenticate(list), "Model cannot authenticate until it has been built");
		expect(() -> disorder.buildModel(), "Model contains no trigraph sequences.");
		// The failed build has still closed the model.
		expect(() -> disorder.addTrigraphSequence(list), "Cannot add trigraphs to already built model.");
		// The bounds are inclusive, so just outside them on either side is refused.
		expect(() -> disorder.setThreshold(1.01), "Disorder threshold must be between 0 and 1, inclusive.");
		expect(() -> disorder.setThreshold(-0.01), "Disorder threshold must be between 0 and 1, inclusive.");
	}

	private static void train(KeystrokeModel model, int seed)
	{
		// Trials 0 to 9 cycle trial % 3 through 0, 1 and 2, giving each trigraph a spread of a few
		// ms.
		for(int c=0; c<10; c++)
			model.addTrigraphSequence(trigraphs(Typist.type(Typist.SENTENCE, seed, c)));
		model.buildModel();
	}

	private static TrigraphList trigraphs(KeyList keys)
	{
		return new TrigraphWrapper(keys).getTrigraphList();
	}

	/** Trigraph i is k_i,x,y with the given metric. */
	private static TrigraphList metrics(int[] values)
	{
		// Trigraph c is k<c>,x,y with metric values[c], so every trigraph differs.
		TrigraphList list = new TrigraphList();
		for(int c=0; c<values.length; c++)
			list.add(trigraph("k" + c, "x", "y", values[c]));
		return list;
	}

	private static Trigraph trigraph(String a, String b, String c, int metric)
	{
		return new Trigraph(new String[] {a, b, c}, metric);
	}

	private static void expect(Runnable call, String message)
	{
		try {
			call.run();
			// fail throws an AssertionError, which is not a RuntimeException, so a call that does
			// not throw is not caught below.
			fail("expected: " + message);
		}
		catch(RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
