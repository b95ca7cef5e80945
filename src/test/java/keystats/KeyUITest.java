/*
 * Exercises the recording window without a real keyboard. Before each test a KeyUI is opened on
 * the event thread, and after each test it is disposed, so every test starts from a fresh window.
 * Tests dispatch synthetic key events to its text area, press its buttons and read its trial
 * label. Stored trials are checked by saving through the file chooser and reading the file back
 * with KeyDataUtilities.readFile. Every Swing step goes through invokeAndWait, so an assertion
 * sees the effect of the events sent before it.
 */
package keystats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the recording window with key events into its text area and clicks on its buttons.
 * Needs a display (xvfb-run).
 */
public class KeyUITest
{
	/**
	 * The sentence KeyUI is built with: only typing exactly this and then Enter stores a trial,
	 * and its capital brings a shift key into the record.
	 */
	private static final String TARGET = "Ab c";
	private KeyUI ui;
	private JTextArea area;

	@Before
	public void open() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			ui = new KeyUI(TARGET);
			ui.pack();
			ui.setVisible(true);
		});
		// Looked up after invokeAndWait has returned, so the window and its components already
		// exist; find returns the first JTextArea in the tree.
		area = (JTextArea)find(ui, JTextArea.class, null);
	}

	@After
	public void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> ui.dispose());
	}

	@Test
	public void typingTheTargetAndEnterStoresATrial() throws Exception
	{
		type(TARGET);
		enter();
		// The label now counts the next trial and reports the stored one, and the area is cleared
		// for it.
		assertEquals("Trial #: 2 (Trial #1 sent)", label());
		assertEquals("", area.getText());

		LinkedList saved = save();
		assertEquals(1, saved.size());
		// A, then its shift released after it, b, space and c, with the locations KeyUI recorded
		LinkedList keys = ((KeyList)saved.get(0)).getData();
		assertEquals(5, keys.size());
		assertEquals(16, ((Key)keys.get(1)).keyCode);
		assertEquals(KeyEvent.KEY_LOCATION_LEFT, ((Key)keys.get(1)).keyLocation);
		assertEquals(' ', ((Key)keys.get(3)).keyChar);
	}

	@Test
	public void enterOnOtherTextAddsTheNoteAndStoresNothing() throws Exception
	{
		type("Ab");
		enter();
		// The note is appended after the typed text, and the trial counter does not advance.
		assertTrue(area.getText().startsWith("Ab\nWrong sentence typed: please throw out this trial."));
		assertEquals("Trial #: 1 ( . . . )", label());
		assertEquals(0, save().size());
	}

	@Test
	public void throwOutDropsOnlyTheCurrentTrial() throws Exception
	{
		type(TARGET);
		enter();
		type("xyz");
		// Only the pending "xyz" keys are dropped: the first trial stays stored, so two trials are
		// saved below.
		click("Throw out this trial");
		assertEquals("", area.getText());
		type(TARGET);
		enter();

		LinkedList saved = save();
		assertEquals(2, saved.size());
		// The second trial has the same five keys as the first, so no keys from the thrown-out
		// "xyz" were mixed into it.
		assertEquals(5, ((KeyList)saved.get(1)).getData().size());
	}

	@Test
	public void newUserDropsAllStoredTrials() throws Exception
	{
		type(TARGET);
		enter();
		type(TARGET);
		enter();
		click("New User");
		// The label is back to its first trial, without the "sent" suffix.
		assertEquals("Trial #: 1", label());
		assertEquals(0, save().size());
	}

	private void type(String text) throws Exception
	{
		for(int c=0; c<text.length(); c++)
		{
			char ch = text.charAt(c);
			// For letters and the space, the upper-case character equals the AWT key code: 'b'
			// gives 66, which is VK_B, and ' ' gives 32, which is VK_SPACE.
			int code = Character.toUpperCase(ch);
			// The left shift goes down before the capital and up after it, matching the shift that
			// KeyUI records with KEY_LOCATION_LEFT.
			if(Character.isUpperCase(ch))
				key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT);
			key(KeyEvent.KEY_PRESSED, code, ch, KeyEvent.KEY_LOCATION_STANDARD);
			// AWT rejects a KEY_TYPED event unless its key code is VK_UNDEFINED and its location
			// is KEY_LOCATION_UNKNOWN.
			key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ch, KeyEvent.KEY_LOCATION_UNKNOWN);
			key(KeyEvent.KEY_RELEASED, code, ch, KeyEvent.KEY_LOCATION_STANDARD);
			if(Character.isUpperCase(ch))
				key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT);
		}
	}

	private void enter() throws Exception
	{
		// Enter is sent with no typed event, as press and release only.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n', KeyEvent.KEY_LOCATION_STANDARD);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, '\n', KeyEvent.KEY_LOCATION_STANDARD);
	}

	private void key(int id, int code, char ch, int location) throws Exception
	{
		// The modifiers are always 0, even while the shift is down, so KeyUI sees the shift only
		// through its own key events.
		final KeyEvent e = new KeyEvent(area, id, System.currentTimeMillis(), 0, code, ch, location);
		// Each event is dispatched and handled on the event thread before the next one is built.
		SwingUtilities.invokeAndWait(() -> area.dispatchEvent(e));
	}

	private void click(String text) throws Exception
	{
		final AbstractButton button = (AbstractButton)find(ui, AbstractButton.class, text);
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	private String label()
	{
		return ((JLabel)find(ui, JLabel.class, "Trial #")).getText();
	}

	/**
	 * Clicks "Save Data ...", chooses a file in the dialog and reads the file back.
	 */
	private LinkedList save() throws Exception
	{
		// Created in the working directory so that the chooser can be pointed at an existing path.
		final File f = File.createTempFile("trials", ".txt", new File("."));
		final AbstractButton button = (AbstractButton)find(ui, AbstractButton.class, "Save Data");
		// The click opens the chooser dialog and returns only once it closes, so it is posted
		// without waiting; otherwise this thread would block and never reach the dialog.
		SwingUtilities.invokeLater(() -> button.doClick());

		JFileChooser chooser = null;
		// Polls for up to about ten seconds; if no chooser appears, chooser stays null and the
		// invokeAndWait below fails.
		for(int tries=0; chooser==null && tries<100; tries++)
		{
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for(int c=0; c<windows.length; c++)
				if(windows[c].isShowing() && chooser==null)
					chooser = (JFileChooser)find(windows[c], JFileChooser.class, null);
		}
		final JFileChooser dialog = chooser;
		// Selecting the file and approving it closes the dialog as if Save had been pressed.
		SwingUtilities.invokeAndWait(() -> {
			dialog.setSelectedFile(f);
			dialog.approveSelection();
		});
		// The save runs on the event thread once the dialog has closed.
		SwingUtilities.invokeAndWait(() -> {});
		// The file is deleted right after it is read, so saves do not pile up in the working
		// directory.
		LinkedList saved = KeyDataUtilities.readFile(f.getPath());
		f.delete();
		return saved;
	}

	/** The first component of the type whose text starts with prefix (any, when prefix is null). */
	private static Component find(Container root, Class type, String prefix)
	{
		// Depth-first search: each child is checked before its own children are.
		Component[] children = root.getComponents();
		for(int c=0; c<children.length; c++)
		{
			Component child = children[c];
			// Only JLabel and AbstractButton texts are matched against a prefix, so other
			// component types are found only with a null prefix.
			if(type.isInstance(child) && (prefix==null
				|| child instanceof JLabel && ((JLabel)child).getText().startsWith(prefix)
				|| child instanceof AbstractButton && ((AbstractButton)child).getText().startsWith(prefix)))
				return child;
			if(child instanceof Container)
			{
				Component found = find((Container)child, type, prefix);
				if(found != null)
					return found;
			}
		}
		return null;
	}
}
