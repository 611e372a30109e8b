// Stand-in for the Paper 1.20.1 server: loads one plugin and turns typed lines into one player's actions.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final CommandSender console = new CommandSender(this, "CONSOLE");
    private final Player player = new Player(this, "Steve", new World(this, "world"));
    private final JavaPlugin plugin;

    // Loads the plugin that plugin.yml names from the loader, registers its commands and permissions, enables it
    @SuppressWarnings("unchecked")
    public Server(File folder, PrintStream out, ClassLoader loader) throws Exception {
        this.out = out;
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), loader);
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(command -> commands.put(command, new PluginCommand()));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                .forEach((node, permission) -> permissionDefaults.put(node, String.valueOf(permission.getOrDefault("default", "op"))));
        Bukkit.setServer(this);
        // Calls onEnable with no onLoad before it; Bukkit runs onLoad on each plugin ahead of
        // enabling it.
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader());
        Server server = new Server(new File("."), out, loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                server.input(line);
            } catch (RuntimeException e) {
                out.println("Error: " + e);
            }
        }
        server.stop();
    }

    // One typed line: a player's action, a command the player types (/...), or a console command
    public void input(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        ItemStack held = player.getInventory().getItemInMainHand();
        switch (words[0]) {
            case "join" -> {
                pluginManager.callEvent(new PlayerJoinEvent(player));
                player.setPlayedBefore();
            }
            case "hold" -> {
                String[] item = rest.split(" ", 2);
                held = new ItemStack(Material.valueOf(item[0]));
                if (item.length > 1) {
                    held.getItemMeta().setDisplayName(item[1]);
                }
                player.getInventory().setItemInMainHand(held);
            }
            case "lore" -> held.getItemMeta().getLore().add(rest);
            case "model" -> held.getItemMeta().setCustomModelData(Integer.valueOf(rest));
            case "click" -> {
                Action action = switch (rest) {
                    case "block" -> Action.RIGHT_CLICK_BLOCK;
                    case "left" -> Action.LEFT_CLICK_AIR;
                    default -> Action.RIGHT_CLICK_AIR;
                };
                PlayerInteractEvent event = new PlayerInteractEvent(player, action, held.getType() == Material.AIR ? null : held);
                pluginManager.callEvent(event);
                if (event.isCancelled()) {
                    print("the item's own use was cancelled: " + held.getType());
                }
            }
            case "op", "deop" -> player.setOp(words[0].equals("op"));
            case "perm" -> player.setPermission(rest.replaceFirst("^-", ""), !rest.startsWith("-"));
            case "tab" -> {
                String[] typed = rest.substring(1).split(" ", -1);
                PluginCommand command = commands.get(typed[0].toLowerCase());
                print("tab completions: " + (command == null ? List.of()
                        : command.tabComplete(player, typed[0], Arrays.copyOfRange(typed, 1, typed.length))));
            }
            default -> {
                if (line.startsWith("/")) {
                    player.performCommand(line.substring(1));
                } else {
                    dispatchCommand(console, line);
                }
            }
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    /**
     * An executor's exception reaches the caller unchanged; Bukkit wraps it in a CommandException.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(label);
        if (command != null) {
            command.execute(sender, label, args);
            return true;
        }
        // Here say just prints one line; on a real server it broadcasts the message to players.
        if (label.equals("say")) {
            print("[" + sender.getName() + "] " + String.join(" ", args));
            return true;
        }
        sender.sendMessage("Unknown command");
        return false;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        // Looks the name up exactly as given; Bukkit lowercases it first.
        return commands.get(name);
    }

    // An undeclared permission is held by operators only
    public String getPermissionDefault(String node) {
        return permissionDefaults.getOrDefault(node, "op");
    }

    // Renders nothing: each thing that happens is one line, colour codes removed
    public void print(String line) {
        out.println(line.replaceAll("(?i)§[0-9a-fk-orx]", ""));
    }
}
