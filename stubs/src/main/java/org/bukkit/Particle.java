// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit;

public enum Particle {
    /**
     * Other Paper names make valueOf throw here.
     */
    CLOUD, FLAME, FIREWORKS_SPARK, HEART, PORTAL, VILLAGER_HAPPY
}
