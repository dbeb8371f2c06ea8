// Stand-in for Bukkit's Server: the online players, the plugin manager and command routing, printing to one console.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, Plugin> commandOwners = new HashMap<String, Plugin>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}
	};

	public Server(PrintStream out) {
		this.out = out;
	}

	/** Prints one console line, colour codes stripped. */
	public void print(String line) {
		out.println(ChatColor.stripColor(line));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public void addPlayer(Player player) {
		players.put(player.getName().toLowerCase(), player);
	}

	public void registerCommand(Command command, Plugin owner) {
		commands.put(command.getName(), command);
		commandOwners.put(command.getName(), owner);
	}

	/** Hands the command to the plugin that declares it; a false answer sends the sender the usage line. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String label = words[0].toLowerCase();
		Command command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command: " + label);
			return false;
		}
		boolean handled;
		try {
			handled = commandOwners.get(label).onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			throw new IllegalStateException("Unhandled exception executing command '" + commandLine + "': " + e, e);
		}
		// Bukkit sends the usage only when it is not empty and splits it into one message per
		// line; this stub always sends it whole.
		if (!handled) sender.sendMessage(command.getUsage().replace("<command>", label));
		return true;
	}
}
