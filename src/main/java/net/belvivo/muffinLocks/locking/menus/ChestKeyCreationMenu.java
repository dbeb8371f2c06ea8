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
 * Five wool dials sit in slots 0-4 and confirm in slot 8. Slot 7 holds the strength button only
 * while the dials read 40404.
 */
public class ChestKeyCreationMenu extends PopupMenu {

	//the file handler
	FileHandler fileHandler;
	
	public String creator = "BillNyeTheScienceGuy";
	public String combo = "00000";
	public double tolerance = 0.2f;
	
	private Random rand;

	public ChestKeyCreationMenu(final FileHandler fileHandler) {
		super("Create Combination", 1);
		
		//set the random seed
		rand = new Random();
		rand.setSeed(System.currentTimeMillis());
		
		//set the starting tolerance
		tolerance = (rand.nextInt() % 5) / 100.0 + .05;
		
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
					
					//check for lockpick
					String tc = "";
					// The dial string is rebuilt after every click. For example, data 4,0,4,0,4
					// gives "40404", the lockpick pattern.
					for (int i = 0; i < 5; i++) {
						
						int c = this.getMenu().getMenuItemAt(i).getIcon().getData();
						tc += c;
					}
					
					if (tc.equals("40404")) {
						//add the gold nugget option
						MenuItem increaseStrengthItem = new MenuItem(ChatColor.GOLD + "Increase Strength", new MaterialData(Material.GOLD_NUGGET)) {
							
							@Override
							public void onClick(final Player player) {
								//we need to remove one gold nugget from the player's inventory check we're on the correct menu
								if (this.getMenu() instanceof ChestKeyCreationMenu) {
									if (player.getInventory().contains(Material.GOLD_NUGGET)) {
										
										boolean removed = false;
										// The loop stops at the first nugget stack found, so each
										// click takes exactly one nugget.
										for (int i = 0; i < player.getInventory().getSize() && !removed; i++) {
											if (player.getInventory().getItem(i) != null) {
												if (player.getInventory().getItem(i).getType().equals(Material.GOLD_NUGGET)) {
													
													ItemStack item = player.getInventory().getItem(i);
													item.setAmount(item.getAmount() - 1);
													if (item.getAmount() >= 1)
														player.getInventory().setItem(i, item);
													else {
														// A stack left at zero is turned into air so the
														// slot shows as empty.
														item.setType(Material.AIR);
														player.getInventory().setItem(i, item);
													}
													
													removed = true;
												}
											}
										}
										
										//strengthen the tolerance and update the description
										tolerance = ChestLock.LockSupportEquation(tolerance);
										
										// The lore is replaced rather than appended, so only the
										// latest strength is shown.
										List<String> lore = new ArrayList<String>();
										lore.add(ChatColor.RESET + "Strength: " + ChestLock.getFriendlyPercent(tolerance));
										this.setDescriptions(lore);
										
									} else {
										player.sendMessage(ChatColor.RED + "You need Gold Nuggets to do that!");
									}
								}
							}
						};
						increaseStrengthItem.addDescription(ChatColor.RESET + "Tolerance: " + ChestLock.getFriendlyPercent(tolerance));
						increaseStrengthItem.addDescription(ChatColor.ITALIC + "(Requires Nuggets)");
						// This is called on the outer menu because this refers to the dial item
						// here.
						ChestKeyCreationMenu.this.addMenuItem(increaseStrengthItem, 7);
						this.getMenu().updateIcon(7);
						
						//add lockpick label
						this.getMenu().getMenuItemAt(8).addDescription(ChatColor.RED + "This key will become");
						this.getMenu().getMenuItemAt(8).addDescription(ChatColor.RED + "a lockpick with this combination");
						this.getMenu().updateIcon(8);
					} else {
						// Any other pattern drops the strength button and clears the lockpick
						// warning shown on confirm.
						this.getMenu().removeMenuItem(7);
						
						List<String> lore = new ArrayList<String>();
						this.getMenu().getMenuItemAt(8).setDescriptions(lore);
						this.getMenu().updateIcon(8);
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
				if (this.getMenu() instanceof ChestKeyCreationMenu) {
					combo = "";
					for (int i = 0; i < 5; i++) {
						
						int c = this.getMenu().getMenuItemAt(i).getIcon().getData();
						combo += c;
					}
					
					creator = player.getDisplayName();
					
					//register this new key
					int ID = ((ChestKeyCreationMenu)this.getMenu()).fileHandler.getChestLockHandler().createKey(creator, tolerance, combo);
					
					//set the items description values to hold the ID
					List<String> lore = new ArrayList<String>();
					// This is read back by parsing from the fourth character, e.g. "ID:42" gives
					// 42, so the prefix must stay three characters.
					lore.add("ID:" + ID);
					
					// The held item becomes the key. Its ID lore line is how the key is looked up
					// later.
					ItemMeta meta = player.getItemInHand().getItemMeta();
					meta.setLore(lore);
					
					// The same pattern as the dial check decides whether the item is named a
					// lockpick.
					if (combo.equals("40404")) {
						//this is a lockpick, so change it's name
						meta.setDisplayName(ChatColor.YELLOW + "Lockpick");
					} else {
						meta.setDisplayName(ChatColor.YELLOW + "Key");
					}
					
					player.getItemInHand().setItemMeta(meta);
					
					//done
					player.sendMessage(ChatColor.GREEN + "Your key has been created!");
				}
				this.getMenu().closeMenu(player);
			}
		};
		this.addMenuItem(confirmItem, 8);	
	}
}
