package net.belvivo.muffinLocks.popupAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * A menu of rows x 9 slots, shown to a player as an inventory that this menu holds. PopupMenuAPI
 * hands the clicks in it to the items.
 */
public class PopupMenu implements InventoryHolder {

    private final MenuItem[] items;
    private final Inventory inventory;
    private MenuCloseBehaviour closeBehaviour;
    private ExternalItemUsage externalItemUsage;

    public PopupMenu(String title, int rows) {
        items = new MenuItem[rows * 9];
        inventory = Bukkit.createInventory(this, rows * 9, title);
    }

    public void addMenuItem(MenuItem item, int index) {
        items[index] = item;
        item.setMenu(this);
        updateIcon(index);
    }

    public void removeMenuItem(int index) {
        items[index] = null;
        updateIcon(index);
    }

    public MenuItem getMenuItemAt(int index) {
        return items[index];
    }

    /**
     * Returns -1 when the item is not in this menu.
     */
    public int getMenuItemIndex(MenuItem item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == item) return i;
        }
        return -1;
    }

    /**
     * Shows the item's current icon, name and descriptions in its slot.
     */
    public void updateIcon(int index) {
        inventory.setItem(index, items[index] == null ? null : items[index].getItemStack());
    }

    public void openMenu(Player player) {
        player.openInventory(inventory);
    }

    public void closeMenu(Player player) {
        player.closeInventory();
    }

    public MenuCloseBehaviour getMenuCloseBehaviour() {
        return closeBehaviour;
    }

    public void setMenuCloseBehaviour(MenuCloseBehaviour closeBehaviour) {
        this.closeBehaviour = closeBehaviour;
    }

    public ExternalItemUsage getExternalItemUsage() {
        return externalItemUsage;
    }

    public void setExternalItemUsage(ExternalItemUsage externalItemUsage) {
        externalItemUsage.setMenu(this);
        this.externalItemUsage = externalItemUsage;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
