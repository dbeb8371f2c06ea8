/*
 * Loads and saves one YAML file in the plugin's data folder, named by fileName, which a subclass
 * sets before first use. Data loads lazily on the first getSaveData call, with the bundled
 * resource of the same name as defaults. saveSaveData writes it back. The plugin's base instance
 * also holds the ChestLockFileHandler.
 */
package net.belvivo.muffinLocks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.belvivo.muffinLocks.locking.ChestLockFileHandler;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.jline.internal.Log;

public class FileHandler {
	protected MuffinLock plugin;

	private FileConfiguration saveData = null;
	private File saveDataFile = null;

	protected String fileName;

	// Component FileHandlers
	private ChestLockFileHandler chestLockHandler;

	public FileHandler(MuffinLock plugin) {
		this.plugin = plugin;
	}
	public void reloadSaveData() {
		// The File is built once, so changing fileName after the first load does not move it.
		if (saveDataFile == null) {
			saveDataFile = new File(plugin.getDataFolder(), fileName+".yml");
		}
		saveData = YamlConfiguration.loadConfiguration(saveDataFile);
		InputStream defConfigStream = plugin.getResource(fileName+".yml");
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			saveData.setDefaults(defConfig);
		}
		plugin.log(fileName+" reloaded");
	}
	public FileConfiguration getSaveData() {
		if (saveData == null) {
			reloadSaveData();
		}
		return saveData;
	}
	public void saveSaveData() {
		// Nothing is written before the first load.
		if (saveData == null || saveDataFile == null) {
			return;
		}
		try {
			getSaveData().save(saveDataFile);
			plugin.log(fileName+" saved");
		} catch (IOException ex) {
			plugin.log(Log.Level.ERROR, "Could not save "+saveDataFile);
		}
	}

	public ChestLockFileHandler getChestLockHandler() {
		return chestLockHandler;
	}
	public void setChestLockHandler(ChestLockFileHandler chestLockHandler) {
		this.chestLockHandler = chestLockHandler;
	}
	
}
