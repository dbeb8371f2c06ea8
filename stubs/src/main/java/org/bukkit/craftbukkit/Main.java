// Stand-in for the host server: loads plugin jars as the host does and takes typed lines for the console and the players.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {

	private final File folder;
	private final Server server;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public Main(File folder, PrintStream out) {
		this.folder = folder;
		this.server = new Server(out);
		new File(folder, "plugins").mkdirs();
	}

	/**
	 * CraftBukkit's Main starts a full Minecraft server; this one loads each argument as a plugin
	 * jar or class folder and runs standard-input lines until stop or the end of input.
	 */
	public static void main(String[] args) throws Exception {
		Main main = new Main(new File("."), System.out);
		for (String jar : args) main.load(new File(jar));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && main.run(line)) {
		}
		main.stop();
	}

	public Server getServer() {
		return server;
	}

	/** Loads a plugin jar (or class folder) in its own class loader, registers its commands and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Main.class.getClassLoader());
		URL descriptionFile = loader.findResource("plugin.yml");
		if (descriptionFile == null) throw new IOException(jar + " holds no plugin.yml");
		InputStream in = descriptionFile.openStream();
		Map<String, Object> description;
		try {
			description = new Yaml().load(in);
		} finally {
			in.close();
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
		plugin.init(server, name, new File(folder, "plugins/" + name));
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		if (commands != null) {
			for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
				server.registerCommand(new Command(command.getKey(), (String) command.getValue().get("usage")), plugin);
			}
		}
		plugin.getLogger().info("Enabling " + name + " v" + description.get("version"));
		// A real server calls the plugin's onLoad before enabling it; this loader goes straight to
		// onEnable.
		plugin.onEnable();
		plugins.add(plugin);
		return plugin;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) plugin.onDisable();
		plugins.clear();
	}

	/** Runs one typed line; false for stop. */
	public boolean run(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].equals("stop")) return false;
			if (w[0].equals("join")) server.addPlayer(new Player(server, w[1], w.length > 2 && w[2].equals("op")));
			else if (w[0].equals("give")) give(player(w[1]), material(w[2]), Integer.parseInt(w[3]), join(w, 4));
			else if (w[0].equals("block")) blocks.put(place(w, 1), new Block(material(w[4]), Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
			else if (w[0].equals("look")) player(w[1]).setTargetBlock(block(w, 2));
			else if (w[0].equals("click")) click(player(w[1]), w[2], block(w, 3));
			else if (w[0].equals("slot")) slot(player(w[1]), Integer.parseInt(w[2]));
			else if (w[0].equals("put")) put(player(w[1]), Integer.parseInt(w[2]));
			else if (w[0].equals("close")) player(w[1]).closeInventory();
			else if (w[0].equals("show")) show(player(w[1]));
			else if (w[0].equals("as")) server.dispatchCommand(player(w[1]), join(w, 2));
			else if (!w[0].isEmpty()) server.dispatchCommand(server.getConsoleSender(), line);
		} catch (IndexOutOfBoundsException | NumberFormatException e) {
			server.print("Malformed line: " + line);
		} catch (RuntimeException e) {
			server.print(e.getMessage());
		}
		return true;
	}

	private void give(Player player, Material material, int amount, String displayName) {
		ItemStack item = new ItemStack(material, amount);
		if (!displayName.isEmpty()) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(displayName);
			item.setItemMeta(meta);
		}
		player.getInventory().setItem(player.getInventory().firstEmpty(), item);
	}

	private void click(Player player, String button, Block block) {
		if (!button.equals("left") && !button.equals("right")) throw new IllegalArgumentException("Click left or right, not " + button);
		Action action = button.equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
		PlayerInteractEvent event = new PlayerInteractEvent(player, action, block);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled() && action == Action.RIGHT_CLICK_BLOCK && block.getState() instanceof Chest) {
			player.openInventory(((Chest) block.getState()).getInventory());
		}
	}

	/** A click that no listener cancels takes the item from the open inventory into the player's own. */
	private void slot(Player player, int rawSlot) {
		InventoryView view = view(player);
		InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
		server.getPluginManager().callEvent(event);
		Inventory top = view.getTopInventory();
		// On a real server an uncancelled plain click picks the item up onto the cursor; here it
		// goes straight into the player's first empty slot.
		if (!event.isCancelled() && rawSlot < top.getSize() && top.getItem(rawSlot) != null && player.getInventory().firstEmpty() >= 0) {
			player.getInventory().setItem(player.getInventory().firstEmpty(), top.getItem(rawSlot));
			top.setItem(rawSlot, null);
		}
	}

	private void put(Player player, int slot) {
		view(player).getTopInventory().setItem(slot, player.getInventory().getItem(0));
		player.getInventory().setItem(0, null);
	}

	private void show(Player player) {
		InventoryView view = player.getOpenInventory();
		if (view == null) server.print(player.getName() + " has no inventory open");
		else {
			server.print(player.getName() + " sees \"" + view.getTopInventory().getTitle() + "\":");
			list(view.getTopInventory());
		}
		server.print(player.getName() + "'s inventory:");
		list(player.getInventory());
	}

	private void list(Inventory inventory) {
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item == null) continue;
			ItemMeta meta = item.getItemMeta();
			server.print("  " + i + ": " + item.getType() + ":" + item.getDurability() + " x" + item.getAmount()
					+ (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "") + (meta.hasLore() ? " " + meta.getLore() : ""));
		}
	}

	private InventoryView view(Player player) {
		if (player.getOpenInventory() == null) throw new IllegalArgumentException(player.getName() + " has no inventory open");
		return player.getOpenInventory();
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) throw new IllegalArgumentException("Unknown player: " + name);
		return player;
	}

	private static Material material(String name) {
		try {
			return Material.valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("Unknown material: " + name);
		}
	}

	private Block block(String[] w, int from) {
		Block block = blocks.get(place(w, from));
		if (block == null) throw new IllegalArgumentException("No block at " + place(w, from));
		return block;
	}

	private static String place(String[] w, int from) {
		return Integer.parseInt(w[from]) + " " + Integer.parseInt(w[from + 1]) + " " + Integer.parseInt(w[from + 2]);
	}

	private static String join(String[] w, int from) {
		StringBuilder text = new StringBuilder();
		for (String word : Arrays.copyOfRange(w, Math.min(from, w.length), w.length)) text.append(text.length() > 0 ? " " : "").append(word);
		return text.toString();
	}
}
