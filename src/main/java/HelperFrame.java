/*
 * Builds a fixed-layout window that switches between a DV calculator view and a late-game view
 * made of two panels, and keeps the state those panels share. A grid of five stats by sixteen DVs
 * colours each DV red when the calculator's last report or a click on the grid has ruled it out.
 * Each recolouring hands the lowest DV still possible per stat to the late-game and ranges panels.
 * One bridge-candy box is moved into whichever view is shown, the Options menu writes settings
 * into the panels, and setHiker pushes a single hiker flag to all three. The panels are created
 * after the grid but before the menu and the first grid update, because those two read them.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class HelperFrame extends JFrame {
	
	private static final long serialVersionUID = 2853615412094862071L;
	
	/**
	 * Public and never written in this class; it starts at 3.
	 */
	public int originalLevel = 3;
	public RangesPanel ranges;
	public LateGamePanel lateGame;
	private DVCalculatorPanel dvCalculator;
	
	/**
	 * Public colour settings, none of which is read in this class.
	 */
	public Color lateGameBackgroundColor = new Color(245, 245, 245);
	public Color lateGameTextColor = new Color(0, 0, 0);
	public Color rangesSplitTextColor = new Color(255, 255, 255);
	public Color rangesSplitBackgroundColor = new Color(70, 70, 70);
	public Color rangesTrainerTextColor = new Color(0, 0, 0);
	public Color rangesTrainerBackgroundColor = new Color(190, 190, 190);
	public Color rangesOffensiveTextColor = new Color(0, 90, 0);
	public Color rangesOffensiveBackgroundColor = new Color(220, 245, 220);
	public Color rangesDefensiveTextColor = new Color(140, 0, 0);
	public Color rangesDefensiveBackgroundColor = new Color(250, 225, 225);
	public Color rangesBattleTextColor = new Color(0, 0, 0);
	public Color rangesBattleBackgroundColor = new Color(255, 255, 255);
	
	/**
	 * Font family for every label and button built here, also handed to each panel's constructor.
	 */
	private String font = "DejaVu Sans Condensed";
	/**
	 * The single hiker choice; only setHiker changes it, and it passes the new value on.
	 */
	private boolean hiker = false;
	private JComboBox<String> comboBoxBridgeCandy;
	private JButton buttonSwitch;
	
	// The DV panel: the calculator's last red arrays, the DVs ruled out here, and a label for each
	private boolean[][] calculatorRed = new boolean[5][16];
	/**
	 * Set by clicks on the grid and kept through every later calculator report, since showDVs ORs
	 * it with calculatorRed; only reset clears it.
	 */
	private boolean[][] removedDVs = new boolean[5][16];
	/**
	 * Indexed [stat][DV] in the order HP, Atk, Def, Spd, Spc, the same order in which
	 * updateDVPanel takes its arrays.
	 */
	private JLabel[][] labelDVs = new JLabel[5][16];
	
	public static void main(String[] args) {
		try {
			// A failure to load the system look and feel is only printed, and the default look and
			// feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new HelperFrame().setVisible(true);
			}
		});
	}
	
	public HelperFrame() {
		super("Nido Helper");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		
		Container content = getContentPane();
		// With no layout manager each component sits where its setBounds puts it; pack then sizes
		// the window around the 770 by 572 content area, and the frame is not resizable, so those
		// positions hold.
		content.setLayout(null);
		content.setPreferredSize(new Dimension(770, 572));
		
		// Shown on the panel of each view, beside its label: showLateGame adds it there
		comboBoxBridgeCandy = new JComboBox<String>(new String[]{"Hiker Strats", "After Second Lass", "After First Lass", "After Mankey Guy"});
		
		// Its text is left empty here and set by showLateGame, which the constructor calls before
		// packing.
		buttonSwitch = new JButton();
		buttonSwitch.setBounds(530, 5, 115, 25);
		buttonSwitch.setMargin(new Insets(0, 0, 0, 0));
		buttonSwitch.setFont(new Font(font, Font.BOLD, 12));
		buttonSwitch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Toggles the view: while the calculator shows, the late view is chosen, and the
				// other way round.
				showLateGame(dvCalculator.isVisible());
			}
		});
		content.add(buttonSwitch);
		
		JButton buttonReset = new JButton("Reset");
		buttonReset.setBounds(650, 5, 115, 25);
		buttonReset.setFont(new Font(font, Font.BOLD, 12));
		buttonReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reset();
			}
		});
		content.add(buttonReset);
		
		initDVPanel(content);
		
		dvCalculator = new DVCalculatorPanel(this, font);
		lateGame = new LateGamePanel(this, font);
		ranges = new RangesPanel(this, font);
		content.add(dvCalculator);
		content.add(lateGame);
		content.add(ranges);
		
		// Attached only once the three panels exist, since each selection recomputes the
		// calculator's stats and rebuilds the ranges table.
		comboBoxBridgeCandy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dvCalculator.updateStats();
				ranges.updateTable("comboBoxBridgeCandy");
			}
		});
		
		// Needs lateGame and ranges built, because the menu items take their first state from
		// those panels' fields.
		initOptions();
		// All-false arrays mark nothing red, so every label starts black and each stat's lowest DV
		// handed on is 0.
		updateDVPanel(new boolean[16], new boolean[16], new boolean[16], new boolean[16], new boolean[16]);
		// Starts on the calculator view, which also gives the bridge box its first parent.
		showLateGame(false);
		pack();
		setLocationRelativeTo(null);
	}
	
	private void initDVPanel(Container content) {
		String[] names = {"HP", "Atk", "Def", "Spd", "Spc"};
		for (int column = 0; column < 5; column++) {
			JLabel labelName = new JLabel(names[column]);
			labelName.setBounds(528, 37 + column * 24, 24, 20);
			labelName.setFont(new Font(font, Font.BOLD, 10));
			content.add(labelName);
			for (int dv = 0; dv < 16; dv++) {
				// Copies fixed for this pass of the loops, for the listener to keep.
				final int c = column;
				final int d = dv;
				JLabel labelDV = new JLabel(dv + "");
				// Rows sit 24 pixels apart from y 37, and x steps by 13.5 pixels rounded down by
				// integer division: DV 1 sits at 565, DV 2 at 579 and DV 15 at 754, ending at 768
				// inside the 770-wide content.
				labelDV.setBounds(552 + dv * 27 / 2, 37 + column * 24, 14, 20);
				labelDV.setFont(new Font(font, Font.PLAIN, 9));
				labelDV.setHorizontalAlignment(JLabel.CENTER);
				labelDV.addMouseListener(new MouseAdapter() {
					public void mousePressed(MouseEvent evt) {
						// A press rules the DV out until reset, tells the calculator to drop it,
						// and recolours the grid, which also hands new lowest DVs to the late-game
						// tables.
						removedDVs[c][d] = true;
						dvCalculator.removeStat(c, d);
						showDVs();
					}
				});
				labelDVs[column][dv] = labelDV;
				content.add(labelDV);
			}
		}
	}
	
	private void initOptions() {
		JMenu menuOptions = new JMenu("Options");
		
		final JCheckBoxMenuItem itemInternational = new JCheckBoxMenuItem("International");
		itemInternational.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The same choice goes to all three panels.
				dvCalculator.setInternational(itemInternational.isSelected());
				lateGame.setInternational(itemInternational.isSelected());
				ranges.setInternational(itemInternational.isSelected());
			}
		});
		menuOptions.add(itemInternational);
		
		JMenu menuHealing = new JMenu("Healing items");
		// The button group keeps one radio item selected. The chosen index becomes
		// lateGame.HealingItems (0 Super Potions, 1 Revives, 2 Both), and the item equal to its
		// current value starts selected.
		ButtonGroup groupHealing = new ButtonGroup();
		String[] healingItems = {"Super Potions", "Revives", "Both"};
		for (int i = 0; i < healingItems.length; i++) {
			final int items = i;
			JRadioButtonMenuItem itemHealing = new JRadioButtonMenuItem(healingItems[i], i == lateGame.HealingItems);
			itemHealing.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					lateGame.HealingItems = items;
					lateGame.updateOptions();
				}
			});
			groupHealing.add(itemHealing);
			menuHealing.add(itemHealing);
		}
		menuOptions.add(menuHealing);
		
		final JCheckBoxMenuItem itemSilphBar = new JCheckBoxMenuItem("Silph Bar", lateGame.SilphBar);
		itemSilphBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				lateGame.SilphBar = itemSilphBar.isSelected();
				lateGame.updateOptions();
			}
		});
		menuOptions.add(itemSilphBar);
		
		final JCheckBoxMenuItem itemPreferParlyz = new JCheckBoxMenuItem("Prefer Parlyz Heal", lateGame.PreferParlyz);
		itemPreferParlyz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				lateGame.PreferParlyz = itemPreferParlyz.isSelected();
				lateGame.updateOptions();
			}
		});
		menuOptions.add(itemPreferParlyz);
		menuOptions.addSeparator();
		
		final JCheckBoxMenuItem itemOITN = new JCheckBoxMenuItem("OITN", ranges.OITN);
		itemOITN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ranges.OITN = itemOITN.isSelected();
				ranges.updateTable("OITN");
			}
		});
		menuOptions.add(itemOITN);
		
		final JCheckBoxMenuItem itemAddCrits = new JCheckBoxMenuItem("Add Crits", ranges.AddCrits);
		itemAddCrits.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ranges.AddCrits = itemAddCrits.isSelected();
				ranges.updateTable("AddCrits");
			}
		});
		menuOptions.add(itemAddCrits);
		
		final JCheckBoxMenuItem itemAllSplitsOff = new JCheckBoxMenuItem("All splits off", ranges.allSplitsOff);
		itemAllSplitsOff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// No updateTable call follows here, unlike the two items above; turnAllOff is
				// given only the tick state.
				ranges.turnAllOff(itemAllSplitsOff.isSelected());
			}
		});
		menuOptions.add(itemAllSplitsOff);
		
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menuOptions);
		setJMenuBar(menuBar);
	}
	
	// The DV calculator view, or the late-game view; the late-game tables learn the calculator's
	// original level and encounter counts only here
	private void showLateGame(boolean late) {
		dvCalculator.setVisible(!late);
		lateGame.setVisible(late);
		ranges.setVisible(late);
		// The bridge box moves into the shown panel and leaves the other, since a Swing component
		// has one parent; its bounds put it at (145, 88) in the late view and at (600, 385) in the
		// calculator view.
		buttonSwitch.setText(late ? "DV Calculator" : "Late Game");
		(late ? lateGame : dvCalculator).add(comboBoxBridgeCandy);
		comboBoxBridgeCandy.setBounds(late ? 145 : 600, late ? 88 : 385, 160, 20);
		// Only a switch to the late view refreshes the two tables; going back to the calculator
		// recomputes nothing.
		if (late) {
			lateGame.updateOptions();
			ranges.updateTable("buttonSwitch");
		}
	}
	
	/**
	 * Clears each panel, the bridge choice and the ruled-out DVs. removedDVs is replaced before
	 * updateDVPanel, so the fresh grid shows all black and hands on lowest DVs of 0.
	 */
	private void reset() {
		dvCalculator.reset();
		lateGame.reset();
		ranges.reset();
		comboBoxBridgeCandy.setSelectedIndex(0);
		removedDVs = new boolean[5][16];
		updateDVPanel(new boolean[16], new boolean[16], new boolean[16], new boolean[16], new boolean[16]);
	}
	
	/**
	 * Returns the JVM's working directory, the directory the program was started from, not where
	 * its classes live.
	 */
	public String getExecutionPath() {
		return System.getProperty("user.dir");
	}
	
	public boolean isHiker() {
		return hiker;
	}
	
	/**
	 * Sends the flag to each panel, then rebuilds the ranges table.
	 */
	public void setHiker(boolean hiker) {
		this.hiker = hiker;
		dvCalculator.setHiker(hiker);
		lateGame.setHiker(hiker);
		ranges.setHiker(hiker);
		ranges.updateTable("setHiker");
	}
	
	public String getBridgeCandy() {
		return (String) comboBoxBridgeCandy.getSelectedItem();
	}
	
	/**
	 * These two read the late-game panel's own boxes, while the bridge choice comes from the box
	 * kept here.
	 */
	public String getGentlemanCandy() {
		return (String) lateGame.comboBoxGentlemanCandy.getSelectedItem();
	}
	
	public String getMansionCandy() {
		return (String) lateGame.comboBoxMansionCandy.getSelectedItem();
	}
	
	public int[] getRouteThreeStatExp() {
		return dvCalculator.getRouteThreeStatExp();
	}
	
	public int[] getMtMoonStatExp() {
		return dvCalculator.getMtMoonStatExp();
	}
	
	/**
	 * Keeps the calculator's five arrays themselves, in HP, Atk, Def, Spd, Spc order, then
	 * redraws.
	 */
	public void updateDVPanel(boolean[] hp, boolean[] atk, boolean[] def, boolean[] spd, boolean[] spc) {
		calculatorRed = new boolean[][]{hp, atk, def, spd, spc};
		showDVs();
	}
	
	// Colours the DV panel and hands the lowest DV still possible in each stat to both late-game
	// tables
	private void showDVs() {
		// Each stat's entry starts at -1 and takes the first DV that is neither reported red nor
		// clicked off. With Atk DVs 0 to 8 ruled out it becomes 9; if all sixteen are red,
		// Math.max raises the -1 to 0.
		int[] lowest = new int[5];
		for (int column = 0; column < 5; column++) {
			lowest[column] = -1;
			for (int dv = 0; dv < 16; dv++) {
				boolean red = calculatorRed[column][dv] || removedDVs[column][dv];
				labelDVs[column][dv].setForeground(red ? Color.RED : Color.BLACK);
				if (!red && lowest[column] == -1) {
					lowest[column] = dv;
				}
			}
			lowest[column] = Math.max(lowest[column], 0);
		}
		// Ranges gets all five stats; the late-game panel gets only Atk, Spd and Spc, indexes 1, 3
		// and 4.
		ranges.updateStats(lowest[0], lowest[1], lowest[2], lowest[3], lowest[4]);
		lateGame.updateStats(lowest[1], lowest[3], lowest[4]);
	}
	
	/**
	 * Puts plus on the right and minus on the left when international, else the reverse, reusing
	 * the two current x positions so repeated calls settle in the same place: plus at 620 and
	 * minus at 655 become 655 and 620.
	 */
	public void swapButtons(JButton plus, JButton minus, boolean international) {
		int left = Math.min(plus.getX(), minus.getX());
		int right = Math.max(plus.getX(), minus.getX());
		plus.setLocation(international ? right : left, plus.getY());
		minus.setLocation(international ? left : right, minus.getY());
	}
}
