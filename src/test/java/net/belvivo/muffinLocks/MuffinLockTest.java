/*
 * Runs the plugin end to end: start loads the compiled plugin into a server rooted in a temporary
 * folder, and run feeds it console lines such as join, give, block, click, slot, put, close and
 * as, returning what was printed with colour codes stripped. Tests then check that output, the
 * open inventories and the YAML files the plugin writes under plugins/MuffinLock. Helpers build on
 * each other: anvil opens the combination menu, dial clicks one dial slot repeatedly, and
 * lockedChest and lockpick set up the shared scenarios.
 */
package net.belvivo.muffinLocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.belvivo.muffinLocks.popupAPI.ExternalItemUsage;
import net.belvivo.muffinLocks.popupAPI.MenuCloseBehaviour;
import net.belvivo.muffinLocks.popupAPI.MenuItem;
import net.belvivo.muffinLocks.popupAPI.PopupMenu;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the plugin as the stand-in server loads it, with the lines a user types at its console.
 */
public class MuffinLockTest {

	/**
	 * Server sends this when the mw handler answers false, with <command> already replaced by the
	 * label; the trailing newline comes from println.
	 */
	private static final String USAGE = "/mw lock open|create [player]|info ID, key create [player]|info ID, config reload\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Collects everything the server prints; run resets it, but output written during start stays
	 * until the first run, which the logging test relies on.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Main server;
	private MuffinLock plugin;

