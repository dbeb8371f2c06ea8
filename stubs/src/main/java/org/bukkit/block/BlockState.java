// Stand-in for Bukkit's BlockState: where the block stands.
package org.bukkit.block;

public class BlockState {

	private final int x, y, z;

	public BlockState(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
