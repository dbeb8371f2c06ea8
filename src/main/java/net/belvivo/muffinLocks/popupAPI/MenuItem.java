/*
 * Describes one button of a PopupMenu: getItemStack turns the label, icon and lore lines into a
 * one-item stack, the menu records itself as owner through setMenu, and subclasses decide in
 * onClick what a click does.
 */
package net.belvivo.muffinLocks.popupAPI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/**
 * One button of a PopupMenu. Its slot shows the icon, named with the text, with the descriptions
 * as lore.
 */
public abstract class MenuItem {

    private PopupMenu menu;
    private String text;
    private MaterialData icon;
    private List<String> descriptions = new ArrayList<String>();

    public MenuItem(String text, MaterialData icon) {
        this.text = text;
        this.icon = icon;
    }

    public abstract void onClick(Player player);

    public MaterialData getIcon() {
        return icon;
    }

    public void setIcon(MaterialData icon) {
        this.icon = icon;
    }

    public PopupMenu getMenu() {
        return menu;
    }

    void setMenu(PopupMenu menu) {
        this.menu = menu;
    }

    public void addDescription(String line) {
        descriptions.add(line);
    }

    public void setDescriptions(List<String> lines) {
        // Copies the list, so later edits to the caller's list don't reach the lore.
        descriptions = new ArrayList<String>(lines);
    }

    ItemStack getItemStack() {
        // A new stack is built on every call, so a changed text, icon or lore shows only when
        // PopupMenu.updateIcon asks again.
        ItemStack stack = icon.toItemStack(1);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(text);
        meta.setLore(descriptions);
        stack.setItemMeta(meta);
        return stack;
    }
}
