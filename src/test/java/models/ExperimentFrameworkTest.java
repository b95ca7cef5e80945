/*
 * Runs ExperimentFramework's FAR and FRR sweeps for both models on fifteen generated users and
 * checks the shape of the printed output. That output is one rate per user for every setting,
 * followed by a MATLAB-readable block. The class setup copies models/control.txt from the project
 * root and writes data/user01.txt to user15.txt once, before any test.
 * usersNeedAFileWithTenSamples overwrites user15 and restores every user in finally, so the sweeps
 * still find ten trials for each user. All checks work on the captured text alone.
 */
package models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import keystats.Typist;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the sweeps on data/user01.txt ... user15.txt, typed as short prefixes of KeyUI's sentence,
 * against the shipped models/control.txt.
 */
public class ExperimentFrameworkTest
{
	/**
	 * The third line of the statistics block: a leading space, then every user name quoted, in
	 * name order.
	 */
	private static final String USERS = " 'user01' 'user02' 'user03' 'user04' 'user05' 'user06' 'user07'"
		+ " 'user08' 'user09' 'user10' 'user11' 'user12' 'user13' 'user14' 'user15'";

	@BeforeClass
	public static void files() throws Exception
	{
		new File("models").mkdirs();
		// REPLACE_EXISTING lets reruns overwrite the copy left by an earlier run.
		Files.copy(new File(System.getProperty("project.root"), "models/control.txt").toPath(),
			new File("models/control.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Typist.saveUsers();
	}

	@Test
	public void statisticsFARSweep()
	{
		// Argument 0 gives the FAR sweep and 1 the FRR sweep, as the printed headings show.
		String out = Typist.capture(() -> new ExperimentFramework().evaluateStatisticsModel(0));
		assertTrue(out.startsWith("--- Evaluating FAR for Statistics Model ---\n"));
		checkStatistics(out);
	}

	@Test
	public void statisticsFRRSweep()
	{
		String out = Typist.capture(() -> new ExperimentFramework().evaluateStatisticsModel(1));
		assertTrue(out.startsWith("--- Evaluating FRR for Statistics Model ---\n"));
		checkStatistics(out);
	}

	@Test
	public void disorderFARSweep()
	{
		String out = Typist.capture(() -> new ExperimentFramework().evaluateDisorderModel(0));
		assertTrue(out.startsWith("--- Evaluating FAR for Disorder Model ---\n"));
		checkDisorder(out);
	}

	@Test
	public void disorderFRRSweep()
	{
		String out = Typist.capture(() -> new ExperimentFramework().evaluateDisorderModel(1));
		assertTrue(out.startsWith("--- Evaluating FRR for Disorder Model ---\n"));
		checkDisorder(out);
	}

	@Test
	public void usersNeedAFileWithTenSamples()
	{
		try {
			new ExperimentFramework().evaluateFRROnUser(new DisorderModel("nobody"), "nobody");
			fail();
		}
		catch(RuntimeException e) {
			assertEquals("nobody's data file not found", e.getMessage());
		}
		// Nine trials, one short of the ten samples the framework requires.
		Typist.save("data/user15.txt", Typist.trials(Typist.SENTENCE, 9, 9));
		try {
			new ExperimentFramework().evaluateFRROnUser(new DisorderModel("user15"), "user15");
			fail();
		}
		catch(RuntimeException e) {
			assertEquals("Insufficient number of samples for user15", e.getMessage());
		}
		finally {
			Typist.saveUsers();
		}
	}

	/** 4 deviations times 11 percents, then the MATLAB block with one row per user. */
	private static void checkStatistics(String out)
	{
		// 44 settings: 4 deviations times 11 percents.
		checkRates(out, 44);
		String block = out.substring(out.indexOf("--- Begin MATLAB Readable Script Output for Statistics ---\n"));
		String[] lines = block.split("\n");
		assertEquals("standard_dev = [ 1.0 1.5 2.0 2.5 ];", lines[1]);
		assertEquals("percent_similar = [ 0.5 0.55 0.6 0.65 0.7 0.75 0.8 0.85 0.9 0.95 1.0 ];", lines[2]);
		assertEquals(USERS, lines[3]);
		for(int c=4; c<19; c++)
			assertEquals(44, lines[c].trim().split(" ").length);
		assertEquals("--- End MATLAB Readable Script Output for Statistics ---", lines[19]);
	}

	/** 25 thresholds, then the MATLAB block with one row variable per user. */
	private static void checkDisorder(String out)
	{
		checkRates(out, 25);
		String block = out.substring(out.indexOf("--- Begin MATLAB Readable Script Output ---\n"));
		String[] lines = block.split("\n");
		assertTrue(lines[1].startsWith("disorder_thresholds = [ 0.61 0.62"));
		for(int c=2; c<17; c++)
		{
			assertTrue(lines[c].startsWith(String.format("user%02d = [ ", c-1)));
			// Splitting on spaces gives the name, "=", "[", the 25 values and a closing token: 29
			// pieces.
			assertEquals(25+4, lines[c].split(" ").length);
		}
		assertEquals("users = [user01; user02; user03; user04; user05; user06; user07; user08; "
			+ "user09; user10; user11; user12; user13; user14; user15;  ]; ", lines[17]);
		assertEquals("--- End MATLAB Readable Script Output ---", lines[18]);
	}

	/** Each setting prints one rate per user, in name order, each between 0 and 1. */
	private static void checkRates(String out, int settings)
	{
		// Only "name: value" lines following a newline match; the dashed headings and the MATLAB
		// "name = [" lines have no word directly before a colon.
		Matcher m = Pattern.compile("\n(\\w+): (.*)").matcher(out);
		int count = 0;
		while(m.find())
		{
			// Users repeat in blocks of 15: count 16 is the second setting's user02.
			assertEquals(String.format("user%02d", count % 15 + 1), m.group(1));
			double rate = Double.parseDouble(m.group(2));
			assertTrue(rate >= 0 && rate <= 1);
			count++;
		}
		assertEquals(settings * 15, count);
	}
}
