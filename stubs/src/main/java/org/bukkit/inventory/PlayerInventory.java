// Stand-in for Bukkit's PlayerInventory: 36 slots, the held item in slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {

	public PlayerInventory(HumanEntity owner) {
		super(owner, 36, "Player");
	}

	/** The held stack itself, or an AIR stack when the hand is empty. */
	public ItemStack getItemInHand() {
		ItemStack held = getItem(0);
		return held != null ? held : new ItemStack(Material.AIR, 0);
	}
}
