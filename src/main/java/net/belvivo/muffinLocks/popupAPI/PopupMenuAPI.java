package net.belvivo.muffinLocks.popupAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Routes the clicks and closes of every open PopupMenu. Nothing can be taken out of or put into a
 * menu.
 */
public class PopupMenuAPI implements Listener {

    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof PopupMenu)) return;
        event.setCancelled(true);
        PopupMenu menu = (PopupMenu) event.getInventory().getHolder();
        Player player = (Player) event.getWhoClicked();
        int slot = event.getRawSlot();
        if (slot >= 0 && slot < event.getInventory().getSize()) {
            MenuItem item = menu.getMenuItemAt(slot);
            if (item != null) {
                item.onClick(player);
                // The items change their icons and descriptions without showing them.
                menu.updateIcon(slot);
            }
        } else if (menu.getExternalItemUsage() != null && event.getCurrentItem() != null) {
            menu.getExternalItemUsage().onUsage(player, event.getCurrentItem());
        }
    }

    @EventHandler
    public void onMenuClose(InventoryCloseEvent event) {
        if (!(event.getInventory().getHolder() instanceof PopupMenu)) return;
        MenuCloseBehaviour behaviour = ((PopupMenu) event.getInventory().getHolder()).getMenuCloseBehaviour();
        if (behaviour != null) behaviour.onClose((Player) event.getPlayer());
    }
}
