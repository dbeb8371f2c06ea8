// Stand-in for Bukkit's Action: the block clicks the plugin handles.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
