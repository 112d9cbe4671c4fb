/*
 * Draws a particle trail at a player's feet on each move event while they are in activeBoots. The
 * effect is chosen by the display name of the boots they currently wear. Boots with no display
 * name, or with a name that matches no shop item, produce nothing.
 */
package net.landaren.eb.events;

import static net.landaren.eb.Main.activeBoots;

import org.bukkit.Effect;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class Event_PlayerMove implements Listener {

    @EventHandler
    public void on(PlayerMoveEvent e){
        Player player = e.getPlayer();
        if(activeBoots.contains(player)){
            ItemStack bootsItem = player.getInventory().getBoots();
            // The checks run in order, so getDisplayName is reached only on boots that have meta
            // and a name.
            if(bootsItem == null || !bootsItem.hasItemMeta() || !bootsItem.getItemMeta().hasDisplayName()) return;
            String boots = bootsItem.getItemMeta().getDisplayName();
            if(boots.equals("§bRainyBoots")){
                // After the effect come id and data 0, then offsets 0, .25 and 0, which spread the
                // particles vertically only, then speed, particle count and a radius of 16.
                player.spigot().playEffect(player.getLocation(), Effect.SPLASH, 0, 0,0f,.25f,0f,.1f,3,16);
            } else if(boots.equals("§cFireBoots")){
                player.spigot().playEffect(player.getLocation(), Effect.FLAME, 0, 0,0f,.25f,0f,.1f,3,16);
            } else if(boots.equals("§7SmokeBoots")){
                // SmokeBoots and GhostBoots both use LARGE_SMOKE and differ only in speed: .03
                // here against .05.
                player.spigot().playEffect(player.getLocation(), Effect.LARGE_SMOKE, 0, 0,0f,.25f,0f,.03f,3,16);
            } else if(boots.equals("§4LoveBoots")){
                player.spigot().playEffect(player.getLocation(), Effect.HEART, 0, 0,0f,.25f,0f,.1f,1,16);
            } else if(boots.equals("§aMusicBoots")){
                player.spigot().playEffect(player.getLocation(), Effect.NOTE, 0, 0,0f,.25f,0f,.03f,1,16);
            } else if(boots.equals("§fIceBoots")){
                player.spigot().playEffect(player.getLocation(), Effect.FIREWORKS_SPARK, 0, 0,0f,.25f,0f,.05f,3,16);
            } else if(boots.equals("§4AngryBoots")){
                player.spigot().playEffect(player.getLocation(), Effect.VILLAGER_THUNDERCLOUD, 0, 0,0f,.25f,0f,.1f,1,16);
            } else if(boots.equals("§6LavaBoots")){
                player.spigot().playEffect(player.getLocation(), Effect.LAVA_POP, 0, 0,0f,.25f,0f,.1f,2,16);
            } else if(boots.equals("§fGhostBoots")){
                player.spigot().playEffect(player.getLocation(), Effect.LARGE_SMOKE, 0, 0,0f,.25f,0f,.05f,3,16);
            }
        }
    }
}
