/**
 * Tracks a creature's level, experience total and five stats, and recomputes the stats from DVs,
 * base values and accumulated stat exp when it levels up. The constructor stores the DVs, stage
 * modifiers (x*) and boost counts (*BB), zeroes everything else, and sets totalExp to the
 * threshold for the starting level. It does not compute stats, so hp, atk, def, spd and spc stay 0
 * until gainExp crosses a level or eatRareCandy runs. setBase must be called before then, because
 * calculateStats reads the base values. getAtk, getDef, getSpd and getSpc apply the stage
 * multiplier and any badge boosts on each read, while the getTrue* methods return the stored
 * values. Stat exp added by gainStatExp only affects stats at the next recalculation.
 */
public class Nido {

	private int level;
	private int hpDV;
	private int atkDV;
	private int defDV;
	private int spdDV;
	private int spcDV;
	private int xatk;
	private int xdef;
	private int xspd;
	private int xspc;
	private int atkBB;
	private int defBB;
	private int spdBB;
	private int spcBB;
	
	private int hp;
	private int atk;
	private int def;
	private int spd;
	private int spc;
	private int baseHP;
	private int baseAtk;
	private int baseDef;
	private int baseSpd;
	private int baseSpc;
	private int hpStatExp;
	private int atkStatExp;
	private int defStatExp;
	private int spdStatExp;
	private int spcStatExp;
	
	private int active_hpStatExp;
	private int active_atkStatExp;
	private int active_defStatExp;
	private int active_spdStatExp;
	private int active_spcStatExp;
	
	private int totalExp;
	
	private boolean atkBadge;
	private boolean defBadge;
	private boolean spdBadge;
	private boolean spcBadge;
	
	// Stat stage multipliers, indexed by stage + 6 (multiplier / divisor)
	private int multipliers[] = {25, 28, 33, 40, 50, 66, 1, 15, 2, 25, 3, 35, 4};
	/**
	 * Stage s reads index s + 6, so x values must lie in -6..6. Anything else throws
	 * ArrayIndexOutOfBoundsException. For example, stage -6 gives 25/100, stage 0 gives 1/1 and
	 * stage +1 gives 15/10.
	 */
	private int divisors[] =    {100, 100, 100, 100, 100, 100, 1, 10, 1, 10, 1, 10, 1};
	
	public Nido (int level, int hpDV, int atkDV, int defDV, int spdDV, int spcDV, int xatk, int xdef, int xspd,
			int xspc, int atkBB, int defBB, int spdBB, int spcBB) {
		this.level = level;
		this.hpDV = hpDV;
		this.atkDV = atkDV;
		this.defDV = defDV;
		this.spdDV = spdDV;
		this.spcDV = spcDV;
		
		this.xatk = xatk;
		this.xdef = xdef;
		this.xspd = xspd;
		this.xspc = xspc;
		
		this.atkBB = atkBB;
		this.defBB = defBB;
		this.spdBB = spdBB;
		this.spcBB = spcBB;
		
		init();
		setExpForLevel();
	}
	
	// Initialize variables that aren't constructor arguments
	private void init() {
		baseHP = 0;
		baseAtk = 0;
		baseDef = 0;
		baseSpd = 0;
		baseSpc = 0;
		hpStatExp = 0;
		atkStatExp = 0;
		defStatExp = 0;
		spdStatExp = 0;
		spcStatExp = 0;
		active_hpStatExp = 0;
		active_atkStatExp = 0;
		active_defStatExp = 0;
		active_spdStatExp = 0;
		active_spcStatExp = 0;
		
		atkBadge = false;
		defBadge = false;
		spdBadge = false;
		spcBadge = false;
	}

	// Recalculate the total exp required for the given level
	private void setExpForLevel() {
		int n = level;
		// All arithmetic is integer, and 6*n*n*n is computed before the /5. For level 5 this gives
		// 150 - 375 + 500 - 140 = 135.
		totalExp = 6*n*n*n/5-15*n*n+100*n-140;
	}
	