	private void start() throws Exception {
		// Autoflush makes each println reach the buffer at once, so run sees it without a flush.
		server = new Main(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		// Loads from target/classes, so the plugin and its plugin.yml must be compiled first; load
		// also enables the plugin, so its files exist once start returns.
		plugin = (MuffinLock) server.load(new File("target/classes"));
	}

	/** Runs the lines and returns what they printed. */
	private String run(String... lines) throws IOException {
		out.reset();
		for (String line : lines) server.run(line);
		return out.toString("UTF-8");
	}

	private File file(String name) {
		// Main.load gives each plugin the data folder plugins/ followed by the name from its
		// plugin.yml.
		return new File(folder.getRoot(), "plugins/MuffinLock/" + name);
	}

	private void write(String name, String text) throws IOException {
		// Creates the folder so a config or store can be seeded before start, when the plugin has
		// not made it yet.
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), text.getBytes("UTF-8"));
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()), "UTF-8");
	}

	private Player player(String name) {
		return server.getServer().getPlayer(name);
	}

	/** The inventory the player has open, or null. */
	private Inventory open(String player) {
		// The top inventory is the menu or chest being shown, not the player's own.
		return player(player).getOpenInventory() == null ? null : player(player).getOpenInventory().getTopInventory();
	}

	private List<String> heldLore(String player) {
		return player(player).getItemInHand().getItemMeta().getLore();
	}

	/** An op joins holding one named item and right-clicks the anvil at 0 64 0. */
	private String anvil(String player, String material, String itemName) throws IOException {
		// A fresh player's first empty slot is 0, so the named item lands there.
		return run("join " + player + " op", "give " + player + " " + material + " 1 " + itemName, "block 0 64 0 ANVIL", "click " + player + " right 0 64 0");
	}

	/** The starting tolerance that the lock menu's nugget button shows, as a fraction. */
	private double shownTolerance(String player) {
		// The first lore line of the slot 7 button reads "Tolerance: " plus a percentage; dividing
		// by 100 turns "12.5" into 0.125.
		String line = ChatColor.stripColor(open(player).getItem(7).getItemMeta().getLore().get(0));
		return Double.parseDouble(line.substring("Tolerance: ".length())) / 100;
	}

	private void dial(String player, int slot, int clicks) throws IOException {
		// Each click is its own "slot" line, so every click fires a separate click event.
		for (int i = 0; i < clicks; i++) run("slot " + player + " " + slot);
	}

	/** Steve makes lock 0, combination 10000, and locks the chest at 1 64 0 with it. */
	private void lockedChest() throws IOException {
		anvil("Steve", "IRON_INGOT", "ComboLock");
		// One click on dial 0 gives 10000; slot 8 makes lock 0; put then moves inventory slot 0,
		// the new lock, into chest slot 0.
		run("slot Steve 0", "slot Steve 8", "block 1 64 0 CHEST", "click Steve right 1 64 0", "put Steve 0", "close Steve");
	}

	/** The held key's dials to 40404, then confirm. */
	private void lockpick(String player) throws IOException {
		// Four clicks on each of dials 0, 2 and 4 leave the other two at 0.
		dial(player, 0, 4);
		dial(player, 2, 4);
		dial(player, 4, 4);
		run("slot " + player + " 8");
	}

	@Test
	public void enablingCopiesTheConfig() throws Exception {
		start();
		// 131 is TRIPWIRE_HOOK's ID in the Material enum used here.
		assertTrue(read("config.yml").contains("keyID: 131"));
	}

	@Test
	public void inactiveChestLockRegistersNoListeners() throws Exception {
		// Written before start, so the plugin reads active false when it enables; without
		// listeners the anvil click opens no menu.
		write("config.yml", "ChestLock:\n  active: false\n");
		start();
		anvil("Steve", "IRON_INGOT", "ComboLock");
		assertNull(open("Steve"));
	}

	@Test
	public void mwRefusesNonOpsAndShowsUsage() throws Exception {
		start();
		// Alex joins without op, and the refusal comes back tagged with his name.
		assertEquals("[Alex] Sorry, you aren't magical enough\n", run("join Alex", "as Alex mw lock info 0"));
		// A bare "mw lock" and an unknown subcommand both get only the usage line.
		assertEquals(USAGE, run("mw lock"));
		assertEquals(USAGE, run("mw lock close"));
	}

	@Test
	public void lockAtTheAnvil() throws Exception {
		start();
		anvil("Steve", "IRON_INGOT", "ComboLock");
		assertEquals("Create Combination", open("Steve").getTitle());
		// Read before dialling, so the stored tolerance can be compared with what the menu showed.
		double shown = shownTolerance("Steve");
		dial("Steve", 0, 1);
		dial("Steve", 2, 3);
		// A dial keeps its value in its icon's durability: three clicks on slot 2 give 3.
		assertEquals(3, open("Steve").getItem(2).getDurability());
		assertEquals("[Steve] Your lock has been created!\n", run("slot Steve 8"));
		assertNull(open("Steve"));
		assertEquals(ChatColor.YELLOW + "Lock", player("Steve").getItemInHand().getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("ID:0"), heldLore("Steve"));
		YamlConfiguration store = YamlConfiguration.loadConfiguration(file("chestLock.yml"));
		assertEquals("Steve", store.getString("ChestLock.locks.0.creator"));
		// One click on dial 0 and three on dial 2, the rest untouched, make 10300.
		assertEquals("10300", store.getString("ChestLock.locks.0.combo"));
		assertEquals(shown, store.getDouble("ChestLock.locks.0.tolerance"), 1e-9);

		// A stack of two ingots is refused and no menu opens.
		assertEquals("[Alex] Too many items! Please try one at a time!\n",
				run("join Alex op", "give Alex IRON_INGOT 2 ComboLock", "click Alex right 0 64 0"));
		assertNull(open("Alex"));
	}

	@Test
	public void toleranceButtonSpendsOneNuggetAClick() throws Exception {
		start();
		anvil("Steve", "IRON_INGOT", "ComboLock");
		double start = shownTolerance("Steve");
		assertEquals("[Steve] You need Gold Nuggets to do that!\n", run("slot Steve 7"));
		run("give Steve GOLD_NUGGET 2", "slot Steve 7");
		// The nuggets went to slot 1 because the ingot holds slot 0; one click leaves 1 of 2.
		assertEquals(1, player("Steve").getInventory().getItem(1).getAmount());
		// Each click maps a tolerance t to t + t²/8; for t = 0.2 that gives 0.2 + 0.005 = 0.205.
		double once = 0.125 * start * start + start;
		assertEquals(once, shownTolerance("Steve"), 1e-4);
		// The second click spends the last nugget, and confirming stores the twice-raised value.
		run("slot Steve 7", "slot Steve 8");
		assertFalse(player("Steve").getInventory().contains(Material.GOLD_NUGGET));
		double tolerance = YamlConfiguration.loadConfiguration(file("chestLock.yml")).getDouble("ChestLock.locks.0.tolerance");
		assertEquals(0.125 * once * once + once, tolerance, 1e-9);
	}

	@Test
	public void keyAtTheAnvil() throws Exception {
		start();
		anvil("Steve", "TRIPWIRE_HOOK", "ComboKey");
		dial("Steve", 0, 4);
		dial("Steve", 2, 4);
		dial("Steve", 4, 4);
		Inventory menu = open("Steve");
		// At 40404 the menu offers the nugget button and warns in red that the key changes kind.
		assertEquals(Material.GOLD_NUGGET, menu.getItem(7).getType());
		assertEquals(ChatColor.RED + "This key will become", menu.getItem(8).getItemMeta().getLore().get(0));
		dial("Steve", 4, 1);
		// A fifth click on dial 4 leaves 40404, so the button and the warning go away.
		assertNull(menu.getItem(7));
		assertFalse(menu.getItem(8).getItemMeta().hasLore());
		// The test expects nine clicks in all to bring dial 4 back to where four left it, so 40404
		// again makes a Lockpick.
		dial("Steve", 4, 4);
		assertEquals("[Steve] Your key has been created!\n", run("slot Steve 8"));
		assertEquals(ChatColor.YELLOW + "Lockpick", player("Steve").getItemInHand().getItemMeta().getDisplayName());

		// Alex confirms without dialling, so his 00000 key is a plain Key numbered 1, after
		// Steve's.
		anvil("Alex", "TRIPWIRE_HOOK", "ComboKey");
		run("slot Alex 8");
		assertEquals(ChatColor.YELLOW + "Key", player("Alex").getItemInHand().getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("ID:1"), heldLore("Alex"));
	}

	@Test
	public void createCommands() throws Exception {
		start();
		// Items are given first because both commands need the target to hold the right item, as
		// the last two checks show.
		run("join Steve op", "join Alex", "give Steve IRON_INGOT 1", "give Alex TRIPWIRE_HOOK 1", "as Steve mw lock create", "mw key create Alex");
		assertEquals("Create Combination", open("Steve").getTitle());
		assertEquals("Create Combination", open("Alex").getTitle());
		// Bob never joined, so he is no valid recipient.
		assertEquals("Invalid recipient\n", run("mw lock create Bob"));
		assertEquals("Please specify a player\n", run("mw key create"));
		assertEquals("[Steve] You need to be holding a TRIPWIRE_HOOK!\n", run("as Steve mw key create"));
		assertEquals("[Alex] You need to be holding an IRON_INGOT!\n", run("mw lock create Alex"));
	}

	@Test
	public void infoCommands() throws Exception {
		start();
		lockedChest();
		anvil("Alex", "TRIPWIRE_HOOK", "ComboKey");
		run("slot Alex 8");
		YamlConfiguration store = YamlConfiguration.loadConfiguration(file("chestLock.yml"));
		// The expected text builds the tolerance with Java's default double formatting, as read
		// back from the store.
		assertTrue(run("mw lock info 0").contains(" Smith: Steve\n Tolerance: " + store.getDouble("ChestLock.locks.0.tolerance") + "\n Combination: 10000\n"));
		// Alex's key was confirmed undialled, so its combination is 00000.
		assertTrue(run("mw key info 0").contains(" Smith: Alex\n Strength: " + store.getDouble("ChestLock.keys.0.tolerance") + "\n Combination: 00000\n"));
		assertEquals("Please enter an integer number\n", run("mw lock info x"));
		assertEquals("Please enter a number ID\n", run("mw key info"));
	}

	@Test
	public void lockedChestOpensForTheKeyOrTheCombination() throws Exception {
		start();
		lockedChest();
		// A right-click on the locked chest asks for the combination; confirming the untouched
		// 00000 fails and closes the menu.
		run("click Steve right 1 64 0");
		assertEquals("Enter Combination", open("Steve").getTitle());
		assertEquals("[Steve] Wrong combination!\n", run("slot Steve 8"));
		assertNull(open("Steve"));
		// A left click brings up the entry menu too; one click on dial 0 enters 10000, and
		// confirming opens the chest.
		run("click Steve left 1 64 0", "slot Steve 0", "slot Steve 8");
		assertEquals("Chest", open("Steve").getTitle());

		// Steve makes a key set to 10000 at the anvil, and with it held the chest opens straight
		// away.
		run("close Steve", "give Steve TRIPWIRE_HOOK 1 ComboKey", "click Steve right 0 64 0", "slot Steve 0", "slot Steve 8");
		run("click Steve right 1 64 0");
		assertEquals("Chest", open("Steve").getTitle());
		// Alex's undialled key does not match 10000, so he is asked for the combination.
		anvil("Alex", "TRIPWIRE_HOOK", "ComboKey");
		run("slot Alex 8", "click Alex right 1 64 0");
		assertEquals("Enter Combination", open("Alex").getTitle());

		// A hook renamed "Key" has no lore, and one with lore has no name: both ask for the combination.
		run("join Bob", "give Bob TRIPWIRE_HOOK 1 Key", "click Bob right 1 64 0");
		assertEquals("Enter Combination", open("Bob").getTitle());
		ItemStack hook = player("Bob").getItemInHand();
		ItemMeta meta = hook.getItemMeta();
		meta.setDisplayName(null);
		meta.setLore(Arrays.asList("ID:0"));
		hook.setItemMeta(meta);
		// Closing first lets the second click open a fresh menu for the altered hook.
		run("close Bob", "click Bob right 1 64 0");
		assertEquals("Enter Combination", open("Bob").getTitle());
	}

	@Test
	public void lockpickDialsFindTheCombination() throws Exception {
		start();
		lockedChest();
		run("give Steve TRIPWIRE_HOOK 1 ComboKey", "click Steve right 0 64 0");
		lockpick("Steve");
		run("click Steve right 1 64 0");
		assertEquals("Lockpicking", open("Steve").getTitle());
		// Each dial is clicked at least once, then until it shows its digit of 10000 or 200 tries
		// pass; slot 0 wants '1' - '0' = 1.
		for (int slot = 0; slot < 5; slot++) {
			int wanted = "10000".charAt(slot) - '0';
			for (int tries = 0; tries == 0 || tries < 200 && open("Steve").getItem(slot).getDurability() != wanted; tries++) {
				run("slot Steve " + slot);
				int shown = open("Steve").getItem(slot).getDurability();
				// Every value a lockpicking dial shows stays within 0 to 4.
				assertTrue(shown >= 0 && shown <= 4);
			}
		}
		run("slot Steve 8");
		assertEquals("Chest", open("Steve").getTitle());
	}

	@Test
	public void lockOpenCommand() throws Exception {
		start();
		// The console is not a player, so it has no chest to look at.
		assertEquals("You must be a player to look at a chest!\n", run("mw lock open"));
		lockedChest();
		// Steve looks at the anvil, which is no chest.
		assertEquals("[Steve] You must look at a chest for that to work!\n", run("look Steve 0 64 0", "as Steve mw lock open"));
		assertEquals("[Steve] That chest isn't locked...\n", run("block 2 64 0 CHEST", "look Steve 2 64 0", "as Steve mw lock open"));
		run("look Steve 1 64 0", "as Steve mw lock open");
		// The opened chest shows the lock lockedChest put in slot 0.
		assertEquals(ChatColor.YELLOW + "Lock", open("Steve").getItem(0).getItemMeta().getDisplayName());
	}

	@Test
	public void configReloadReadsTheFileAgain() throws Exception {
		start();
		// The file is rewritten after enable, so only a reload can pick up the new value.
		write("config.yml", "verbose-logging: true\n");
		assertEquals("Config reloaded\n", run("mw config reload"));
		assertTrue(plugin.getConfig().getBoolean("verbose-logging"));
	}

	@Test
	public void storeTakesTheLowestFreeIdAndSurvivesARestart() throws Exception {
		// Locks 0 and 2 are taken, so the next lock gets 1; the keys section is empty, so the next
		// key gets 0.
		write("chestLock.yml", "ChestLock:\n  locks:\n    0: {creator: A, combo: '00000'}\n    2: {creator: B, combo: '11111'}\n");
		start();
		anvil("Steve", "IRON_INGOT", "ComboLock");
		run("slot Steve 8");
		assertEquals(Arrays.asList("ID:1"), heldLore("Steve"));
		anvil("Alex", "TRIPWIRE_HOOK", "ComboKey");
		run("slot Alex 8");
		assertEquals(Arrays.asList("ID:0"), heldLore("Alex"));
		// Stopping disables the plugin, and a new server on the same folder must read both IDs
		// back from disk.
		server.stop();
		start();
		assertTrue(run("mw lock info 1").contains(" Smith: Steve\n"));
		assertTrue(run("mw key info 0").contains(" Smith: Alex\n"));
	}

	@Test
	public void logLinesAreTimestampedAndInfoReachesTheConsoleOnlyWhenVerbose() throws Exception {
		start();
		// With the default config, info lines go to log.txt only.
		assertFalse(out.toString("UTF-8").contains("ChestLock enabled!"));
		assertTrue(read("log.txt").contains("[INFO] ChestLock enabled!"));
		for (String line : read("log.txt").split("\n")) {
			assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[(DEBUG|INFO|ERROR)\\] .+"));
		}
		server.stop();
		write("config.yml", "verbose-logging: true\n");
		// Reset by hand because start prints without going through run.
		out.reset();
		start();
		// With verbose-logging on, the same line also reaches the console with the plugin's name
		// in brackets.
		assertTrue(out.toString("UTF-8").contains("[MuffinLock] ChestLock enabled!\n"));
	}

	@Test
	public void popupMenuKeepsItsItemsAndRunsItsHooks() throws Exception {
		start();
		final List<String> seen = new ArrayList<String>();
		final PopupMenu menu = new PopupMenu("Test", 1);
		menu.addMenuItem(new MenuItem("Button", new MaterialData(Material.WOOL)) {
			public void onClick(Player player) {
				seen.add("click");
			}
		}, 0);
		menu.setMenuCloseBehaviour(new MenuCloseBehaviour() {
			public void onClose(Player player) {
				seen.add("close " + player.getName());
			}
		});
		menu.setExternalItemUsage(new ExternalItemUsage() {
			public void onUsage(Player player, ItemStack item) {
				seen.add(item.getType() + " in " + getMenu().getInventory().getTitle());
			}
		});
		run("join Steve", "give Steve CHEST 1");
		menu.openMenu(player("Steve"));
		// Raw slot 9 lies past the one-row menu, so that click goes to the external-item hook with
		// the chest Steve holds; closing runs the close behaviour.
		run("slot Steve 0", "slot Steve 9", "close Steve");
		assertEquals(Arrays.asList("click", "CHEST in Test", "close Steve"), seen);
		// The listener cancels every click in the menu, so the wool stays in slot 0 and never
		// reaches Steve.
		assertEquals(Material.WOOL, menu.getInventory().getItem(0).getType());
		assertFalse(player("Steve").getInventory().contains(Material.WOOL));
	}
}
