/*
 * Builds a fixed-layout panel that narrows down five DVs, each 0 to 15, from stat values the user
 * observes. A level, an evolution stage with its base stats, a starting-level choice, encounter
 * counters and the parent's bridge-candy setting together decide how much stat exp has been
 * gained. From that stat exp, updateStats computes the stat each of the 16 DVs would give in every
 * column and writes it onto that DV's button. Clicking a button runs updateButtons, which hides
 * every DV in that column whose stat differs. It then carries the parity link between the HP DV
 * and the low bits of the other four across columns and sends the elimination flags to the parent.
 * The constructor must build the widgets, the stat lists and the Pokemon table before the first
 * updateStats, because that method reads all three.
 */
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every child is placed with setBounds on a null layout, so moving or resizing one widget means
 * editing its pixel coordinates directly.
 */
public class DVCalculatorPanel extends JPanel {
	
	private static final long serialVersionUID = -7545905343679467024L;
	
	private HelperFrame parent;
	private String font;
	
	/**
	 * Names the five stat columns. removeStat takes the same columns as plain ints 0 to 4, in this
	 * order.
	 */
	public enum Column {HP, ATK, DEF, SPD, SPC}
	
	/**
	 * One flag per DV 0 to 15, set to true when that DV has been ruled out. The flags build up
	 * across clicks and levels until reset clears them, and each updateButtons call passes all
	 * five arrays to the parent.
	 */
	private boolean[] redHP = new boolean[16];
	private boolean[] redAtk = new boolean[16];
	private boolean[] redDef = new boolean[16];
	private boolean[] redSpd = new boolean[16];
	private boolean[] redSpc = new boolean[16];
	
	/**
	 * Each list holds 16 entries, and the index is the DV. initStatButtons fills the lists once,
	 * updateStats rewrites their values, and the elimination code looks entries up by DV index.
	 */
	private ArrayList<Stat> hpStats; 
	private ArrayList<Stat> atkStats; 
	private ArrayList<Stat> defStats; 
	private ArrayList<Stat> spdStats; 
	private ArrayList<Stat> spcStats; 
	/**
	 * Filled from pokemon.txt in file order, so entry n belongs to the n-th Pkmn constant;
	 * addStatExp relies on this to look entries up by ordinal.
	 */
	private ArrayList<Pokemon> pokedex;
	
	/**
	 * The plus, minus, skip and starting-level handlers keep this to 3, 5 and 8 to 23 when
	 * starting at 3, or 4, 6 and 8 to 23 when starting at 4.
	 */
	private int level = 3;
	/**
	 * Running stat-exp totals per stat. updateStats zeroes them and adds up again from scratch
	 * each time, so they never carry over between calls.
	 */
	private int hpStatExp = 0;
	private int atkStatExp = 0;
	private int defStatExp = 0;
	private int spdStatExp = 0;
	private int spcStatExp = 0;
	
	/**
	 * Base stats of the current stage; these starting values match stage 0. The same three sets of
	 * numbers are repeated in the evolve, devolve, skip and reset handlers, and all copies must
	 * agree.
	 */
	private int baseHP = 46;
	private int baseAtk = 57;
	private int baseDef = 40;
	private int baseSpd = 50;
	private int baseSpc = 40;
	
	/**
	 * Evolution stage 0, 1 or 2. It selects the icon and base-stat set, and the evolve and devolve
	 * buttons clamp it to that range.
	 */
	private int stage = 0;
	
	private ImageIcon iconNidoran;
	private ImageIcon iconNidorino;
	private ImageIcon iconNidoking;
	private JLabel labelNido;
	private JLabel labelNidoLevel;
	/**
	 * Each counter label's text is the only place its count is stored. The plus and minus
	 * handlers, updateStats and the get...StatExp methods all parse it back with Integer.parseInt.
	 */
	private JLabel labelSpearowAmount; 
	private JLabel labelPidgeyAmount; 
	private JLabel labelZubatAmount; 
	private JLabel labelGeodudeAmount; 
	private JLabel labelParasAmount; 
	private JLabel labelClefairyAmount;
	
	private JButton buttonNidoPlus;
	private JButton buttonNidoMin;
	private JButton buttonSpearowPlus;
	private JButton buttonSpearowMin;
	private JButton buttonPidgeyPlus;
	private JButton buttonPidgeyMin;
	private JButton buttonZubatPlus;
	private JButton buttonZubatMin;
	private JButton buttonGeodudePlus;
	private JButton buttonGeodudeMin;
	private JButton buttonParasPlus;
	private JButton buttonParasMin;
	private JButton buttonClefairyPlus;
	private JButton buttonClefairyMin;
	
	private JCheckBox checkBoxHiker;
	
	/**
	 * Starting-level options 3 and 4. They share a ButtonGroup built in init, and updateStats
	 * reads buttonThree to pick the early fight order.
	 */
	private JRadioButton buttonThree;
	private JRadioButton buttonFour;
	
	/**
	 * Resource paths are built as this path plus "/resources/<name>".
	 */
	private String getExecutionPath() {
		return parent.getExecutionPath();
	}
	
	/**
	 * The order matters: init creates buttonThree and the counter labels, initStatButtons creates
	 * the stat lists, and initPokemon loads the yield table. updateStats needs all three before it
	 * can run.
	 */
	public DVCalculatorPanel(HelperFrame parent, String font) {
		super();
		
		this.parent = parent;
		this.font = font;
		
		setLayout(null);
		setBounds(0, 160, 770, 412);
		setBackground(null);
		
		iconNidoran = new ImageIcon(getExecutionPath() + "/resources/nidoran.png");
		iconNidorino = new ImageIcon(getExecutionPath() + "/resources/nidorino.png");
		iconNidoking = new ImageIcon(getExecutionPath() + "/resources/nidoking.png");
		
		init();
		
		initStatButtons();
		
		initPokemon();
		
		updateStats();
	}
	
