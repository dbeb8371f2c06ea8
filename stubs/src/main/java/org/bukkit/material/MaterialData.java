// Stand-in for Bukkit's MaterialData: a material with a data value, such as a wool colour.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialData {

	private final Material type;
	private final byte data;

	public MaterialData(Material type) {
		this(type, (byte) 0);
	}

	public MaterialData(Material type, byte data) {
		this.type = type;
		this.data = data;
	}

	public byte getData() {
		return data;
	}

	public ItemStack toItemStack(int amount) {
		return new ItemStack(type, amount, data);
	}
}
