// Stand-in for Bukkit's Material: the materials the plugin and the stand-in server use, with their 1.7 IDs.
package org.bukkit;

public enum Material {
	AIR(0), WOOL(35), CHEST(54), TRIPWIRE_HOOK(131), ANVIL(145), IRON_INGOT(265), SLIME_BALL(341), GOLD_NUGGET(371);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}
}
