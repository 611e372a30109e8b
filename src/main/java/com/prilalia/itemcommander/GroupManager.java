/*
 * Maps an item key to the first group under item-groups whose items list contains it, checks that
 * group's optional permission, and supplies its display name, falling back to the group id.
 */
package com.prilalia.itemcommander;

import java.util.List;

import org.bukkit.entity.Player;

public class GroupManager {
    private final Main plugin;

    public GroupManager(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Получает группу, к которой принадлежит предмет
     */
    public String getItemGroup(String itemKey) {
        if (!plugin.getPluginConfig().contains("item-groups")) return null;

        // The first group in key order wins, which is the same rule EffectManager uses when
        // picking group effects.
        for (String group : plugin.getPluginConfig().getConfigurationSection("item-groups").getKeys(false)) {
            List<String> items = plugin.getPluginConfig().getStringList("item-groups." + group + ".items");
            if (items.contains(itemKey)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Проверяет доступ к группе для игрока
     */
    public boolean hasGroupPermission(Player player, String group) {
        // An item in no group has no restriction, and a missing or empty permission string also
        // allows access.
        if (group == null) return true;

        String permission = plugin.getPluginConfig().getString("item-groups." + group + ".permission");
        if (permission == null || permission.isEmpty()) return true;

        return player.hasPermission(permission);
    }

    /**
     * Получает отображаемое имя группы
     */
    public String getGroupDisplayName(String group) {
        // When no display-name is set, the raw group key is returned.
        return plugin.getPluginConfig().getString("item-groups." + group + ".display-name", group);
    }
}
