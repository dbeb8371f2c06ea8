// Stand-in for the jline Log bundled in CraftBukkit: only its Level names.
package org.bukkit.craftbukkit.libs.jline.internal;

public final class Log {

	public enum Level {
		DEBUG, INFO, ERROR
	}

	private Log() {
	}
}
