package net.belvivo.muffinLocks.locking.menus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.belvivo.muffinLocks.FileHandler;
import net.belvivo.muffinLocks.locking.ChestLock;
import net.belvivo.muffinLocks.popupAPI.MenuItem;
import net.belvivo.muffinLocks.popupAPI.PopupMenu;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/**
 * This works like the key menu, but the tolerance button in slot 7 is always present and no combo
 * is treated specially.
 */
public class ChestLockCreationMenu extends PopupMenu {
	
	//the file handler
	FileHandler fileHandler;
	
	public String creator = "BillNyeTheScienceGuy";
	public String combo = "00000";
	public double tolerance = 0.2f;
	
	private Random rand;

	public ChestLockCreationMenu(final FileHandler fileHandler) {
		super("Create Combination", 1);
		
		//set the random seed
		rand = new Random();
		rand.setSeed(System.currentTimeMillis());
		
		//set the starting tolerance
		tolerance = (rand.nextInt() % 15) / 100.0 + .20;
		
		//set the filehandler
		this.fileHandler = fileHandler;
		
		//add all the items
		for (int i = 0; i < 5; i++) {
			
			MenuItem item = new MenuItem("", new MaterialData(Material.WOOL, (byte)0x0)) {
				
				@Override
				public void onClick(final Player player) {
					
					//if we're at right-most position, reset. Otherwise increase one
					if (this.getIcon().getData() == 4) {
						this.setIcon(new MaterialData(Material.WOOL, (byte)0x0));
					} else {
						this.setIcon(new MaterialData(Material.WOOL, (byte)(this.getIcon().getData() + 1)));						
					}
				}
			};
			
			this.addMenuItem(item, i);
		}
		
		//add the confirm button
		MenuItem confirmItem = new MenuItem(ChatColor.GREEN + "Confirm", new MaterialData(Material.SLIME_BALL)) {
			
			@Override
			public void onClick(final Player player) {
				
				//we need to loop through all the items and get each icon's data value to convert to a string
				if (this.getMenu() instanceof ChestLockCreationMenu) {
					// The five data digits are joined in slot order, e.g. 0,4,2,1,3 gives "04213",
					// and that string is stored as the lock combo.
					combo = "";
					for (int i = 0; i < 5; i++) {
						
						int c = this.getMenu().getMenuItemAt(i).getIcon().getData();
						combo += c;
					}
					
					creator = player.getDisplayName();
					
					//register this new lock
					int ID = ((ChestLockCreationMenu)this.getMenu()).fileHandler.getChestLockHandler().createLock(creator, tolerance, combo);
					
					//set the items description values to hold the ID
					List<String> lore = new ArrayList<String>();
					// Other menus parse the ID from the fourth character on, so this prefix must
					// stay "ID:".
					lore.add("ID:" + ID);
					
					// The held item becomes the lock. Its first lore line is how the lock is found
					// again.
					ItemMeta meta = player.getItemInHand().getItemMeta();
					meta.setLore(lore);
					meta.setDisplayName(ChatColor.YELLOW + "Lock");
					
					player.getItemInHand().setItemMeta(meta);
					
					//done
					player.sendMessage(ChatColor.GREEN + "Your lock has been created!");
				}
				this.getMenu().closeMenu(player);
			}
		};
		this.addMenuItem(confirmItem, 8);	
		
		//add the gold nugget option
		MenuItem increaseStrengthItem = new MenuItem(ChatColor.GOLD + "Increase Tolerance", new MaterialData(Material.GOLD_NUGGET)) {
			
			@Override
			public void onClick(final Player player) {
				//we need to remove one gold nugget from the player's inventory check we're on the correct menu
				if (this.getMenu() instanceof ChestLockCreationMenu) {
					if (player.getInventory().contains(Material.GOLD_NUGGET)) {
						
						boolean removed = false;
						// The loop stops after the first nugget stack, so one click costs exactly
						// one nugget.
						for (int i = 0; i < player.getInventory().getSize() && !removed; i++) {
							if (player.getInventory().getItem(i) != null) {
								if (player.getInventory().getItem(i).getType().equals(Material.GOLD_NUGGET)) {
									
									ItemStack item = player.getInventory().getItem(i);
									item.setAmount(item.getAmount() - 1);
									if (item.getAmount() >= 1)
										player.getInventory().setItem(i, item);
									else {
										// A stack left at zero is replaced with air so the slot
										// empties.
										item.setType(Material.AIR);
										player.getInventory().setItem(i, item);
									}
									
									removed = true;
								}
							}
						}
						
						//strengthen the tolerance and update the description
						tolerance = ChestLock.LockSupportEquation(tolerance);
						
						List<String> lore = new ArrayList<String>();
						lore.add(ChatColor.RESET + "Tolerance: " + ChestLock.getFriendlyPercent(tolerance));
						this.setDescriptions(lore);
						
					} else {
						player.sendMessage(ChatColor.RED + "You need Gold Nuggets to do that!");
					}
				}
			}
		};
		// The first description shows the starting tolerance before any nugget is spent.
		increaseStrengthItem.addDescription(ChatColor.RESET + "Tolerance: " + ChestLock.getFriendlyPercent(tolerance));
		increaseStrengthItem.addDescription(ChatColor.ITALIC + "(Requires Nuggets)");
		this.addMenuItem(increaseStrengthItem, 7);
	}
}
