/*
 * Before each test builds a fresh frame on the event thread and keeps its calculator panel; after
 * each test disposes of it. The helpers read private fields by reflection and find buttons, table
 * rows, strat lines and menu items by their text.
 */
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;

// Builds the frame as HelperFrame.main does and reaches into it the way a user would, by its
// buttons, boxes and menu items; each test body runs on the event thread.
public abstract class FrameTest {
	
	protected HelperFrame frame;
	protected DVCalculatorPanel calc;
	
	interface Body {
		void run() throws Exception;
	}
	
	@Before
	public void buildFrame() throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new HelperFrame();
			}
		});
		// The calculator field is private, so it is read by reflection.
		calc = (DVCalculatorPanel) get(frame, "dvCalculator");
	}
	
	@After
	public void disposeFrame() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.dispose();
			}
		});
	}
	
	/**
	 * Exceptions and errors are caught on the event thread and rethrown here unchanged, so a
	 * failed assert reaches JUnit as itself rather than wrapped by invokeAndWait. One-element
	 * arrays carry them out of the Runnable.
	 */
	protected void onEdt(final Body body) throws Exception {
		final Exception[] failure = new Exception[1];
		final Error[] error = new Error[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					body.run();
				} catch (Exception e) {
					failure[0] = e;
				} catch (Error e) {
					error[0] = e;
				}
			}
		});
		if (error[0] != null) throw error[0];
		if (failure[0] != null) throw failure[0];
	}
	
	protected static Object get(Object o, String name) throws Exception {
		// getDeclaredField sees only one class's own fields, so the search climbs the
		// superclasses; the nearest declaration wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
	
	protected static AbstractButton button(Container parent, String text) {
		// Looks at the direct children only and returns the first whose text is exactly equal.
		for (Component c : parent.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
		}
		throw new AssertionError("no button " + text);
	}
	
	protected AbstractButton calcButton(String field) throws Exception {
		return (AbstractButton) get(calc, field);
	}
	
	@SuppressWarnings("unchecked")
	protected ArrayList<DVCalculatorPanel.Stat> stats(String column) throws Exception {
		return (ArrayList<DVCalculatorPanel.Stat>) get(calc, column + "Stats");
	}
	
	protected String[][] ranges() throws Exception {
		return (String[][]) get(frame.ranges, "ranges");
	}
	
	protected int rowOf(String name) throws Exception {
		return rowOf(name, 0);
	}
	
	/**
	 * Searching from a later row finds a name that appears more than once; -1 means no match.
	 */
	protected int rowOf(String name, int from) throws Exception {
		String[][] rows = ranges();
		for (int i = from; i < rows.length; i++) {
			if (rows[i][0].equals(name)) return i;
		}
		return -1;
	}
	
	// The late-game strategy table as "Strat: Action" lines
	protected String strat(String category) throws Exception {
		for (Object row : (Vector<?>) get(frame.lateGame, "strats")) {
			Vector<?> r = (Vector<?>) row;
			// Thin spaces in the action text become plain spaces, so the tests can spell lines
			// with ordinary ones.
			if (r.get(0).equals(category)) return ((String) r.get(1)).replace('\u2009', ' ');
		}
		throw new AssertionError("no strat " + category);
	}
	
	protected JMenuItem option(String text) {
		JMenu options = frame.getJMenuBar().getMenu(0);
		// Searches the first menu's items and one level of submenus. A submenu is itself a
		// JMenuItem, so one whose own text matches is returned before its children are looked at.
		for (Component c : options.getMenuComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) return (JMenuItem) c;
			if (c instanceof JMenu) {
				for (Component d : ((JMenu) c).getMenuComponents()) {
					if (((JMenuItem) d).getText().equals(text)) return (JMenuItem) d;
				}
			}
		}
		throw new AssertionError("no option " + text);
	}
}