	public int getExpNeeded() {
		int n = level + 1;
		int nextLevel = 6*n*n*n/5-15*n*n+100*n-140;
		// Uses the same formula for level + 1. Because gainExp keeps any surplus, totalExp can sit
		// above the current level's threshold, so this can be less than the gap between the two
		// thresholds.
		return nextLevel - this.totalExp;
	}
	
	// Stat exp values joined by '#'
	public String statExpString() {
		return "" + hpStatExp + "#" + atkStatExp + "#" + defStatExp + "#" + spdStatExp + "#" + spcStatExp;
	}
	public int getAtkStatExp() {
		return atkStatExp;
	}
	
	// Set the base stats
	public void setBase(int hp, int atk, int def, int spd, int spc) {
		baseHP = hp;
		baseAtk = atk;
		baseDef = def;
		baseSpd = spd;
		baseSpc = spc;
	}
	
	public int getHP() {
		return hp;
	}
	
	public int getAtk() {
		// Multiplies before dividing to keep precision, and the result is truncated. For example,
		// atk 100 at stage +1 gives 100*15/10 = 150.
		int atkAfterBoosts = atk * multipliers[xatk + 6] / divisors[xatk + 6];
		
		if (atkBadge) {
			// Runs atkBB + 1 times, so even a count of 0 gives one boost. Each pass truncates: 150
			// becomes 1350/8 = 168.
			for (int bb = 0; bb < atkBB + 1; bb++) {
				atkAfterBoosts = 9 * atkAfterBoosts / 8;
			}
			return atkAfterBoosts;
		}
		else {
			return atkAfterBoosts;
		}
	}
	
	public int getDef() {
		int defAfterBoosts = def * multipliers[xdef + 6] / divisors[xdef + 6];

		if (defBadge) {
			for (int bb = 0; bb < defBB + 1; bb++) {
				defAfterBoosts = 9 * defAfterBoosts / 8;
			}
			return defAfterBoosts;
		}
		else {
			return defAfterBoosts;
		}
	}
	
	public int getSpd() {
		int spdAfterBoosts = spd * multipliers[xspd + 6] / divisors[xspd + 6];

		if (spdBadge) {
		for (int bb = 0; bb < spdBB + 1; bb++) {
			spdAfterBoosts = 9 * spdAfterBoosts / 8;
		}
		return spdAfterBoosts;
		}
		else {
			return spdAfterBoosts;
		}
	}
	
	public int getSpc() {
		int spcAfterBoosts = spc * multipliers[xspc + 6] / divisors[xspc + 6];

		if (spcBadge) {
			for (int bb = 0; bb < spcBB + 1; bb++) {
				spcAfterBoosts = 9 * spcAfterBoosts / 8;
			}
			return spcAfterBoosts;
		}
		else {
			return spcAfterBoosts;
		}
	}
	
	private void calculateStats() {
		// Probably don't need active stats, but it could be useful for debugging
		active_hpStatExp = hpStatExp;
		active_atkStatExp = atkStatExp;
		active_defStatExp = defStatExp;
		active_spdStatExp = spdStatExp;
		active_spcStatExp = spcStatExp;
		hp = calcHPWithDV(hpDV);
		atk = calcAtkWithDV(atkDV);
		def = calcDefWithDV(defDV);
		spd = calcSpdWithDV(spdDV);
		spc = calcSpcWithDV(spcDV);
	}
	
	// Helper functions for calculating stats
	private int calcHPWithDV(int dv) {
		// For example, DV 15, base 50, no stat exp and level 10 give 2*65 = 130, then 130*10/100 =
		// 13, plus 10 + 10 = 33.
		return calcStatNumerator(dv, baseHP, active_hpStatExp) * level/100 + level + 10;
	}
	
