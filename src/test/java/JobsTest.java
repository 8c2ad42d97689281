/*
 * Exercises each job of the program end to end on the frame FrameTest builds, driving it as a user
 * would. The inputs are clicks on the calculator's buttons and the DV grid, ticks in the Options
 * menu and late-game panel, and choices in the candy boxes. Each test then checks what the user
 * would read: the stat buttons' texts and visibility, the grid's colours, the strat lines and the
 * rows of the ranges table. Later checks in a test depend on the earlier steps, so the order of
 * clicks inside a test matters.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

// One test for each job the program offers, through the frame as main builds it
public class JobsTest extends FrameTest {
	
	/**
	 * Row count of the ranges table with every split shown and default options; tests measure
	 * dropped rows against it.
	 */
	private static final int ALL_ROWS = 446;
	
	private void pressDV(int column, int dv) throws Exception {
		JLabel label = ((JLabel[][]) get(frame, "labelDVs"))[column][dv];
		// Dispatching the press straight to the label runs the grid's mouse listener without the
		// label being on screen.
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
	}
	
	private Color dvColor(int column, int dv) throws Exception {
		return ((JLabel[][]) get(frame, "labelDVs"))[column][dv].getForeground();
	}
	
	@Test
	public void startShowsTheCalculatorWithBothLateGameTablesFilled() throws Exception {
		onEdt(() -> {
			// pack has sized the content area to its preferred 770 by 572, and the ranges and
			// strat tables are already filled although their view is hidden.
			assertEquals(770, frame.getContentPane().getWidth());
			assertEquals(572, frame.getContentPane().getHeight());
			assertTrue(calc.isVisible());
			assertFalse(frame.lateGame.isVisible() || frame.ranges.isVisible());
			assertEquals(ALL_ROWS, ranges().length);
			assertEquals("Route 3", ranges()[0][0]);
			assertEquals(13, ((Vector<?>) get(frame.lateGame, "strats")).size());
			assertEquals("9", stats("atk").get(15).button.getText());
		});
	}
	
	@Test
	public void switchingToTheLateGameViewRefreshesBothTables() throws Exception {
		onEdt(() -> {
			AbstractButton switchButton = (AbstractButton) get(frame, "buttonSwitch");
			JComboBox<?> bridge = (JComboBox<?>) get(frame, "comboBoxBridgeCandy");
			// Ruling out Atk DVs 0 to 8 makes 9 the lowest Atk DV handed to the tables.
			for (int dv = 0; dv < 9; dv++) {
				pressDV(1, dv);
			}
			String before = Arrays.deepToString(ranges());
			assertEquals("Fight Hiker", strat("Moon Strat"));
			// The level-4 button changes the original level, but the strat line keeps its old
			// value until the view switch passes the level on.
			calcButton("buttonFour").doClick();
			assertEquals("Fight Hiker", strat("Moon Strat"));
			switchButton.doClick();
			assertTrue(frame.lateGame.isVisible() && frame.ranges.isVisible());
			assertFalse(calc.isVisible());
			// The box lies in the shown panel, so that panel's repaints draw it
			assertEquals(frame.lateGame, bridge.getParent());
			// From original level 4 the Nido needs less to reach the same levels
			assertEquals("Kill 2 encounters (138 Exp)", strat("Moon Strat"));
			// The switch also rebuilds the ranges rows.
			assertNotEquals(before, Arrays.deepToString(ranges()));
			switchButton.doClick();
			assertTrue(calc.isVisible());
			assertFalse(frame.lateGame.isVisible());
			assertEquals(calc, bridge.getParent());
		});
	}
	
	@Test
	public void statButtonsFollowLevelStageAndStatExp() throws Exception {
		onEdt(() -> {
			// One press moves the shown level to 5; Evolve and the undo arrow then raise and
			// restore Atk DV 15's value.
			calcButton("buttonNidoPlus").doClick();
			assertEquals("Level: 5", ((JLabel) get(calc, "labelNidoLevel")).getText());
			// Geodude's 80 Atk shared by two: 40 stat exp, one point
			assertEquals("12", stats("atk").get(15).button.getText());
			button(calc, "Evolve").doClick();
			assertEquals("13", stats("atk").get(15).button.getText());
			button(calc, "<html>&#x21b6;</html>").doClick();
			assertEquals("12", stats("atk").get(15).button.getText());
			// With original level 4 the same step shows level 6 instead of 5, and Atk DV 15 reads
			// 13.
			calcButton("buttonFour").doClick();
			assertEquals(4, frame.originalLevel);
			assertEquals("Level: 6", ((JLabel) get(calc, "labelNidoLevel")).getText());
			assertEquals("13", stats("atk").get(15).button.getText());
			// At level 23 Atk DV 0 reads 49 and DV 15 reads 56; ten Geodude presses lift DV 0 to
			// 50.
			button(calc, "<html>&#8594;23</html>").doClick();
			assertEquals("49", stats("atk").get(0).button.getText());
			assertEquals("56", stats("atk").get(15).button.getText());
			for (int i = 0; i < 10; i++) {
				calcButton("buttonGeodudePlus").doClick();
			}
			assertEquals("50", stats("atk").get(0).button.getText());
			for (int i = 0; i < 6; i++) {
				calcButton("buttonNidoMin").doClick();
			}
			// Changing the bridge box runs its listener, which recomputes the calculator, so the
			// Def value changes.
			String defBefore = stats("def").get(0).button.getText();
			((JComboBox<?>) get(frame, "comboBoxBridgeCandy")).setSelectedItem("After First Lass");
			assertNotEquals(defBefore, stats("def").get(0).button.getText());
		});
	}
	
	@Test
	public void aClickNarrowsTheColumnAndHPByParity() throws Exception {
		onEdt(() -> {
			button(calc, "<html>&#8594;23</html>").doClick();
			// At level 23 only Atk DV 0 gives 49, so the Atk DV is even and so is the HP DV
			stats("atk").get(0).button.doClick();
			// Atk DV 0 is even, so HP's bit 8 is clear and only HP DVs 0 to 7 remain. The grid
			// mirrors both columns in red and black, while Def stays fully open.
			for (int dv = 0; dv < 16; dv++) {
				assertEquals(dv == 0, stats("atk").get(dv).button.isVisible());
				assertEquals(dv < 8, stats("hp").get(dv).button.isVisible());
				assertEquals(dv == 0 ? Color.BLACK : Color.RED, dvColor(1, dv));
				assertEquals(dv < 8 ? Color.BLACK : Color.RED, dvColor(0, dv));
				assertTrue(stats("def").get(dv).possible);
			}
		});
	}
	
	@Test
	public void theDVPanelRulesOutADVAndHandsOnTheLowest() throws Exception {
		onEdt(() -> {
			// Kept to show that the ranges change once the new lowest DVs arrive.
			String caterpie = ranges()[2][2];
			// Ruling out DVs 0 to 13 of Atk and Spd leaves 14 as the lowest of each, which gives
			// "Skip experience" and a faster Nido against Misty; the calculator also hides DV 13's
			// button.
			for (int dv = 0; dv < 14; dv++) {
				pressDV(1, dv);
				pressDV(3, dv);
			}
			assertEquals(Color.RED, dvColor(1, 13));
			assertEquals(Color.BLACK, dvColor(1, 14));
			assertFalse(stats("atk").get(13).button.isVisible());
			assertTrue(stats("atk").get(14).button.isVisible());
			assertEquals("Skip experience", strat("Moon Strat"));
			assertEquals("Nido is faster", strat("Misty"));
			assertNotEquals(caterpie, ranges()[2][2]);
			// The calculator's next report keeps the DVs ruled out here
			stats("hp").get(0).button.doClick();
			assertEquals(Color.RED, dvColor(1, 13));
		});
	}
	
	@Test
	public void theLateGamePlanSpendsTheMoneyInOrder() throws Exception {
		onEdt(() -> {
			// The default plan before the nugget money; with it, more Parlyz Heals, Super Potions,
			// X Accuracy and X Speed are bought.
			assertEquals("Fight Hiker", strat("Moon Strat"));
			assertEquals("3 Repel    3 Parlyz Heal", strat("Vermilion Mart"));
			assertEquals("10 Super Repel    3 Super Potion", strat("Shopping 2F"));
			assertEquals("14 X Acc    1 X Spec    6 X Speed", strat("Shopping 4F"));
			assertEquals("X Acc + HD", strat("Blackbelt"));
			frame.lateGame.checkBoxNugget.doClick();
			assertEquals("3 Repel    5 Parlyz Heal", strat("Vermilion Mart"));
			assertEquals("10 Super Repel    4 Super Potion", strat("Shopping 2F"));
			assertEquals("16+ X Acc    1 X Spec    9+ X Spd", strat("Shopping 4F"));
			// Three Poke Ball presses and five potion presses end at 9 balls and 13 potions.
			for (int i = 0; i < 3; i++) {
				((AbstractButton) get(frame.lateGame, "buttonPokeballPlus")).doClick();
			}
			for (int i = 0; i < 5; i++) {
				((AbstractButton) get(frame.lateGame, "buttonPotionPlus")).doClick();
			}
			// 13 potions leave room for 9 balls only
			assertEquals("9", frame.lateGame.labelPokeballAmount.getText());
			assertEquals("13", frame.lateGame.labelPotionAmount.getText());
			// Mansion candy choice 1 reads back through the frame's getter.
			frame.lateGame.comboBoxMansionCandy.setSelectedIndex(1);
			assertEquals("Yes (2 Carbos + X Speed)", frame.getMansionCandy());
		});
	}
	
	@Test
	public void rangesListEveryFightAndDropUntickedSplits() throws Exception {
		onEdt(() -> {
			String[][] rows = ranges();
			// Each row holds a name, a move, a damage range and a percentage; a trainer's name is
			// indented by one space and a battle's by two.
			assertEquals(" Bug Catcher", rows[1][0]);
			assertEquals("Horn Attack", rows[2][1]);
			assertEquals("7-9", rows[2][2]);
			assertEquals("0%", rows[2][3]);
			assertEquals("Tackle", rows[3][1]);
			assertEquals("5-6 [7-9]", rows[3][2]);
			// Karate Chop is a Normal move here: no STAB for Mankey, neutral on the Nido
			assertEquals("8-10 [13-16]", rows[rowOf("  L22 vs L18 Mankey") + 1][2]);
			@SuppressWarnings("unchecked")
			JList<String> splitList = (JList<String>) get(frame.ranges, "splitList");
			// There are sixteen splits; selecting the first drops its 27 rows, so Mt. Moon heads
			// the table.
			assertEquals(16, splitList.getModel().getSize());
			// A click on a split, as the list's mouse handler makes it
			splitList.setValueIsAdjusting(true);
			splitList.setSelectionInterval(0, 0);
			splitList.setValueIsAdjusting(false);
			assertEquals(ALL_ROWS - 27, ranges().length);
			assertEquals("Mt. Moon", ranges()[0][0]);
			// The Route 6 encounters count from the trainer after them on
			String[][] before = ranges();
			int route6 = rowOf(" Jr. Trainer", rowOf("Vermilion") + 2);
			// Twenty more Oddish encounters leave every row up to that Route 6 trainer as it was,
			// and raise the Nido's level at Surge's Voltorb from 27 to 28.
			for (int i = 0; i < 20; i++) {
				((AbstractButton) get(frame.lateGame, "buttonOddishPlus")).doClick();
			}
			String[][] after = ranges();
			for (int i = 0; i <= route6; i++) {
				assertArrayEquals(before[i], after[i]);
			}
			int surge = rowOf("Surge") + 2;
			assertEquals("  L27 vs L21 Voltorb", before[surge][0]);
			assertEquals("  L28 vs L21 Voltorb", after[surge][0]);
		});
	}
	
	@Test
	public void oneHikerChoiceForBothPanelsAndTheRanges() throws Exception {
		onEdt(() -> {
			// Ticking the hiker box on the late-game panel sets the frame's flag and the
			// calculator's box, buys one more Parlyz Heal and removes 5 rows, putting a Lass after
			// Route 25 in place of the Hiker.
			frame.lateGame.checkBoxHiker.doClick();
			assertTrue(frame.isHiker());
			assertTrue(((AbstractButton) get(calc, "checkBoxHiker")).isSelected());
			assertEquals("3 Repel    4 Parlyz Heal", strat("Vermilion Mart"));
			assertEquals(ALL_ROWS - 5, ranges().length);
			assertEquals(" Lass", ranges()[rowOf("Route 25") + 1][0]);
			((AbstractButton) get(calc, "checkBoxHiker")).doClick();
			// Unticking it from the calculator side undoes all of it.
			assertFalse(frame.isHiker());
			assertFalse(frame.lateGame.checkBoxHiker.isSelected());
			assertEquals(" Hiker", ranges()[rowOf("Route 25") + 1][0]);
			assertEquals("3 Repel    3 Parlyz Heal", strat("Vermilion Mart"));
		});
	}
	
	@Test
	public void optionsChangeButtonsShoppingAndRanges() throws Exception {
		onEdt(() -> {
			AbstractButton plus = calcButton("buttonNidoPlus");
			AbstractButton minus = calcButton("buttonNidoMin");
			// International swaps the Nido buttons from plus at 620 and minus at 655 to the
			// reverse; a second click puts them back.
			option("International").doClick();
			assertEquals(620, minus.getX());
			assertEquals(655, plus.getX());
			assertEquals(25, ((AbstractButton) get(frame.lateGame, "buttonPokeballPlus")).getX());
			option("International").doClick();
			assertEquals(620, plus.getX());
			// Revives replace the Super Potions on 2F; Super Potions is picked again before Silph
			// Bar adds a second X Special.
			option("Revives").doClick();
			assertEquals("10 Super Repel    2 Revive", strat("Shopping 2F"));
			option("Super Potions").doClick();
			option("Silph Bar").doClick();
			assertTrue(strat("Shopping 4F").contains("2 X Spec"));
			int voltorb = rowOf("  L17 vs L12 Voltorb");
			assertEquals("16.4%", ranges()[voltorb][3]);
			// Add Crits takes the L17 Voltorb row's 16.4% to 0%, OITN narrows the first Horn
			// Attack to 7-8, and "All splits off" empties the table until it is unticked.
			option("Add Crits").doClick();
			assertEquals("0%", ranges()[voltorb][3]);
			option("OITN").doClick();
			assertEquals("7-8", ranges()[2][2]);
			option("All splits off").doClick();
			assertEquals(0, ranges().length);
			option("All splits off").doClick();
			assertEquals(ALL_ROWS, ranges().length);
		});
	}
	
	@Test
	public void resetPutsEverythingBack() throws Exception {
		onEdt(() -> {
			String[][] start = ranges();
			// Changes go into every panel and the grid before Reset; afterwards each comes back,
			// down to every cell of every row joined with "|".
			calcButton("buttonNidoPlus").doClick();
			calcButton("buttonSpearowPlus").doClick();
			frame.lateGame.checkBoxHiker.doClick();
			frame.lateGame.comboBoxGentlemanCandy.setSelectedIndex(2);
			((JComboBox<?>) get(frame, "comboBoxBridgeCandy")).setSelectedIndex(2);
			pressDV(2, 0);
			button(frame.getContentPane(), "Reset").doClick();
			assertEquals("Level: 3", ((JLabel) get(calc, "labelNidoLevel")).getText());
			assertEquals("0", ((JLabel) get(calc, "labelSpearowAmount")).getText());
			assertFalse(frame.isHiker());
			assertEquals("No", frame.getGentlemanCandy());
			assertEquals("Hiker Strats", frame.getBridgeCandy());
			assertEquals(Color.BLACK, dvColor(2, 0));
			assertTrue(stats("def").get(0).button.isVisible());
			assertEquals(start.length, ranges().length);
			for (int i = 0; i < start.length; i++) {
				assertEquals(String.join("|", start[i]), String.join("|", ranges()[i]));
			}
		});
	}
}
