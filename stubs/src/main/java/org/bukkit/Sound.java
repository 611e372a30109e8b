// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit;

public enum Sound {
    /**
     * Other Paper names make valueOf throw here.
     */
    BLOCK_NOTE_BLOCK_PLING, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_FIREWORK_ROCKET_LAUNCH, ENTITY_PLAYER_LEVELUP, UI_TOAST_CHALLENGE_COMPLETE
}
