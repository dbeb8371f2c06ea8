// Stand-in for Bukkit's Chest: a block state holding a 27-slot inventory.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {

	private final Inventory inventory = Bukkit.createInventory(this, 27, "Chest");

	public Chest(int x, int y, int z) {
		super(x, y, z);
	}

	public Inventory getInventory() {
		return inventory;
	}
}
