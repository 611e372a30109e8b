// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta.hasDisplayName() || meta.hasLore() || meta.hasCustomModelData();
    }

    // The same meta each time: the server edits the held item through it
    public ItemMeta getItemMeta() {
        // Never null, even for AIR, unlike Bukkit.
        return meta;
    }
}
