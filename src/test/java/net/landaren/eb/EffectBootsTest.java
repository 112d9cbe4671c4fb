/*
 * Runs the plugin end to end through a real plugin manager and command map, with only the server
 * and players mocked. Setup loads and enables the plugin once for the whole class. Each test then
 * fires commands and events at it and checks the calls made on the mocked player. The helpers
 * build on each other: shop captures the opened inventory, click fires a left click on a raw slot,
 * and wear buys boots through both.
 */
package net.landaren.eb;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.minecraft.server.v1_8_R3.DispenserRegistry;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/** Loads EffectBoots from its jar as the server does; only the Server and the players are mocks. */
public class EffectBootsTest {
    /**
     * It is static and only appended to, so a warning during setup or in any test also fails the
     * after-check of every later test.
     */
    static final List<String> errors = new ArrayList<>();
    static SimpleCommandMap commands;
    static SimplePluginManager plugins;
    static Plugin plugin;

    /**
     * JUnit builds a new instance for each test, so every test gets fresh mocks while the loaded
     * plugin stays shared.
     */
    final Player player = mock(Player.class);
    final PlayerInventory inventory = mock(PlayerInventory.class);
    final Player.Spigot spigot = mock(Player.Spigot.class);
    final Location location = new Location(null, 0, 64, 0);
    {
        when(player.getInventory()).thenReturn(inventory);
        when(player.spigot()).thenReturn(spigot);
        when(player.getLocation()).thenReturn(location);
    }

    @BeforeClass
    public static void loadThePluginFromItsJar(){
        DispenserRegistry.c();
        Logger logger = Logger.getLogger("Server");
        // Keeps records at WARNING level or above, as the message plus the throwable, so info
        // output never fails a test.
        logger.addHandler(new Handler(){
            public void publish(LogRecord r){
                if(r.getLevel().intValue() >= Level.WARNING.intValue()) errors.add(r.getMessage() + " " + r.getThrown());
            }
            public void flush(){}
            public void close(){}
        });
        Server server = mock(Server.class);
        commands = new SimpleCommandMap(server);
        plugins = new SimplePluginManager(server, commands);
        when(server.getLogger()).thenReturn(logger);
        when(server.getPluginManager()).thenReturn(plugins);
        // Answered from the live command map, so the plugin receives the command object the
        // manager registered for it.
        when(server.getPluginCommand(anyString())).thenAnswer(i -> commands.getCommand(i.getArgument(0)));
        when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
        // A real custom inventory is returned, so tests can read back the shop's title, size and
        // items.
        when(server.createInventory(any(), anyInt(), anyString()))
                .thenAnswer(i -> new CraftInventoryCustom(i.getArgument(0), (int) i.getArgument(1), (String) i.getArgument(2)));
        Bukkit.setServer(server);
        plugins.registerInterface(JavaPluginLoader.class);
        try {
            // The jar path comes from the jar system property; if it is unset, the null path makes
            // the File constructor throw, which surfaces as an AssertionError.
            plugin = plugins.loadPlugin(new File(System.getProperty("jar")));
        } catch(Exception e){
            throw new AssertionError(e);
        }
        plugins.enablePlugin(plugin);
    }

    @After
    public void nothingWasLoggedAsAnError(){
        assertEquals(new ArrayList<String>(), errors);
    }

    Inventory shop(){
        // Verify defaults to exactly one call, so a second shop call in one test needs the
        // player's invocations cleared first, as wear and the boots-slot test do.
        assertTrue(commands.dispatch(player, "effectboots"));
        ArgumentCaptor<Inventory> shop = ArgumentCaptor.forClass(Inventory.class);
        verify(player).openInventory(shop.capture());
        return shop.getValue();
    }

    InventoryClickEvent click(final Inventory top, int rawSlot){
        // The view pairs the given top inventory with the mocked player inventory below it.
        InventoryView view = new InventoryView(){
            public Inventory getTopInventory(){ return top; }
            public Inventory getBottomInventory(){ return inventory; }
            public HumanEntity getPlayer(){ return player; }
            public InventoryType getType(){ return top.getType(); }
        };
        InventoryClickEvent e = new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, rawSlot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        plugins.callEvent(e);
        return e;
    }

    // The player's own inventory: the crafting grid on top, raw slot 8 is the boots slot 36
    boolean bootsSlotLocked(){
        return click(new CraftInventoryCustom(null, InventoryType.CRAFTING), 8).isCancelled();
    }

