// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit.event.block;

public enum Action {
    /**
     * Lacks LEFT_CLICK_BLOCK and PHYSICAL.
     */
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
