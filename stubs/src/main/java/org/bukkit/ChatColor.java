// Stand-in for Bukkit's ChatColor: the colours the plugin uses, each printing as its section-sign code.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GOLD('6'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), ITALIC('o'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("\u00A7[0-9a-fk-or]", "");
	}
}
