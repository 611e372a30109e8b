// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack itemInMainHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        // Null stays null; Bukkit stores air.
        itemInMainHand = item;
    }
}
