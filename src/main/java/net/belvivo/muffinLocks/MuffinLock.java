/*
 * Plugin entry point: on enable it writes the default config, reads the logging flags and
 * registers the popup menu listener. When ChestLock.active is true, it also registers the
 * ChestLock listener and attaches its file handler. Commands go to CommandHandler. log appends
 * each message, with a timestamp and level, to log.txt in the data folder.
 */
package net.belvivo.muffinLocks;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.belvivo.muffinLocks.locking.ChestLock;
import net.belvivo.muffinLocks.locking.ChestLockFileHandler;
import net.belvivo.muffinLocks.popupAPI.PopupMenuAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.libs.jline.internal.Log;
import org.bukkit.plugin.java.JavaPlugin;

public class MuffinLock extends JavaPlugin {
	
	private FileHandler fileHandler;
	private CommandHandler commandHandler;
	private PopupMenuAPI popupAPI;
	
	private static boolean verbose_logging;
	private static boolean debugging;
	
	// Locking
	private ChestLock chestLock;
	
	@Override
    public void onEnable() {
		// Prepare the config file
		saveDefaultConfig();
		// Missing keys in the loaded config are filled from the bundled defaults, so the
		// getBoolean reads below find them.
		getConfig().options().copyDefaults(true);
		
		setFileHandler(new FileHandler(this));
		verbose_logging = getConfig().getBoolean("verbose-logging");
		debugging = getConfig().getBoolean("debugging");
		
		popupAPI = new PopupMenuAPI();
		getServer().getPluginManager().registerEvents(popupAPI, this);		
		
		// Setup locking
		chestLock = new ChestLock(this);
		if(getConfig().getBoolean("ChestLock.active")) {
			getServer().getPluginManager().registerEvents(chestLock, this);
			// When ChestLock.active is false, no ChestLockFileHandler is attached and
			// getChestLockHandler returns null.
			fileHandler.setChestLockHandler(new ChestLockFileHandler(this));
			log("ChestLock enabled!");
		}
		
		// Setup command handler
		setCommandHandler(new CommandHandler(this));
    }
 
    @Override
    public void onDisable() {
    	saveConfig();
    	popupAPI = null;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	return commandHandler.onCommand(sender, cmd, label, args);
    }
    
    public void log(Log.Level level, String message) {
    	// The console gets a message only in verbose mode or for errors, but the file below
    	// records every message.
    	if(verbose_logging || level.equals(Log.Level.ERROR))
    		getLogger().info(message);
    	// For example, an INFO message becomes "2024-01-31 13:05:00 [INFO] text".
    	message = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+" ["+level.name()+"] "+message;
		try {
			File dataFolder = getDataFolder();
			if(!dataFolder.exists()) {
				dataFolder.mkdir();
			}
			File saveTo = new File(getDataFolder(), "log.txt");
			if (!saveTo.exists()) {
				saveTo.createNewFile();
			}
			// Append mode keeps earlier entries; each call opens and closes the file.
			FileWriter fw = new FileWriter(saveTo, true);
			PrintWriter pw = new PrintWriter(fw);
			pw.println(message);
			pw.flush();
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    /**
     * Plain messages are logged at INFO level.
     */
    public void log(String message) {log(Log.Level.INFO, message);}

	public FileHandler getFileHandler() {
		return fileHandler;
	}
	public void setFileHandler(FileHandler fileHandler) {
		this.fileHandler = fileHandler;
	}

	public CommandHandler getCommandHandler() {
		return commandHandler;
	}
	public void setCommandHandler(CommandHandler commandHandler) {
		this.commandHandler = commandHandler;
	}
	
	public ChestLock getChestLock() {
		return chestLock;
	}
	
}
