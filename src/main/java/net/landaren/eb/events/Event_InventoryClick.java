/*
 * Handles clicks for two purposes: it keeps a player wearing effect boots from moving the boots
 * slot, and it turns clicks in the shop into equipping or removing boots. Choosing an effect adds
 * the player to activeBoots and returns any boots they already wore, while No Boots clears both
 * the slot and the list entry.
 */
package net.landaren.eb.events;

import static net.landaren.eb.Main.activeBoots;
import static net.landaren.eb.Main.getInstance;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class Event_InventoryClick implements Listener {

    @EventHandler
    public void on(InventoryClickEvent e){
        Player player = (Player) e.getWhoClicked();
        // Slot 36 is the boots slot; effect boots can't be taken off there
        if(activeBoots.contains(player) && e.getSlot() == 36){
            e.setCancelled(true);
        }
        // Every click while the shop is open is cancelled, including clicks in the player's own
        // inventory below it, so nothing can be moved in or out; only clicks inside the shop
        // itself go further.
        if(e.getInventory().equals(getInstance().effectBootsInventory)){
            e.setCancelled(true);
            if(e.getClickedInventory() == null) return;
            if(!e.getClickedInventory().equals(getInstance().effectBootsInventory)) return;
            if(e.getCurrentItem() == null) return;
            if(e.getCurrentItem().getType() == Material.LEATHER_BOOTS){
                // No Boots is recognised by its display name, not its slot; it needs no permission
                // and closes the shop even when no effect boots were active.
                if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§cNo Boots")){
                    if(activeBoots.contains(player)){
                        activeBoots.remove(player);
                        player.getInventory().setBoots(null);
                    }
                    player.closeInventory();
                } else {
                    // Permission numbers count from 1: FireBoots in slot 1 needs
                    // effectboots.boots.2, and GhostBoots in slot 8 needs effectboots.boots.9.
                    if(!player.hasPermission("effectboots.boots." + (e.getSlot() + 1))){
                        player.closeInventory();
                        player.sendMessage(getInstance().prefix + "You don't have permission to use this boots!");
                    } else {
                        // Only the first pick stores the player and returns their own boots;
                        // switching effects later just replaces the shop boots already worn.
                        if(!activeBoots.contains(player)){
                            activeBoots.add(player);
                            // The player's own boots go back to the inventory, or to the ground when it is full
                            ItemStack ownBoots = player.getInventory().getBoots();
                            if(ownBoots != null){
                                for(ItemStack left : player.getInventory().addItem(ownBoots).values()){
                                    player.getWorld().dropItemNaturally(player.getLocation(), left);
                                }
                            }
                        }
                        player.getInventory().setBoots(e.getCurrentItem());
                        player.closeInventory();
                    }
                }
            }
        }
    }

}