	private void init() {
		for (int i = 0; i < 16; i++) {
			redHP[i] = false;
			redAtk[i] = false;
			redDef[i] = false;
			redSpd[i] = false;
			redSpc[i] = false;
		}
		
		JLabel labelHP = new JLabel("HP");
		labelHP.setBounds(20, 5, 70, 50);
		labelHP.setFont(new Font(font, Font.BOLD, 32));
		labelHP.setHorizontalAlignment(JLabel.CENTER);
		add(labelHP);
		
		JLabel labelAtk = new JLabel("Atk");
		labelAtk.setBounds(110, 5, 70, 50);
		labelAtk.setFont(new Font(font, Font.BOLD, 32));
		labelAtk.setHorizontalAlignment(JLabel.CENTER);
		add(labelAtk);
		
		JLabel labelDef = new JLabel("Def");
		labelDef.setBounds(200, 5, 70, 50);
		labelDef.setFont(new Font(font, Font.BOLD, 32));
		labelDef.setHorizontalAlignment(JLabel.CENTER);
		add(labelDef);
		
		JLabel labelSpd = new JLabel("Spd");
		labelSpd.setBounds(290, 5, 70, 50);
		labelSpd.setFont(new Font(font, Font.BOLD, 32));
		labelSpd.setHorizontalAlignment(JLabel.CENTER);
		add(labelSpd);
		
		JLabel labelSpc = new JLabel("Spc");
		labelSpc.setBounds(380, 5, 70, 50);
		labelSpc.setFont(new Font(font, Font.BOLD, 32));
		labelSpc.setHorizontalAlignment(JLabel.CENTER);
		add(labelSpc);
		
		// Shows the icon for the current stage. Evolve, devolve, skip and reset swap the icon
		// here.
		labelNido = new JLabel(iconNidoran);
		labelNido.setBounds(475, 20, 144, 144);
		add(labelNido);
		
		labelNidoLevel = new JLabel("Level: " + level);
		labelNidoLevel.setBounds(620, 20, 150, 50);
		labelNidoLevel.setFont(new Font(font, Font.BOLD, 32));
		add(labelNidoLevel);
		
		buttonNidoPlus = new JButton("+");
		buttonNidoPlus.setBounds(620, 70, 35, 35);
		buttonNidoPlus.setMargin(new Insets(0, 0, 0, 0));
		buttonNidoPlus.setFont(new Font(font, Font.BOLD, 24));
		buttonNidoPlus.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				// Level steps depend on the starting level. Starting at 3, the level goes 3 to 5,
				// 5 to 8, then up by one. Starting at 4, it goes 4 to 6, 6 to 8, then up by one.
				// Nothing happens once the level reaches 23.
				if (buttonThree.isSelected()) {
					if (level < 23) {
						if (level == 3) {
							level = 5;
						} else if (level == 5) {
							level = 8;
						} else {
							level++;
						}
						labelNidoLevel.setText("Level: " + level);
						updateStats();
					}
				} else {
					if (level < 23) {
						if (level == 4) {
							level = 6;
						} else if (level == 6) {
							level = 8;
						} else {
							level++;
						}
						labelNidoLevel.setText("Level: " + level);
						updateStats();
					}
				}
			}
		});
		add(buttonNidoPlus);
		
		buttonNidoMin = new JButton("-");
		buttonNidoMin.setBounds(655, 70, 35, 35);
		buttonNidoMin.setMargin(new Insets(0, 0, 0, 0));
		buttonNidoMin.setFont(new Font(font, Font.BOLD, 24));
		buttonNidoMin.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				// This mirrors the plus handler. From 9 upward the level drops by one, 8 goes back
				// to 5 (or 6), and 5 goes back to 3 (or 6 to 4). The lowest level is left
				// unchanged.
				if (buttonThree.isSelected()) {
					if (level >= 9) {
						level--;
						labelNidoLevel.setText("Level: " + level);
						updateStats();
					} else if (level == 8){
						level = 5;
						labelNidoLevel.setText("Level: " + level);
						updateStats();
					} else if (level == 5){
						level = 3;
						labelNidoLevel.setText("Level: " + level);
						updateStats();
					}
				} else {
					if (level >= 9) {
						level--;
						labelNidoLevel.setText("Level: " + level);
						updateStats();
					} else if (level == 8){
						level = 6;
						labelNidoLevel.setText("Level: " + level);
						updateStats();
					} else if (level == 6){
						level = 4;
						labelNidoLevel.setText("Level: " + level);
						updateStats();
					}
				}
			}
		});
		add(buttonNidoMin);
		
		// Jumps straight to the final stage at level 23, whichever stage and starting level are
		// current.
		JButton buttonSkip = new JButton("<html>&#8594;23</html>");
		buttonSkip.setBounds(695, 70, 55, 35);
		buttonSkip.setMargin(new Insets(0, 0, 0, 0));
		buttonSkip.setFont(new Font(font, Font.BOLD, 14));
		buttonSkip.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				stage = 2;
				labelNido.setIcon(iconNidoking);
				baseHP = 81;
				baseAtk = 92;
				baseDef = 77;
				baseSpd = 85;
				baseSpc = 75;
				level = 23;
				labelNidoLevel.setText("Level: 23");
				updateStats();
			}
		});
		add(buttonSkip);
		
		JButton buttonNidoEvolve = new JButton("Evolve");
		buttonNidoEvolve.setBounds(620, 110, 90, 40);
		buttonNidoEvolve.setFont(new Font(font, Font.BOLD, 14));
		buttonNidoEvolve.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				// Moves one stage forward and loads that stage's base stats. At stage 2 the click
				// does nothing.
				if (stage < 2) {
					stage++;
					if (stage == 1) {
						labelNido.setIcon(iconNidorino);
						baseHP = 61;
						baseAtk = 72;
						baseDef = 57;
						baseSpd = 65;
						baseSpc = 55;
					} else {
						labelNido.setIcon(iconNidoking);
						baseHP = 81;
						baseAtk = 92;
						baseDef = 77;
						baseSpd = 85;
						baseSpc = 75;
					}
					updateStats();
				}
			}
		});
		add(buttonNidoEvolve);
		
		JButton buttonNidoDevolve = new JButton("<html>&#x21b6;</html>");
		buttonNidoDevolve.setBounds(710, 110, 40, 40);
		buttonNidoDevolve.setMargin(new Insets(0, 0, 0, 0));
		buttonNidoDevolve.setFont(new Font(font, Font.BOLD, 14));
		buttonNidoDevolve.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				// Moves one stage back, restoring the stage-1 or stage-0 base stats. At stage 0
				// the click does nothing.
				if (stage > 0) {
					stage--;
					if (stage == 1) {
						labelNido.setIcon(iconNidorino);
						baseHP = 61;
						baseAtk = 72;
						baseDef = 57;
						baseSpd = 65;
						baseSpc = 55;
					} else {
						labelNido.setIcon(iconNidoran);
						baseHP = 46;
						baseAtk = 57;
						baseDef = 40;
						baseSpd = 50;
						baseSpc = 40;
					}
					updateStats();
				}
			}
		});
		add(buttonNidoDevolve);
		
		ChangeListener changeListener = new ChangeListener() {
			public void stateChanged(ChangeEvent changeEvent) {
				// stateChanged fires for press, rollover, arm and selection changes. Events raised
				// while the model is armed (the mouse held down over the box) are skipped, and
				// every other change forwards the box's current checked state to the parent.
				AbstractButton abstractButton = (AbstractButton) changeEvent.getSource();			
				ButtonModel buttonModel = abstractButton.getModel();
				if(!buttonModel.isArmed()) {
					parent.setHiker(checkBoxHiker.isSelected());
				}
			}};
		
		JLabel labelStartingLevel = new JLabel("Original level:");
		labelStartingLevel.setBounds(602, 160, 100, 20);
		labelStartingLevel.setFont(new Font(font, Font.BOLD, 14));
		add(labelStartingLevel);
		
		JLabel labelStartingLevelThree = new JLabel("3");
		labelStartingLevelThree.setBounds(718, 160, 10, 20);
		labelStartingLevelThree.setFont(new Font(font, Font.BOLD, 16));
		add(labelStartingLevelThree);
		
		JLabel labelStartingLevelFour = new JLabel("4");
		labelStartingLevelFour.setBounds(743, 160, 10, 20);
		labelStartingLevelFour.setFont(new Font(font, Font.BOLD, 16));
		add(labelStartingLevelFour);
		
		ButtonGroup buttonGroupStartingLevel = new ButtonGroup();
		
		buttonThree = new JRadioButton();
		buttonThree.setBounds(700, 162, 17, 17);
		buttonThree.setFocusable(false);
		buttonThree.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				// Moves a level that only exists when starting at 4 to its counterpart when
				// starting at 3 (4 becomes 3, 6 becomes 5). Level 8 and above are shared by both
				// options and stay as they are.
				if (level == 4) {
					level = 3;
				}
				if (level == 6) {
					level = 5;
				}
				labelNidoLevel.setText("Level: " + level);
				// Tells the parent the chosen starting level, then recomputes, because updateStats
				// orders the early fights differently for each option.
				parent.originalLevel = 3;
				updateStats();
			}
		});
		buttonGroupStartingLevel.add(buttonThree);
		add(buttonThree);
		
		buttonFour = new JRadioButton();
		buttonFour.setBounds(729, 162, 13, 17);
		buttonFour.setFocusable(false);
		buttonFour.setMargin(new Insets(0, -2, 0, 0));
		buttonFour.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				// The reverse mapping of buttonThree: 3 becomes 4 and 5 becomes 6, so the level
				// stays valid for the starting-at-4 sequence.
				if (level == 3) {
					level = 4;
				}
				if (level == 5) {
					level = 6;
				}
				labelNidoLevel.setText("Level: " + level);
				parent.originalLevel = 4;
				updateStats();
			}
		});
		buttonGroupStartingLevel.add(buttonFour);
		add(buttonFour);
		
		// Selecting through the group does not fire the action listener above, so level and
		// parent.originalLevel are left as they already are.
		buttonGroupStartingLevel.setSelected(buttonThree.getModel(), true);
		
		JLabel labelRouteThree = new JLabel("Route 3:");
		labelRouteThree.setBounds(480, 180, 100, 20);
		labelRouteThree.setFont(new Font(font, Font.BOLD, 16));
		add(labelRouteThree);
		
		labelSpearowAmount = new JLabel("0");
		labelSpearowAmount.setBounds(540, 210, 50, 25);
		labelSpearowAmount.setFont(new Font(font, Font.BOLD, 24));
		add(labelSpearowAmount);
		
		JLabel labelSpearowIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/spearow.png"));
		labelSpearowIcon.setBounds(560, 200, 33, 33);
		add(labelSpearowIcon);
		
		buttonSpearowPlus = new JButton("+");
		buttonSpearowPlus.setBounds(480, 210, 25, 25);
		buttonSpearowPlus.setMargin(new Insets(1, 0, 0, 0));
		buttonSpearowPlus.setFont(new Font(font, Font.BOLD, 20));
		buttonSpearowPlus.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				// The count has no upper limit. Each increment recomputes stats, and the count
				// only adds stat exp once level 15 is reached.
				int amount = Integer.parseInt(labelSpearowAmount.getText());
				amount++;
				labelSpearowAmount.setText(amount + "");
				updateStats();
			}
		});
		add(buttonSpearowPlus);
		
		buttonSpearowMin = new JButton("-");
		buttonSpearowMin.setBounds(505, 210, 25, 25);
		buttonSpearowMin.setMargin(new Insets(0, 0, 2, 0));
		buttonSpearowMin.setFont(new Font(font, Font.BOLD, 20));
		buttonSpearowMin.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelSpearowAmount.getText());
				// The count never drops below zero; at zero the click changes nothing and skips
				// the recompute.
				if (amount >= 1) {
					amount--;
					labelSpearowAmount.setText(amount + "");
					updateStats();
				}
			}
		});
		add(buttonSpearowMin);
		
		labelPidgeyAmount = new JLabel("0");
		labelPidgeyAmount.setBounds(540, 250, 50, 25);
		labelPidgeyAmount.setFont(new Font(font, Font.BOLD, 24));
		add(labelPidgeyAmount);
		
		JLabel labelPidgeyIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/pidgey.png"));
		labelPidgeyIcon.setBounds(560, 240, 33, 33);
		add(labelPidgeyIcon);
		
		buttonPidgeyPlus = new JButton("+");
		buttonPidgeyPlus.setBounds(480, 250, 25, 25);
		buttonPidgeyPlus.setMargin(new Insets(1, 0, 0, 0));
		buttonPidgeyPlus.setFont(new Font(font, Font.BOLD, 20));
		buttonPidgeyPlus.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelPidgeyAmount.getText());
				amount++;
				labelPidgeyAmount.setText(amount + "");
				updateStats();
			}
		});
		add(buttonPidgeyPlus);
		
		buttonPidgeyMin = new JButton("-");
		buttonPidgeyMin.setBounds(505, 250, 25, 25);
		buttonPidgeyMin.setMargin(new Insets(0, 0, 2, 0));
		buttonPidgeyMin.setFont(new Font(font, Font.BOLD, 20));
		buttonPidgeyMin.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelPidgeyAmount.getText());
				if (amount >= 1) {
					amount--;
					labelPidgeyAmount.setText(amount + "");
					updateStats();
				}
			}
		});
		add(buttonPidgeyMin);
		
		JLabel labelHiker = new JLabel("Hiker:");
		labelHiker.setBounds(480, 290, 100, 20);
		labelHiker.setFont(new Font(font, Font.BOLD, 14));
		add(labelHiker);
		
		checkBoxHiker = new JCheckBox();
		checkBoxHiker.setBounds(480, 320, 20, 20);
		// With rollover turned off, hovering over the box produces fewer change events for the
		// listener defined above.
		checkBoxHiker.setRolloverEnabled(false);
		checkBoxHiker.addChangeListener(changeListener);
		add(checkBoxHiker);
		
		JLabel labelHikerIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/hiker.png"));
		labelHikerIcon.setBounds(510, 300, 56, 56);
		add(labelHikerIcon);
		
		JLabel labelMtMoon = new JLabel("Mt. Moon:");
		labelMtMoon.setBounds(620, 200, 100, 20);
		labelMtMoon.setFont(new Font(font, Font.BOLD, 16));
		add(labelMtMoon);
		
		// The four counters below only add stat exp from level 17 or 18 on, depending on the
		// bridge-candy branch in updateStats.
		labelZubatAmount = new JLabel("0");
		labelZubatAmount.setBounds(680, 230, 50, 25);
		labelZubatAmount.setFont(new Font(font, Font.BOLD, 24));
		add(labelZubatAmount);
		
		JLabel labelZubatIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/zubat.png"));
		labelZubatIcon.setBounds(700, 225, 39, 37);
		add(labelZubatIcon);
		
		buttonZubatPlus = new JButton("+");
		buttonZubatPlus.setBounds(620, 230, 25, 25);
		buttonZubatPlus.setMargin(new Insets(1, 0, 0, 0));
		buttonZubatPlus.setFont(new Font(font, Font.BOLD, 20));
		buttonZubatPlus.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelZubatAmount.getText());
				amount++;
				labelZubatAmount.setText(amount + "");
				updateStats();
			}
		});
		add(buttonZubatPlus);
		
		buttonZubatMin = new JButton("-");
		buttonZubatMin.setBounds(645, 230, 25, 25);
		buttonZubatMin.setMargin(new Insets(0, 0, 2, 0));
		buttonZubatMin.setFont(new Font(font, Font.BOLD, 20));
		buttonZubatMin.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelZubatAmount.getText());
				if (amount >= 1) {
					amount--;
					labelZubatAmount.setText(amount + "");
					updateStats();
				}
			}
		});
		add(buttonZubatMin);
		
		labelGeodudeAmount = new JLabel("0");
		labelGeodudeAmount.setBounds(680, 270, 50, 25);
		labelGeodudeAmount.setFont(new Font(font, Font.BOLD, 24));
		add(labelGeodudeAmount);
		
		JLabel labelGeodudeIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/geodude.png"));
		labelGeodudeIcon.setBounds(700, 265, 39, 33);
		add(labelGeodudeIcon);
		
		buttonGeodudePlus = new JButton("+");
		buttonGeodudePlus.setBounds(620, 270, 25, 25);
		buttonGeodudePlus.setMargin(new Insets(1, 0, 0, 0));
		buttonGeodudePlus.setFont(new Font(font, Font.BOLD, 20));
		buttonGeodudePlus.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelGeodudeAmount.getText());
				amount++;
				labelGeodudeAmount.setText(amount + "");
				updateStats();
			}
		});
		add(buttonGeodudePlus);
		
		buttonGeodudeMin = new JButton("-");
		buttonGeodudeMin.setBounds(645, 270, 25, 25);
		buttonGeodudeMin.setMargin(new Insets(0, 0, 2, 0));
		buttonGeodudeMin.setFont(new Font(font, Font.BOLD, 20));
		buttonGeodudeMin.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelGeodudeAmount.getText());
				if (amount >= 1) {
					amount--;
					labelGeodudeAmount.setText(amount + "");
					updateStats();
				}
			}
		});
		add(buttonGeodudeMin);
		
		labelParasAmount = new JLabel("0");
		labelParasAmount.setBounds(680, 310, 50, 25);
		labelParasAmount.setFont(new Font(font, Font.BOLD, 24));
		add(labelParasAmount);
		
		JLabel labelParasIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/paras.png"));
		labelParasIcon.setBounds(700, 310, 36, 26);
		add(labelParasIcon);
		
		buttonParasPlus = new JButton("+");
		buttonParasPlus.setBounds(620, 310, 25, 25);
		buttonParasPlus.setMargin(new Insets(1, 0, 0, 0));
		buttonParasPlus.setFont(new Font(font, Font.BOLD, 20));
		buttonParasPlus.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelParasAmount.getText());
				amount++;
				labelParasAmount.setText(amount + "");
				updateStats();
			}
		});
		add(buttonParasPlus);
		
		buttonParasMin = new JButton("-");
		buttonParasMin.setBounds(645, 310, 25, 25);
		buttonParasMin.setMargin(new Insets(0, 0, 2, 0));
		buttonParasMin.setFont(new Font(font, Font.BOLD, 20));
		buttonParasMin.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelParasAmount.getText());
				if (amount >= 1) {
					amount--;
					labelParasAmount.setText(amount + "");
					updateStats();
				}
			}
		});
		add(buttonParasMin);
		
		labelClefairyAmount = new JLabel("0");
		labelClefairyAmount.setBounds(680, 350, 50, 25);
		labelClefairyAmount.setFont(new Font(font, Font.BOLD, 24));
		add(labelClefairyAmount);
		
		JLabel labelClefairyIcon = new JLabel(new ImageIcon(getExecutionPath() + "/resources/clefairy.png"));
		labelClefairyIcon.setBounds(700, 345, 37, 35);
		add(labelClefairyIcon);
		
		buttonClefairyPlus = new JButton("+");
		buttonClefairyPlus.setBounds(620, 350, 25, 25);
		buttonClefairyPlus.setMargin(new Insets(1, 0, 0, 0));
		buttonClefairyPlus.setFont(new Font(font, Font.BOLD, 20));
		buttonClefairyPlus.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelClefairyAmount.getText());
				amount++;
				labelClefairyAmount.setText(amount + "");
				updateStats();
			}
		});
		add(buttonClefairyPlus);
		
		buttonClefairyMin = new JButton("-");
		buttonClefairyMin.setBounds(645, 350, 25, 25);
		buttonClefairyMin.setMargin(new Insets(0, 0, 2, 0));
		buttonClefairyMin.setFont(new Font(font, Font.BOLD, 20));
		buttonClefairyMin.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent evt) {
				int amount = Integer.parseInt(labelClefairyAmount.getText());
				if (amount >= 1) {
					amount--;
					labelClefairyAmount.setText(amount + "");
					updateStats();
				}
			}
		});
		add(buttonClefairyMin);
		
		JLabel labelBridgeCandies = new JLabel("Bridge Candies:");
		labelBridgeCandies.setBounds(480, 385, 120, 20);
		labelBridgeCandies.setFont(new Font(font, Font.BOLD, 12));
		add(labelBridgeCandies);
	}
	
	/**
	 * Creates the 80 stat buttons and their DV labels and adds both to the panel. Stat exp is
	 * still zero when the constructor calls this, so extraStats is zero and each value is the bare
	 * formula; updateStats later overwrites these values in place.
	 */
	private void initStatButtons() {
		hpStats = new ArrayList<Stat>();
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (hpStatExp - 1 >= 0) {
				// The stat-exp bonus is floor(floor(sqrt(exp - 1) + 1) / 4). For exp 100: sqrt(99)
				// is about 9.95, plus 1 gives 10.95, floored to 10, divided by 4 gives 2.5,
				// floored to 2. When exp is 0 the bonus stays 0.
				extraStats = Math.floor(Math.floor(Math.sqrt(hpStatExp - 1) + 1) / 4);
			}
			// The HP formula adds 50 before doubling and 10 at the end. For example, with base 46,
			// DV 0, level 3 and no stat exp: (96 * 2) * 3 / 100 + 10 = 15.76, which floors to 15.
			// The int sum becomes a double when extraStats is added, so the division by 100 keeps
			// its fraction until the floor.
			double statValue = Math.floor(((baseHP + i + 50) * 2 + extraStats) * level / 100 + 10);
			// The column's x is 30 for HP, 120 for Atk, 210 for Def, 300 for Spd and 390 for Spc.
			// Rows are 21 pixels apart starting at y = 65, so DV 15 sits at y = 380.
			Stat stat = new Stat(Column.HP, i + "", (int)statValue, 30, 65 + (i * 21));
			hpStats.add(stat);
			add(stat.label);
			add(stat.button);
		}
		
		atkStats = new ArrayList<Stat>();
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (atkStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(atkStatExp - 1) + 1) / 4);
			}
			// The non-HP formula doubles base + DV and adds 5 at the end. For base 57, DV 15,
			// level 3: 72 * 2 * 3 / 100 + 5 = 9.32, which floors to 9.
			double statValue = Math.floor(((baseAtk + i) * 2 + extraStats) * level / 100 + 5);
			Stat stat = new Stat(Column.ATK, i + "", (int)statValue, 120, 65 + (i * 21));
			atkStats.add(stat);
			add(stat.label);
			add(stat.button);
		}
		
		defStats = new ArrayList<Stat>();
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (defStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(defStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseDef + i) * 2 + extraStats) * level / 100 + 5);
			Stat stat = new Stat(Column.DEF, i + "", (int)statValue, 210, 65 + (i * 21));
			defStats.add(stat);
			add(stat.label);
			add(stat.button);
		}
		
		spdStats = new ArrayList<Stat>();
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (spdStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(spdStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseSpd + i) * 2 + extraStats) * level / 100 + 5);
			Stat stat = new Stat(Column.SPD, i + "", (int)statValue, 300, 65 + (i * 21));
			spdStats.add(stat);
			add(stat.label);
			add(stat.button);
		}
		
		spcStats = new ArrayList<Stat>();
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (spcStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(spcStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseSpc + i) * 2 + extraStats) * level / 100 + 5);
			Stat stat = new Stat(Column.SPC, i + "", (int)statValue, 390, 65 + (i * 21));
			spcStats.add(stat);
			add(stat.label);
			add(stat.button);
		}
	}
	
	/**
	 * Reads one record per line from resources/pokemon.txt into pokedex. Any failure is printed
	 * and stops the reading at that point, leaving pokedex with the entries read so far.
	 * addStatExp needs an entry for every Pkmn constant it is called with.
	 */
	private void initPokemon() {
		pokedex = new ArrayList<Pokemon>();
		
		FileInputStream fis = null;
	    BufferedReader br = null;
	    // lineNr counts every line read, including blank and comment lines, so the reported line
	    // number matches the file.
	    int lineNr = 0;
	    int pokedexEntry = 0;
	    try {
	    	File f = new File(parent.getExecutionPath() + "/resources/pokemon.txt");
	    	fis = new FileInputStream(f);
	    	br = new BufferedReader(new InputStreamReader(fis));
	        
	    	String line = br.readLine();
	    	while (line != null) {
	    		lineNr++;
	    		// Blank lines and lines beginning with "//" are skipped and take no Pkmn slot.
	    		if (!line.equals("") && !line.substring(0, 2).equals("//")) {
		        	String s[] = line.split(";");
		        	// Fields are split on ';': a name, then six ints. The entry is tied to the
		        	// next Pkmn constant in declaration order, so the record order in the file
		        	// must match the enum order exactly.
		        	Pokemon poke = new Pokemon(Pokemon.Pkmn.values()[pokedexEntry], s[0], Integer.parseInt(s[1]),
		        			Integer.parseInt(s[2]), Integer.parseInt(s[3]), Integer.parseInt(s[4]),
		        			Integer.parseInt(s[5]), Integer.parseInt(s[6]));
		        	pokedex.add(poke);
		        	pokedexEntry++;
	    		}
	    		line = br.readLine();
	    	}
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	    	System.out.println("Syntax error in pokemon.txt on line: " + lineNr);
	        e.printStackTrace();
	    } finally {
	        // Closes the reader and then the raw stream. Each close is guarded for the case where
	        // opening failed before that object existed.
	        try {
	        	if (br != null) {
	        		br.close();
	        	}
	        	if (fis != null) {
	        		fis.close();
	        	}
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}
	
	/**
	 * Rebuilds all five stat-exp totals from zero by replaying the fights in order. Each block
	 * runs only when the level is at or above its threshold, and the blocks depend on the starting
	 * level and the parent's bridge-candy string. It then recomputes every column's 16 values.
	 * Call it after changing level, stage, counters or options.
	 */
	public void updateStats() {
		hpStatExp = 0;
		atkStatExp = 0;
		defStatExp = 0;
		spdStatExp = 0;
		spcStatExp = 0;
		
		if (level >= 5) {
			// Geodude and Onix yields are split two ways, so each adds half of its table values,
			// rounded down per stat by addStatExp.
			addStatExp(Pokemon.Pkmn.GEODUDE, 2);
		}
		if (level >= 8) {
			addStatExp(Pokemon.Pkmn.ONIX, 2);
		}
		
		if (level >= 9) {
			addStatExp(Pokemon.Pkmn.CATERPIE, 1);
		}
		// The two starting levels add the same fights by level 13, but at different levels.
		// Starting at 3 adds Weedle and Caterpie at 10, Rattata at 11, Ekans and Weedle at 12, and
		// Kakuna and Caterpie at 13. Starting at 4 spreads the same fights as Weedle at 10,
		// Caterpie and Rattata at 11, Ekans at 12, and Weedle, Kakuna and Caterpie at 13.
		if (buttonThree.isSelected()) {
			if (level >= 10) {
				addStatExp(Pokemon.Pkmn.WEEDLE, 1);
				addStatExp(Pokemon.Pkmn.CATERPIE, 1);
			}
			if (level >= 11) {
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
			}
			if (level >= 12) {
				addStatExp(Pokemon.Pkmn.EKANS, 1);
				addStatExp(Pokemon.Pkmn.WEEDLE, 1);
			}
			if (level >= 13) {
				addStatExp(Pokemon.Pkmn.KAKUNA, 1);
				addStatExp(Pokemon.Pkmn.CATERPIE, 1);
			}
		} else {
			if (level >= 10) {
				addStatExp(Pokemon.Pkmn.WEEDLE, 1);
			}
			if (level >= 11) {
				addStatExp(Pokemon.Pkmn.CATERPIE, 1);
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
			}
			if (level >= 12) {
				addStatExp(Pokemon.Pkmn.EKANS, 1);
			}
			if (level >= 13) {
				addStatExp(Pokemon.Pkmn.WEEDLE, 1);
				addStatExp(Pokemon.Pkmn.KAKUNA, 1);
				addStatExp(Pokemon.Pkmn.CATERPIE, 1);
			}
		}
		if (level >= 14) {
			addStatExp(Pokemon.Pkmn.METAPOD, 1);
			addStatExp(Pokemon.Pkmn.CATERPIE, 1);
			addStatExp(Pokemon.Pkmn.METAPOD, 1);
		}
		if (level >= 15) {
			addStatExp(Pokemon.Pkmn.MAGNEMITE, 1);
			addStatExp(Pokemon.Pkmn.VOLTORB, 1);
			// Each counted Pidgey and Spearow adds one full yield. The counts only matter from
			// level 15 on.
			for (int i = 0; i < Integer.parseInt(labelPidgeyAmount.getText()); i++) {
				addStatExp(Pokemon.Pkmn.PIDGEY, 1);
			}
			for (int i = 0; i < Integer.parseInt(labelSpearowAmount.getText()); i++) {
				addStatExp(Pokemon.Pkmn.SPEAROW, 1);
			}
		}
		if (level >= 16) {
			addStatExp(Pokemon.Pkmn.ODDISH, 1);
			addStatExp(Pokemon.Pkmn.BELLSPROUT, 1);
		}
		
		// Only these four bridge-candy strings add anything above level 16; any other value leaves
		// stat exp as it was after level 16. The branches place the same kinds of fights at
		// different levels.
		if (parent.getBridgeCandy().equals("Hiker Strats")) {
			if (level >= 17) {
				addStatExp(Pokemon.Pkmn.GEODUDE, 1);
				addStatExp(Pokemon.Pkmn.GEODUDE, 1);
				addStatExp(Pokemon.Pkmn.ONIX, 1);
			}
			if (level >= 18) {
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
				addStatExp(Pokemon.Pkmn.ZUBAT, 1);
				addStatExp(Pokemon.Pkmn.GRIMER, 1);
				addStatExp(Pokemon.Pkmn.VOLTORB, 1);
				
				// The Mt. Moon counters join at level 18 in this branch, and at 17 in the other
				// two.
				for (int i = 0; i < Integer.parseInt(labelZubatAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.ZUBAT, 1);
				}
				for (int i = 0; i < Integer.parseInt(labelGeodudeAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.GEODUDE, 1);
				}
				for (int i = 0; i < Integer.parseInt(labelParasAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.PARAS, 1);
				}
				for (int i = 0; i < Integer.parseInt(labelClefairyAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.CLEFAIRY, 1);
				}
			}
			if (level >= 19) {
				addStatExp(Pokemon.Pkmn.KOFFING, 1);
				addStatExp(Pokemon.Pkmn.PIDGEOTTO, 1);
			}
			if (level >= 20) {
				addStatExp(Pokemon.Pkmn.ABRA, 1);
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
				addStatExp(Pokemon.Pkmn.BULBASAUR, 1);
				addStatExp(Pokemon.Pkmn.CATERPIE, 1);
			}
			if (level >= 21) {
				addStatExp(Pokemon.Pkmn.WEEDLE, 1);
				addStatExp(Pokemon.Pkmn.PIDGEY, 1);
				addStatExp(Pokemon.Pkmn.NIDORANF, 1);
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
				addStatExp(Pokemon.Pkmn.EKANS, 1);
				addStatExp(Pokemon.Pkmn.ZUBAT, 1);
			}
		} else if (parent.getBridgeCandy().equals("After Second Lass") || parent.getBridgeCandy().equals("After First Lass")) {
			if (level >= 17) {
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
				addStatExp(Pokemon.Pkmn.ZUBAT, 1);
				addStatExp(Pokemon.Pkmn.GRIMER, 1);
				
				for (int i = 0; i < Integer.parseInt(labelZubatAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.ZUBAT, 1);
				}
				for (int i = 0; i < Integer.parseInt(labelGeodudeAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.GEODUDE, 1);
				}
				for (int i = 0; i < Integer.parseInt(labelParasAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.PARAS, 1);
				}
				for (int i = 0; i < Integer.parseInt(labelClefairyAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.CLEFAIRY, 1);
				}
			}
			if (level >= 18) {
				addStatExp(Pokemon.Pkmn.VOLTORB, 1);
				addStatExp(Pokemon.Pkmn.KOFFING, 1);
			}
			if (level >= 19) {
				addStatExp(Pokemon.Pkmn.PIDGEOTTO, 1);
				addStatExp(Pokemon.Pkmn.ABRA, 1);
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
			}
			if (level >= 20) {
				addStatExp(Pokemon.Pkmn.BULBASAUR, 1);
				addStatExp(Pokemon.Pkmn.CATERPIE, 1);
				addStatExp(Pokemon.Pkmn.WEEDLE, 1);
				addStatExp(Pokemon.Pkmn.PIDGEY, 1);
				addStatExp(Pokemon.Pkmn.NIDORANF, 1);
			}
			// "After Second Lass" adds five more fights at level 21. "After First Lass" adds seven
			// at level 23 instead, including a second Ekans and a Mankey, so it shows no change at
			// levels 21 and 22.
			if (parent.getBridgeCandy().equals("After Second Lass")) {
				if (level >= 21) {
					addStatExp(Pokemon.Pkmn.RATTATA, 1);
					addStatExp(Pokemon.Pkmn.EKANS, 1);
					addStatExp(Pokemon.Pkmn.ZUBAT, 1);
					addStatExp(Pokemon.Pkmn.PIDGEY, 1);
					addStatExp(Pokemon.Pkmn.NIDORANF, 1);
				}
			} else {
				if (level >= 23) {
					addStatExp(Pokemon.Pkmn.RATTATA, 1);
					addStatExp(Pokemon.Pkmn.EKANS, 1);
					addStatExp(Pokemon.Pkmn.ZUBAT, 1);
					addStatExp(Pokemon.Pkmn.PIDGEY, 1);
					addStatExp(Pokemon.Pkmn.NIDORANF, 1);
					addStatExp(Pokemon.Pkmn.MANKEY, 1);
					addStatExp(Pokemon.Pkmn.EKANS, 1);
				}
			}
		} else if (parent.getBridgeCandy().equals("After Mankey Guy")) {
			if (level >= 17) {
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
				addStatExp(Pokemon.Pkmn.ZUBAT, 1);
				addStatExp(Pokemon.Pkmn.GRIMER, 1);
				addStatExp(Pokemon.Pkmn.VOLTORB, 1);
				
				for (int i = 0; i < Integer.parseInt(labelZubatAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.ZUBAT, 1);
				}
				for (int i = 0; i < Integer.parseInt(labelGeodudeAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.GEODUDE, 1);
				}
				for (int i = 0; i < Integer.parseInt(labelParasAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.PARAS, 1);
				}
				for (int i = 0; i < Integer.parseInt(labelClefairyAmount.getText()); i++) {
					addStatExp(Pokemon.Pkmn.CLEFAIRY, 1);
				}
			}
			if (level >= 18) {
				addStatExp(Pokemon.Pkmn.KOFFING, 1);
				addStatExp(Pokemon.Pkmn.PIDGEOTTO, 1);
			}
			if (level >= 19) {
				addStatExp(Pokemon.Pkmn.ABRA, 1);
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
				addStatExp(Pokemon.Pkmn.BULBASAUR, 1);
			}
			if (level >= 20) {
				addStatExp(Pokemon.Pkmn.CATERPIE, 1);
				addStatExp(Pokemon.Pkmn.WEEDLE, 1);
				addStatExp(Pokemon.Pkmn.PIDGEY, 1);
				addStatExp(Pokemon.Pkmn.NIDORANF, 1);
				addStatExp(Pokemon.Pkmn.RATTATA, 1);
			}
			if (level >= 21) {
				addStatExp(Pokemon.Pkmn.EKANS, 1);
				addStatExp(Pokemon.Pkmn.ZUBAT, 1);
				addStatExp(Pokemon.Pkmn.PIDGEY, 1);
				addStatExp(Pokemon.Pkmn.NIDORANF, 1);
				addStatExp(Pokemon.Pkmn.MANKEY, 1);
			}
		}
		
		// These loops use the same formulas as initStatButtons and write into the existing Stat
		// objects instead of creating new ones. The buttons keep their listeners and their
		// visibility, so any eliminations already made survive a level or stage change.
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (hpStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(hpStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseHP + i + 50) * 2 + extraStats) * level / 100 + 10);
			hpStats.get(i).button.setText((int)statValue + "");
			// Stat.value must follow the new text, because a click compares against value and not
			// against the button label.
			hpStats.get(i).value = (int)statValue;
		}
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (atkStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(atkStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseAtk + i) * 2 + extraStats) * level / 100 + 5);
			atkStats.get(i).button.setText((int)statValue + "");
			atkStats.get(i).value = (int)statValue;
		}
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (defStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(defStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseDef + i) * 2 + extraStats) * level / 100 + 5);
			defStats.get(i).button.setText((int)statValue + "");
			defStats.get(i).value = (int)statValue;
		}
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (spdStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(spdStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseSpd + i) * 2 + extraStats) * level / 100 + 5);
			spdStats.get(i).button.setText((int)statValue + "");
			spdStats.get(i).value = (int)statValue;
		}
		for (int i = 0; i < 16; i++) {
			double extraStats = 0;
			if (spcStatExp - 1 >= 0) {
				extraStats = Math.floor(Math.floor(Math.sqrt(spcStatExp - 1) + 1) / 4);
			}
			double statValue = Math.floor(((baseSpc + i) * 2 + extraStats) * level / 100 + 5);
			spcStats.get(i).button.setText((int)statValue + "");
			spcStats.get(i).value = (int)statValue;
		}
	}
	
	/**
	 * Called with a clicked button's column and its current value. In that column, every
	 * still-possible DV with a different value is hidden and flagged red. Several DVs can share
	 * one value, so more than one may remain. The result then spreads one step through the HP
	 * parity link, and all red flags are sent to the parent.
	 */
	private void updateButtons(Column column, int value) {
		if (column == Column.ATK) {
			for (int i = 0; i < 16; i++) {
				Stat stat = atkStats.get(i);
				if (stat.possible && value != stat.value) {
					redAtk[i] = true;
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			
			// The HP DV takes one low bit from each other DV: Atk gives 8, Def 4, Spd 2 and Spc 1.
			// If no even Atk DV is left, the Atk bit must be 1, so HP 0 to 7 are removed; if no
			// odd one is left, HP 8 to 15 go. The removed HP DVs are flagged even if they were
			// hidden already.
			if (!hasEven(atkStats)) {
				for (int i = 0; i < 8; i++) {
					redHP[i] = true;
					Stat stat = hpStats.get(i);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (!hasOdd(atkStats)) {
				for (int i = 0; i < 8; i++) {
					redHP[i + 8] = true;
					Stat stat = hpStats.get(i + 8);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
		}
		if (column == Column.DEF) {
			for (int i = 0; i < 16; i++) {
				Stat stat = defStats.get(i);
				if (stat.possible && value != stat.value) {
					redDef[i] = true;
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			
			if (!hasEven(defStats)) {
				for (int i = 0; i < 8; i++) {
					// Lists the HP DVs whose 4-bit is clear. For i = 0..7, (i / 4) * 8 + i % 4
					// gives 0, 1, 2, 3, 8, 9, 10, 11. Adding 4 gives the DVs whose 4-bit is set.
					redHP[(i / 4) * 8 + (i % 4)] = true;
					Stat stat = hpStats.get((i / 4) * 8 + (i % 4));
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (!hasOdd(defStats)) {
				for (int i = 0; i < 8; i++) {
					redHP[(i / 4) * 8 + (i % 4) + 4] = true;
					Stat stat = hpStats.get((i / 4) * 8 + (i % 4) + 4);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
		}
		if (column == Column.SPD) {
			for (int i = 0; i < 16; i++) {
				Stat stat = spdStats.get(i);
				if (stat.possible && value != stat.value) {
					redSpd[i] = true;
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			
			if (!hasEven(spdStats)) {
				for (int i = 0; i < 8; i++) {
					// Lists the HP DVs whose 2-bit is clear. For i = 0..7, (i / 2) * 4 + i % 2
					// gives 0, 1, 4, 5, 8, 9, 12, 13. Adding 2 gives the ones whose 2-bit is set.
					redHP[(i / 2) * 4 + (i % 2)] = true;
					Stat stat = hpStats.get((i / 2) * 4 + (i % 2));
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (!hasOdd(spdStats)) {
				for (int i = 0; i < 8; i++) {
					redHP[(i / 2) * 4 + (i % 2) + 2] = true;
					Stat stat = hpStats.get((i / 2) * 4 + (i % 2) + 2);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
		}
		
		if (column == Column.SPC) {
			for (int i = 0; i < 16; i++) {
				Stat stat = spcStats.get(i);
				if (stat.possible && value != stat.value) {
					redSpc[i] = true;
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			
			if (!hasEven(spcStats)) {
				for (int i = 0; i < 8; i++) {
					// i % 1 is always 0, so this yields the even HP DVs 0, 2, ..., 14. The +1 form
					// below yields the odd ones.
					redHP[i * 2 + i % 1] = true;
					Stat stat = hpStats.get(i * 2 + i % 1);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
			if (!hasOdd(spcStats)) {
				for (int i = 0; i < 8; i++) {
					redHP[i * 2 + i % 1 + 1] = true;
					Stat stat = hpStats.get(i * 2 + i % 1 + 1);
					stat.possible = false;
					stat.label.setVisible(false);
					stat.button.setVisible(false);
				}
			}
		}
		
		// The link runs the other way here. Each HP DV that stays possible keeps one parity open
		// in each other column. Any parity that no surviving HP DV supports is removed, even if
		// that column had never been clicked.
		if (column == Column.HP) {
			// The HP DV's bits are the lowest bits of the Atk, Def, Spd and Spc DVs
			boolean removeEvenAtk = true;
			boolean removeOddAtk = true;
			boolean removeEvenDef = true;
			boolean removeOddDef = true;
			boolean removeEvenSpd = true;
			boolean removeOddSpd = true;
			boolean removeEvenSpc = true;
			boolean removeOddSpc = true;
			
			for (int i = 0; i < 16; i++) {
				Stat stat = hpStats.get(i);
				if (stat.possible) {
					if (value != stat.value) {
						redHP[i] = true;
						stat.possible = false;
						stat.label.setVisible(false);
						stat.button.setVisible(false);
					} else {
						// A surviving HP DV of 8 or more keeps odd Atk open. It keeps even Def
						// open when i % 8 < 4, even Spd when i % 4 < 2, and even Spc when i is
						// even. For example, if only HP 8 and 9 survive, even Atk, odd Def and odd
						// Spd are removed, and both Spc parities stay.
						if (i < 8) {
							removeEvenAtk = false;
						} else {
							removeOddAtk = false;
						}
						if (i % 8 < 4) {
							removeEvenDef = false;
						} else {
							removeOddDef = false;
						}
						if (i % 4 < 2) {
							removeEvenSpd = false;
						} else {
							removeOddSpd = false;
						}
						if (i % 2 < 1) {
							removeEvenSpc = false;
						} else {
							removeOddSpc = false;
						}
					}
				}
			}
			if (removeEvenAtk) {
				for (int j = 0; j < 8; j++) {
					redAtk[j * 2] = true;
					Stat s = atkStats.get(j * 2);
					s.possible = false;
					s.label.setVisible(false);
					s.button.setVisible(false);
				}
			}
			if (removeOddAtk) {
				for (int j = 0; j < 8; j++) {
					redAtk[j * 2 + 1] = true;
					Stat s = atkStats.get(j * 2 + 1);
					s.possible = false;
					s.label.setVisible(false);
					s.button.setVisible(false);
				}
			}
			if (removeEvenDef) {
				for (int j = 0; j < 8; j++) {
					redDef[j * 2] = true;
					Stat s = defStats.get(j * 2);
					s.possible = false;
					s.label.setVisible(false);
					s.button.setVisible(false);
				}
			}
			if (removeOddDef) {
				for (int j = 0; j < 8; j++) {
					redDef[j * 2 + 1] = true;
					Stat s = defStats.get(j * 2 + 1);
					s.possible = false;
					s.label.setVisible(false);
					s.button.setVisible(false);
				}
			}
			if (removeEvenSpd) {
				for (int j = 0; j < 8; j++) {
					redSpd[j * 2] = true;
					Stat s = spdStats.get(j * 2);
					s.possible = false;
					s.label.setVisible(false);
					s.button.setVisible(false);
				}
			}
			if (removeOddSpd) {
				for (int j = 0; j < 8; j++) {
					redSpd[j * 2 + 1] = true;
					Stat s = spdStats.get(j * 2 + 1);
					s.possible = false;
					s.label.setVisible(false);
					s.button.setVisible(false);
				}
			}
			if (removeEvenSpc) {
				for (int j = 0; j < 8; j++) {
					redSpc[j * 2] = true;
					Stat s = spcStats.get(j * 2);
					s.possible = false;
					s.label.setVisible(false);
					s.button.setVisible(false);
				}
			}
			if (removeOddSpc) {
				for (int j = 0; j < 8; j++) {
					redSpc[j * 2 + 1] = true;
					Stat s = spcStats.get(j * 2 + 1);
					s.possible = false;
					s.label.setVisible(false);
					s.button.setVisible(false);
				}
			}
		}
		
		// Sent after every click, including one that removed nothing, so the parent always gets
		// the full current set of flags.
		parent.updateDVPanel(redHP, redAtk, redDef, redSpd, redSpc);
	}
	
	/**
	 * True if any of DV 0, 2, ..., 14 in the list is still possible. An all-eliminated column
	 * returns false here and from hasOdd, and both HP halves are then removed.
	 */
	private boolean hasEven(ArrayList<Stat> list) {
		boolean even = false;
		for (int i = 0; i < 8; i++) {
			if (list.get(i * 2).possible) {
				even = true;
				break;
			}
		}
		return even;
	}
	
	/**
	 * True if any of DV 1, 3, ..., 15 in the list is still possible.
	 */
	private boolean hasOdd(ArrayList<Stat> list) {
		boolean odd = false;
		for (int i = 0; i < 8; i++) {
			if (list.get(i * 2 + 1).possible) {
				odd = true;
				break;
			}
		}
		return odd;
	}
	
	/**
	 * Divides each stat-exp yield by nrOfPokemon with integer division; e.g. a yield of 45 split
	 * 2 ways adds 22.
	 */
	private void addStatExp(Pokemon.Pkmn name, int nrOfPokemon) {
		// Looks the entry up by enum ordinal, which only works if pokemon.txt lists records in the
		// same order as the Pkmn constants.
		Pokemon poke = pokedex.get(name.ordinal());
		hpStatExp += poke.hp / nrOfPokemon;
		atkStatExp += poke.atk / nrOfPokemon;
		defStatExp += poke.def / nrOfPokemon;
		spdStatExp += poke.spd / nrOfPokemon;
		spcStatExp += poke.spc / nrOfPokemon;
	}
	
	/**
	 * Hides a single DV by column number 0 to 4, in Column order; any other number does nothing.
	 * Unlike updateButtons, it sets no red flag, does no parity spreading and does not notify the
	 * parent.
	 */
	public void removeStat(int column, int index) {
		if (column == 0) {
			hpStats.get(index).possible = false;
			hpStats.get(index).button.setVisible(false);
			hpStats.get(index).label.setVisible(false);
		} else if (column == 1) {
			atkStats.get(index).possible = false;
			atkStats.get(index).button.setVisible(false);
			atkStats.get(index).label.setVisible(false);
		} else if (column == 2) {
			defStats.get(index).possible = false;
			defStats.get(index).button.setVisible(false);
			defStats.get(index).label.setVisible(false);
		} else if (column == 3) {
			spdStats.get(index).possible = false;
			spdStats.get(index).button.setVisible(false);
			spdStats.get(index).label.setVisible(false);
		} else if (column == 4) {
			spcStats.get(index).possible = false;
			spcStats.get(index).button.setVisible(false);
			spcStats.get(index).label.setVisible(false);
		}
	}
	
	/**
	 * Returns the panel to its starting state: starting level 3, stage 0 with its base stats, all
	 * counters zero and the hiker box cleared. It then restores all 80 DVs, clears the red flags
	 * and recomputes stats. It does not call parent.updateDVPanel.
	 */
	public void reset() {
		// Setting the radio button directly does not run its action listener, which is why level
		// and originalLevel are reset by hand on the next lines.
		buttonThree.setSelected(true);
		level = 3;
		parent.originalLevel = 3;
		labelNidoLevel.setText("Level: 3");
		baseHP = 46;
		baseAtk = 57;
		baseDef = 40;
		baseSpd = 50;
		baseSpc = 40;
		stage = 0;
		labelNido.setIcon(iconNidoran);
		labelSpearowAmount.setText("0");
		labelPidgeyAmount.setText("0");
		labelZubatAmount.setText("0");
		labelGeodudeAmount.setText("0");
		labelParasAmount.setText("0");
		labelClefairyAmount.setText("0");
		// If the box was checked, clearing it fires the change listener, which forwards false to
		// the parent.
		checkBoxHiker.setSelected(false);
		
		for (int i = 0; i < 16; i++) {
			hpStats.get(i).possible = true;
			hpStats.get(i).label.setVisible(true);
			hpStats.get(i).button.setVisible(true);
			atkStats.get(i).possible = true;
			atkStats.get(i).label.setVisible(true);
			atkStats.get(i).button.setVisible(true);
			defStats.get(i).possible = true;
			defStats.get(i).label.setVisible(true);
			defStats.get(i).button.setVisible(true);
			spdStats.get(i).possible = true;
			spdStats.get(i).label.setVisible(true);
			spdStats.get(i).button.setVisible(true);
			spcStats.get(i).possible = true;
			spcStats.get(i).label.setVisible(true);
			spcStats.get(i).button.setVisible(true);
		}
		for (int i = 0; i < 16; i++) {
			redHP[i] = false;
			redAtk[i] = false;
			redDef[i] = false;
			redSpd[i] = false;
			redSpc[i] = false;
		}
		updateStats();
	}
	
	/**
	 * Sets the hiker box from outside and recomputes. Changing the selection also fires the box's
	 * change listener, which calls parent.setHiker.
	 */
	public void setHiker(boolean hiker) {
		checkBoxHiker.setSelected(hiker);
		updateStats();
	}
	
	/**
	 * Returns five totals, indexes 0 to 4, from fixed per-fight yields written here rather than
	 * read from pokedex: Pidgey adds 40, 45, 40, 56, 35 each, and Spearow adds 40, 60, 30, 70, 31.
	 * With 2 Pidgey and 1 Spearow, index 0 is 40 * 3 = 120. The level is ignored.
	 */
	public int[] getRouteThreeStatExp() {
		int statExp[] = new int[5];
		for (int i = 0; i < statExp.length; i++) {
			statExp[i] = 0;
		}
		for (int i = 0; i < Integer.parseInt(labelPidgeyAmount.getText()); i++) {
			statExp[0] += 40;
			statExp[1] += 45;
			statExp[2] += 40;
			statExp[3] += 56;
			statExp[4] += 35;
		}
		for (int i = 0; i < Integer.parseInt(labelSpearowAmount.getText()); i++) {
			statExp[0] += 40;
			statExp[1] += 60;
			statExp[2] += 30;
			statExp[3] += 70;
			statExp[4] += 31;
		}
		return statExp;
	}
	
	/**
	 * Works like getRouteThreeStatExp, for the four Mt. Moon counters, using per-fight yields
	 * written here. The sums do not depend on level or bridge-candy choice, unlike updateStats.
	 */
	public int[] getMtMoonStatExp() {
		int statExp[] = new int[5];
		for (int i = 0; i < statExp.length; i++) {
			statExp[i] = 0;
		}
		for (int i = 0; i < Integer.parseInt(labelZubatAmount.getText()); i++) {
			statExp[0] += 40;
			statExp[1] += 45;
			statExp[2] += 35;
			statExp[3] += 55;
			statExp[4] += 40;
		}
		for (int i = 0; i < Integer.parseInt(labelGeodudeAmount.getText()); i++) {
			statExp[0] += 40;
			statExp[1] += 80;
			statExp[2] += 100;
			statExp[3] += 20;
			statExp[4] += 30;
		}
		for (int i = 0; i < Integer.parseInt(labelParasAmount.getText()); i++) {
			statExp[0] += 35;
			statExp[1] += 70;
			statExp[2] += 55;
			statExp[3] += 25;
			statExp[4] += 55;
		}
		for (int i = 0; i < Integer.parseInt(labelClefairyAmount.getText()); i++) {
			statExp[0] += 70;
			statExp[1] += 45;
			statExp[2] += 48;
			statExp[3] += 35;
			statExp[4] += 60;
		}
		return statExp;
	}
	
	/**
	 * Passes each plus/minus button pair and the flag to parent.swapButtons; what that does to the
	 * pair is decided there.
	 */
	public void setInternational(final boolean international) {
		parent.swapButtons(buttonNidoPlus, buttonNidoMin, international);
		parent.swapButtons(buttonSpearowPlus, buttonSpearowMin, international);
		parent.swapButtons(buttonPidgeyPlus, buttonPidgeyMin, international);
		parent.swapButtons(buttonZubatPlus, buttonZubatMin, international);
		parent.swapButtons(buttonGeodudePlus, buttonGeodudeMin, international);
		parent.swapButtons(buttonParasPlus, buttonParasMin, international);
		parent.swapButtons(buttonClefairyPlus, buttonClefairyMin, international);
	}
	
	/**
	 * One DV cell: the number label on the left, and a button showing the stat that DV gives.
	 * possible goes false once the DV is ruled out, and the button and label are hidden at the
	 * same time.
	 */
	class Stat {
		/**
		 * The stat shown for this DV at the current level and stage. updateStats keeps this field
		 * and the button text equal.
		 */
		public int value;
		public JButton button;
		public JLabel label;
		public Column column;
		public boolean possible = true;
		
		/**
		 * x is the button's left edge, and the right-aligned label sits 23 pixels to its left at
		 * the same y.
		 */
		public Stat(Column column, String dv, int value, int x, int y) {
			this.column = column;
			this.value = value;
			label = new JLabel(dv);
			label.setBounds(x - 23, y, 20, 20);
			label.setFont(new Font(DVCalculatorPanel.this.font, Font.BOLD, 12));
			label.setHorizontalAlignment(JLabel.RIGHT);
			makeButton(value + "", x, y);
		}
		
		private void makeButton(String text, int x, int y) {
			button = new JButton(text);
			button.setBounds(x, y, 50, 20);
			button.setFont(new Font(DVCalculatorPanel.this.font, Font.BOLD, 14));
			button.setMargin(new Insets(2, 0, 2, 0));
			button.addActionListener(new ActionListener() {        	
				public void actionPerformed(ActionEvent evt) {
					// Reads the value field when the click happens rather than when the listener
					// is created, so a click always compares against the most recent updateStats
					// result.
					updateButtons(column, value);
				}
			});
		}
	}
}
