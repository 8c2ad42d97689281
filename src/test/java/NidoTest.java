/*
 * Unit tests of the Nido model's experience, stat exp and stat formulas, with every DV 15 and
 * every base 100, so each expected value can be worked out by hand.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NidoTest {
	
	/**
	 * Only level, xatk and atkBB vary between tests.
	 */
	private static Nido nido(int level, int xatk, int atkBB) {
		Nido nido = new Nido(level, 15, 15, 15, 15, 15, xatk, 0, 0, 0, atkBB, 0, 0, 0);
		nido.setBase(100, 100, 100, 100, 100);
		return nido;
	}
	
	@Test
	public void oneGainCanPassSeveralLevelsAndACandyDropsTheProgress() {
		Nido nido = nido(5, 0, 0);
		// 135 and 44 follow the medium-slow curve: 6/5 n³ − 15 n² + 100 n − 140 gives 135 at level
		// 5 and 179 at level 6.
		assertEquals(135, nido.getTotalExp());
		assertEquals(44, nido.getExpNeeded());
		nido.gainExp(300);
		assertEquals(9, nido.getLevel());
		assertEquals(435, nido.getTotalExp());
		// The total of 435 is 16 past level 9's 419; the candy sets the total to level 10's 560,
		// dropping that progress.
		nido.eatRareCandy();
		assertEquals(10, nido.getLevel());
		assertEquals(560, nido.getTotalExp());
		// (2 * (15 + 100)) * 10 / 100 + 5, and HP adds level + 10 instead
		assertEquals(28, nido.getTrueAtk());
		assertEquals(43, nido.getHP());
		
		Nido old = nido(99, 0, 0);
		old.gainExp(100000000);
		assertEquals(100, old.getLevel());
		old.eatRareCandy();
		assertEquals(100, old.getLevel());
	}
	
	@Test
	public void statExpIsSharedCappedAndCountsFromItsRoot() {
		Nido nido = nido(9, 0, 0);
		nido.gainStatExp(100, 101, 102, 103, 104, 3);
		// Each stat exp is divided by 3 with integer division: 100 and 101 give 33, 102 to 104
		// give 34. A gain past 65535 is capped there.
		assertEquals("33#33#34#34#34", nido.statExpString());
		nido.gainStatExp(70000, 0, 0, 0, 0, 1);
		nido.gainStatExp(0, 70000, 0, 0, 0, 1);
		assertEquals("65535#65535#34#34#34", nido.statExpString());
		nido.eatRareCandy();
		// The root is capped at 255, so the boost is 63: (230 + 63) * 10 / 100 + 5
		assertEquals(34, nido.getTrueAtk());
		// ceil(sqrt(34)) / 4 = 1: (230 + 1) * 10 / 100 + 5
		assertEquals(28, nido.getTrueDef());
	}
	
	@Test
	public void stagesApplyBeforeTheBadgeWhichRepeatsForEachBoost() {
		Nido plain = nido(9, 0, 0);
		plain.eatRareCandy();
		assertEquals(28, plain.getAtk());
		plain.setAtkBadge(true);
		assertEquals(31, plain.getAtk());
		
		Nido boosted = nido(9, 0, 1);
		boosted.eatRareCandy();
		boosted.setAtkBadge(true);
		// Each boost applies the badge's nine eighths again: 28 becomes 31, then 34.
		assertEquals(34, boosted.getAtk());
		// The badge boosts the shown stat only
		assertEquals(28, boosted.getTrueAtk());
		
		Nido up = nido(9, 2, 0);
		up.eatRareCandy();
		// Stage +2 doubles 28 to 56; stage −6 quarters it to 7.
		assertEquals(56, up.getAtk());
		Nido down = nido(9, -6, 0);
		down.eatRareCandy();
		assertEquals(7, down.getAtk());
	}
}
