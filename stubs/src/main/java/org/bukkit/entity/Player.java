// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private boolean op;
    private boolean playedBefore;

    public Player(Server server, String name, World world) {
        super(server, name);
        this.world = world;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // As a permissions plugin would: granted or taken away
    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    public boolean hasPermission(String node) {
        if (permissions.containsKey(node)) {
            return permissions.get(node);
        }
        // Only true, false and not op are read; other names Bukkit accepts, such as notop or !op,
        // act as op here.
        return switch (server.getPermissionDefault(node)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public void setPlayedBefore() {
        playedBefore = true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        // Always the same spot, 0.5 64 0.5, unlike a real player's position.
        return new Location(world, 0.5, 64, 0.5);
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    public void sendActionBar(String message) {
        server.print("action bar to " + getName() + ": " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("title to " + getName() + ": " + title + " / " + subtitle
                + " (" + fadeIn + ", " + stay + ", " + fadeOut + " ticks)");
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("sound to " + getName() + ": " + sound + " volume " + volume + " pitch " + pitch + " at " + location);
    }
}
