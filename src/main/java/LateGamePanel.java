/*
 * Builds a fixed-layout Swing panel of late-game inputs and a two-column table of recommended
 * strats. The inputs are ball and potion counts, money checkboxes, candy choices, split options
 * and three Route 6 counters. Each listener either recomputes the table through update(), forwards
 * the change to the parent frame's ranges table, or does both. update() rebuilds every row from
 * the atk and spd values pushed in by updateStats, the option fields, the count labels and the
 * parent's state, then simulates a shopping budget to fill the mart rows. Counts are held only as
 * label text and parsed back on every change.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Absolute-positioned panel of 310 by 572 pixels. The constructor runs init() before returning,
 * and the public setters depend on that because they read the labels and buttons init() creates.
 */
public class LateGamePanel extends JPanel {
    
    private static final long   serialVersionUID    = -4959768594096972686L;
    private HelperFrame         parent;
    private String              font;
    /**
     * Attack value supplied by updateStats. update() compares it against fixed thresholds to pick
     * the Moon, PP UP and Blackbelt rows and the Blackbelt X Acc purchase.
     */
    private int                 atk;
    /**
     * Speed value from updateStats. It is combined with extra candies, each counted as 2, in
     * CarbosNeeded, CarbosSummary and the Sabrina and Agatha checks.
     */
    private int                 spd;
    private int                 spc;
    private JTable              stratTable;
    /**
     * Row data given to stratTable. update() clears and refills it in place, so the rows are only
     * consistent after a full update().
     */
    private Vector<Vector<String>>          strats;
    private JLabel              labelPotion;
    private JLabel              labelPokeball;
    /**
     * These labels are the only store of the counts. Integer.parseInt reads them back on every
     * click, so any text written to them must stay a plain integer.
     */
    public JLabel               labelPokeballAmount, labelSoldAmount, labelPotionAmount;
    private JButton             buttonPokeballPlus, buttonPokeballMin;
    private JButton             buttonSoldPlus, buttonSoldMin;
    private JButton             buttonPotionPlus, buttonPotionMin;
    public JCheckBox            checkBoxHiker;
    public JCheckBox            checkBoxFullRestore;
    public JCheckBox            checkBoxNugget;
    public JComboBox<String>             comboBoxGentlemanCandy;
    public JComboBox<String>             comboBoxMansionCandy;
    /**
     * Route 6 counters, also kept only as label text; they feed the parent's ranges table, not
     * update().
     */
    public JLabel               labelPidgeyAmount, labelMankeyAmount, labelOddishAmount;
    public JLabel               labelSplitHiker;
    private JButton             buttonPidgeyPlus, buttonPidgeyMin;
    private JButton             buttonMankeyPlus, buttonMankeyMin;
    private JButton             buttonOddishPlus, buttonOddishMin;
    public JCheckBox            checkBoxSplitHiker, checkBoxSplitThrash;
    
    // Options
    public int                  HealingItems        = 0;
    /**
     * When true, the shopping loop buys up to 3 X Special and ranks a fourth Super Potion ahead of
     * Revives and X Acc.
     */
    public boolean              SilphBar            = false;
    /**
     * Moves the fourth Parlyz Heal ahead of, or behind, the first extra X Speed and X Acc in the
     * shopping loop.
     */
    public boolean              PreferParlyz        = false;

    // Constructor
    public LateGamePanel(HelperFrame parent, String font) {
        this.parent     = parent;
        this.font       = font;
        // With a null layout every child is placed by setBounds in fixed pixels. Most rows chain
        // their y from the row above via getY(), so shifting one row moves the rows chained to it.
        setLayout(null);
        setBounds(0, 0, 310, 572);
        // A null background makes the panel use its container's background color.
        setBackground(null);
        init();
    }
    
