// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit;

public enum Material {
    /**
     * Other Paper names make valueOf throw here.
     */
    AIR, STICK, BLAZE_ROD, COMPASS, DIAMOND, PAPER
}
