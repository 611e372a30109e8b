// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
    protected final Server server;
    private final String name;

    public CommandSender(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        // Prints a tagged line; Bukkit delivers the chat message.
        server.print("to " + name + ": " + message);
    }
}
