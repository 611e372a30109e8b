// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