    ItemStack wear(int slot){
        clearInvocations(player, inventory);
        // Permission nodes count from one, so buying from slot 1 needs effectboots.boots.2.
        when(player.hasPermission("effectboots.boots." + (slot + 1))).thenReturn(true);
        // A successful purchase cancels the click, calls setBoots exactly once and closes the
        // shop; the pair passed to setBoots is returned.
        assertTrue(click(shop(), slot).isCancelled());
        ArgumentCaptor<ItemStack> boots = ArgumentCaptor.forClass(ItemStack.class);
        verify(inventory).setBoots(boots.capture());
        verify(player).closeInventory();
        return boots.getValue();
    }

    @Test
    public void thePluginIsEnabled(){
        assertTrue(plugin.isEnabled());
    }

    @Test
    public void effectbootsOpensTheShopForPlayersOnly(){
        Inventory shop = shop();
        assertEquals("§8» §c§lBoots Shop", shop.getTitle());
        assertEquals(18, shop.getSize());
        String[] names = {"§bRainyBoots", "§cFireBoots", "§7SmokeBoots", "§4LoveBoots", "§aMusicBoots",
                "§fIceBoots", "§4AngryBoots", "§6LavaBoots", "§fGhostBoots"};
        // Slots 0 to 8 hold the nine boots in this order, which the later tests rely on when they
        // pick slot 1 or 3.
        for(int slot = 0; slot < 9; slot++) assertEquals(names[slot], shop.getItem(slot).getItemMeta().getDisplayName());
        assertEquals("§cNo Boots", shop.getItem(13).getItemMeta().getDisplayName());

        CommandSender console = mock(CommandSender.class);
        assertTrue(commands.dispatch(console, "effectboots"));
        verify(console).sendMessage("§c§lBoots §7» §3Only players can use this command!");
        verifyNoMoreInteractions(console);
    }

    @Test
    public void chosenBootsAreWornAndShowTheirEffectWhileMoving(){
        // With getBoots unstubbed the mock returns null, so a move without boots must show no
        // effect.
        plugins.callEvent(new PlayerMoveEvent(player, location, location));
        verifyNoInteractions(spigot);
        Object[][] pairs = {{1, "§cFireBoots", Effect.FLAME}, {3, "§4LoveBoots", Effect.HEART}};
        for(Object[] pair : pairs){
            ItemStack boots = wear((Integer) pair[0]);
            assertEquals(pair[1], boots.getItemMeta().getDisplayName());
            // The mocked inventory does not remember setBoots, so the bought pair is stubbed as
            // worn before the move.
            when(inventory.getBoots()).thenReturn(boots);
            plugins.callEvent(new PlayerMoveEvent(player, location, location));
            // Spigot invocations are not cleared between passes, but each pass checks a different
            // effect, so one call of each is expected.
            verify(spigot).playEffect(eq(location), eq((Effect) pair[2]), anyInt(), anyInt(),
                    anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyInt(), anyInt());
        }
    }

    @Test
    public void withoutPermissionTheShopClosesWithAMessageAndNothingIsWorn(){
        // No permission is stubbed here, so hasPermission is false for slot 1.
        assertTrue(click(shop(), 1).isCancelled());
        verify(player).closeInventory();
        verify(player).sendMessage("§c§lBoots §7» §3You don't have permission to use this boots!");
        verify(inventory, never()).setBoots(any());
        assertFalse(bootsSlotLocked());
    }

    @Test
    public void ownBootsAreKeptAndWornBootsLockTheBootsSlotUntilNoBootsIsChosen(){
        ItemStack own = new ItemStack(Material.DIAMOND_BOOTS);
        when(inventory.getBoots()).thenReturn(own);
        click(shop(), 13);
        verify(inventory, never()).setBoots(any());
        wear(1);
        verify(inventory).addItem(own);
        assertTrue(bootsSlotLocked());
        // Clears the earlier openInventory so that shop can verify a single new call; the earlier
        // setBoots call with the bought pair stays recorded, and the check below matches only the
        // null argument.
        clearInvocations(player);
        click(shop(), 13);
        verify(inventory).setBoots(null);
        assertFalse(bootsSlotLocked());
    }

    @Test
    public void quittingTakesTheBootsOff(){
        wear(1);
        // Quitting must remove the worn pair and clear the lock on the boots slot.
        plugins.callEvent(new PlayerQuitEvent(player, "left"));
        verify(inventory).setBoots(null);
        assertFalse(bootsSlotLocked());
    }

    @Test
    public void aClickOnAnEmptyShopSlotChangesNothing(){
        // Slot 9 is inside the 18-slot shop but holds nothing; the click must neither close the
        // shop nor touch the player's inventory.
        click(shop(), 9);
        verify(player, never()).closeInventory();
        verifyNoInteractions(inventory);
    }
}
