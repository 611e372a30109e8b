/*
 * Plays the effects configured for a player. For an item key it runs the list under
 * items.<key>.effects, then the effects of the first item group whose items list contains that
 * key. Each effect string is routed by its prefix to a particle, sound, action bar, title or
 * firework helper. Failures are caught per effect and logged, so one bad entry does not stop the
 * rest; EventManager also calls executeEffects directly with its own lists.
 */
package com.prilalia.itemcommander;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;

public class EffectManager {
    private final Main plugin;

    public EffectManager(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Воспроизводит эффекты для предмета и его групп
     */
    public void playEffects(Player player, String itemKey) {
        // Item effects run before group effects. An exception escaping either step skips whatever
        // is left, for example group effects when item-groups exists but is not a section and
        // getConfigurationSection returns null.
        try {
            // Эффекты для уникального предмета
            playItemEffects(player, itemKey);
            
            // Эффекты для групп предмета
            playGroupEffects(player, itemKey);
        } catch (Exception e) {
            plugin.getLogger().warning("Ошибка при воспроизведении эффектов для " + 
                player.getName() + ": " + e.getMessage());
            if (plugin.isDebugToConsole()) {
                e.printStackTrace();
            }
        }
    }

    private void playItemEffects(Player player, String itemKey) {
        // When items.<key> holds a plain command string, the effects path does not exist, so
        // nothing plays for that item.
        if (plugin.getPluginConfig().contains("items." + itemKey + ".effects")) {
            List<String> effects = plugin.getPluginConfig().getStringList("items." + itemKey + ".effects");
            executeEffects(player, effects);
        }
        else if (plugin.getPluginConfig().isConfigurationSection("items." + itemKey)) {
            if (plugin.getPluginConfig().contains("items." + itemKey + ".effects")) {
                List<String> effects = plugin.getPluginConfig().getStringList("items." + itemKey + ".effects");
                executeEffects(player, effects);
            }
        }
    }

    /**
     * Groups are scanned in their configured key order, and only the first group listing the key
     * is used.
     */
    private void playGroupEffects(Player player, String itemKey) {
        if (!plugin.getPluginConfig().contains("item-groups")) return;

        for (String group : plugin.getPluginConfig().getConfigurationSection("item-groups").getKeys(false)) {
            if (!plugin.getPluginConfig().contains("item-groups." + group + ".items")) continue;
            
            List<String> items = plugin.getPluginConfig().getStringList("item-groups." + group + ".items");
            if (!items.contains(itemKey)) continue;

            if (plugin.getPluginConfig().contains("item-groups." + group + ".effects")) {
                List<String> effects = plugin.getPluginConfig().getStringList("item-groups." + group + ".effects");
                executeEffects(player, effects);
            }
            // The loop stops at the first matching group even when that group has no effects, so
            // later groups containing the same key never play theirs.
            break;
        }
    }

    /**
     * Выполняет список эффектов
     */
    public void executeEffects(Player player, List<String> effects) {
        // An empty list does nothing. A missing config path already arrives as an empty list from
        // getStringList.
        if (effects == null) return;

        for (String effect : effects) {
            try {
                // Prefixes are matched case-sensitively and unknown prefixes are silently ignored.
                // The firework test has no colon, so "firework" and "fireworks" both match.
                if (effect.startsWith("particle:")) {
                    playParticleEffect(player, effect);
                } else if (effect.startsWith("sound:")) {
                    playSoundEffect(player, effect);
                } else if (effect.startsWith("actionbar:")) {
                    sendActionBar(player, effect);
                } else if (effect.startsWith("title:")) {
                    sendTitle(player, effect);
                } else if (effect.startsWith("firework")) {
                    spawnFirework(player);
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Ошибка эффекта: " + effect + " - " + e.getMessage());
            }
        }
    }

    private void playParticleEffect(Player player, String effect) {
        try {
            // Every occurrence of "particle:" is removed, not only the prefix. With "particle:
            // FLAME count: 20 speed: 0.05" the tokens become FLAME, count:, 20, speed:, 0.05,
            // giving count 20 and speed 0.05. The name is not upper-cased, so it must match the
            // enum constant exactly.
            String[] parts = effect.replace("particle:", "").trim().split(" ");
            Particle particle = Particle.valueOf(parts[0]);
            int count = 10;
            double speed = 0.1;

            for (int i = 1; i < parts.length; i++) {
                if (parts[i].equals("count:") && i+1 < parts.length) {
                    count = Integer.parseInt(parts[i+1]);
                } else if (parts[i].equals("speed:") && i+1 < parts.length) {
                    speed = Double.parseDouble(parts[i+1]);
                }
            }

            // The particles are centred one block above the player's feet and spread by 0.5, 1.0
            // and 0.5 in x, y and z, with speed passed as the extra value.
            player.getWorld().spawnParticle(particle, player.getLocation().add(0, 1, 0), 
                                          count, 0.5, 1.0, 0.5, speed);
        } catch (Exception e) {
            plugin.getLogger().warning("Ошибка частиц: " + effect);
        }
    }

    private void playSoundEffect(Player player, String effect) {
        try {
            String[] parts = effect.replace("sound:", "").trim().split(" ");
            // The name is upper-cased, so "sound: entity_player_levelup" resolves. An unknown name
            // throws, and the catch below logs it and skips the effect.
            Sound sound = Sound.valueOf(parts[0].toUpperCase());
            float volume = 1.0f;
            float pitch = 1.0f;

            for (int i = 1; i < parts.length; i++) {
                // "volume: 0.5 pitch: 2" yields 0.5 and 2.0. A key with no value after it keeps
                // its default of 1.0.
                if (parts[i].equals("volume:") && i+1 < parts.length) {
                    volume = Float.parseFloat(parts[i+1]);
                } else if (parts[i].equals("pitch:") && i+1 < parts.length) {
                    pitch = Float.parseFloat(parts[i+1]);
                }
            }

            // Player.playSound plays the sound only for this player, not for others nearby.
            player.playSound(player.getLocation(), sound, volume, pitch);
        } catch (Exception e) {
            plugin.getLogger().warning("Ошибка звука: " + effect);
        }
    }

    private void sendActionBar(Player player, String effect) {
        String message = effect.replace("actionbar:", "").trim();
        // Translates '&' colour codes, so "&aReady" shows in green.
        player.sendActionBar(ChatColor.translateAlternateColorCodes('&', message));
    }

    private void sendTitle(Player player, String effect) {
        String message = effect.replace("title:", "").trim();
        // The timings are in ticks: 10 in, 40 shown and 10 out, which is 0.5 s, 2 s and 0.5 s at
        // 20 ticks per second, with an empty subtitle.
        player.sendTitle(
            ChatColor.translateAlternateColorCodes('&', message),
            "",
            10, 40, 10
        );
    }

    private void spawnFirework(Player player) {
        try {
            // The firework is spawned at the player's feet, and its meta is left as the default.
            player.getWorld().spawn(player.getLocation(), 
                Firework.class);
        } catch (Exception e) {
            plugin.getLogger().warning("Ошибка фейерверка");
        }
    }
}
