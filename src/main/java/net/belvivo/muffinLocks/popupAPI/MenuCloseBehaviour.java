/*
 * Single-method callback that receives only the player; each implementation decides what happens
 * on close.
 */
package net.belvivo.muffinLocks.popupAPI;

import org.bukkit.entity.Player;

public interface MenuCloseBehaviour {

    public void onClose(Player player);
}