	private int calcAtkWithDV(int dv) {
		return calcStatNumerator(dv, baseAtk, active_atkStatExp) * level/100 + 5;
	}
	
	private int calcDefWithDV(int dv) {
		return calcStatNumerator(dv, baseDef, active_defStatExp) * level/100 + 5;
	}
	
	private int calcSpdWithDV(int dv) {
		return calcStatNumerator(dv, baseSpd, active_spdStatExp) * level/100 + 5;
	}
	
	private int calcSpcWithDV(int dv) {
		return calcStatNumerator(dv, baseSpc, active_spcStatExp) * level/100 + 5;
	}
	
	// Calculates the boost to the relevant stat the nido gets from its stat exp 
	private int statExpCalc(int statExp) {
		// Takes the square root rounded up, capped at 255, then divided by 4. At the 65535 cap,
		// sqrt is about 255.998, which ceils to 256, is capped to 255 and becomes 63. A statExp of
		// 0 gives 0.
		return Math.min((int) Math.ceil(Math.sqrt(statExp)), 255) / 4;
	}
	
	// Calculates the dv and base number times 2, plus the stat exp boost
	private int calcStatNumerator(int dv, int base, int statExp) { 
		return 2 * (dv + base) + statExpCalc(statExp);
	}
	
	public int getTrueAtk() {
		return atk;
	}
	
	public int getTrueDef() {
		return def;
	}
	
	public int getTrueSpc() {
		return spc;
	}
	
	public int getTrueSpd() {
		return spd;
	}
	
	public int getLevel() {
		return level;
	}
	
	public int getTotalExp() {
		return totalExp;
	}
	
	public int getBaseSpd() {
		return baseSpd;
	}
	
	public void gainExp(int num) {
		totalExp += num;
		int n = level + 1;
		int nextExp = 6*n*n*n/5-15*n*n+100*n-140;
		// One large gain can cross several levels, and stats are recomputed at each step. The loop
		// stops at level 100, so the surplus experience stays in totalExp.
		while (nextExp - totalExp <= 0 && level < 100) {
			level += 1;
			calculateStats();
			n = level + 1;
			nextExp = 6*n*n*n/5-15*n*n+100*n-140;
		}
	}
	
	public void gainStatExp(int hp, int atk, int def, int spd, int spc, int participants) {
		// Each yield is divided by participants with integer division, so 0 participants throws
		// ArithmeticException. Each total is clamped to 65535 after the addition.
		hpStatExp += hp / participants;
		hpStatExp = capStatExp(hpStatExp);
		atkStatExp += atk / participants;
		atkStatExp = capStatExp(atkStatExp);
		defStatExp += def / participants;
		defStatExp = capStatExp(defStatExp);
		spdStatExp += spd / participants;
		spdStatExp = capStatExp(spdStatExp);
		spcStatExp += spc / participants;
		spcStatExp = capStatExp(spcStatExp);
	}
	
	private int capStatExp(int statExp) {
		return Math.min(statExp, 65535);
	}
	
	public void eatRareCandy() {
		// Unlike gainExp, this resets totalExp to exactly the new level's threshold, which drops
		// any surplus experience.
		if (this.level != 100) {
			level += 1;
			setExpForLevel();
			calculateStats();
		}
	}

	public boolean isAtkBadge() {
		return atkBadge;
	}

	public void setAtkBadge(boolean atkBadge) {
		this.atkBadge = atkBadge;
	}

	public boolean isDefBadge() {
		return defBadge;
	}

	public void setDefBadge(boolean defBadge) {
		this.defBadge = defBadge;
	}

	public boolean isSpdBadge() {
		return spdBadge;
	}

	public void setSpdBadge(boolean spdBadge) {
		this.spdBadge = spdBadge;
	}

	public boolean isSpcBadge() {
		return spcBadge;
	}

	public void setSpcBadge(boolean spcBadge) {
		this.spcBadge = spcBadge;
	}

}
