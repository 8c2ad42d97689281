/*
 * Reads species, trainer and battle data from three text files under the execution path and shows,
 * for each enabled split, a four-column table of damage ranges and one-shot chances. The
 * constructor loads pokemon.txt into pokedex and trainers.txt into allTrainers before init parses
 * battles.txt into splits, because battle lines take their levels and species from allTrainers.
 * For each battle, updateTable replays earlier fights through a fresh Nido, writes rows into
 * ranges and flags each row in three boolean arrays that ColorRenderer reads. The split list's
 * selection model toggles Split.isEnabled and re-runs updateTable, while the resetting and
 * initSplitTable flags mark selection changes made by code.
 */
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class RangesPanel extends LShapePanel {

	private static final long serialVersionUID = 4971253956128046919L;

	/**
	 * parent supplies the execution path, the route and candy choices, the original level, the
	 * scripted stat exp and every row colour used below.
	 */
	private HelperFrame parent;
	private String font;
	
	/**
	 * Five stat values set by updateStats and reset to 0 by init and reset; every Nido built in
	 * updateTable receives them.
	 */
	private int hp;
	private int atk;
	private int def;
	private int spd;
	private int spc;
	
	private JTable rangesTable;
	private JScrollPane rangesScrollPane;
	/**
	 * Parsed from battles.txt by init as Split, then Trainer, then Battle, then Move; besides the
	 * split and trainer header rows, only Moves produce table rows.
	 */
	private ArrayList<Split> splits;
	/**
	 * Full trainer list from trainers.txt; init and updateTable index it by trainer id, so a
	 * trainer's position here must equal its id.
	 */
	private ArrayList<Trainer> allTrainers;
	/**
	 * Table rows of four columns each, rebuilt by updateTable and handed straight to the JTable.
	 */
	private String[][] ranges;
	/**
	 * These three arrays run parallel to ranges rows and mark split headers, trainer headers and
	 * the player's own moves; ColorRenderer reads them by row index.
	 */
	private boolean[] attackRows;
	private boolean[] splitRows;
	private boolean[] trainerRows;
	
	/**
	 * Indexed by pokedex number minus one, in the order of pokemon.txt.
	 */
	private ArrayList<Pokemon> pokedex;
	
	/**
	 * True while code itself changes the list selection, so MyListSelectionModel sets or clears
	 * whole ranges instead of toggling them like single clicks.
	 */
	private boolean initSplitTable;
	private JList<String> splitList;
	/**
	 * While true, updateTable returns at once, so the selection events raised during reset trigger
	 * no rebuilds.
	 */
	private boolean resetting = false;
	
	/**
	 * Toggles read by updateTable and init: OITN picks a top damage roll of 255 or 254, AddCrits
	 * adds crit-only kills to the 1-shot chance, and allSplitsOff decides whether init selects
	 * every list entry.
	 */
	public boolean OITN;
	public boolean AddCrits;
	public boolean allSplitsOff;
	
	private Nido nido;
	
	/**
	 * Order matters: init's battle parsing reads levels and species from allTrainers, so
	 * initAllTrainers must run before init.
	 */
	public RangesPanel(HelperFrame parent, String font) {
		this.parent = parent;
		this.font = font;
		setLayout(null);
		setBounds(310,0,454, 572);
		setBackground(null);
		
		initPokemon();
		initAllTrainers();
		
		init();
	}
	
	/**
	 * Reads pokemon.txt, one species per data line as name;hp;atk;def;spd;spc;exp, and gives each
	 * line the next Pokemon.Pkmn constant, so the file order must match that enum. A parse error
	 * prints its line number and stops reading, but entries already added stay in pokedex.
	 */
	private void initPokemon() {
		pokedex = new ArrayList<Pokemon>();
		
		FileInputStream fis = null;
		BufferedReader br = null;
		int lineNr = 0;
		int pokedexEntry = 0;
		
		try {
			fis = new FileInputStream(parent.getExecutionPath() + "/resources/pokemon.txt");
			br = new BufferedReader(new InputStreamReader(fis));
			
			String line = br.readLine();
			while (line != null) {
				lineNr++;
				// Blank lines and lines starting with // are skipped and take no pokedex slot.
				if (line.equals("") || line.substring(0,2).equals("//")) {
					// skip
				} else {	
					String[] s = line.split(";");
					
					Pokemon poke = new Pokemon(Pokemon.Pkmn.values()[pokedexEntry], s[0], 				// name
														   Integer.parseInt(s[1]),		// hp
														   Integer.parseInt(s[2]),		// atk
														   Integer.parseInt(s[3]),		// def
														   Integer.parseInt(s[4]),		// spd
														   Integer.parseInt(s[5]),		// spc
														   Integer.parseInt(s[6]));		// exp Given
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
			try {
				if (br != null) br.close();
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads trainers.txt: a trainer=id#name line starts a new trainer, and every following line up
	 * to the next trainer= line is a level#species#name battle appended to it and numbered from 0.
	 * Boosts and X items are stored as zero here because battles.txt supplies them.
	 */
	private void initAllTrainers() {
		allTrainers = new ArrayList<Trainer>();
		splits = new ArrayList<Split>();
		
		FileInputStream fis = null;
		BufferedReader br = null;
		// Both indexes start at -1 so the first trainer= line yields index 0 and its first battle
		// yields 0; a battle line before any trainer makes get(-1) throw, which stops parsing.
		int trainerIndex = -1;
		int pokemonIndex = -1;
		int lineNr = 0;
		
		try {
			fis = new FileInputStream(parent.getExecutionPath() + "/resources/trainers.txt");
			br = new BufferedReader(new InputStreamReader(fis));
			
			String line = br.readLine();
			while (line != null) {
				lineNr++;
				if (line.equals("") || line.substring(0,2).equals("//")) {
					// skip
				} else {
					// trainer
					if (line.substring(0,8).equals("trainer=")) {
						trainerIndex++;
						pokemonIndex = -1;
						
						String[] s = line.substring(8,line.length()).split("#");	// trainer id # name
						allTrainers.add(new Trainer(Integer.parseInt(s[0]), s[1]));
						
					// battle
					} else {
						pokemonIndex++;
						
						String[] s = line.split("#"); 											// pokemon level # pokemon id # name
						allTrainers.get(trainerIndex).addBattle(new Battle(pokemonIndex,
																			Integer.parseInt(s[0]),
																			Integer.parseInt(s[1]),
																			s[2],
																			0,
																			0,
																			0,
																			0,
																			0,
																			0,
																			0,
																			0));
					}
				}
				line = br.readLine();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("Syntax error in trainers.txt on line: " + lineNr);
			e.printStackTrace();
		} finally {
			try {
				if (br != null) br.close();
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Zeroes the stats, sets the toggles, parses battles.txt into splits, then builds the table
	 * scroll pane and the split selector list.
	 */
	private void init() {
		hp = 0;
		atk = 0;
		def = 0;
		spd = 0;
		spc = 0;
		OITN = true;
		AddCrits = true;
		allSplitsOff = false;
		
		splits = new ArrayList<Split>();
		
		FileInputStream fis = null;
		BufferedReader br = null;
		int lineNr = 0;
		// Each index stays -1 until its parent kind of line appears, and the != -1 checks below
		// drop trainer, battle or move lines that come before any split, trainer or battle. Lines
		// matching no prefix are skipped.
		int splitIndex = -1;
		int trainerIndex = -1;
		int fightIndex = -1;
		
		try {
			fis = new FileInputStream(parent.getExecutionPath() + "/resources/battles.txt");
			br = new BufferedReader(new InputStreamReader(fis));
			
			String line = br.readLine();
			while (line != null) {
				lineNr++;
				if (line.equals("") || line.substring(0,2).equals("//")) {
					// skip
				} else {
					// split
					if (line.substring(0,6).equals("split=")) {
						splitIndex++;
						// A new split restarts trainer numbering; fightIndex restarts when the
						// next trainer line arrives.
						trainerIndex = -1;
						
						splits.add(new Split(line.substring(6,line.length())));
						
					// trainer
					} else if (line.substring(0,8).equals("trainer=") && splitIndex != -1) {
						trainerIndex++;
						fightIndex = -1;
						
						Split split = splits.get(splitIndex);
						
						String[] s = line.substring(8,line.length()).split("#");					// trainer id # name
						split.addTrainer(new Trainer(Integer.parseInt(s[0]), s[1]));
						
					// battle
					} else if (line.substring(0,7).equals("battle=") && trainerIndex != -1) {
						fightIndex++;
						
						Trainer t = splits.get(splitIndex).trainers.get(trainerIndex);
						
						// Expected as order#name#xatk/xdef/xspd/xspc#atkBB/defBB/spdBB/spcBB;
						// order is 1-based in the file and stored 0-based.
						String[] s = line.substring(7,line.length()).split("#"); 				// order # name # x items # badge boost
						int order = Integer.parseInt(s[0]);
						String name = s[1];
						String[] xItems = s[2].split("/");										// x attack # x defense # x speed # x special
						int xatk = Integer.parseInt(xItems[0]);
						int xdef = Integer.parseInt(xItems[1]);
						int xspd = Integer.parseInt(xItems[2]);
						int xspc = Integer.parseInt(xItems[3]);
						String[] badgeBoosts = s[3].split("/");									// atk BB # def BB # spd BB # spc BB
						int atkBB = Integer.parseInt(badgeBoosts[0]);
						int defBB = Integer.parseInt(badgeBoosts[1]);
						int spdBB = Integer.parseInt(badgeBoosts[2]);
						int spcBB = Integer.parseInt(badgeBoosts[3]);
						
						// Level and species come from the trainers.txt battle at the same
						// position, so order must not exceed that trainer's battle count. Example:
						// battle=2#... under trainer id 4 reads allTrainers.get(4).battles.get(1).
						int opponentLevel = allTrainers.get(t.id).battles.get(order-1).opponentLevel;
						int pokedexEntry = allTrainers.get(t.id).battles.get(order-1).pokedexEntry;

						t.addBattle(new Battle(order-1,
												opponentLevel,
												pokedexEntry,
												name,
												atkBB,
												defBB,
												spdBB,
												spcBB,
												xatk,
												xdef,
												xspd,
												xspc));
						
					// move
					} else if (line.substring(0,5).equals("move=") && fightIndex != -1) {
						Battle b = splits.get(splitIndex).trainers.get(trainerIndex).battles.get(fightIndex);
						
						// Self Hit and Night Shade need only their name field: Self Hit gets power
						// 40, and Night Shade takes the opponent's level as its power.
						String[] s = line.substring(5,line.length()).split("#"); 				// attack/status # name # isPhysical # power # effectiveness 1 # effectiveness 2 # STAB # Crit
						
						if (s[0].toLowerCase().equals("self hit")) {
							b.addMove(new Move(false,
												"Self Hit",
												false,
												40,
												1,
												1,
												false,
												false));
						} else if (s[0].toLowerCase().equals("night shade")) {
							b.addMove(new Move(false,
												"Night Shade",
												false,
												b.opponentLevel,
												1,
												1,
												false,
												false));
						} else {	
							boolean isAttack = s[0].equals("attack");
							String name = s[1];
							boolean isPhysical = s[2].equals("true");
							int power = Integer.parseInt(s[3]);
							double effectiveOne = Double.parseDouble(s[4]);
							double effectiveTwo = Double.parseDouble(s[5]);
							boolean STAB = s[6].equals("true");
							boolean isCrit = s[7].equals("true");
							
							// Moves with power 0 or less are dropped, so a battle whose moves all
							// have power 0 stays empty and adds no rows.
							if (power > 0) {
								b.addMove(new Move(isAttack,
													name,
													isPhysical,
													power,
													effectiveOne,
													effectiveTwo,
													STAB,
													isCrit));
							}
						}
					}
				}
				line = br.readLine();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("Syntax error in battles.txt on line: " + lineNr);
			e.printStackTrace();
		} finally {
			try {
				if (br != null) br.close();
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		rangesScrollPane = new JScrollPane();
		rangesScrollPane.setBounds(5,158,445,410);
		rangesScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		rangesScrollPane.getVerticalScrollBar().setUnitIncrement(8);
			
		add(rangesScrollPane);
			
		// Only non-empty splits are listed, so list indexes differ from splits indexes;
		// valueChanged maps between them by skipping empty splits in the same order.
		DefaultListModel<String> listModel = new DefaultListModel<String>();
		for (int i=0; i<splits.size(); i++) {
			if (!splits.get(i).isEmpty()) {
				listModel.addElement("  " + splits.get(i).name);
			}
		}
		
		int rowheight = 20;
		
		splitList = new JList<String>(listModel);
		// One MyListSelectionModel instance holds the selection, while a second one, added as a
		// listener below, only reacts to changes.
		splitList.setSelectionModel(new MyListSelectionModel());
		splitList.setLayoutOrientation(JList.VERTICAL_WRAP);
		// Set before the initial select-all so the model adds the whole range instead of toggling
		// it.
		initSplitTable = true;
		splitList.setFixedCellWidth(105);
		splitList.setFixedCellHeight(rowheight);
		splitList.setFont(new Font(font, Font.BOLD, 12));
		// With VERTICAL_WRAP, a visible row count of -1 lets the entries wrap into as many columns
		// as the width allows.
		splitList.setVisibleRowCount(-1);
		
		int start = 0;
		int end = splitList.getModel().getSize() - 1;
		if (end >= 0) {
			if (!allSplitsOff) {
				splitList.setSelectionInterval(start, end);
			}
		}
		
		splitList.addListSelectionListener(new MyListSelectionModel());
		JScrollPane splitListScrollPane = new JScrollPane(splitList);
		splitListScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The height fits seven 20-pixel rows, plus 3 pixels under the Metal look and feel and 2
		// pixels under any other.
		splitListScrollPane.setBounds(5,7,212,rowheight*7+(UIManager.getLookAndFeel().getName().equals("Metal")?3:2));

		add(splitListScrollPane);
		
		initSplitTable = false;
	}
	
	/**
	 * Rebuilds the whole table: it sizes ranges first, then walks the enabled splits, replays
	 * earlier fights for each battle to get the player's stats at that point, and writes one row
	 * per move. source is only printed. Calls made while resetting is true do nothing.
	 */
	public void updateTable(String source) {
		if (resetting) {
			return;
		}
		
		System.out.println("updating table, source: " + source);
		
		// The first pass counts one header per enabled non-empty split, one row per trainer and
		// one per move. Rows are filled by index, so this count must cover every row the second
		// pass writes, or ranges goes out of bounds.
		int size = 0;
		for (int i=0; i<splits.size(); i++) {
			if (splits.get(i).isEnabled) {
				
				if (!splits.get(i).isEmpty()) {
					size++;
				}
				
				for (int j=0; j<splits.get(i).trainers.size(); j++) {
					size++;
					
					for (int k=0; k<splits.get(i).trainers.get(j).battles.size(); k++) {
						size+=splits.get(i).trainers.get(j).battles.get(k).moves.size();
					}
				}
			}
		}
		// Fixed corrections apply when split 3 is enabled on the hiker route and when split 15 is
		// enabled; splits.get(15) needs at least 16 splits to be loaded.
		if (splits.get(3).isEnabled && parent.isHiker()) size-=5;
		if (splits.get(15).isEnabled) size-=1;
		
		ranges = new String[size][4];
		for (int i=0; i<size; i++) {
			// Cells start as empty strings, so unset columns and the += on column 3 never meet
			// null.
			Arrays.fill(ranges[i], "");
		}
		
		int row = 0;
		attackRows = new boolean[size];
		splitRows = new boolean[size];
		trainerRows = new boolean[size];
		
		for (int i=0; i<splits.size(); i++) {
			Split s = splits.get(i);
			
			if (!s.isEmpty() && s.isEnabled) {
				ranges[row][0] = s.name;
				
				splitRows[row] = true;
				
				row++;
				
				for (int j=0; j<s.trainers.size(); j++) {
					Trainer t = s.trainers.get(j);
				
					if (!t.isEmpty()) {
						// Trainer id 18 gets no header and no rows on the hiker route.
						if (t.id != 18 || !parent.isHiker()) {
							ranges[row][0] = " " + t.name;
							
							trainerRows[row] = true;
							
							row++;
							
							for (int k=0; k<t.battles.size(); k++) {
								Battle b = t.battles.get(k);
								String name = b.name;
								int opponentLevel = b.opponentLevel;
								
								if (!b.isEmpty()) {
									
									// A fresh Nido starts from the original level and the panel
									// stats, plus this battle's X items and badge boosts, so
									// nothing carries over from the previous row.
									nido = new Nido(parent.originalLevel, hp, atk, def, spd, spc, b.xatk, b.xdef, b.xspd, b.xspc, b.atkBB, b.defBB, b.spdBB, b.spcBB);
									
									// Base stats are picked by trainer id: one set for ids 8 and
									// up, another for id 7 and a third below 7.
									if (t.id >= 8) {
										nido.setBase(81,92,77,85,75);
									} else if (t.id >= 7) {
										nido.setBase(61,72,57,65,55);
									} else {
										nido.setBase(46,57,40,50,40);
									}
									
									// add all pokemon defeated before the current calculation
									for (int trainerNr=0; trainerNr<=t.id; trainerNr++) {
										Trainer currentTrainer = allTrainers.get(trainerNr);
										int nrOfPokemon = currentTrainer.battles.size();
										
										// Rare candies and scripted stat exp belong to the first
										// battle of the listed trainers and depend on parent's
										// candy choices. They come before the break below, so they
										// still count when that first battle is the row being
										// shown.
										for (int battleNr=0; battleNr<nrOfPokemon; battleNr++) {
											// rare candy logic
											if (currentTrainer.id == 13 && battleNr == 0 && parent.getBridgeCandy().equals("After First Lass")) {
												nido.eatRareCandy();
												nido.eatRareCandy();
											} else if (currentTrainer.id == 14 && battleNr == 0 && parent.getBridgeCandy().equals("Hiker Strats")) {
												nido.eatRareCandy();
												nido.eatRareCandy();
											} else if (currentTrainer.id == 15 && battleNr == 0 && parent.getBridgeCandy().equals("After Second Lass")) {
												nido.eatRareCandy();
												nido.eatRareCandy();
											} else if (currentTrainer.id == 16 && battleNr == 0 && parent.getBridgeCandy().equals("After Mankey Guy")) {
												nido.eatRareCandy();
												nido.eatRareCandy();
											} else if (currentTrainer.id == 29 && battleNr == 0) {
												if (parent.getGentlemanCandy().contains("Cut")) {
													nido.eatRareCandy();
												}
											} else if (currentTrainer.id == 54 && battleNr == 0) {
												nido.eatRareCandy();
												nido.eatRareCandy();
												nido.eatRareCandy();
												if (parent.getGentlemanCandy().contains("EQ")) {
													nido.eatRareCandy();
												}
											} else if (trainerNr == 57 && battleNr == 0) {
												nido.eatRareCandy();
												nido.eatRareCandy();
												if (parent.getMansionCandy().contains("Yes")) {
													nido.eatRareCandy();
												}
											}
											
											// stat exp logic
											if (currentTrainer.id == 5 && battleNr == 0) {
												nido.gainStatExp(	parent.getRouteThreeStatExp()[0], 
																	parent.getRouteThreeStatExp()[1],
																	parent.getRouteThreeStatExp()[2],
																	parent.getRouteThreeStatExp()[3],
																	parent.getRouteThreeStatExp()[4],
																	1);
											} else if (currentTrainer.id == 8 && battleNr == 0) {
												nido.gainStatExp(parent.getMtMoonStatExp()[0], 
																 parent.getMtMoonStatExp()[1],
																 parent.getMtMoonStatExp()[2],
																 parent.getMtMoonStatExp()[3],
																 parent.getMtMoonStatExp()[4],
																 1);
												
												// Extra fixed exp depends on the bridge candy choice
												// and on whether the original level is 3.
												if (parent.getBridgeCandy().equals("After First Lass")) {
													if (parent.originalLevel == 3) {
														nido.gainExp(86);
													} else {
														nido.gainExp(47);
													}
												} else if (parent.getBridgeCandy().equals("After Second Lass")) {
													if (parent.originalLevel == 3) {
														nido.gainExp(177);
													} else {
														nido.gainExp(138);
													}
												}
											} else if (currentTrainer.id == 25 && battleNr == 0) {
												// Counts are parsed from label text in
												// parent.lateGame on every loop test; each extra
												// encounter adds fixed stat exp and exp with one
												// participant.
												for (int pidgeys=0; pidgeys<Integer.parseInt(parent.lateGame.labelPidgeyAmount.getText()); pidgeys++) {
													// add stat gain and exp
													nido.gainStatExp(40, 45, 40, 56, 35, 1);
													nido.gainExp(102);
												}
												
												for (int mankeys=0; mankeys<Integer.parseInt(parent.lateGame.labelMankeyAmount.getText()); mankeys++) {
													nido.gainStatExp(40, 80, 35, 70, 35, 1);
													nido.gainExp(105);
												}
												
												for (int oddishes=0; oddishes<Integer.parseInt(parent.lateGame.labelOddishAmount.getText()); oddishes++) {
													nido.gainStatExp(45, 50, 55, 30, 75, 1);
													nido.gainExp(144);
												}
											}
											
											// calculation reached expected battle
											if (currentTrainer.id == t.id && battleNr == b.order) {
												break;
											}
											
											// skip battles that don't apply to the chosen route
											if ((currentTrainer.id != 7 || parent.isHiker()) &&
											    (currentTrainer.id != 17 || parent.isHiker()) &&
											    (currentTrainer.id != 18 || !parent.isHiker()) &&
											    (currentTrainer.id != 28 || !parent.getGentlemanCandy().equals("No")) &&
											    (currentTrainer.id != 56 || battleNr != 3)) {
												// A fight is counted only on the matching route:
												// trainers 7 and 17 only on the hiker route, 18 only
												// off it, 28 unless gentleman candy is "No", and
												// never the fourth Pokémon of trainer 56. An
												// excluded fight adds no exp, no stat exp and no
												// badge.
												int participants = 1;
												// Participants divide stat exp and exp: 2 for
												// trainer 0 and for the two fights whose split
												// checkboxes are ticked, 1 otherwise.
												if (currentTrainer.id == 0) {
													participants = 2;
												} else if (currentTrainer.id == 18 && battleNr == 1 && parent.lateGame.checkBoxSplitHiker.isSelected()) {
													participants = 2;
												} else if (currentTrainer.id == 30 && battleNr == 3 && parent.lateGame.checkBoxSplitThrash.isSelected()) {
													participants = 2;
												}
												
												Battle currentBattle = currentTrainer.battles.get(battleNr);
												
												// add stat gain and exp
												nido.gainStatExp(	pokedex.get(currentBattle.pokedexEntry-1).hp, 
																	pokedex.get(currentBattle.pokedexEntry-1).atk,
																	pokedex.get(currentBattle.pokedexEntry-1).def,
																	pokedex.get(currentBattle.pokedexEntry-1).spd,
																	pokedex.get(currentBattle.pokedexEntry-1).spc,
																	participants);
								           		// Each integer step truncates in order. Example:
								           		// expGiven 64, 2 participants, level 10: 64/2=32,
								           		// *10=320, /7=45, *3=135, /2=67.
								           		nido.gainExp(	pokedex.get(currentBattle.pokedexEntry-1).expGiven / participants * currentBattle.opponentLevel / 7 * 3 / 2);
								           		
								           		// handle badge boosts
								           		if (currentTrainer.id == 0 && battleNr == 1) {
								           			nido.setAtkBadge(true);
								           		} else if (currentTrainer.id == 29 && battleNr == 2) {
								           			nido.setDefBadge(true);
								           		} else if (currentTrainer.id == 56 && battleNr == 2) {
								           			nido.setSpdBadge(true);
								           		} else if (currentTrainer.id == 59 && battleNr == 3) {
								           			nido.setSpcBadge(true);
								           		}
											}
										}
									}
									
									// skip the level 59 Alakazam entry that doesn't match the chosen candy route
									if (opponentLevel == 59 && 
										(name.equals("Alakazam (*)") && !parent.getMansionCandy().contains("Yes") && !parent.getGentlemanCandy().contains("EQ") || 
										name.equals("Alakazam") && (parent.getMansionCandy().contains("Yes") || parent.getGentlemanCandy().contains("EQ")))) {
										
										// do nothing
									
									// do calculations
									} else {
										// indent names of follow-up rows
										if (name.startsWith("(")) {
											// At level 59 only one of the two Alakazam entries is
											// shown: "Alakazam (*)" when mansion candy contains
											// Yes or gentleman candy contains EQ, plain "Alakazam"
											// otherwise. Names starting with ( or a space are
											// follow-up rows and are only indented; any other name
											// gets a header such as "  L24 vs L22 " followed by
											// the name.
											ranges[row][0] = "                        " + name;
										} else if (name.startsWith(" ")) {
											ranges[row][0] = "                        \u2009" + name;
										} else {
											ranges[row][0] = "  L" + nido.getLevel() + " vs L" + opponentLevel + " " + name;
										}
										
										// Each move writes its own row; only the first row keeps
										// column 0 text, because later rows never get a name.
										for (int l=0; l<b.moves.size(); l++) {
											Move m = b.moves.get(l);									
											
											ranges[row][1] = m.name;
											
											attackRows[row] = m.isAttack;
											
											// calculate Pokemon HP, ATK, DEF and SPC
											Pokemon opponent = pokedex.get(b.pokedexEntry-1);
											// Uses fixed bonuses of 8 (9 for attack) plus 50 for
											// HP, scaled by level/100 with integer truncation.
											int opponentHP = (8 + opponent.hp + 50) * 2 * b.opponentLevel/100 + 10;
											int opponentAtk = (9 + opponent.atk) * 2 * b.opponentLevel / 100 + 5;
											int opponentDef = (8 + opponent.def) * 2 * b.opponentLevel / 100 + 5;
											int opponentSpc = (8 + opponent.spc) * 2 * b.opponentLevel / 100 + 5;
											
											int minDamage = 0;
											int maxDamage = 0;
											
											// This is the top roll of the 217 to maxRandom range
											// used for maxDamage.
											int maxRandom = OITN ? 255 : 254;
											
											double oneShot = 0;

											
											
											if (m.isAttack) {
												int damage;	// B*
												
												// For a player attack, a crit doubles the level term
												// and uses the true stat. Example: level 10, attack
												// 20, power 40, opponent defense 15, no STAB,
												// neutral types: 10*2/5+2=6, *20=120, *40=4800,
												// /50=96, /15=6, +2=8, giving 8*217/255=6 up to
												// 8*255/255=8, shown as 6-8.
												damage = nido.getLevel() * (m.isCrit ? 2 : 1) % 256;
												damage = damage * 2 / 5 + 2;
												
												if (m.isPhysical) {
													damage *= m.isCrit ? nido.getTrueAtk() : nido.getAtk();		// if crit, use the true stat
												} else {
													damage *= m.isCrit ? nido.getTrueSpc() : nido.getSpc();
												}
												
												damage *= m.power;
												damage /= 50;
												
												// C*
												if (m.isPhysical) {
													damage /= opponentDef;
												} else {
													damage /= opponentSpc;
												}
												
												damage = m.STAB ? (damage + 2) * 3 / 2 : damage + 2;
												
												// type mods
												damage = (int) (damage * m.effectiveOne);
												damage = (int) (damage * m.effectiveTwo);
												
												if (damage != 0) {
													minDamage = Math.max((damage * 217) / 255, 1);
													maxDamage = Math.max((damage * maxRandom) / 255, 1);
													
													int oneShots = 0;
													// All 39 rolls from 217 to 255 are tested whatever
													// OITN is set to, and the share that reaches
													// opponentHP becomes a percentage; for example, 13
													// killing rolls give 13/39*100 = 33.3%.
													for (int r=217; r<=255; r++) {
														if (damage * r / 255 >= opponentHP) {
															oneShots++;
														}
													}
													if (oneShots > 0) {
														oneShot = (double)oneShots/(39) * 100;
													}
												}
												
												// add crits
												if (AddCrits) {
													// Adds the rolls where only the crit kills, weighted
													// by nido.getBaseSpd()/2 over 256 as the crit
													// chance, on top of the non-crit chance.
													int critDamage;
													
													critDamage = nido.getLevel() * 2 % 256;
													critDamage = critDamage * 2 / 5 + 2;
													
													// base power
													if (m.isPhysical) {
														critDamage *= nido.getTrueAtk();
													} else {
														critDamage *= nido.getTrueSpc();
													}
													critDamage *= m.power;
													critDamage /= 50;
													
													// C*
													if (m.isPhysical) {
														critDamage /= opponentDef;
													} else {
														critDamage /= opponentSpc;
													}
													
													critDamage = m.STAB ? (critDamage + 2) * 3 / 2 : critDamage + 2;
													
													// type mods
													critDamage = (int) (critDamage * m.effectiveOne);
													critDamage = (int) (critDamage * m.effectiveTwo);

													if (critDamage != 0) {
														int oneShotsCrit = 0;
														for (int r=217; r<=255; r++) {
															if (critDamage * r / 255 >= opponentHP && damage * r / 255 < opponentHP) {
																oneShotsCrit++;
															}
														}
														if (oneShotsCrit > 0) {
															oneShot = ((double)oneShotsCrit/(39) * (nido.getBaseSpd()/2) / 256) * 100 + (oneShot);
														}
													}
												}
											} else if (m.name.equals("Self Hit")) {
												// Self Hit is a power 40 hit computed from the
												// player's own attack and defense, with no roll, so
												// min and max are equal.
												int damage;
												
												// base power
												damage = nido.getLevel() * 2 / 5 + 2;
												damage *= nido.getAtk();
												damage *= 40;
												
												// C*
												damage /= nido.getDef();
												damage /= 50;
												damage += 2;
												
												minDamage = damage;
												maxDamage = damage;
											} else if (m.name.equals("Night Shade")) {
												int damage;
												
												// Night Shade deals the opponent's level as fixed
												// damage.
												damage = b.opponentLevel;
												
												minDamage = damage;
												maxDamage = damage;
												
											} else {	// ie if m.isAttack == false
												// For an opponent attack, the opponent stats from
												// the formula above are divided by the player's
												// defense or special, using the true stat on a crit.
												int damage;	// B*
												
												// base power
												damage = b.opponentLevel * (m.isCrit ? 2 : 1) % 256;
												damage = damage * 2 / 5 + 2;
												
												if (m.isPhysical) {
													damage *= opponentAtk;
												} else {
													damage *= opponentSpc;
												}
												
												damage *= m.power;
												damage /= 50;
												
												// C*
												if (m.isPhysical) {
													damage /= m.isCrit ? nido.getTrueDef() : nido.getDef(); 	// if crit, use the true stat
												} else {
													damage /= m.isCrit ? nido.getTrueSpc() : nido.getSpc();
												}
												
												damage += 2;
												
												damage = m.STAB ? damage * 3 / 2 : damage;
												
												// type mods
												damage = (int) (damage * m.effectiveOne);
												damage = (int) (damage * m.effectiveTwo);
												
												if (damage != 0) {
													minDamage = Math.max((damage * 217) / 255, 1);
													maxDamage = Math.max((damage * maxRandom) / 255, 1);
												}
											}
											
											// Column 2 shows a single number when min equals max,
											// and a crit move's value is wrapped in brackets.
											if (minDamage != maxDamage) {
												ranges[row][2] = minDamage + "-" + maxDamage;
											} else {
												ranges[row][2] = minDamage + "";
											}
											
											if (m.isCrit) {
												ranges[row][2] = "[" + ranges[row][2] + "]";
											}
											
											if (m.isAttack) {
												// Only player moves get a 1-shot figure;
												// DecimalFormat may write a locale comma, which is
												// replaced by a dot.
												ranges[row][3] += new DecimalFormat("0.#").format(oneShot).replace(",", ".") + "%";
											}
											
											// For ordinary opponent moves that are not marked
											// crit, the crit range is appended in brackets, using
											// the doubled level term and the player's true defense
											// or special.
											if (!m.isCrit && !m.isAttack && !m.name.equals("Self Hit") && !m.name.equals("Night Shade")) {
												int damage;	// B*
												
												// base power
												damage = b.opponentLevel * 2 % 256;
												damage = damage * 2 / 5 + 2;
												
												if (m.isPhysical) {
													damage *= opponentAtk;
												} else {
													damage *= opponentSpc;
												}
												
												damage *= m.power;
												damage /= 50;
												
												// C*
												if (m.isPhysical) {
													damage /= nido.getTrueDef();
												} else {
													damage /= nido.getTrueSpc();
												}
												
												damage += 2;
												
												damage = m.STAB ? damage * 3 / 2 : damage;
												
												// type mods
												damage = (int) (damage * m.effectiveOne);
												damage = (int) (damage * m.effectiveTwo);
												
												if (damage != 0) {
													minDamage = Math.max((damage * 217) / 255, 1);
													maxDamage = Math.max((damage * maxRandom) / 255, 1);
												}
												
												if (minDamage != maxDamage) {
													ranges[row][2] += " [" + minDamage + "-" + maxDamage + "]";
												} else {
													ranges[row][2] += " [" + minDamage + "]";
												}
											}

											row++;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		String[] columnNames = {"Split/Trainer/Pokemon",
								"Move",
								"Damage",
								"1-Shot"};
		
		// Cells cannot be edited, and setEnabled(false) below also blocks selection.
		rangesTable = new JTable(ranges, columnNames) {
			@Override
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false; //disallow the editing of any cell
			}
		};

		// Every column uses ColorRenderer, which looks up the row flags by the row index it is
		// given.
		for (int i=0; i<4; i++) {
			rangesTable.getColumnModel().getColumn(i).setCellRenderer(new ColorRenderer());
		}

		rangesTable.setEnabled(false);
		
		rangesTable.getTableHeader().setReorderingAllowed(false);
		rangesTable.getTableHeader().setResizingAllowed(false);
		
		rangesTable.getColumnModel().getColumn(0).setPreferredWidth(170);
		rangesTable.getColumnModel().getColumn(1).setPreferredWidth(90);
		rangesTable.getColumnModel().getColumn(2).setPreferredWidth(115);
		rangesTable.getColumnModel().getColumn(3).setPreferredWidth(45);
		rangesTable.setRowHeight(24);
		rangesTable.setFont(new Font(font, Font.BOLD, 12));
		rangesTable.setTableHeader(null); //hide header
		
		// The scroll position is read before the new table replaces the viewport and restored
		// afterwards, so a rebuild keeps the user's place.
		int scrolling = rangesScrollPane.getVerticalScrollBar().getValue();
		rangesScrollPane.setViewportView(rangesTable);
		rangesScrollPane.getVerticalScrollBar().setValue(scrolling);
	}
	
	/**
	 * Stores the five stats and rebuilds the table at once.
	 */
	public void updateStats(int hp, int atk, int def, int spd, int spc) {
		this.hp = hp;
		this.atk = atk;
		this.def = def;
		this.spd = spd;
		this.spc = spc;
		
		updateTable("updateStats");
	}
	
	public void setInternational(boolean international) {
	}
	
	public void setHiker(boolean hiker) {
	}
	
	/**
	 * Selects or clears every list entry with initSplitTable set, so the selection model applies
	 * the full range instead of toggling. Each change reaches valueChanged, which updates
	 * isEnabled and calls updateTable unless resetting is set.
	 */
	public void turnAllOff(boolean off) {
		initSplitTable = true;
		allSplitsOff = off;
		int start = 0;
		int end = splitList.getModel().getSize() - 1;
		if (end >= 0) {
			if (off) {
				splitList.removeSelectionInterval(start, end);
			} else {
				splitList.setSelectionInterval(start, end);
			}
		}
		initSplitTable = false;
	}
	
	/**
	 * Zeroes the stats and reapplies the current allSplitsOff selection while updateTable is
	 * suppressed, then rebuilds once.
	 */
	public void reset() {
		resetting = true;
		initSplitTable = true;
		hp = 0;
		atk = 0;
		def = 0;
		spd = 0;
		spc = 0;
		turnAllOff(allSplitsOff);
		resetting = false;
		initSplitTable = false;
		updateTable("reset");
	}
	
	// individual trainer
	private class Trainer {
		private int id;
		private String name;
		private ArrayList<Battle> battles;
		
		public Trainer(int id, String name) {
			this.id = id;
			this.name = name;
			battles = new ArrayList<Battle>();
		}
		
		private void addBattle(Battle b) {
			battles.add(b);
		}
		
		/**
		 * A trainer counts as empty when none of its battles has moves; updateTable skips empty
		 * trainers.
		 */
		private boolean isEmpty() {
			for (int i=0; i<battles.size(); i++) {
				if (!battles.get(i).isEmpty()) {
					return false;
				}
			}
			return true;
		}
	}
	
	// individual split
	private class Split {
		private String name;
		private ArrayList<Trainer> trainers;
		/**
		 * Set by valueChanged from the list selection; starts true, so every split counts as
		 * enabled until the list says otherwise.
		 */
		private boolean isEnabled;
		
		public Split(String name) {
			this.name = name;
			trainers = new ArrayList<Trainer>();
			isEnabled = true;
		}
		
		private void addTrainer(Trainer t) {
			trainers.add(t);
		}
		
		/**
		 * A split is empty when every one of its trainers is empty; such splits are left out of
		 * both the list and the table.
		 */
		private boolean isEmpty() {
			for (int i=0; i<trainers.size(); i++) {
				if (!trainers.get(i).isEmpty()) {
					return false;
				}
			}
			return true;
		}
	}
	
	// individual fight against trainer
	private class Battle {
		private String name;
		/**
		 * 0-based position within the trainer, used to look up level and species and to stop the
		 * replay loop.
		 */
		private int order;
		private int opponentLevel;
		private int pokedexEntry;
		private int atkBB, defBB, spdBB, spcBB;
		private int xatk, xdef, xspd, xspc;
		private ArrayList<Move> moves;
		
		public Battle(int order, int opponentLevel, int pokedexEntry, String name, int atkBB, int defBB, int spdBB, int spcBB, int xatk, int xdef, int xspd, int xspc) {
			this.order = order;
			this.opponentLevel = opponentLevel;
			this.pokedexEntry = pokedexEntry;
			this.name = name;
			this.atkBB = atkBB;
			this.defBB = defBB;
			this.spdBB = spdBB;
			this.spcBB = spcBB;
			this.xatk = xatk;
			this.xdef = xdef;
			this.xspd = xspd;
			this.xspc = xspc;
			moves = new ArrayList<Move>();
		}
		
		private void addMove(Move m) {
			moves.add(m);
		}
		
		private boolean isEmpty() {
			if (moves.size() != 0) {
				return false;
			}
			return true;
		}
	}
	
	// individual move
	private class Move {
		/**
		 * isAttack marks the player's move and false marks an opponent's move; isCrit makes the
		 * row a crit calculation and wraps its damage in brackets.
		 */
		private boolean isAttack;
		private boolean isPhysical;
		private boolean STAB;
		private boolean isCrit;
		private String name;
		private int power;
		private double effectiveOne;
		private double effectiveTwo;
		
		public Move (boolean isAttack, String name, boolean isPhysical, int power, double effectiveOne, double effectiveTwo, boolean STAB, boolean isCrit) {
			this.isAttack = isAttack;
			this.name = name;
			this.isPhysical = isPhysical;
			this.power = power;
			this.effectiveOne = effectiveOne;
			this.effectiveTwo = effectiveTwo;
			this.STAB = STAB;
			this.isCrit = isCrit;
		}
	}
	
	// Color based on row kind and move type
	private class ColorRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = -6459630365202934618L;
		
		public ColorRenderer() {
	        setOpaque(true);
	    }
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// Border, font and foreground are reset on every call because this one label is reused
			// for every cell.
			setBorder(new EmptyBorder(new Insets(1, 4, 1, 0)));
			setFont(new Font(font, Font.BOLD, 12));
			setForeground(null);

			// Checked in priority order: split header, trainer header, player-move cells,
			// opponent-move cells, then column 0 of move rows.
			if (splitRows[row]) {
				setForeground(parent.rangesSplitTextColor);
				setBackground(parent.rangesSplitBackgroundColor);
				setText(value.toString());
			} else if (trainerRows[row]) {
				setForeground(parent.rangesTrainerTextColor);
				setBackground(parent.rangesTrainerBackgroundColor);
				setText(value.toString());
			} else if (attackRows[row] && column >= 1) { 	// use 1 instead of 0 to avoid changing first column
				setForeground(parent.rangesOffensiveTextColor);
				setBackground(parent.rangesOffensiveBackgroundColor);
				setText(value.toString());
			} else if (column >= 1) {						// use 1 instead of 0 to avoid changing first column
				setForeground(parent.rangesDefensiveTextColor);
				setBackground(parent.rangesDefensiveBackgroundColor);
				setText(value.toString());
			} else {										// first column for battle name
				setForeground(parent.rangesBattleTextColor);
				setBackground(parent.rangesBattleBackgroundColor);
				setText(value.toString());
			}
			
			return this;
		}
	}
	
	// Own implementation for JList rather than JCheckBoxList
	// Makes use of JList as much as possible
	// Allows multiple to be selected, a click toggles the clicked split
	// Differentiates between user clicks and init/reset calls
	public class MyListSelectionModel extends DefaultListSelectionModel implements ListSelectionListener {

		private static final long serialVersionUID = -6647406531519333213L;
		
		/**
		 * Holds the first index of the last set or remove call. A repeat call with the same index
		 * is ignored unless initSplitTable is set, and setValueIsAdjusting resets it to -1 so the
		 * next click is handled.
		 */
		private int current;
		
		public MyListSelectionModel() {
			super.setSelectionMode(MULTIPLE_INTERVAL_SELECTION);
		}
		
		/**
		 * Mode changes are ignored so multiple intervals always stay allowed.
		 */
		@Override
		public void setSelectionMode(int selectionMode) {
			// force multiSelection
	    }
		
		/**
		 * On a user click, each index in the range flips between selected and unselected, which
		 * gives checkbox behaviour; during init or reset the range is added as a whole.
		 */
		@Override
		public void setSelectionInterval(int index1, int index2) {
			// prevent duplicate mouse event, instead ignore additional event and dat event.getValueIsAdjusting() returns true
			if (current == index1 && !initSplitTable) {
				return;
			}
			
			// set current selected index, use -1 as invalid value 
			current = index1;
			
			// if setSelectionInterval is executed through init/reset
			if (initSplitTable) {
				for (int i=index1; i<=index2; i++) {
					super.addSelectionInterval(i, i);
				}
				return;
			}
			
			// handle click for JList
			for (int i=index1; i<=index2; i++) {
				if (isSelectedIndex(i)) {
					super.removeSelectionInterval(i, i); 	// if selected, set unselected
				} else {
					super.addSelectionInterval(i, i);		// if not selected, set selected
				}
			}
		}
		
		/**
		 * Removals made by the user are dropped, so only the toggle in setSelectionInterval
		 * changes the selection; during init or reset the range is removed.
		 */
		@Override
		public void removeSelectionInterval(int index1, int index2) {
			// prevent duplicate mouse event, instead ignore additional event and dat event.getValueIsAdjusting() returns true
			if (current == index1 && !initSplitTable) return;
			
			// set current selected index, use -1 as invalid value 
			current = index1;
			
			// if removeSelectionInterval is executed through init/reset
			if (initSplitTable) {
				for (int i=index1; i<=index2; i++) {
					super.removeSelectionInterval(i, i);
				}
				return;
			}
		}
		
		@Override
		public void setValueIsAdjusting(boolean b) {
			super.setValueIsAdjusting(b);
			current = -1;
		}
		
		// enable the splits matching the selected list entries
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Acts only once the adjusting sequence ends, and reads the list's own selection model
			// rather than this instance.
			if (!e.getValueIsAdjusting()) {
				@SuppressWarnings("unchecked")
				JList<String> list = (JList<String>) e.getSource();
                ListSelectionModel lsm = list.getSelectionModel();
                DefaultListModel<String> lm = (DefaultListModel<String>) list.getModel();
                
                // List entries leave out empty splits, so skippedSplits moves past them. Example:
                // with splits 0 and 2 non-empty and split 1 empty, list index 1 skips split 1 and
                // maps to split 2.
                int skippedSplits = 0;
                for (int i=0; i<lm.size(); i++) {
                	while (splits.get(i+skippedSplits).isEmpty()) {
                		skippedSplits++;
                	}
                	if (lsm.isSelectedIndex(i)) {
                		splits.get(i+skippedSplits).isEnabled = true;
                	} else {
                		splits.get(i+skippedSplits).isEnabled = false;
                	}
                }
                
                updateTable("MyListSelectionModel");
            }
        }
	}
}
