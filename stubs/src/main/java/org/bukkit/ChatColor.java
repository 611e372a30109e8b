// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GRAY('7'), GREEN('a'), RED('c'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Keeps the code's case, unlike Bukkit, which lowercases it.
        return text.replaceAll("\\Q" + altColorChar + "\\E(?i)([0-9a-fk-orx])", "§$1");
    }
}
