// Stand-in for Bukkit's Block: a block of one material at a place; a chest keeps its inventory.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

	private final Material type;
	private final BlockState state;

	public Block(Material type, int x, int y, int z) {
		this.type = type;
		this.state = type == Material.CHEST ? new Chest(x, y, z) : new BlockState(x, y, z);
	}

	public Material getType() {
		return type;
	}

	public BlockState getState() {
		return state;
	}
}
