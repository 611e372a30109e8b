// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {
    private String displayName;
    private final List<String> lore = new ArrayList<>();
    private Integer customModelData;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean hasLore() {
        return !lore.isEmpty();
    }

    /**
     * Returns the live list, never null, unlike Bukkit, which returns a copy, or null when there
     * is no lore.
     */
    public List<String> getLore() {
        return lore;
    }

    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    public int getCustomModelData() {
        return customModelData;
    }

    public void setCustomModelData(Integer customModelData) {
        this.customModelData = customModelData;
    }
}
