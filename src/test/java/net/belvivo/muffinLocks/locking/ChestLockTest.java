/*
 * Checks ChestLock's static helpers: the colour band and rounding of getFriendlyPercent, and both
 * balance equations at one input each.
 */
package net.belvivo.muffinLocks.locking;

import static org.junit.Assert.assertEquals;

import org.bukkit.ChatColor;
import org.junit.Test;

public class ChestLockTest {

	@Test
	public void friendlyPercentColoursByBandRoundsHalfUpAndPassesInfinity() {
		assertEquals(ChatColor.RED + "24.99", ChestLock.getFriendlyPercent(0.2499));
		// 0.25 starts the yellow band and 0.75 still ends the gold one; trailing zeros are
		// dropped, giving "25.0".
		assertEquals(ChatColor.YELLOW + "25.0", ChestLock.getFriendlyPercent(0.25));
		assertEquals(ChatColor.GOLD + "50.0", ChestLock.getFriendlyPercent(0.5));
		assertEquals(ChatColor.GOLD + "75.0", ChestLock.getFriendlyPercent(0.75));
		assertEquals(ChatColor.GREEN + "75.01", ChestLock.getFriendlyPercent(0.7501));
		// 0.123456 is 12.3456 percent, shown with two decimals as 12.35.
		assertEquals(ChatColor.RED + "12.35", ChestLock.getFriendlyPercent(0.123456));
		assertEquals(ChatColor.AQUA + "Infinity", ChestLock.getFriendlyPercent(Double.POSITIVE_INFINITY));
	}

	@Test
	public void equations() {
		assertEquals(6.0, ChestLock.LockSupportEquation(4), 1e-9);
		assertEquals(65.0, ChestLock.LockpickVSLockEquation(60, 30), 1e-9);
	}
}
