/*
 * Listens for player joins and runs two custom-events blocks: on-first-join for players who have
 * not played before, and on-vip-join for holders of itemcommander.vip. Both can fire on the same
 * join. An enabled block runs its commands as console with %player% replaced by the player's name,
 * then plays its effects through EffectManager.
 */
package com.prilalia.itemcommander;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventManager implements Listener {
    private final Main plugin;

    public EventManager(Main plugin) {
        this.plugin = plugin;
        // Registration happens in the constructor, so each instance adds another listener and its
        // handlers run once per instance.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        
        // Первый вход
        if (!player.hasPlayedBefore()) {
            triggerCustomEvent("on-first-join", player);
        }
        
        // VIP вход
        if (player.hasPermission("itemcommander.vip")) {
            triggerCustomEvent("on-vip-join", player);
        }
    }

    /**
     * Вызывает кастомное событие
     */
    private void triggerCustomEvent(String eventName, Player player) {
        // A missing enabled flag reads as false, so each block has to opt in.
        if (!plugin.getPluginConfig().getBoolean("custom-events." + eventName + ".enabled", false)) {
            return;
        }

        List<String> commands = plugin.getPluginConfig().getStringList("custom-events." + eventName + ".commands");
        for (String command : commands) {
            command = command.replace("%player%", player.getName());
            // Only one leading slash is stripped, because dispatchCommand takes the command
            // without it.
            if (command.startsWith("/")) {
                command = command.substring(1);
            }
            // Commands run with console permissions, not the player's.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
        }

        // Выполняем эффекты
        List<String> effects = plugin.getPluginConfig().getStringList("custom-events." + eventName + ".effects");
        plugin.getEffectManager().executeEffects(player, effects);

        if (plugin.isDebugToConsole()) {
            plugin.getLogger().info("Событие " + eventName + " вызвано для " + player.getName());
        }
    }
}
