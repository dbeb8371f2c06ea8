package net.belvivo.muffinLocks.locking.menus;

import java.util.List;

import net.belvivo.muffinLocks.FileHandler;
import net.belvivo.muffinLocks.popupAPI.MenuItem;
import net.belvivo.muffinLocks.popupAPI.PopupMenu;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

/**
 * setChest must be called before confirm. The lock item is in the chest's first slot, and its
 * first lore line is "ID:<number>".
 */
public class ChestLockOpenMenu extends PopupMenu {

	//the file handler
	FileHandler fileHandler;
	
	private Chest chest;
	
	public String creator = "BillNyeTheScienceGuy";
	public String combo = "00000";
	public double tolerance = 0.0f;
	
	public ChestLockOpenMenu(final FileHandler fileHandler) {
		super("Enter Combination", 1);
		
		//set the filehandler
		this.fileHandler = fileHandler;
		
		//add all the items
		for (int i = 0; i < 5; i++) {
			
			MenuItem item = new MenuItem("", new MaterialData(Material.WOOL, (byte)0x0)) {
				
				@Override
				public void onClick(final Player player) {
					
					//if we're at right-most position, reset. Otherwise increase one
					if (this.getIcon().getData() == 4) {
						// The dials cycle 0 to 4, matching the digits a combo is built from.
						this.setIcon(new MaterialData(Material.WOOL, (byte)0x0));
					} else {
						this.setIcon(new MaterialData(Material.WOOL, (byte)(this.getIcon().getData() + 1)));						
					}
				}
			};
			
			this.addMenuItem(item, i);
		}
		
		//add the confirm button
		MenuItem confirmItem = new MenuItem("Confirm", new MaterialData(Material.SLIME_BALL)) {
			
			@Override
			public void onClick(final Player player) {
				
				//we need to loop through all the items and get each icon's data value to convert to a string
				if (this.getMenu() instanceof ChestLockOpenMenu) {
					combo = "";
					for (int i = 0; i < 5; i++) {
						
						int c = this.getMenu().getMenuItemAt(i).getIcon().getData();
						combo += c;
					}
					
					//get our lock object
					ItemStack lock = ((ChestLockOpenMenu)this.getMenu()).chest.getInventory().getItem(0);
					List<String> lore = lock.getItemMeta().getLore();
					
					//get the lockID from its lore
					int ID = Integer.parseInt(lore.get(0).substring(3));
					
					//get the lock info
					String realCombo = ((ChestLockOpenMenu)this.getMenu()).fileHandler.getChestLockHandler().getLockCombo(ID);
					
					if (realCombo.contains(combo)) {
						//successful opening
						//open the chest
						getMenu().closeMenu(player);
						player.openInventory(chest.getInventory());
						return;
					} else {
						//failed
						player.sendMessage(ChatColor.RED + "Wrong combination!");
					}
				}
				// Any other outcome, a wrong combo or a different menu, just closes the menu.
				this.getMenu().closeMenu(player);
			}
		};
		this.addMenuItem(confirmItem, 8);	
	}

	/**
	 * @return the chest
	 */
	public Chest getChest() {
		return chest;
	}

	/**
	 * @param chest the chest to set
	 */
	public void setChest(Chest chest) {
		this.chest = chest;
	}
}
