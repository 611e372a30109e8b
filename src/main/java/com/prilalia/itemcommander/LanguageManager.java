/*
 * Loads the configured language's message file from the plugin folder and turns a key into
 * coloured text for one player. loadLanguage runs in the constructor and can run again to replace
 * the messages that getMessage reads.
 */
package com.prilalia.itemcommander;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LanguageManager {
    private final Main plugin;
    private FileConfiguration messages;

    public LanguageManager(Main plugin) {
        this.plugin = plugin;
        loadLanguage();
    }

    /**
     * Загружает сообщения языка из settings.language (lang/<язык>.yml в папке плагина)
     */
    public void loadLanguage() {
        // Copies ru.yml only when it is absent, so edits survive; another language with no file
        // loads empty, and each key then shows as itself.
        if (!new File(plugin.getDataFolder(), "lang/ru.yml").exists()) {
            plugin.saveResource("lang/ru.yml", false);
        }
        String language = plugin.getPluginConfig().getString("settings.language", "ru");
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "lang/" + language + ".yml"));
    }

    /**
     * Получает сообщение с цветами и плейсхолдерами
     */
    public String getMessage(String key, Player player) {
        return getMessage(key, player, new String[0]);
    }

    /**
     * Получает сообщение; placeholders - пары {"имя", "значение"} для %имя%
     */
    public String getMessage(String key, Player player, String[] placeholders) {
        String message = messages.getString(key, key).replace("%player%", player.getName());
        // The i + 1 bound drops an odd trailing name; {"item", "STICK"} turns %item% into STICK.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            message = message.replace("%" + placeholders[i] + "%", placeholders[i + 1]);
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
