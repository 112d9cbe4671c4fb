/*
 * Handles the effectboots command: a player gets the plugin's shared boots inventory opened, and
 * any other sender gets the prefixed players-only message.
 */
package net.landaren.eb.commands;

import static net.landaren.eb.Main.getInstance;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_EffectBoots implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        if(!(sender instanceof Player)){
            sender.sendMessage(getInstance().prefix + "Only players can use this command!");
            // Both branches return true, which keeps Bukkit from sending the command's usage text.
            return true;
        }
        Player player = (Player) sender;
        player.openInventory(getInstance().effectBootsInventory);
        return true;
    }

}
