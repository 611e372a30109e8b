/*
 * Handles the admin command, which is limited to players holding itemcommander.admin. It
 * dispatches on the first argument case-insensitively: set and remove write or delete items.<key>
 * for the main-hand item, using the plugin's getItemKey, then save the config. list, reload and
 * debug read or change the settings. Tab completion suggests the subcommands and the debug values.
 */
package com.prilalia.itemcommander;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemCommand implements CommandExecutor, TabCompleter {
    private final Main plugin;

    public ItemCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Только для игроков!");
            // Every path returns true, so Bukkit never prints the plugin.yml usage text.
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("itemcommander.admin")) {
            player.sendMessage(ChatColor.RED + "Нет прав!");
            return true;
        }

        if (args.length == 0) {
            sendHelp(player);
            return true;
        }

        // The argument is lower-cased, so "SET" works. "help" and any unknown word fall to default
        // and show the help.
        switch (args[0].toLowerCase()) {
            case "set":
                return setCommand(player, args);
            case "remove":
                return removeCommand(player);
            case "list":
                return listCommands(player);
            case "reload":
                return reloadConfig(player);
            case "debug":
                return toggleDebug(player, args);
            default:
                sendHelp(player);
                return true;
        }
    }

    private boolean setCommand(Player player, String[] args) {
        ItemStack item = player.getInventory().getItemInMainHand();
        // An empty main hand appears as an AIR stack.
        if (item.getType() == Material.AIR) {
            player.sendMessage(ChatColor.RED + "Возьмите предмет в руку!");
            return true;
        }

        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Укажите команду!");
            return true;
        }

        // For /itemcommand set say hello world, args are set, say, hello, world and the command
        // becomes "say hello world".
        String command = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        String itemKey = plugin.getItemKey(item);
        
        // Writing a string at this path replaces anything stored there, including a section that
        // held effects.
        plugin.getPluginConfig().set("items." + itemKey, command);
        plugin.saveConfig();
        
        player.sendMessage(ChatColor.GREEN + "Команда установлена на предмет!");
        player.sendMessage(ChatColor.GRAY + "Предмет: " + getItemDescription(item));
        player.sendMessage(ChatColor.GRAY + "Команда: " + command);
        
        if (plugin.isDebugToConsole()) {
            plugin.getLogger().info("Админ " + player.getName() + 
                                  " установил команду на " + itemKey + ": " + command);
        }
        return true;
    }

    private boolean removeCommand(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType() == Material.AIR) {
            player.sendMessage(ChatColor.RED + "Возьмите предмет в руку!");
            return true;
        }

        String itemKey = plugin.getItemKey(item);
        // Setting null deletes the path. The cache is then cleared so a stale cached command is
        // not returned for this item.
        plugin.getPluginConfig().set("items." + itemKey, null);
        plugin.saveConfig();
        plugin.getCacheManager().clearCache();
        
        player.sendMessage(ChatColor.GREEN + "Команда удалена с предмета: " + getItemDescription(item));
        
        if (plugin.isDebugToConsole()) {
            plugin.getLogger().info("Админ " + player.getName() + " удалил команду с " + itemKey);
        }
        return true;
    }

    private boolean listCommands(Player player) {
        if (!plugin.getPluginConfig().contains("items")) {
            player.sendMessage(ChatColor.YELLOW + "Нет предметов с командами.");
            return true;
        }
        
        player.sendMessage(ChatColor.YELLOW + "=== Предметы с командами ===");
        // getKeys(false) lists only the direct children of items.
        plugin.getPluginConfig().getConfigurationSection("items").getKeys(false).forEach(key -> {
            String command = plugin.getPluginConfig().getString("items." + key);
            player.sendMessage(ChatColor.WHITE + "• " + ChatColor.AQUA + key + 
                             ChatColor.WHITE + ": " + command);
        });
        return true;
    }

    private boolean reloadConfig(Player player) {
        plugin.reloadPluginConfig();
        player.sendMessage(ChatColor.GREEN + "Конфигурация перезагружена!");
        // This is read after the reload, so it shows the newly loaded value.
        player.sendMessage(ChatColor.GRAY + "debugToConsole: " + plugin.isDebugToConsole());
        return true;
    }

    private boolean toggleDebug(Player player, String[] args) {
        if (args.length < 2) {
            boolean current = plugin.isDebugToConsole();
            player.sendMessage(ChatColor.YELLOW + "Текущий статус debug: " + current);
            player.sendMessage(ChatColor.GRAY + "Используйте: /itemcommand debug <on|off>");
            return true;
        }

        // Only "on" or "true", in any case, enable debug, and anything else disables it, for
        // example "yes".
        boolean newValue = args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("true");
        plugin.getPluginConfig().set("settings.debugToConsole", newValue);
        // The value is saved before reloadPluginConfig runs, so a reload from the saved file still
        // sees it.
        plugin.saveConfig();
        plugin.reloadPluginConfig();
        
        player.sendMessage(ChatColor.GREEN + "Режим отладки: " + (newValue ? "ВКЛЮЧЕН" : "ВЫКЛЮЧЕН"));
        return true;
    }

    private void sendHelp(Player player) {
        // The text block drops the common indentation, and %s is filled with ВКЛ or ВЫКЛ. The §
        // codes are sent as they are, without '&' translation.
        String helpText = """
            §e=== ItemCommander Help ===
            §a/itemcommand set <команда> §7- установить команду на предмет в руке
            §a/itemcommand remove §7- удалить команду с предмета
            §a/itemcommand list §7- список всех предметов с командами
            §a/itemcommand reload §7- перезагрузить конфиг
            §a/itemcommand debug <on|off> §7- включить/выключить отладку
            §7Текущий debug: §f%s
            """.formatted(plugin.isDebugToConsole() ? "ВКЛ" : "ВЫКЛ");
        player.sendMessage(helpText);
    }

    /**
     * Returns a name like "Magic Stick (STICK)" when a display name is set, otherwise just the
     * material name.
     */
    private String getItemDescription(ItemStack item) {
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) {
                return meta.getDisplayName() + " (" + item.getType() + ")";
            }
        }
        return item.getType().toString();
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, 
                                    String alias, String[] args) {
        if (args.length == 1) {
            // These suggestions are not filtered by what has been typed. "help" is offered even
            // though the default branch is what handles it.
            return Arrays.asList("set", "remove", "list", "reload", "debug", "help");
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("debug")) {
            return Arrays.asList("on", "off", "true", "false");
        }
        // Returns an empty list rather than null, so Bukkit does not fall back to suggesting
        // player names.
        return List.of();
    }
}