    // Initialize
    private void init() {
        // Stats stay zero until updateStats is called, so any update() before then evaluates the
        // lowest stat case.
        atk     = 0;
        spc     = 0;    //unused
        spd     = 0;
        // Pokeballs
        labelPokeball = new JLabel("Pok\u00e9 Balls");
        labelPokeball.setBounds(65, 5, 100, 25);
        labelPokeball.setFont(new Font(font, Font.BOLD, 12));
        add(labelPokeball);
        labelPokeballAmount = new JLabel("7");
        labelPokeballAmount.setBounds(50, labelPokeball.getY()-1, 25, 25);
        labelPokeballAmount.setFont(new Font(font, Font.BOLD, 18));
        add(labelPokeballAmount);
        buttonPokeballPlus = new JButton("+");
        buttonPokeballPlus.setBounds(5, labelPokeball.getY(), 20, 20);
        buttonPokeballPlus.setMargin(new Insets(1, 0, 0, 0));
        buttonPokeballPlus.setFont(new Font(font, Font.BOLD, 16));
        buttonPokeballPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Goes through setPokeballAmount, so the 2 to 10 range and the sold and potion
                // limits apply; a click past a bound is ignored.
                setPokeballAmount(Integer.parseInt(labelPokeballAmount.getText())+1);
            }
        });
        add(buttonPokeballPlus);
        buttonPokeballMin = new JButton("-");
        buttonPokeballMin.setBounds(25, labelPokeball.getY(), 20, 20);
        buttonPokeballMin.setMargin(new Insets(0, 0, 3, 0));
        buttonPokeballMin.setFont(new Font(font, Font.BOLD, 16));
        buttonPokeballMin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setPokeballAmount(Integer.parseInt((labelPokeballAmount.getText()))-1);
            }
        });
        add(buttonPokeballMin);
        // Potions
        labelPotion = new JLabel("Potions");
        // Each caption row sits 24 pixels below the previous one.
        labelPotion.setBounds(65, labelPokeball.getY()+24, 100, 25);
        labelPotion.setFont(new Font(font, Font.BOLD, 12));
        add(labelPotion);
        labelPotionAmount = new JLabel("8");
        labelPotionAmount.setBounds(50, labelPotion.getY()-1, 50, 25);
        labelPotionAmount.setFont(new Font(font, Font.BOLD, 18));
        add(labelPotionAmount);
        buttonPotionPlus = new JButton("+");
        buttonPotionPlus.setBounds(5, labelPotion.getY(), 20, 20);
        buttonPotionPlus.setMargin(new Insets(1, 0, 0, 0));
        buttonPotionPlus.setFont(new Font(font, Font.BOLD, 16));
        buttonPotionPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // setPotionAmount rejects values outside 0 to 13, so a click at either limit does
                // nothing.
                setPotionAmount(Integer.parseInt(labelPotionAmount.getText())+1);
            }
        });
        add(buttonPotionPlus);
        buttonPotionMin = new JButton("-");
        buttonPotionMin.setBounds(25, labelPotion.getY(), 20, 20);
        buttonPotionMin.setMargin(new Insets(0, 0, 3, 0));
        buttonPotionMin.setFont(new Font(font, Font.BOLD, 16));
        buttonPotionMin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setPotionAmount(Integer.parseInt(labelPotionAmount.getText())-1);
            }
        });
        add(buttonPotionMin);
        // Pokeballs sold
        JLabel labelSold = new JLabel("Pok\u00e9 Balls sold");
        labelSold.setBounds(65, labelPotion.getY()+24, 100, 25);
        labelSold.setFont(new Font(font, Font.BOLD, 12));
        add(labelSold);
        labelSoldAmount = new JLabel("0");
        labelSoldAmount.setBounds(50, labelSold.getY()-1, 25, 25);
        labelSoldAmount.setFont(new Font(font, Font.BOLD, 18));
        add(labelSoldAmount);
        buttonSoldPlus = new JButton("+");
        buttonSoldPlus.setBounds(5, labelSold.getY(), 20, 20);
        buttonSoldPlus.setMargin(new Insets(1, 0, 0, 0));
        buttonSoldPlus.setFont(new Font(font, Font.BOLD, 16));
        buttonSoldPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int amount = Integer.parseInt(labelSoldAmount.getText());
                // Sold balls may not exceed owned balls minus 2; with 7 balls the count stops at
                // 5. The table is recomputed only when the value actually changes.
                if(amount < Integer.parseInt(labelPokeballAmount.getText())-2) {
                    amount++;
                    labelSoldAmount.setText(amount + "");
                    update();
                }
            }
        });
        add(buttonSoldPlus);
        buttonSoldMin = new JButton("-");
        buttonSoldMin.setBounds(25, labelSold.getY(), 20, 20);
        buttonSoldMin.setMargin(new Insets(0, 0, 3, 0));
        buttonSoldMin.setFont(new Font(font, Font.BOLD, 16));
        buttonSoldMin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int amount = Integer.parseInt(labelSoldAmount.getText());
                // The count stops at zero, and no update() runs for a click at zero.
                if(amount > 0) {
                    amount--;
                    labelSoldAmount.setText(amount + "");
                    update();
                }
            }
        });
        add(buttonSoldMin);
        // CheckBox listener
        ChangeListener moneyChangeListener = new ChangeListener() {
          public void stateChanged(ChangeEvent changeEvent) {
            AbstractButton abstractButton = (AbstractButton)changeEvent.getSource();
            ButtonModel buttonModel = abstractButton.getModel();
            // Don't change table while the button is armed
            if (!buttonModel.isArmed()) parent.setHiker(checkBoxHiker.isSelected());
          }
        };
        // Moon Hiker
        checkBoxHiker = new JCheckBox();
        checkBoxHiker.setBounds(167, 7, 20, 20);
        // With rollover off, hovering does not alter the button model, so fewer change events
        // reach the listener.
        checkBoxHiker.setRolloverEnabled(false);
        checkBoxHiker.addChangeListener(moneyChangeListener);
        add(checkBoxHiker);
        JLabel labelHiker = new JLabel("Moon Hiker");
        labelHiker.setBounds(190, checkBoxHiker.getY(), 100, 20);
        labelHiker.setFont(new Font(font, Font.BOLD, 12));
        add(labelHiker);
        // Full Restore
        checkBoxFullRestore = new JCheckBox();
        checkBoxFullRestore.setBounds(167, checkBoxHiker.getY()+23, 20, 20);
        checkBoxFullRestore.setRolloverEnabled(false);
        checkBoxFullRestore.addChangeListener(moneyChangeListener);
        add(checkBoxFullRestore);
        JLabel labelFullRestore = new JLabel("Sell Full Restore");
        labelFullRestore.setBounds(190, checkBoxFullRestore.getY(), 120, 20);
        labelFullRestore.setFont(new Font(font, Font.BOLD, 12));
        add(labelFullRestore);
        // Nugget
        checkBoxNugget = new JCheckBox();
        checkBoxNugget.setBounds(167, checkBoxFullRestore.getY()+23, 20, 20);
        checkBoxNugget.setRolloverEnabled(false);
        checkBoxNugget.addChangeListener(moneyChangeListener);
        add(checkBoxNugget);
        JLabel labelNugget = new JLabel("Underground Nugget");
        labelNugget.setBounds(190, checkBoxNugget.getY(), 200, 20);
        labelNugget.setFont(new Font(font, Font.BOLD, 12));
        add(labelNugget);
        JLabel labelBridgeCandies = new JLabel("Bridge Candies:");
        labelBridgeCandies.setBounds(5, labelSold.getY()+35, 135, 20);
        labelBridgeCandies.setFont(new Font(font, Font.BOLD, 12));
        add(labelBridgeCandies);
        JLabel labelGentlemanCandy = new JLabel("Gentleman Candy:");
        labelGentlemanCandy.setBounds(5, labelBridgeCandies.getY()+24, 135, 20);
        labelGentlemanCandy.setFont(new Font(font, Font.BOLD, 12));
        add(labelGentlemanCandy);
        // update() reads this choice in two ways: any option other than No adds 1190 money, and
        // text containing EQ counts as one extra candy.
        comboBoxGentlemanCandy = new JComboBox<String>(new String[]{"No", "Candy in Cut Menu", "Candy in EQ Menu"});
        comboBoxGentlemanCandy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The parent's ranges table is notified before this panel's own table is rebuilt.
                parent.ranges.updateTable("comboBoxGentlemanCandy");
                update();
            }
        });
        comboBoxGentlemanCandy.setBounds(145, labelGentlemanCandy.getY(), 160, 20);
        add(comboBoxGentlemanCandy);
        JLabel labelLateCandies = new JLabel("Hidden Mansion Candy:");
        labelLateCandies.setBounds(5, labelGentlemanCandy.getY()+24, 135, 20);
        labelLateCandies.setFont(new Font(font, Font.BOLD, 12));
        add(labelLateCandies);
        // update() replaces these items with versions that carry a carbos summary, so code must
        // not expect the item text to be exactly No or Yes.
        comboBoxMansionCandy = new JComboBox<String>(new String[]{"No", "Yes"});
        comboBoxMansionCandy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                parent.ranges.updateTable("comboBoxMansionCandy");
                update();
            }
        });
        comboBoxMansionCandy.setBounds(145, labelLateCandies.getY(), 160, 20);
        add(comboBoxMansionCandy);
        // Split options
        ChangeListener splitChangeListener = new ChangeListener() {
          public void stateChanged(ChangeEvent changeEvent) {
            AbstractButton abstractButton = (AbstractButton)changeEvent.getSource();
            ButtonModel buttonModel = abstractButton.getModel();
            // Don't change table while the button is armed
            if (!buttonModel.isArmed()) {
                parent.ranges.updateTable("checkBoxSplitHiker or checkBoxSplitThrash");
            }
          }
        };
        checkBoxSplitHiker = new JCheckBox();
        checkBoxSplitHiker.setBounds(5, labelLateCandies.getY()+30, 20, 20);
        checkBoxSplitHiker.setRolloverEnabled(false);
        checkBoxSplitHiker.addChangeListener(splitChangeListener);
        add(checkBoxSplitHiker);
        labelSplitHiker = new JLabel("Split on Top Hiker");
        labelSplitHiker.setBounds(28, checkBoxSplitHiker.getY(), 150, 20);
        labelSplitHiker.setFont(new Font(font, Font.BOLD, 12));
        add(labelSplitHiker);
        checkBoxSplitThrash = new JCheckBox();
        checkBoxSplitThrash.setBounds(5, checkBoxSplitHiker.getY()+20, 20, 20);
        checkBoxSplitThrash.setRolloverEnabled(false);
        checkBoxSplitThrash.addChangeListener(splitChangeListener);
        add(checkBoxSplitThrash);
        JLabel labelSplitThrash = new JLabel("Split on 4 Turn Thrash Girl");
        labelSplitThrash.setBounds(28, checkBoxSplitThrash.getY(), 185, 20);
        labelSplitThrash.setFont(new Font(font, Font.BOLD, 12));
        add(labelSplitThrash);
        // Sixth Route section
        // Title
        JLabel labelRouteSix = new JLabel("Route 6:");
        labelRouteSix.setBounds(5, checkBoxSplitThrash.getY()+27, 100, 20);
        labelRouteSix.setFont(new Font(font, Font.BOLD, 16));
        add(labelRouteSix);
        // Pidgey
        labelPidgeyAmount = new JLabel("0");
        labelPidgeyAmount.setBounds(50, labelRouteSix.getY()+13, 40, 40);
        labelPidgeyAmount.setFont(new Font(font, Font.BOLD, 24));
        add(labelPidgeyAmount);
        // The icon path is built from the parent's execution path plus a resources folder;
        // ImageIcon does not throw if the file is absent, it just has no image.
        JLabel labelPidgeyIcon = new JLabel(new ImageIcon(parent.getExecutionPath() + "/resources/pidgey.png"));
        labelPidgeyIcon.setBounds(labelPidgeyAmount.getX()+10, labelPidgeyAmount.getY()-1, 40, 40);
        add(labelPidgeyIcon);
        buttonPidgeyPlus = new JButton("+");
        buttonPidgeyPlus.setBounds(labelPidgeyAmount.getX()-45, labelPidgeyAmount.getY()+11, 20, 20);
        buttonPidgeyPlus.setMargin(new Insets(0, 0, 0, 2));
        buttonPidgeyPlus.setFont(new Font(font, Font.BOLD, 16));
        // There is no upper limit. Each change is reported to the parent's ranges table with a
        // string naming the button, and update() is not called.
        buttonPidgeyPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int amount = Integer.parseInt(labelPidgeyAmount.getText());
                amount++;
                labelPidgeyAmount.setText(amount + "");
                parent.ranges.updateTable("buttonPidgeyPlus");
            }
        });
        add(buttonPidgeyPlus);
        buttonPidgeyMin = new JButton("-");
        buttonPidgeyMin.setBounds(labelPidgeyAmount.getX()-25, labelPidgeyAmount.getY()+11, 20, 20);
        buttonPidgeyMin.setMargin(new Insets(0, 0, 4, 2));
        buttonPidgeyMin.setFont(new Font(font, Font.BOLD, 16));
        buttonPidgeyMin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int amount = Integer.parseInt(labelPidgeyAmount.getText());
                // The counter never goes below zero, and a click at zero sends no notification.
                if(amount >= 1) {
                    amount--;
                    labelPidgeyAmount.setText(amount + "");
                    parent.ranges.updateTable("buttonPidgeyMin");
                }
            }
        });
        add(buttonPidgeyMin);
        // Mankey
        labelMankeyAmount = new JLabel("0");
        // Mankey and Oddish share the Pidgey row at x 155 and 265, with their buttons and icons
        // offset from their own labels the same way.
        labelMankeyAmount.setBounds(155, labelPidgeyAmount.getY(), 40, 40);
        labelMankeyAmount.setFont(new Font(font, Font.BOLD, 24));
        add(labelMankeyAmount);
        JLabel labelMankeyIcon = new JLabel(new ImageIcon(parent.getExecutionPath() + "/resources/mankey.png"));
        labelMankeyIcon.setBounds(labelMankeyAmount.getX()+15, labelMankeyAmount.getY()-3, 40, 40);
        add(labelMankeyIcon);
        buttonMankeyPlus = new JButton("+");
        buttonMankeyPlus.setBounds(labelMankeyAmount.getX()-45, labelMankeyAmount.getY()+11, 20, 20);
        buttonMankeyPlus.setMargin(new Insets(0, 0, 0, 2));
        buttonMankeyPlus.setFont(new Font(font, Font.BOLD, 16));
        buttonMankeyPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int amount = Integer.parseInt(labelMankeyAmount.getText());
                amount++;
                labelMankeyAmount.setText(amount + "");
                parent.ranges.updateTable("buttonMankeyPlus");
            }
        });
        add(buttonMankeyPlus);
        buttonMankeyMin = new JButton("-");
        buttonMankeyMin.setBounds(labelMankeyAmount.getX()-25, labelMankeyAmount.getY()+11, 20, 20);
        buttonMankeyMin.setMargin(new Insets(0, 0, 4, 2));
        buttonMankeyMin.setFont(new Font(font, Font.BOLD, 16));
        buttonMankeyMin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int amount = Integer.parseInt(labelMankeyAmount.getText());
                if(amount >= 1) {
                    amount--;
                    labelMankeyAmount.setText(amount + "");
                    parent.ranges.updateTable("buttonMankeyMin");
                }
            }
        });
        add(buttonMankeyMin);
        // Oddish
        labelOddishAmount = new JLabel("0");
        labelOddishAmount.setBounds(265, labelPidgeyAmount.getY(), 40, 40);
        labelOddishAmount.setFont(new Font(font, Font.BOLD, 24));
        add(labelOddishAmount);
        JLabel labelOddishIcon = new JLabel(new ImageIcon(parent.getExecutionPath() + "/resources/oddish.png"));
        labelOddishIcon.setBounds(labelOddishAmount.getX()+8, labelOddishAmount.getY()-1, 40, 40);
        add(labelOddishIcon);
        buttonOddishPlus = new JButton("+");
        buttonOddishPlus.setBounds(labelOddishAmount.getX()-45, labelOddishAmount.getY()+11, 20, 20);
        buttonOddishPlus.setMargin(new Insets(0, 0, 0, 2));
        buttonOddishPlus.setFont(new Font(font, Font.BOLD, 16));
        buttonOddishPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int amount = Integer.parseInt(labelOddishAmount.getText());
                amount++;
                labelOddishAmount.setText(amount + "");
                parent.ranges.updateTable("buttonOddishPlus");
            }
        });
        add(buttonOddishPlus);
        buttonOddishMin = new JButton("-");
        buttonOddishMin.setBounds(labelOddishAmount.getX()-25, labelOddishAmount.getY()+11, 20, 20);
        buttonOddishMin.setMargin(new Insets(0, 0, 4, 2));
        buttonOddishMin.setFont(new Font(font, Font.BOLD, 16));
        buttonOddishMin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int amount = Integer.parseInt(labelOddishAmount.getText());
                if(amount >= 1) {
                    amount--;
                    labelOddishAmount.setText(amount + "");
                    parent.ranges.updateTable("buttonOddishMin");
                }
            }
        });
        add(buttonOddishMin);
        // Table
        strats = new Vector<Vector<String>>();
        Vector<String> columnNamesv = new Vector<String>(Arrays.asList(new String[]{"Strat","Action"}));
        // Cells are read-only through this override, and the table is also disabled below, so
        // clicks neither edit nor select.
        stratTable = new JTable(strats, columnNamesv) {
          public boolean isCellEditable(int rowIndex, int colIndex) {
            return false; // Make all cells uneditable
          }
        };
        // Thirteen rows of 23 pixels, matching the thirteen addStrat calls made by each update().
        int rowheight = 23;
        int rowcount = 13;
        stratTable.setEnabled(false);
        stratTable.getTableHeader().setReorderingAllowed(false);
        stratTable.getTableHeader().setResizingAllowed(false);
        stratTable.getColumnModel().getColumn(0).setPreferredWidth(105);
        stratTable.getColumnModel().getColumn(1).setPreferredWidth(195);
        stratTable.setRowHeight(rowheight);
        stratTable.setIntercellSpacing(new Dimension(10, 10));
        stratTable.setFont(new Font(font, Font.BOLD, 12));
        stratTable.setBackground(parent.lateGameBackgroundColor);
        stratTable.setForeground(parent.lateGameTextColor);
        // With the header removed only rows remain; the two preferred widths, 105 and 195, add up
        // to the pane's 300.
        stratTable.setTableHeader(null);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(stratTable);
        // The y position is 566 - 23*13 = 267, so the pane ends near the panel's bottom. The
        // height is 299 plus 3 pixels under the Metal look and feel, or 2 otherwise.
        scrollPane.setBounds(5, 566-rowheight*rowcount, 300, rowheight*rowcount + (UIManager.getLookAndFeel().getName().equals("Metal") ? 3 : 2));
        add(scrollPane);
    }
    
    // Set Potion amount
    public void setPotionAmount(int amount) {
        if(amount >= 0 && amount <= 13) {
            labelPotionAmount.setText(amount + "");
            labelPotion.setLocation((amount >= 10 ? 75 : 65), labelPotion.getY());
            // Reduce poke balls owned
            if(amount == 13 && Integer.parseInt(labelPokeballAmount.getText()) >= 10) {
                setPokeballAmount(9);
            }
            update();
        }
    }
    
    // Set Pokeball amount
    public void setPokeballAmount(int amount) {
        if(amount >= 2 && amount <= 10) {
            labelPokeballAmount.setText(amount + "");
            labelPokeball.setLocation((amount >= 10 ? 75 : 65), labelPokeball.getY());
            // Fix poke balls sold
        	if(Integer.parseInt(labelSoldAmount.getText()) > amount-2) {
        		labelSoldAmount.setText(amount-2 + "");
        	}
            // Reduce potions owned
            if(amount == 10 && Integer.parseInt(labelPotionAmount.getText()) >= 13) {
                setPotionAmount(12);
            }
            update();
        }
    }
    
    // Add strat
    private void addStrat(String category, String value) {
        // Appends one category/value row; the table shows rows in the order update() adds them.
        strats.add(new Vector(Arrays.asList(new String[]{category, value})));
    }
    
    // Carbos needed
    private int CarbosNeeded(int candies) {
        if((spd == 13 && candies == 0) || (spd == 11 && candies >= 1)) {
            return 1;
        } else {
            int virtualspd = spd+2*candies;
            if(virtualspd == 8) {
                return 1;
            } else if(virtualspd == 6 || virtualspd == 7) {
                return 2;
            } else if(virtualspd == 5) {
                return 3;    
            } else if(spd == 1 && candies < 2) {
                return 1;
            } else if(spd == 0 && candies < 2){
                return 2;
            } else {
                return 0;
            }
        }
    }
    
    /**
     * Builds the suffix shown on a mansion-candy item. X Speed for Sabrina is flagged when spd
     * plus 2 per candy is at most 4. spd 0 with no candy gives " (2 Carbos + X Speed)". spd 2 with
     * 1 candy gives virtual speed 4 and 0 Carbos, so " (X Speed Mr. Mime)". spd 9 with no candy
     * gives an empty string, leaving the item bare.
     */
    private String CarbosSummary(int candies) {
        int carbos = CarbosNeeded(candies);
        boolean sabrina = (spd+2*candies <= 4);
        String str = "";
        if(carbos > 0) {
            str += carbos + " Carbos";
            if(sabrina) str += " + X Speed";
        } else if(sabrina) {
            str += "X Speed Mr. Mime";
        }
        if(!str.isEmpty()) {
            str = " (" + str + ")";
        }
        return str;
    }
    
    // Update Table
    private void update() {
        strats.clear();
        String strat;
        // Moon strat
        if(parent.originalLevel == 3) {
            if(atk >= 14) strat = "Skip experience";
            else if(atk >= 11) strat = "Kill 3 encounters (177 Exp)";
            else strat = "Fight Hiker";
        } else {
            if(atk >= 9) strat = "Kill 2 encounters (138 Exp)";
            else strat = "Fight Hiker";
        }
        addStrat("Moon Strat", strat);
        // Alternate Moon strat
        if(parent.originalLevel == 3) {
            // The alternate row gives a second option for the same attack, or N/A when there is
            // none.
            if(atk >= 14 || atk == 9 || atk == 10) strat = "Kill 3 encounters (177 Exp)";
            else if(atk >= 11 && atk <= 13) strat = "Fight Hiker";
            else strat = "N/A";
        } else {
            if(atk == 9) strat = "Fight Hiker";
            else if(atk >= 6 && atk <= 8) strat = "Kill 2 encounters (138 Exp)";
            else strat = "N/A";
        }
        addStrat("Alternate Strat", strat); 
        // Misty
        if(spd >= 13) strat = "Nido is faster";
        else if(spd >= 11) strat = "Speed-tied";
        else strat = "Starmie is faster";
        addStrat("Misty", strat);
        // Variables
        boolean mansion = parent.getMansionCandy().contains("Yes");
        boolean eq = parent.getGentlemanCandy().contains("EQ");
        // The mansion and EQ candies each add one, so extracandies ranges from 0 to 2.
        int extracandies = 0;
        if(mansion) extracandies++;
        if(eq) extracandies++;
        int carbos = CarbosNeeded(extracandies);
        boolean xspeedsabrina = (spd+2*(extracandies) <= 4);
        // Agatha needs X Speed unless spd is 13 or more, or spd is 11 or 12 with at least one
        // extra candy.
        boolean xspeedagatha = (spd < 13 && (spd < 11 || extracandies < 1));
        // Decides whether the 14th X Acc is worth buying for Blackbelt: atk up to 4 with no candy,
        // or up to 2 with one candy.
        boolean xaccblackbelt = (atk <= 4 && extracandies == 0) || (atk <= 2 && extracandies == 1);
        // Starting budget. The counts that follow are the minimum purchases, and each is priced in
        // the loop condition below.
        int money = 27426;
        int parlyz = 2;
        int superrepel = 8;
        int superpot = 0;
        int revive = 0;
        int xacc = 13;
        int xspc = 1;
        int xspd = 4;
        if(xspeedsabrina) xspd++;
        if(xspeedagatha) xspd++;
        // minimumxspd records the required X Speed count; later branches compare against it to
        // count extra X Speeds. With spd 0 and no candy, both flags hold and the floor is 6.
        int minimumxspd = xspd;
        // Calculate starting money
        money -= Integer.parseInt(labelPokeballAmount.getText())*200;
        money -= Integer.parseInt(labelPotionAmount.getText())*300;
        money += Integer.parseInt(labelSoldAmount.getText())*100;
        if(checkBoxHiker.isSelected()) money += 420;
        if(!parent.getGentlemanCandy().equals("No")) money += 1190;
        if(checkBoxFullRestore.isSelected()) money += 1500;
        if(checkBoxNugget.isSelected()) money += 5000;
        // Healing items
        if(HealingItems != 0) revive = 1;
        if(HealingItems != 1) superpot = 1;
        // Spend the spare money on items in order of priority
        int sparemoney = 0;
        // sparemoney keeps its last computed value after the loop, and the Shopping 4F row reads
        // it to show whether another X Acc or X Speed is still affordable.
        while((sparemoney = money-parlyz*200-superrepel*500-superpot*700-revive*1500-xacc*950-xspc*350-xspd*350) >= 200) {
            if(SilphBar && xspc == 1 && sparemoney >= 350) {
                xspc++;
                continue;
            }
            // Trace with spd 0, atk 0, no candies, HealingItems 0, SilphBar off and 23626 money.
            // The base cost of 19900 leaves 3726. Two Super Repels reach the cap of 10 (2726). Two
            // Super Potions reach 3 (1326). A third Parlyz Heal follows (1126), then the 14th X
            // Acc for Blackbelt (176), and the loop ends below 200.
            if(superrepel < 10 && sparemoney >= 500) {
                superrepel++;
                continue;
            }            
            if(HealingItems != 1 && superpot < 3 && sparemoney >= 700) {
                superpot++;
                continue;
            }
            if(parlyz < 3 && sparemoney >= 200) {
                parlyz++;
                continue;
            }
            if(SilphBar && superpot == 3 && sparemoney >= 700) {
                // This fourth Super Potion ranks above Revives and X Acc only when SilphBar is
                // set. Otherwise the superpot == 3 branch below buys it later.
                superpot++;
                continue;
            }
            if(revive == 1 && sparemoney >= 1500) {
                revive++;
                continue;
            }
            // Buys only the one extra X Acc the Blackbelt strat uses, taking xacc from 13 to 14.
            if(xaccblackbelt && xacc == 13 && sparemoney >= 950) {
                xacc++;
                continue;
            }
            if(superpot == 3 && sparemoney >= 700) {
                superpot++;
                continue;
            }
            if(SilphBar && xspc == 2 && sparemoney >= 350) {
                xspc++;
                continue;
            }
            // PreferParlyz moves the fourth Parlyz Heal ahead of the extra X Speed and X Acc. The
            // !PreferParlyz branch below covers the opposite setting.
            if(PreferParlyz && parlyz == 3 && sparemoney >= 200) {
                parlyz++;
                continue;
            }
            // The first X Speed above the required minimum.
            if(xspd == minimumxspd && sparemoney >= 350) {
                xspd++;
                continue;
            }
            if(xacc == 13 && sparemoney >= 950) {
                xacc++;
                continue;
            }
            if(!PreferParlyz && parlyz == 3 && sparemoney >= 200) {
                parlyz++;
                continue;
            }
            // A third Revive is considered only after a second Revive and at least 14 X Acc.
            if(revive == 2 && xacc >= 14 && sparemoney >= 1500) {
                revive++;
                continue;
            }
            // X Acc is capped at 16 and alternates with extra X Speed. It is bought only while
            // extra X Acc above 13 does not exceed extra X Speed above the minimum; for example,
            // 14 X Acc with one extra X Speed allows a 15th.
            if(xacc < 16 && (xacc-13) <= (xspd-minimumxspd) && sparemoney >= 950) {
                xacc++;
                continue;
            }
            // X Speed is capped at 9. It is added when exactly one extra already exists, or once
            // Parlyz Heals have reached 5.
            if(xspd < 9 && (xspd-minimumxspd==1 || parlyz==5) && sparemoney >= 350) {
                xspd++;
                continue;
            }
            // Parlyz Heal is capped at 5. If none of the branches fits, the loop breaks with the
            // money left over.
            if(parlyz < 5 && sparemoney >= 200) {
                parlyz++;
                continue;
            }
            break;
        }
        // The Repel count is fixed at 3; only the Parlyz Heal count comes from the loop.
        addStrat("Vermilion Mart", "3 Repel    " + parlyz + " Parlyz Heal");
        // Shopping pt. 1
        if(superpot > 0 && revive == 0) {
            addStrat("Shopping 2F", superrepel + " Super Repel    " + superpot + " Super Potion");
        }
        else if(superpot == 0 && revive > 0) {
            addStrat("Shopping 2F", superrepel + " Super Repel    " + revive + " Revive");
        }
        else {
            addStrat("Shopping 2F", superrepel + " SRepel    " + superpot + " SPotion    " + revive + " Revive");
        }
        // Shopping pt. 2
        addStrat("Shopping 4F", xacc + (sparemoney >= 950 ? "+": "") + " X\u2009Acc    " + xspc + " X\u2009Spec    " + xspd + (sparemoney >= 350 ? "+ X\u2009Spd": " X\u2009Speed"));
        // Silph carbos
        if(carbos == 3) strat = "Yes";
        else strat = "No";
        addStrat("Silph Carbos", strat);
        // PP UP
        if(atk >= 14) strat = "Not needed";
        else if(atk >= 9) {
            if(mansion) strat = "Not needed (extra candy)";
            else if(eq) strat = "Not needed (gentleman candy)";
            else strat = "Yes, unless extra candy";
        } else if(atk >= 3 && eq) {
            if(mansion) strat = "Not needed (2 extra candies)";
            else strat = "Yes, unless extra candy";
        } else {
            strat = "Yes";
        }
        addStrat("PP UP", strat);
        // Safari carbos
        if(carbos >= 2) strat = "Yes";
        else strat = "No";
        addStrat("Safari Carbos", strat);
        // Mansion carbos
        if(carbos >= 1) strat = "Yes";
        else strat = "No";
        addStrat("Mansion Carbos", strat);
        // Sabrina
        if(xspeedsabrina) strat = "X Speed Mr. Mime";
        else strat = "EQ x4";
        addStrat("Sabrina", strat);
        // Blackbelt
        if(xaccblackbelt && xacc >= 14) strat = "X Acc + HD";
        else strat = "EQ (+ TB)";
        addStrat("Blackbelt", strat);
        // Agatha
        if((spd == 11 && extracandies == 0) || (spd == 12 && extracandies == 0) || (spd == 9 && extracandies >= 1) || (spd == 10 && extracandies >= 1)) {
            strat = "X Speed (unless 2 Carbos used)";
        } else if(xspeedagatha) strat = "X Speed";
        else strat = "Skip X Speed";
        addStrat("Agatha", strat);
        // Label the Mansion Candy comboBox
        int selected = comboBoxMansionCandy.getSelectedIndex();
        ActionListener listener = comboBoxMansionCandy.getActionListeners()[0];
        comboBoxMansionCandy.removeActionListener(listener);
        comboBoxMansionCandy.removeAllItems();
        // Each item previews the candy count that choice would give: No counts only the EQ candy
        // if present, and Yes adds one more.
        comboBoxMansionCandy.addItem("No"+CarbosSummary(eq ? 1:0));
        comboBoxMansionCandy.addItem("Yes"+CarbosSummary(eq ?2:1));
        comboBoxMansionCandy.setSelectedIndex(selected);
        comboBoxMansionCandy.addActionListener(listener);
        // Set colors + refresh table
        stratTable.setBackground(parent.lateGameBackgroundColor);
        stratTable.setForeground(parent.lateGameTextColor);
        // strats was changed directly, without table-model events, so updateUI makes the table
        // redraw with the new rows and colors.
        stratTable.updateUI();
    }
    
    // Set Moon Hiker
    public void setHiker(boolean hiker) {
        checkBoxHiker.setSelected(hiker);
        // The unstruck bold 12-point font matches the other captions, and its attributes are the
        // base for the struck-through copy.
        Font oldFont = new Font(font, Font.BOLD, 12);
        if(hiker) {
            Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>(oldFont.getAttributes());
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            Font newFont = new Font(attributes);
            labelSplitHiker.setFont(newFont);
            labelSplitHiker.setForeground(new Color(200, 200, 200));
            checkBoxSplitHiker.setEnabled(false);
        } else {
            labelSplitHiker.setFont(oldFont);
            labelSplitHiker.setForeground(new Color(0, 0, 0));
            checkBoxSplitHiker.setEnabled(true);
        }
        update();
    }
    
    // International version
    public void setInternational(boolean international) {
        parent.swapButtons(buttonPokeballPlus, buttonPokeballMin, international);
        parent.swapButtons(buttonPotionPlus, buttonPotionMin, international);
        parent.swapButtons(buttonSoldPlus, buttonSoldMin, international);
        parent.swapButtons(buttonPidgeyPlus, buttonPidgeyMin, international);
        parent.swapButtons(buttonMankeyPlus, buttonMankeyMin, international);
        parent.swapButtons(buttonOddishPlus, buttonOddishMin, international);
    }
    
    // Update options
    public void updateOptions() {
        update();
    }
    
    // Stats
    public void updateStats(int atk, int spd, int spc) {
        this.atk = atk;
        this.spd = spd;
        this.spc = spc;
        update();
    }
    
    // Reset
    public void reset() {
        atk = 0;
        spd = 0;
        spc = 0;
        checkBoxFullRestore.setSelected(false);
        checkBoxNugget.setSelected(false);
        labelSoldAmount.setText("0");
        comboBoxGentlemanCandy.setSelectedIndex(0);
        checkBoxSplitHiker.setSelected(false);
        checkBoxSplitThrash.setSelected(false);
        labelPidgeyAmount.setText("0");
        labelMankeyAmount.setText("0");
        labelOddishAmount.setText("0");
        update();
        comboBoxMansionCandy.setSelectedIndex(0);
    }
}
