package keystats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

/**
 * The chart dialogs are modal: each is opened from another thread and closed by the test.
 */
public class GraphingUtilTest
{
	@Test
	public void trendChartShowsHoldTimesByCharacter() throws Exception
	{
		final LinkedList masterList = Typist.trials("Abba", 5, 2);
		((Key)((KeyList)masterList.get(1)).getData().get(1)).timeReleased += 7;

		JFreeChart chart = open(() -> GraphingUtil.getCategoryTrendChart(masterList));
		CategoryDataset data = chart.getCategoryPlot().getDataset();
		assertEquals(2, data.getRowCount());
		// Shift, A, b, b3 and a: a repeated character takes its index.
		assertEquals(5, data.getColumnCount());
		assertEquals("b3", data.getColumnKey(3));
		assertEquals(30, data.getValue("trial0", "A").intValue());
		assertEquals(37, data.getValue("trial1", "A").intValue());
	}

	@Test
	public void indisKeysChartShowsHoldTimesByPosition() throws Exception
	{
		final LinkedList masterList = Typist.trials("Abba", 5, 2);

		JFreeChart chart = open(() -> GraphingUtil.getCategoryTrendChart2(masterList, "user07"));
		assertEquals("user07", chart.getTitle().getText());
		CategoryDataset data = chart.getCategoryPlot().getDataset();
		assertEquals("4", data.getColumnKey(4));
		assertEquals(30, data.getValue("trial1", "3").intValue());
	}

	/**
	 * Runs the call, waits for its dialog, clicks Close, and checks that the dialog is gone and
	 * the call has returned.
	 */
	private static JFreeChart open(Runnable call) throws Exception
	{
		Thread caller = new Thread(call);
		caller.start();

		JDialog dialog = null;
		for(int tries=0; dialog==null && tries<100; tries++)
		{
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for(int c=0; c<windows.length; c++)
				if(windows[c] instanceof JDialog && windows[c].isShowing())
					dialog = (JDialog)windows[c];
		}
		assertNotNull(dialog);
		ChartPanel panel = (ChartPanel)dialog.getContentPane().getComponent(0);
		final JButton close = dialog.getRootPane().getDefaultButton();
		assertEquals("Close", close.getText());

		SwingUtilities.invokeAndWait(() -> close.doClick());
		caller.join(5000);
		assertFalse(caller.isAlive());
		assertFalse(dialog.isDisplayable());
		return panel.getChart();
	}
}
