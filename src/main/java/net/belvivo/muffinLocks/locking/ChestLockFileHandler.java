/*
 * Stores lock and key records in chestLock.yml under ChestLock.locks.<ID> and ChestLock.keys.<ID>,
 * each with a creator, a tolerance and a combination. A new record takes the lowest unused ID,
 * counting up from 0, and the file is saved immediately. Getters read the loaded data, so a
 * missing ID yields null strings and a tolerance of 0.0.
 */
package net.belvivo.muffinLocks.locking;

import net.belvivo.muffinLocks.FileHandler;
import net.belvivo.muffinLocks.MuffinLock;

import org.bukkit.craftbukkit.libs.jline.internal.Log;

public class ChestLockFileHandler extends FileHandler {

	public ChestLockFileHandler(MuffinLock plugin) {
		super(plugin);
		// fileName must be set before getSaveData, which loads chestLock.yml while the handler is
		// being built.
		fileName = "chestLock";
		getSaveData();
	}
	
	public int createLock(String creator, double tolerance, String combo) {
		int ID = 0;
		// This is a linear scan: with IDs 0, 1 and 3 taken, the new lock gets 2.
		while(lockExists(ID)) {
			ID++;
			plugin.log(Log.Level.DEBUG, "Lock "+ID+" created");
		}
		getSaveData().set("ChestLock.locks."+ID+".creator", creator);
		getSaveData().set("ChestLock.locks."+ID+".tolerance", tolerance);
		getSaveData().set("ChestLock.locks."+ID+".combo", combo);
		// Each creation writes the whole file to disk.
		saveSaveData();
		return ID;
	}
	public int createKey(String creator, double tolerance, String combo) {
		int ID = 0;
		// Key IDs are counted separately from lock IDs, so lock 0 and key 0 can both exist.
		while(keyExists(ID)) {
			ID++;
			plugin.log(Log.Level.DEBUG, "Key "+ID+" created");
		}
		getSaveData().set("ChestLock.keys."+ID+".creator", creator);
		getSaveData().set("ChestLock.keys."+ID+".tolerance", tolerance);
		getSaveData().set("ChestLock.keys."+ID+".combo", combo);
		saveSaveData();
		return ID;
	}
	
	public String getLockCombo(int ID) {
		return getSaveData().getString("ChestLock.locks."+ID+".combo");
	}
	public double getLockTolerance(int ID) {
		return getSaveData().getDouble("ChestLock.locks."+ID+".tolerance");
	}
	public String getLockCreator(int ID) {
		return getSaveData().getString("ChestLock.locks."+ID+".creator");
	}
	public boolean lockExists(int ID) {return getSaveData().contains("ChestLock.locks."+ID);}
	
	public String getKeyCombo(int ID) {
		return getSaveData().getString("ChestLock.keys."+ID+".combo");
	}
	public double getKeyTolerance(int ID) {
		return getSaveData().getDouble("ChestLock.keys."+ID+".tolerance");
	}
	public String getKeyCreator(int ID) {
		return getSaveData().getString("ChestLock.keys."+ID+".creator");
	}
	public boolean keyExists(int ID) {return getSaveData().contains("ChestLock.keys."+ID);}

}
