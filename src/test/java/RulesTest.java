/*
 * Checks the rules behind the jobs through the frame: how the HP DV and the other four DVs narrow
 * each other, and what the healing choice and the Speed and Attack thresholds pick in the
 * late-game plan. It also checks that the ranges rows stay whole for every hiker and candy choice,
 * that each split drops exactly its own rows, and that battles shared between splits change the
 * ranges only when they are fought.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.Test;

// The rules the jobs rest on, through the frame
public class RulesTest extends FrameTest {
	
	private static final String[] COLUMNS = {"atk", "def", "spd", "spc"};
	/**
	 * The HP DV bit tied to each stat in COLUMNS: Atk 8, Def 4, Spd 2, Spc 1; an odd DV in that
	 * stat means the bit is set.
	 */
	private static final int[] HP_BITS = {8, 4, 2, 1};
	
	private boolean hasParity(ArrayList<DVCalculatorPanel.Stat> column, int parity) {
		// Steps by two from the parity, so parity 0 checks the even DVs and 1 the odd ones.
		for (int dv = parity; dv < 16; dv += 2) {
			if (column.get(dv).possible) return true;
		}
		return false;
	}
	
	@Test
	public void theHPDVAndTheOtherColumnsNarrowEachOther() throws Exception {
		onEdt(() -> {
			// At level 23 a click on DV 0 in Def, Spd and Spc narrows those columns and, through
			// the bits, the HP DVs.
			button(calc, "<html>&#8594;23</html>").doClick();
			for (String column : new String[]{"def", "spd", "spc"}) {
				stats(column).get(0).button.doClick();
			}
			// Each HP DV left has, in each column, a DV of the parity its bit gives
			int hpLeft = 0;
			for (int dv = 0; dv < 16; dv++) {
				if (stats("hp").get(dv).possible) {
					hpLeft++;
					for (int k = 0; k < 4; k++) {
						// For HP DV 5, binary 0101, Atk and Spd need an even DV left, and Def and
						// Spc an odd one.
						assertTrue(hasParity(stats(COLUMNS[k]), (dv & HP_BITS[k]) == 0 ? 0 : 1));
					}
				}
			}
			assertTrue(hpLeft < 16);
			// The first HP DV still possible is clicked, and the check then runs the other way.
			int hp = 0;
			while (!stats("hp").get(hp).possible) hp++;
			stats("hp").get(hp).button.doClick();
			// Each DV left in a column has an HP DV left whose bit matches its parity
			for (int k = 0; k < 4; k++) {
				for (int dv = 0; dv < 16; dv++) {
					if (stats(COLUMNS[k]).get(dv).possible) {
						boolean match = false;
						for (int h = 0; h < 16; h++) {
							match |= stats("hp").get(h).possible && ((h & HP_BITS[k]) == 0) == (dv % 2 == 0);
						}
						assertTrue(COLUMNS[k] + " " + dv, match);
					}
				}
			}
		});
	}
	
	@Test
	public void healingItemsChangeWhatTheSpareMoneyBuys() throws Exception {
		onEdt(() -> {
			// Index 2 is Both, as in the Options menu's healing items.
			frame.lateGame.HealingItems = 2;
			frame.lateGame.updateOptions();
			assertEquals("3 Repel    4 Parlyz Heal", strat("Vermilion Mart"));
			assertEquals("10 SRepel    2 SPotion    1 Revive", strat("Shopping 2F"));
			assertEquals("13 X Acc    1 X Spec    6 X Speed", strat("Shopping 4F"));
			// No 14th X Acc was bought, so Blackbelt is not done with Horn Drill
			assertEquals("EQ (+ TB)", strat("Blackbelt"));
		});
	}
	
	@Test
	public void speedAndAttackThresholdsPickTheStrats() throws Exception {
		onEdt(() -> {
			// updateStats takes Atk, Spd and Spc in that order, so the first two calls set Spd DV
			// 13 and then 11, and the third sets Atk 14 with Spd 3.
			frame.lateGame.updateStats(0, 13, 0);
			assertEquals("Nido is faster", strat("Misty"));
			assertEquals("Skip X Speed", strat("Agatha"));
			assertEquals("EQ x4", strat("Sabrina"));
			assertEquals("No", strat("Safari Carbos"));
			assertEquals("Yes", strat("Mansion Carbos"));
			frame.lateGame.updateStats(0, 11, 0);
			assertEquals("Speed-tied", strat("Misty"));
			assertEquals("X Speed (unless 2 Carbos used)", strat("Agatha"));
			assertEquals("No", strat("Mansion Carbos"));
			frame.lateGame.updateStats(14, 3, 0);
			assertEquals("Skip experience", strat("Moon Strat"));
			assertEquals("Kill 3 encounters (177 Exp)", strat("Alternate Strat"));
			assertEquals("Not needed", strat("PP UP"));
			frame.lateGame.comboBoxMansionCandy.setSelectedIndex(1);
			// Speed 3 and one extra candy make 5: three carbos, Silph's too
			assertEquals("Yes", strat("Silph Carbos"));
			assertEquals("Yes (3 Carbos)", frame.getMansionCandy());
			frame.lateGame.updateStats(9, 3, 0);
			assertEquals("Not needed (extra candy)", strat("PP UP"));
			// The new original level takes effect at the next updateStats call.
			frame.originalLevel = 4;
			frame.lateGame.updateStats(9, 3, 0);
			assertEquals("Kill 2 encounters (138 Exp)", strat("Moon Strat"));
			assertEquals("Fight Hiker", strat("Alternate Strat"));
		});
	}
	
	private int alakazamRows(String name) throws Exception {
		int count = 0;
		for (String[] row : ranges()) {
			// Counts the level 59 Alakazam rows and checks that each carries the expected name.
			if (row[0].endsWith(" Alakazam") || row[0].endsWith(" Alakazam (*)")) {
				if (row[0].contains("L59 ")) {
					assertTrue(row[0], row[0].endsWith(name));
					count++;
				}
			}
		}
		return count;
	}
	
	private void assertNoBlankRow() throws Exception {
		for (String[] row : ranges()) {
			// No row may have both its name and move cells empty.
			assertFalse(Arrays.toString(row), row[0].isEmpty() && row[1].isEmpty());
		}
	}
	
	@Test
	public void theRowCountFitsEveryHikerAndCandyChoice() throws Exception {
		onEdt(() -> {
			JComboBox<?> bridge = (JComboBox<?>) get(frame, "comboBoxBridgeCandy");
			// 2 hiker states × 4 bridge × 3 gentleman × 2 mansion choices make 48 combinations;
			// gentleman choice 2 or mansion choice 1 marks the Alakazam with (*).
			for (int hiker = 0; hiker < 2; hiker++) {
				frame.setHiker(hiker == 1);
				for (int b = 0; b < 4; b++) {
					bridge.setSelectedIndex(b);
					for (int g = 0; g < 3; g++) {
						frame.lateGame.comboBoxGentlemanCandy.setSelectedIndex(g);
						for (int m = 0; m < 2; m++) {
							frame.lateGame.comboBoxMansionCandy.setSelectedIndex(m);
							assertNoBlankRow();
							assertEquals(1, alakazamRows(g == 2 || m == 1 ? "Alakazam (*)" : "Alakazam"));
							assertEquals(hiker == 0, " Hiker".equals(ranges()[rowOf("Route 25") + 1][0]));
						}
					}
				}
			}
		});
	}
	
	@Test
	public void eachSplitUntickedDropsExactlyItsRows() throws Exception {
		onEdt(() -> {
			@SuppressWarnings("unchecked")
			JList<String> splitList = (JList<String>) get(frame.ranges, "splitList");
			String[][] all = ranges();
			// splitRows marks the header row of each split; a split's rows run from its header up
			// to the next header.
			boolean[] headers = (boolean[]) get(frame.ranges, "splitRows");
			int start = 0;
			for (int split = 0; split < 16; split++) {
				int end = start + 1;
				while (end < all.length && !headers[end]) end++;
				// The first selection drops those rows and the second brings them back.
				for (int click = 0; click < 2; click++) {
					splitList.setValueIsAdjusting(true);
					splitList.setSelectionInterval(split, split);
					splitList.setValueIsAdjusting(false);
					assertEquals(click == 0 ? all.length - (end - start) : all.length, ranges().length);
					assertNoBlankRow();
				}
				start = end;
			}
		});
	}
	
	@Test
	public void sharedBattlesCostExperienceOnlyWhenTheyAreFought() throws Exception {
		onEdt(() -> {
			String all = Arrays.deepToString(ranges());
			// Splitting on the hiker changes the ranges, and so does the Thrash split on top of
			// it.
			frame.lateGame.checkBoxSplitHiker.doClick();
			String splitHiker = Arrays.deepToString(ranges());
			assertNotEquals(all, splitHiker);
			frame.lateGame.checkBoxSplitThrash.doClick();
			assertNotEquals(splitHiker, Arrays.deepToString(ranges()));
			frame.lateGame.checkBoxSplitThrash.doClick();
			frame.setHiker(true);
			String hiker = Arrays.deepToString(ranges());
			// With the Moon Hiker the top hiker is not fought, so splitting on him changes nothing
			frame.lateGame.checkBoxSplitHiker.setSelected(false);
			assertEquals(hiker, Arrays.deepToString(ranges()));
		});
	}
}
