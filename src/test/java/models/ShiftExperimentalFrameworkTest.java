/*
 * Writes thirteen shift_data files of trials typing all 26 capitals. It then checks
 * ShiftExperimentalFramework's printed table of which shift typed each capital, and findShift's
 * choice of trials. Each key is one entry in a KeyList, so capital c's shift sits at index 2c and
 * the letter itself at 2c + 1.
 */
package models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.LinkedList;
import java.util.List;

import keystats.Key;
import keystats.KeyList;
import keystats.Typist;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShiftExperimentalFrameworkTest
{
	private static final String CAPITALS = "AQBFJOTLDYRCEPGHIMNKUSVZXW";

	/**
	 * shift_user01 takes the right shift for every second capital and has a second trial that
	 * lacks W; shift_user13 types its first capital with no shift key down.
	 */
	@BeforeClass
	public static void files()
	{
		for(int u=1; u<=13; u++)
		{
			LinkedList masterList = Typist.trials(CAPITALS, u, 1);
			List keys = ((KeyList)masterList.get(0)).getData();
			if(u == 1)
			{
				// Location 3 is KEY_LOCATION_RIGHT: the shifts of Q, F, O and every other capital
				// move to the right shift, which the table prints as 1.
				for(int c=1; c<26; c+=2)
					((Key)keys.get(2*c)).keyLocation = 3;
				// This second trial stops before W, so findShift keeps only the first trial.
				masterList.add(Typist.type(CAPITALS.substring(0, 25), 1, 1));
			}
			if(u == 13)
				keys.remove(0);
			Typist.save("shift_data/shift_user" + (u<10 ? "0" : "") + u + ".txt", masterList);
		}
	}

	@Test
	public void printsWhichShiftEachUserTakesPerCapital()
	{
		String out = Typist.capture(() -> ShiftExperimentalFramework.main(new String[0]));
		String header = " A Q B F J O T L D Y R C E P G H I M N K U S V Z X W\n";
		String left = "";
		String alternate = "";
		for(int c=0; c<26; c++)
		{
			left += " 0";
			alternate += " " + c % 2;
		}
		// Left shifts print 0; user01 alternates 0 and 1 from A onward.
		assertTrue(out.startsWith("user01" + header + "user01" + alternate + "\n\n\nuser02" + header
			+ "user02" + left + "\n"));
		// A capital typed before any shift key prints blank.
		assertTrue(out.endsWith("user13" + header + "user13  " + left.substring(2) + "\n\n\n"));
	}

	@Test
	public void keepsOnlyTrialsWithAllCapitals()
	{
		ShiftExperimentalFramework framework = new ShiftExperimentalFramework();
		List shifts = framework.findShift("user01");
		assertEquals(1, shifts.size());
		ShiftExperimentalFramework.Pair pair = (ShiftExperimentalFramework.Pair)((List)shifts.get(0)).get(1);
		assertEquals('Q', pair.keyChar);
		// keyPos 1 goes with the 1 printed for Q, and user13's -1 with its blank A.
		assertEquals(1, pair.keyPos);
		assertEquals(-1, ((ShiftExperimentalFramework.Pair)((List)framework.findShift("user13").get(0)).get(0)).keyPos);
		try {
			// No shift_user14 file is written.
			framework.findShift("user14");
			fail();
		}
		catch(RuntimeException e) {
			assertEquals("user14's data file not found", e.getMessage());
		}
	}
}
