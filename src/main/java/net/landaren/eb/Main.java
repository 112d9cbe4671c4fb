/*
 * Builds a two-row shop of coloured leather boots when the plugin is enabled, then hooks up the
 * click, move and quit listeners and the effectboots command. The listeners reach this class
 * through the static instance for the shop inventory and message prefix. They all share the static
 * activeBoots list of players currently wearing effect boots. Each boot's display name doubles as
 * its identity: the click and move listeners compare against these exact strings, so a name
 * changed here must be changed there too.
 */
package net.landaren.eb;

import java.util.ArrayList;
import java.util.List;

import net.landaren.eb.commands.Command_EffectBoots;
import net.landaren.eb.events.Event_InventoryClick;
import net.landaren.eb.events.Event_PlayerMove;
import net.landaren.eb.events.Event_PlayerQuit;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Set in onEnable, so it is null until the plugin is enabled.
     */
    private static Main instance;

    public String prefix = "§c§lBoots §7» §3";

    public Inventory effectBootsInventory;

    /**
     * Players wearing shop boots: the click listener adds them, No Boots or quitting removes them,
     * and every move event reads the list.
     */
    public static List<Player> activeBoots = new ArrayList<>();

    public void onEnable(){
        // Assigned first so the listeners and the command see a non-null instance, and the shop is
        // built before the listeners are registered.
        instance = this;

        createInventories();
        registerEvents();
        registerCommands();
    }

    private void registerEvents(){
        Bukkit.getPluginManager().registerEvents(new Event_InventoryClick(), this);
        Bukkit.getPluginManager().registerEvents(new Event_PlayerMove(), this);
        Bukkit.getPluginManager().registerEvents(new Event_PlayerQuit(), this);
    }

    private void registerCommands(){
        getCommand("effectboots").setExecutor(new Command_EffectBoots());
    }

    public static Main getInstance(){
        return instance;
    }

    private void createInventories(){
        // Two rows of nine slots: the effects fill slots 0 to 8 in the first row, and No Boots
        // sits in slot 13, the middle of the second row.
        effectBootsInventory = Bukkit.createInventory(null, 18, "§8» §c§lBoots Shop");
        effectBootsInventory.setItem(0, getItemStack("§bRainyBoots", Material.LEATHER_BOOTS, Color.AQUA));
        effectBootsInventory.setItem(1, getItemStack("§cFireBoots", Material.LEATHER_BOOTS, Color.RED));
        effectBootsInventory.setItem(2, getItemStack("§7SmokeBoots", Material.LEATHER_BOOTS, Color.GRAY));
        effectBootsInventory.setItem(3, getItemStack("§4LoveBoots", Material.LEATHER_BOOTS, Color.PURPLE));
        effectBootsInventory.setItem(4, getItemStack("§aMusicBoots", Material.LEATHER_BOOTS, Color.GREEN));
        effectBootsInventory.setItem(5, getItemStack("§fIceBoots", Material.LEATHER_BOOTS, Color.WHITE));
        effectBootsInventory.setItem(6, getItemStack("§4AngryBoots", Material.LEATHER_BOOTS, Color.RED));
        effectBootsInventory.setItem(7, getItemStack("§6LavaBoots", Material.LEATHER_BOOTS, Color.ORANGE));
        effectBootsInventory.setItem(8, getItemStack("§fGhostBoots", Material.LEATHER_BOOTS, Color.GRAY));
        effectBootsInventory.setItem(13, getItemStack("§cNo Boots", Material.LEATHER_BOOTS, null));
    }

    private ItemStack getItemStack(String name, Material material, Color color){
        ItemStack itemStack = new ItemStack(material);
        // The cast requires a leather armour material; a null colour, as passed for No Boots,
        // leaves the default leather colour.
        LeatherArmorMeta itemMeta = (LeatherArmorMeta) itemStack.getItemMeta();
        itemMeta.setDisplayName(name);
        itemMeta.setColor(color);
        itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

}
