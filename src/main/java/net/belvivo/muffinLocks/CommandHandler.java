/*
 * Handles the "mw" command for operators and the console, choosing an action from a category in
 * the first argument (lock, key or config) and an action in the second. Lock and key creation go
 * through the plugin's ChestLock, which checks the recipient's held item before opening a creation
 * menu. The info actions read the stored creator, tolerance and combination from the
 * ChestLockFileHandler held by the plugin's FileHandler. Returning false makes Bukkit treat the
 * command as unhandled, while true means it was handled, even when only an error message was sent.
 */
package net.belvivo.muffinLocks;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor {

	private MuffinLock plugin;

	public CommandHandler(MuffinLock plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Any other command name is reported as unhandled.
		if(!cmd.getName().equals("mw")) return false;
		
		// player stays null for console senders, and only players face the operator check, so the
		// console may run every action.
		Player player = null;
		if(sender instanceof Player) {
			player =  (Player) sender;
			if(!player.isOp()) {
				player.sendMessage(ChatColor.RED+"Sorry, you aren't magical enough");
				return true;
			}
		}
		
		// Every subcommand needs a category and an action
		if(args.length < 2) return false;
		
		if(args[0].equalsIgnoreCase("lock")) {
			if(args[1].equalsIgnoreCase("open")) {
				if(player != null) {
					// With a null transparency set, only air is looked through, up to 200 blocks
					// along the line of sight.
					Block b = player.getTargetBlock(null, 200);
					if(b != null && b.getState() instanceof Chest) {
						Chest c = (Chest) b.getState();
						if(plugin.getChestLock().isLocked(c)) {
							// This opens the chest's inventory directly, skipping the combination
							// menu that ChestLock shows on a normal click.
							player.openInventory(c.getInventory());
						} else player.sendMessage(ChatColor.RED+"That chest isn't locked...");
					} else player.sendMessage(ChatColor.RED+"You must look at a chest for that to work!");
				} else sender.sendMessage("You must be a player to look at a chest!");
				return true;
			}
			if(args[1].equalsIgnoreCase("create")) {
				// With a third argument, the named online player gets the menu; without one, the
				// sender does, so the console must name a player.
				if(args.length == 3) {
					Player r = plugin.getServer().getPlayer(args[2]);
					if(r != null) {
						// createLock checks the recipient's held item, so the recipient, not the
						// sender, must hold the lock item.
						plugin.getChestLock().createLock(r);
					} else sender.sendMessage(ChatColor.RED+"Invalid recipient");
				} else if(player != null) plugin.getChestLock().createLock(player);
					else sender.sendMessage(ChatColor.RED+"Please specify a player");
				return true;
			}
			if(args[1].equalsIgnoreCase("info")) {
				if(args.length == 3) {
					int ID = 0;
					// A non-numeric ID stops here with a message instead of reading a record.
					try{ID = Integer.parseInt(args[2]);} catch (Exception ex) {
						sender.sendMessage(ChatColor.RED+"Please enter an integer number");
						return true;
					}
					// An ID with no stored record shows "null" for the text fields and 0.0 for
					// tolerance; RESET keeps the values uncoloured after the green labels.
					String smith = ChatColor.RESET+plugin.getFileHandler().getChestLockHandler().getLockCreator(ID);
					String limit = ChatColor.RESET+""+plugin.getFileHandler().getChestLockHandler().getLockTolerance(ID);
					String combo = ChatColor.RESET+plugin.getFileHandler().getChestLockHandler().getLockCombo(ID);
					sender.sendMessage(ChatColor.YELLOW+"+========================+");
					sender.sendMessage(ChatColor.GREEN+" Smith: "+smith);
					sender.sendMessage(ChatColor.GREEN+" Tolerance: "+limit);
					sender.sendMessage(ChatColor.GREEN+" Combination: "+combo);
					sender.sendMessage(ChatColor.YELLOW+"+========================+");
				} else sender.sendMessage(ChatColor.RED+"Please enter a number ID");
				return true;
			}
		} else if(args[0].equalsIgnoreCase("key")) {
			if(args[1].equalsIgnoreCase("create")) {
				if(args.length == 3) {
					Player r = plugin.getServer().getPlayer(args[2]);
					if(r != null) {
						plugin.getChestLock().createKey(r);
					} else sender.sendMessage(ChatColor.RED+"Invalid recipient");
				} else if(player != null) plugin.getChestLock().createKey(player);
					else sender.sendMessage(ChatColor.RED+"Please specify a player");
				return true;
			}
			if(args[1].equalsIgnoreCase("info")) {
				if(args.length == 3) {
					int ID = 0;
					try{ID = Integer.parseInt(args[2]);} catch (Exception ex) {
						sender.sendMessage(ChatColor.RED+"Please enter an integer number");
						return true;
					}
					String smith = ChatColor.RESET+plugin.getFileHandler().getChestLockHandler().getKeyCreator(ID);
					// For keys, the same stored tolerance field is labelled Strength below.
					String limit = ChatColor.RESET+""+plugin.getFileHandler().getChestLockHandler().getKeyTolerance(ID);
					String combo = ChatColor.RESET+plugin.getFileHandler().getChestLockHandler().getKeyCombo(ID);
					sender.sendMessage(ChatColor.YELLOW+"+========================+");
					sender.sendMessage(ChatColor.GREEN+" Smith: "+smith);
					sender.sendMessage(ChatColor.GREEN+" Strength: "+limit);
					sender.sendMessage(ChatColor.GREEN+" Combination: "+combo);
					sender.sendMessage(ChatColor.YELLOW+"+========================+");
				} else sender.sendMessage(ChatColor.RED+"Please enter a number ID");
				return true;
			}
		} else if(args[0].equalsIgnoreCase("config")) {
			if(args[1].equalsIgnoreCase("reload")) {
				// ChestLock's item IDs and the logging flags were read at enable time, so
				// reloading the config does not change them.
				plugin.reloadConfig();
				sender.sendMessage("Config reloaded");
				return true;
			}
		}
		
		// An unknown category or action ends here.
		return false;
	}

}
