/*
 * Listens for player clicks to start lock and key creation at an anvil and to guard locked chests;
 * it also offers static formulas and percentage formatting. A chest counts as locked when its
 * first slot holds the configured lock item, with the yellow display name "Lock" and non-empty
 * lore. The text of the first lore line, from its fourth character on, is the lock's record ID,
 * and key items carry their ID the same way. Item IDs come from the config at construction and sit
 * in static fields, so the static getters reflect the most recently built instance.
 */
package net.belvivo.muffinLocks.locking;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.belvivo.muffinLocks.MuffinLock;
import net.belvivo.muffinLocks.locking.menus.ChestKeyCreationMenu;
import net.belvivo.muffinLocks.locking.menus.ChestLockCreationMenu;
import net.belvivo.muffinLocks.locking.menus.ChestLockOpenMenu;
import net.belvivo.muffinLocks.locking.menus.ChestLockpickMenu;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class ChestLock implements Listener {

	private MuffinLock plugin;
	
	/**
	 * These are numeric material IDs; an ID that Material.getMaterial cannot find returns null and
	 * makes the constructor throw when it reads the name.
	 */
	private static int lockItem;
	private static int lockSupport;
	private static int keyItem;
	private static String lockItemName;
	private static String lockSupportName;
	private static String keyItemName;
	
	public ChestLock(MuffinLock instance) {
		this.plugin = instance;
		lockItem = plugin.getConfig().getInt("ChestLock.lockID");
		lockItemName = Material.getMaterial(lockItem).name();
		lockSupport = plugin.getConfig().getInt("ChestLock.lockSupportID");
		lockSupportName = Material.getMaterial(lockSupport).name();
		keyItem = plugin.getConfig().getInt("ChestLock.keyID");
		keyItemName = Material.getMaterial(keyItem).name();
	}
	
	public void createLock(Player player){
		// The menu is built even when the held-item check below fails and it never opens.
		ChestLockCreationMenu chestLockCreate = new ChestLockCreationMenu(plugin.getFileHandler());

		if(player.getItemInHand().getTypeId() == lockItem){
			chestLockCreate.openMenu(player);
		} else
			player.sendMessage(ChatColor.RED + "You need to be holding an " + ChatColor.WHITE + lockItemName + ChatColor.RED + "!");
	}
	
	public void createKey(Player player) {
		ChestKeyCreationMenu chestKeyCreate = new ChestKeyCreationMenu(plugin.getFileHandler());

		if(player.getItemInHand().getTypeId() == keyItem){
			chestKeyCreate.openMenu(player);
		} else
			player.sendMessage(ChatColor.RED + "You need to be holding a " + ChatColor.WHITE + keyItemName + ChatColor.RED + "!");
	}
	
	public boolean isLocked(Chest chest) {
		// Slot 0 is the lock slot; the item type is checked first so that its meta is read only
		// for the lock item.
		if (chest.getInventory().getItem(0) != null && chest.getInventory().getItem(0).getType().getId() == lockItem) {
			ItemStack lock = chest.getInventory().getItem(0);
			if (lock.getItemMeta().hasDisplayName() && lock.getItemMeta().getDisplayName().equals(ChatColor.YELLOW + "Lock")
					&& !lock.getItemMeta().getLore().isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	@EventHandler
	public void onKeyCreate(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// Right-clicking an anvil while holding the key item named exactly "ComboKey" starts key
		// creation and cancels the anvil's own use.
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && event.getClickedBlock().getType().equals(Material.ANVIL)) {
			if(player.getItemInHand() != null && player.getItemInHand().getTypeId() == keyItem) {
				ItemStack item = player.getItemInHand();
				if(item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals("ComboKey")) {
					event.setCancelled(true);
					// A stack of more than one item is refused with a message, and no menu opens.
					if(item.getAmount() > 1){
						player.sendMessage(ChatColor.RED+"Too many items! Please try one at a time!");
					} else createKey(player);
				}
			}
		}
	}
	
	@EventHandler
	public void onLockCreate(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// This mirrors onKeyCreate for the lock item named "ComboLock"; both handlers receive
		// every interact event and filter on their own item.
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && event.getClickedBlock().getType().equals(Material.ANVIL)) {
			if(player.getItemInHand() != null && player.getItemInHand().getTypeId() == lockItem) {
				ItemStack item = player.getItemInHand();
				if(item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals("ComboLock")) {
					event.setCancelled(true);
					if(item.getAmount() > 1){
						player.sendMessage(ChatColor.RED+"Too many items! Please try one at a time!");
					} else createLock(player);
				}
			}
		}
	}
	
	@EventHandler
	public void openLockedChest(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)
		|| event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			if(event.getClickedBlock().getState() instanceof Chest) {
				Chest chest = (Chest) event.getClickedBlock().getState();
				if(isLocked(chest)) {
					// Only a held key item that has lore and a display name containing "Key" or
					// "Lockpick" is compared; any other held item goes straight to the combination
					// menu below.
					if(player.getItemInHand() != null && player.getItemInHand().getTypeId() == keyItem) {
						ItemStack item = player.getItemInHand();
						if(item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().hasLore() && (item.getItemMeta().getDisplayName().contains("Key") || item.getItemMeta().getDisplayName().contains("Lockpick"))) {
							// Both IDs are parsed from the first lore line after its first three
							// characters; a non-numeric remainder throws NumberFormatException.
							int keyID = Integer.parseInt(item.getItemMeta().getLore().get(0).substring(3));
							int lokID = Integer.parseInt(chest.getInventory().getItem(0).getItemMeta().getLore().get(0).substring(3));
							String keyC = plugin.getFileHandler().getChestLockHandler().getKeyCombo(keyID);
							String lokC = plugin.getFileHandler().getChestLockHandler().getLockCombo(lokID);
							// A matching key opens the chest normally; combo 40404 opens the lockpick menu
							if(keyC.equals(lokC)) return;
							if(keyC.equals("40404")) {
								event.setCancelled(true);
								ChestLockpickMenu chestLockpick = new ChestLockpickMenu(plugin.getFileHandler());
								chestLockpick.setChest(chest);
								chestLockpick.openMenu(player);
								plugin.log("Player "+player.getDisplayName()+" is attempting to pick a chest at "+chest.getX() +", "+ chest.getY() +", "+ chest.getZ());
								return;
							}
						}
					}
					// This is reached for a locked chest when no key matched: the click is
					// cancelled and the combination menu opens instead.
					event.setCancelled(true);
					
					ChestLockOpenMenu chestLockOpen = new ChestLockOpenMenu(plugin.getFileHandler());
					chestLockOpen.setChest(chest);
					chestLockOpen.openMenu(player);
					plugin.log("Player "+player.getDisplayName()+" is attempting to open a chest at "+chest.getX() +", "+ chest.getY() +", "+ chest.getZ());
					return;
				}
			}
		}
	}
	
	public static int getLockItemID() {
		return lockItem; }
	public static int getLockSupportID() { return lockSupport; }
	public static String getLockItemName() { return lockItemName; }
	public static String getLockSupportName() { return lockSupportName; }

	/**
	 * The key value is averaged with the lock's distance from 100, so key 60 against lock 30 gives
	 * (70 + 60) / 2 = 65.
	 */
	public static double LockpickVSLockEquation(double key, double lock){
		double lockW = 100.0 - lock;
		return (lockW + key)/2.0;
	}
	/**
	 * For example, x = 4 gives 0.125 * 16 + 4 = 6.
	 */
	public static double LockSupportEquation (double x){
		double coefficient = 0.125;
		//y = .125x^2+x
		return coefficient*Math.pow(x, 2) + x;
	}
	//Formats a fraction as a colored percentage rounded to two decimal places
	public static String getFriendlyPercent(double fraction) {
		// An infinite fraction skips scaling and prints in aqua as "Infinity".
		if(Double.isInfinite(fraction)) return ChatColor.AQUA+""+fraction;
		// For example, 0.4567 becomes 45.67 in yellow, since it is at least 25 but below 50.
		return getSafetyColor(fraction*100) + "" + round(fraction*100, 2, RoundingMode.HALF_UP);
	}
	//Changes color depending on the input in percent
	public static ChatColor getSafetyColor(double d) {
		// Below 25 is red, 25 up to 50 is yellow, 50 through 75 is gold, and above 75 is green, so
		// exactly 75 stays gold.
		ChatColor c = ChatColor.RED;
		if(d >= 25) c = ChatColor.YELLOW;
		if(d >= 50) c = ChatColor.GOLD;
		if(d > 75) c = ChatColor.GREEN;
		return c;
	}
	private static double round(double unrounded, int precision, RoundingMode roundingMode) {
	    // new BigDecimal(double) keeps the exact binary value, so 1.005 rounds to 1.0, not 1.01.
	    BigDecimal bd = new BigDecimal(unrounded);
	    return bd.setScale(precision, roundingMode).doubleValue();
	}
	
}
