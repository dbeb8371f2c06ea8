/*
 * Base class for handlers that act on a player using an item stack; subclasses implement onUsage
 * and may read the menu, null until setMenu runs.
 */
package net.belvivo.muffinLocks.popupAPI;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class ExternalItemUsage {

    protected PopupMenu menu;

    public abstract void onUsage(Player player, ItemStack item);

    public PopupMenu getMenu() {
        return menu;
    }

    public void setMenu(PopupMenu menu) {
        this.menu = menu;
    }
}
