// Stand-in for Bukkit's Player: an online player with an inventory, an open inventory view and a block in sight.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements HumanEntity, CommandSender {

	private final Server server;
	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private InventoryView openView;
	private Block targetBlock;

	public Player(Server server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		// Ignores both arguments and returns whatever setTargetBlock stored, unlike Bukkit, which
		// traces the player's line of sight.
		return targetBlock;
	}

	/** The host sets what the player looks at. */
	public void setTargetBlock(Block block) {
		targetBlock = block;
	}

	/** The view the player has open, or null. */
	public InventoryView getOpenInventory() {
		return openView;
	}

	public InventoryView openInventory(Inventory inventory) {
		closeInventory();
		openView = new InventoryView(inventory, this.inventory, this);
		return openView;
	}

	public void closeInventory() {
		InventoryView closing = openView;
		openView = null;
		if (closing != null) server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
	}
}
