/*
 * Shows recorded trials as a chart in a modal dialog. Each public method builds a category dataset
 * with one series per trial, named trial0, trial1 and so on, that holds each key's hold time. It
 * then makes a bar chart from the dataset, swaps in a line-and-shape renderer, and lays out the
 * chart above a Close button. The first method labels the categories by character; the second
 * labels them by keystroke position and also sets a title.
 */
package keystats;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class GraphingUtil{
	public static void getCategoryTrendChart(final LinkedList masterList){

		// Replacing the renderer below means the bar width, outline and series colours set in
		// createBarCategoryChart do not carry over; each trial is drawn as a line, with filled
		// shapes for series 0.
		JFreeChart lineChart = createBarCategoryChart(makeCategoryBarChartDataset(masterList));

		LineAndShapeRenderer lineRenderer = new LineAndShapeRenderer();
		lineRenderer.setSeriesShapesFilled(0, Boolean.TRUE);

		CategoryPlot plot = lineChart.getCategoryPlot();
		plot.setRenderer( lineRenderer );

		ChartPanel panel = new ChartPanel( lineChart );
		Dimension prefs = panel.getPreferredSize();
		panel.setPreferredSize( prefs );

		final int gap = 20;
		final double fill = TableLayout.FILL;
		final double pref = TableLayout.PREFERRED;

		// A null owner with modal true makes a standalone modal dialog, so show() blocks the
		// caller until the dialog is closed.
		final JDialog launched = new JDialog((Frame)null, true);

		// Columns are a 20 px margin, a filled centre and a 20 px margin; rows are 20 px, the
		// filled chart row, a 15 px gap, the button's preferred height and 20 px.
		double[][] size =
		{
				{ gap, fill, gap },
				{ gap, fill, 15, pref, gap }
		};

		TableLayout dialogLayout = new TableLayout(size);
		Container pane = launched.getContentPane();
		pane.setLayout(dialogLayout);

		// The constraint gives column, row, then horizontal and vertical alignment; f,f stretches
		// the chart over the whole centre cell.
		pane.add(panel, "1,1,f,f");

		launched.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JButton close = new JButton("Close");
		close.setFont(XYUdef.VERDANA_10);
		// As the default button, Close is triggered by Enter, and its listener disposes the dialog
		// just as the window's close box does.
		launched.getRootPane().setDefaultButton(close);

		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				launched.dispose();
			}
		});

		// Centre column, row 3, centred horizontally and aligned to the bottom of the cell.
		pane.add(close, "1, 3, c, b");

		launched.pack();
		launched.show();

		launched.requestFocus();	
	}
	
	public static void getCategoryTrendChart2(final LinkedList masterList, String name){

		JFreeChart lineChart = createBarCategoryChart(makeCategoryBarChartDataset2(masterList));

		LineAndShapeRenderer lineRenderer = new LineAndShapeRenderer();
		lineChart.setTitle(name);
		lineRenderer.setSeriesShapesFilled(0, Boolean.TRUE);

		CategoryPlot plot = lineChart.getCategoryPlot();
		plot.setRenderer( lineRenderer );

		ChartPanel panel = new ChartPanel( lineChart );
		Dimension prefs = panel.getPreferredSize();
		panel.setPreferredSize( prefs );

		final int gap = 20;
		final double fill = TableLayout.FILL;
		final double pref = TableLayout.PREFERRED;

		final JDialog launched = new JDialog((Frame)null, true);

		double[][] size =
		{
				{ gap, fill, gap },
				{ gap, fill, 15, pref, gap }
		};

		TableLayout dialogLayout = new TableLayout(size);
		Container pane = launched.getContentPane();
		pane.setLayout(dialogLayout);

		pane.add(panel, "1,1,f,f");

		launched.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JButton close = new JButton("Close");
		close.setFont(XYUdef.VERDANA_10);
		launched.getRootPane().setDefaultButton(close);

		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				launched.dispose();
			}
		});

		pane.add(close, "1, 3, c, b");

		launched.pack();
		launched.show();

		launched.requestFocus();	
	}

	// Builds a dataset of key hold times per trial, keyed by character
	private static CategoryDataset makeCategoryBarChartDataset(LinkedList masterList){

		//create a dataset
		final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		String series;

		for (int trialIndex = 0; trialIndex < masterList.size(); trialIndex++){

			LinkedList keyList = ((KeyList)masterList.get(trialIndex)).getData();
			// collisions records the characters already seen in this trial and is reset for each
			// trial, so the first occurrence of a character shares one category across all trials.
			LinkedList collisions = new LinkedList();

			series = new StringBuffer("trial").append(trialIndex).toString();
			
			for (int i = 0; i < keyList.size(); i++){
				Key key = (Key) keyList.get(i);
				String name = new StringBuffer().append(key.getChar()).toString();
				// A repeated character gets its index appended so that it stays a separate
				// category: keys a, b, a give categories a, b and a2.
				if (collisions.contains(new Character(key.getChar()))){
					name = new StringBuffer(name).append(i).toString();
				}
				else{
					collisions.add(new Character(key.getChar()));
				}

				long delay = key.getReleaseTime() - key.getPressTime();
				dataset.addValue(delay, series, name);
			}

		}
		return dataset;
	}

	
	/**
	 * Same hold times as above, but the categories are keystroke positions 0, 1, 2 and so on, so
	 * trials line up key by key whatever was typed.
	 */
	private static CategoryDataset makeCategoryBarChartDataset2(LinkedList masterList){

		//create a dataset
		final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		String series;

		for (int trialIndex = 0; trialIndex < masterList.size(); trialIndex++){

			LinkedList keyList = ((KeyList)masterList.get(trialIndex)).getData();

			series = new StringBuffer("trial").append(trialIndex).toString();
			
			for (int i = 0; i < keyList.size(); i++){
				Key key = (Key) keyList.get(i);
				String name = new StringBuffer().append(i).toString();

				long delay = key.getReleaseTime() - key.getPressTime();
				dataset.addValue(delay, series, name);
			}

		}
		return dataset;
	}
	// Makes a chart from the dataset
	private static JFreeChart createBarCategoryChart(CategoryDataset data){

		// A null title leaves the chart untitled; getCategoryTrendChart2 sets a title afterwards.
		String title = null;

		final JFreeChart chart = ChartFactory.createBarChart(
				title,
				"Character",  // domain axis label
				null, // range axis label
				data,     // data
				PlotOrientation.VERTICAL,    // orientation
				true,    // legend
				false,    // tooltips
				false       // urls
				);

		chart.setBackgroundPaint(Color.white);

		final CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(Color.WHITE);
		plot.setDomainGridlinesVisible(false);
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(XYUdef.COLOR_HISTOGRAM_GRIDLINES);

		final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Integer tick units keep the range axis labels whole numbers.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		final BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setMaxBarWidth(0.04);
		renderer.setDrawBarOutline(true);
		// Colours only the first two series, trial0 and trial1; later series take the renderer's
		// default paints.
		renderer.setSeriesPaint(0, XYUdef.COLOR_BARCHART_STUDENT);
		renderer.setSeriesPaint(1, XYUdef.COLOR_BARCHART_CLASS_AVE);

		return chart;
	}

}
