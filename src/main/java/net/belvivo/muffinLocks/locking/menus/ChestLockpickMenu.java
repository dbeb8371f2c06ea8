package net.belvivo.muffinLocks.locking.menus;

import java.util.List;
import java.util.Random;

import net.belvivo.muffinLocks.FileHandler;
import net.belvivo.muffinLocks.locking.ChestLock;
import net.belvivo.muffinLocks.popupAPI.MenuItem;
import net.belvivo.muffinLocks.popupAPI.PopupMenu;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

/**
 * These dials do not cycle. Each click shows either the lock's real digit for that slot or a
 * different random one, weighted by pick and lock tolerance.
 */
public class ChestLockpickMenu extends PopupMenu {

	//the file handler
	FileHandler fileHandler;
	
	private Chest chest;
	
	public String creator = "BillNyeTheScienceGuy";
	public String combo = "00000";
	public double tolerance = 0.0f;
	
	protected String realCreator;
	protected String realCombo;
	protected double realTolerance;
	
	private Random rand;
	
	public ChestLockpickMenu(final FileHandler fileHandler) {
		super("Lockpicking", 1);
		
		//set the random seed
		rand = new Random();
		rand.setSeed(System.currentTimeMillis());
		
		//set the filehandler
		this.fileHandler = fileHandler;
		
		//add all the items
		for (int i = 0; i < 5; i++) {
			
			MenuItem item = new MenuItem("", new MaterialData(Material.WOOL, (byte)0x0)) {
				
				@Override
				public void onClick(final Player player) {
					
					if (this.getMenu() instanceof ChestLockpickMenu) {
						// The dial's position indexes the real combo, so setChest must run before
						// any dial is clicked.
						int c = Integer.parseInt(""+realCombo.charAt(this.getMenu().getMenuItemIndex(this)));
						int lc = this.getIcon().getData();
						
						c = ((ChestLockpickMenu)this.getMenu()).getColorByPercent(c, lc, realTolerance, getStrengthOfPick(player));
						
						this.setIcon(new MaterialData(Material.WOOL, (byte)c));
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
				if (this.getMenu() instanceof ChestLockpickMenu) {
					combo = "";
					for (int i = 0; i < 5; i++) {
						
						int c = this.getMenu().getMenuItemAt(i).getIcon().getData();
						combo += c;
					}
					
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
		// Lock data is loaded once here, from the "ID:<number>" lore of the item in the chest's
		// first slot.
		this.chest = chest;
		
		//get our lock object
		ItemStack lock = chest.getInventory().getItem(0);
		List<String> lore = lock.getItemMeta().getLore();
		
		//get the lockID from its lore
		int ID = Integer.parseInt(lore.get(0).substring(3));
		
		//get the lock info
		realCombo = fileHandler.getChestLockHandler().getLockCombo(ID);
		realTolerance = fileHandler.getChestLockHandler().getLockTolerance(ID);
		realCreator = fileHandler.getChestLockHandler().getLockCreator(ID);
	}
	
	/**
	 * The held item must carry key lore whose first line is "ID:<number>".
	 */
	private double getStrengthOfPick(Player player) {
		
		//our lockpicking strength is in hand
		ItemStack key = player.getItemInHand();
		
		//get the key ID from its lore
		List<String> lore = key.getItemMeta().getLore();
		int ID = Integer.parseInt(lore.get(0).substring(3));
		
		return fileHandler.getChestLockHandler().getKeyTolerance(ID);
	}
	
	/**
	 * The color is rerolled until it differs from last, so a miss always changes the shown color.
	 * The result is in 0-4.
	 */
	protected int getRandomColor(int last) {
		
		int color = last;
		while (color == last) {
			color = rand.nextInt(5);
		}
		
		return color;
	}
	
	protected int getColorByPercent(int c, int lc, double lock, double key) {
		
		//chance in percent of showing the correct color
		double percent = ChestLock.LockpickVSLockEquation(key*100, lock*100);
		
		//start with the correct color
		int color = c;
				
		//otherwise show a random color different from the last one
		int test = rand.nextInt(100);
		// test is 0-99. With percent 30, values 0-29 keep the correct color (30 in 100) and 30-99
		// show a random one.
		if (test >= percent) {
			color = getRandomColor(lc);
		}
		
		return color;
	}
}
