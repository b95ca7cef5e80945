/*
 * A Swing window that records when each key is pressed and released while a user types a target
 * sentence, one trial at a time. Key events go into curKeyList. Pressing Enter when the text
 * equals the target ends the trial: curKeyList moves onto masterList and a fresh list starts. The
 * save and chart buttons hand masterList to KeyDataUtilities.writeFile and GraphingUtil. The
 * window is built on the Swing event thread through invokeLater.
 */
package keystats;

import info.clearthought.layout.TableLayout;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class KeyUI extends JFrame
{
    /**
     * Selects the insertKey overload that stores key location, and makes writeFile write the '#+'
     * marker that tells readFile to expect a location field.
     */
    public static final boolean shift_listen = true;
    
    private JTextField nameBox;
    private JTextArea textBox;
    private Container contentPane;
    private JLabel textLabel, trialLabel, targetText;

    private KeyList curKeyList;
    private LinkedList masterList;

    private int trials;
    /**
     * True until the first recorded press of a trial, which then marks the trial label as in
     * progress.
     */
    private boolean resetTextBox;
    /**
     * The target sentence, compared whole against the text area when Enter is pressed.
     */
    private static String text;

    public KeyUI(String inputText)
    {
	double border = 10;
		double P = TableLayout.PREFERRED;

	// Columns are a border, the label column, a stretching column and a border. Rows are a border,
	// the name and target rows, the stretching text area, then six rows for the trial label and
	// the buttons.
	double[][] size = {
	    {border, P, TableLayout.FILL, border}, // Columns
	    {border, P, P, TableLayout.FILL, P, P, P, P, P, P} //Rows
	};

	TableLayout tableUI = new TableLayout(size);
	setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		tableUI.setHGap(4);
		tableUI.setVGap(5);

		masterList = new LinkedList();
		curKeyList = new KeyList();

		trials = 1;
		resetTextBox = true;

		contentPane = getContentPane();
		contentPane.setLayout(tableUI);

		JButton clearButton = new JButton("New User");
		clearButton.setToolTipText("Starts Recording data for new user");
		clearButton.addActionListener(
			new ActionListener()
				{
					// Starts over for a new user: clears both text fields, the recorded trials and
					// the trial counter.
					public void actionPerformed(ActionEvent event)
					{
						textBox.setText("");
						nameBox.setText("");
						masterList.clear();
						curKeyList = new KeyList();
						trials = 1;
						trialLabel.setText("Trial #: "+trials);
						resetTextBox = true;
					}
				});

		JLabel nameLabel = new JLabel("Name:");
		nameBox = new JTextField(10);
	
		JLabel textLabel = new JLabel("Type: ");
		targetText = new JLabel();
		if(inputText==null)
			targetText.setText("A quick brown fox jumps over the lazy dog.");
		else
			targetText.setText(inputText);

		text = targetText.getText();

		trialLabel = new JLabel("Trial #: "+trials);

		textBox = new JTextArea(7,8);
		textBox.setAutoscrolls(true);
		textBox.setLineWrap(true);
	
		JScrollPane scroll = new JScrollPane(textBox);
	
		textBox.addKeyListener(
			new KeyListener()
			{
				public void keyTyped(KeyEvent event)
				{
					
				}
		
				public void keyPressed(KeyEvent e)
				{
					int kc = e.getKeyCode();

					// Enter is never recorded. An exact match ends the trial and is consumed so no
					// newline reaches the text area; a mismatch only appends a warning and keeps
					// the keys.
					if(kc==KeyEvent.VK_ENTER)
					{
						if(textBox.getText().equals(text))
						{
							newTrial();
							e.consume();
						}
						else
						{
							textBox.setText(textBox.getText() + "\nWrong sentence typed: please throw out this trial.");
						}
					}
					else
					{
						// Tab presses are not recorded.
						if(kc!=KeyEvent.VK_TAB)
						{
							if(shift_listen)
								curKeyList.insertKey(KeyList.KEY_PRESS, e.getKeyCode(), e.getKeyChar(), e.getWhen(), e.getKeyLocation());
							else
								curKeyList.insertKey(KeyList.KEY_PRESS, e.getKeyCode(), e.getKeyChar(), e.getWhen());

							System.out.println("PRESS: ("+kc+", "+e.getKeyChar()+", "+e.getWhen()+")");
						
							if(resetTextBox) 
							{
								resetTextBox = false;
								trialLabel.setText("Trial #: "+trials+" ( . . . )");
							}
						}
					}
				}
		
				public void keyReleased(KeyEvent e)
				{
					int kc = e.getKeyCode();

					if(kc==KeyEvent.VK_TAB) e.consume();
					else
					{
						// Enter releases are skipped because their presses were never queued, so
						// insertKey would find no match for them.
						if(kc!=KeyEvent.VK_ENTER)
						{
							if(shift_listen)
								curKeyList.insertKey(KeyList.KEY_RELEASE, kc, e.getKeyChar(), e.getWhen(), e.getKeyLocation());
							else
								curKeyList.insertKey(KeyList.KEY_RELEASE, kc, e.getKeyChar(), e.getWhen());

							System.out.println("RELEASE: ("+e.getKeyCode()+", "
								+e.getKeyChar()+", "
								+e.getWhen()+")");
						}
					}
				}
			});
	
		JButton done = new JButton("Save Data ... ");
		done.setToolTipText("Write data to file");
		done.addActionListener(
			new ActionListener()
			{
				// Writes masterList, the name box text and the target text to the chosen file;
				// cancelling the dialog writes nothing.
				public void actionPerformed(ActionEvent event)
				{
					JFileChooser fc = new JFileChooser();
					int result = fc.showSaveDialog(null);
			
					if(result==JFileChooser.APPROVE_OPTION)
					{
						File f = fc.getSelectedFile();
						KeyDataUtilities.writeFile(masterList, f,
							nameBox.getText(),
							targetText.getText());
					}
				}
			});

		JButton graph = new JButton("show Graph");
		graph.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					GraphingUtil.getCategoryTrendChart(masterList);			
				}
			});

		JButton indis = new JButton("show indis. keys");
		indis.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					GraphingUtil.getCategoryTrendChart2(masterList, "Testing");			
				}
			});
	
		JButton clearRecent = new JButton("Throw out this trial");
		clearRecent.addActionListener(
			new ActionListener()
			{
				// Discards only the current trial's keys; masterList and the trial count are
				// unchanged.
				public void actionPerformed(ActionEvent event)
				{
					curKeyList = new KeyList();
					textBox.setText("");
					textBox.requestFocus();
				}
			});

	// Each constraint string gives the column and then the row of the grid above.
	contentPane.add(nameLabel, "1, 1");
	contentPane.add(nameBox, "2, 1");
	contentPane.add(textLabel, "1, 2");
	contentPane.add(targetText, "2, 2");
	contentPane.add(scroll, "2, 3");
	contentPane.add(trialLabel, "2, 4");
	contentPane.add(clearRecent, "2, 5");
	contentPane.add(clearButton, "2, 6");
	contentPane.add(graph, "2, 7");
	contentPane.add(done, "2, 8");
		contentPane.add(indis, "2, 9");
    }

    /**
     * Called only after a correct Enter: increments the counter, stores the finished KeyList and
     * gives the next trial a fresh one.
     */
    private void newTrial() 
    {
    	trials++;
    	trialLabel.setText("Trial #: "+trials+" (Trial #"+(trials-1)+" sent)");
    	textBox.setText("");
    	resetTextBox = true;
    	masterList.add(curKeyList);
    	curKeyList = new KeyList();

    	System.out.println("TOTAL SIZE OF MASTER LIST: "+masterList.size());
    }

    public static void main(String[] args)
    {
    	final String input = (args.length>0) ? args[0] : null;

    	SwingUtilities.invokeLater(
    			new Runnable()
    	{
    		public void run()
    		{
    			KeyUI window = new KeyUI("Another Quick Brown Fox Jumps Over The Lazy Dog Yet Round Cats Eat Plain Goldfish Heartily In Maine Not Kansas Under Some Vain Zealous Xena Warrior.");
    			
    			window.pack();

    			window.show();
    		}
    	});
    }
}
