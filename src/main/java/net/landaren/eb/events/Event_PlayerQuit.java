/*
 * On quit, takes the effect boots off a player who wore them and removes them from activeBoots, so
 * the shared list keeps no players who have left.
 */
package net.landaren.eb.events;

import static net.landaren.eb.Main.activeBoots;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class Event_PlayerQuit implements Listener {

    @EventHandler
    public void on(PlayerQuitEvent e){
        Player player = e.getPlayer();
        if(activeBoots.contains(player)){
            player.getInventory().setBoots(null);
            activeBoots.remove(player);
        }
    }

}
