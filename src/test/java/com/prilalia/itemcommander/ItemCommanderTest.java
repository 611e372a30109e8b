/*
 * Drives the plugin end to end through the stub Server on a fresh temporary folder: a test
 * optionally writes config.yml, starts the server, feeds it typed lines and checks the printed
 * lines and the files on disk. run clears the shared output buffer first, so it returns only what
 * its own lines caused. The single player Steve keeps his op status, permissions and held item
 * across run calls within one test.
 */
package com.prilalia.itemcommander;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Каждая задача плагина через заглушку сервера: строки ввода игрока и консоли, затем вывод и config.yml
class ItemCommanderTest {
    @TempDir
    Path folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    private Path file(String name) {
        return folder.resolve("plugins/ItemCommander/" + name);
    }

    private String start(String config) throws Exception {
        if (config != null) {
            Files.createDirectories(file("config.yml").getParent());
            Files.writeString(file("config.yml"), config);
        }
        server = new Server(folder.toFile(), new PrintStream(output, true, UTF_8), getClass().getClassLoader());
        return output.toString(UTF_8);
    }

    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.input(line);
        }
        return output.toString(UTF_8);
    }

    private void edit(String name, String from, String to) throws IOException {
        // Replaces every occurrence in the file on disk; the tests follow each edit with
        // /itemcommand reload before relying on the change.
        Files.writeString(file(name), Files.readString(file(name)).replace(from, to));
    }

    @Test
    void startWritesDefaultsAndAnswersTheCommand() throws Exception {
        assertTrue(start(null).contains("[INFO] [ItemCommander] ItemCommander для Java 21 активирован!"));
        assertTrue(Files.readString(file("config.yml")).contains("enableItemUsage: true"));
        assertTrue(Files.readString(file("lang/ru.yml")).contains("no-permission-group"));
        assertTrue(run("op", "/itemcommand").contains("=== ItemCommander Help ==="));
    }

    @Test
    void setBindsByItemKeyAndRefusesWithoutItemOrCommand() throws Exception {
        start(null);
        run("op", "hold STICK", "/itemcommand set say hi %player%");
        assertTrue(Files.readString(file("config.yml")).contains("STICK: say hi %player%"));
        run("hold DIAMOND Magic Stone", "lore first", "model 5", "/itemcommand set /say x");
        // A named item with lore and model data gets a nested key: the space in Magic Stone
        // becomes an underscore, the lore list adds its hashCode, and the model number comes last.
        String key = "items.DIAMOND.name.Magic_Stone.lore." + List.of("first").hashCode() + ".model.5";
        assertEquals("/say x", YamlConfiguration.loadConfiguration(file("config.yml").toFile()).getString(key));
        assertTrue(run("hold STICK", "/itemcommand set").contains("Укажите команду!"));
        assertTrue(run("hold AIR", "/itemcommand set say hi").contains("Возьмите предмет в руку!"));
    }

    @Test
    void removeAndList() throws Exception {
        start(null);
        assertTrue(run("op", "/itemcommand list").contains("Нет предметов с командами."));
        assertTrue(run("hold STICK", "/itemcommand set say hi", "/itemcommand list").contains("• STICK: say hi"));
        assertTrue(run("click", "/itemcommand remove").contains("Команда удалена с предмета: STICK"));
        assertFalse(Files.readString(file("config.yml")).contains("say hi"));
        // With the binding gone, a click neither runs anything nor cancels the item's use, so
        // nothing is printed.
        assertEquals("", run("click"));
    }

    @Test
    void useRunsEachFormAsThePlayer() throws Exception {
        // Bindings come as a string, a list, a section with commands, and a map keyed by item
        // name; PAPER holds an unknown command and an empty one.
        start("""
            items:
              STICK: "say one %player%"
              COMPASS: ["/say two", "say three"]
              BLAZE_ROD:
                commands: "say four"
              PAPER: ["nosuch", ""]
              DIAMOND:
                name: {Gem: "say gem"}
            """);
        String used = run("hold STICK", "click", "hold COMPASS", "click block", "hold BLAZE_ROD", "click");
        // %player% is filled in, and the command's output comes before the cancellation line
        // because the stub prints that line only after the event returns.
        assertTrue(used.contains("[Steve] one Steve\nthe item's own use was cancelled: STICK"), used);
        // A leading slash is dropped, list entries run in order, a right click on a block counts
        // too, and the section form runs its commands.
        assertTrue(used.contains("[Steve] two\n[Steve] three") && used.contains("[Steve] four"), used);
        assertEquals("", run("click left", "hold DIAMOND", "click"));
        assertTrue(run("hold PAPER", "click").contains("to Steve: Unknown command\nto Steve: Ошибка при выполнении команды!"));
        // An explicit denial beats any default; the refusal still cancels the item's own use, and
        // the exact match shows that no command ran.
        assertEquals("to Steve: У вас нет прав на использование этого предмета!\n"
                + "the item's own use was cancelled: PAPER\n", run("perm -itemcommander.use", "click"));
    }

    @Test
    void groupPermissionGatesItsItems() throws Exception {
        start("""
            items:
              BLAZE_ROD: "say fire"
            item-groups:
              vip:
                items: [BLAZE_ROD]
                permission: itemcommander.vip
                display-name: "&6VIP"
            """);
        // Without a grant of the group's node Steve is refused; the &6 in the display name becomes
        // a colour code that the stub's print strips, leaving VIP.
        assertTrue(run("hold BLAZE_ROD", "click").contains("to Steve: Этот предмет доступен только группе VIP!"));
        assertTrue(run("perm itemcommander.vip", "click").contains("[Steve] fire"));
    }

    @Test
    void itemAndGroupEffectsPlayAndABadNameIsOnlyWarned() throws Exception {
        start("""
            items:
              BLAZE_ROD:
                commands: ["say fire"]
                effects:
                  - "particle: NOPE"
                  - "particle: FLAME count: 20 speed: 0.05"
                  - "sound: nope"
                  - "sound: ENTITY_PLAYER_LEVELUP volume: 0.5 pitch: 2"
                  - "actionbar: &6Огонь"
                  - "title: &cБум"
                  - "firework"
            item-groups:
              fire:
                items: [BLAZE_ROD]
                effects: ["particle: HEART"]
            """);
        // Bad particle and sound names only log warnings, and later effects still play; FLAME
        // shows one block above Steve's feet at y 65.0 while the firework spawns at 64.0, and the
        // group's bare HEART is expected with count 10 and speed 0.1.
        String used = run("hold BLAZE_ROD", "click");
        for (String line : List.of("[WARNING] [ItemCommander] Ошибка частиц: particle: NOPE",
                "particle FLAME count 20 speed 0.05 at world 0.5 65.0 0.5", "[WARNING] [ItemCommander] Ошибка звука: sound: nope",
                "sound to Steve: ENTITY_PLAYER_LEVELUP volume 0.5 pitch 2.0", "action bar to Steve: Огонь\n",
                "title to Steve: Бум / ", "spawned Firework at world 0.5 64.0 0.5", "particle HEART count 10 speed 0.1", "[Steve] fire")) {
            assertTrue(used.contains(line), line + " in " + used);
        }
    }

    @Test
    void joinEventsRunWhenEnabledAndDue() throws Exception {
        start("""
            custom-events:
              on-first-join:
                enabled: true
                commands: ["say welcome %player%"]
                effects: ["firework"]
              on-vip-join:
                enabled: false
                commands: ["/say vip"]
            """);
        // On the first join only the enabled first-join event runs, as the console and with
        // %player% filled in; the disabled VIP event stays silent although Steve holds its node.
        assertEquals("[CONSOLE] welcome Steve\nspawned Firework at world 0.5 64.0 0.5\n", run("perm itemcommander.vip", "join"));
        edit("config.yml", "enabled: false", "enabled: true");
        run("op", "/itemcommand reload", "deop");
        // The stub marked Steve as having played before after the first join, so only the now
        // enabled VIP event runs.
        assertEquals("[CONSOLE] vip\n", run("join"));
        assertEquals("", run("perm -itemcommander.vip", "join"));
    }

    @Test
    void reloadTakesEditsFromDisk() throws Exception {
        start("items:\n  STICK: say hi\n");
        // The edited language file is not overwritten on reload, since ru.yml is copied only when
        // absent.
        edit("lang/ru.yml", "У вас нет прав", "Запрещено");
        run("op", "/itemcommand reload", "perm -itemcommander.use", "hold STICK");
        assertTrue(run("click").contains("Запрещено"));
        edit("config.yml", "items:", "settings:\n  enableItemUsage: false\nitems:");
        run("/itemcommand reload");
        assertEquals("", run("click"));
    }

    @Test
    void debugShowsSavesAndFollowsItsState() throws Exception {
        start("items:\n  STICK: say hi\n");
        // debug with no argument reports the state; on and off both save it to config.yml and
        // decide whether each use is logged.
        assertTrue(run("op", "/itemcommand debug").contains("Текущий статус debug: false"));
        assertTrue(run("/itemcommand debug on").contains("Режим отладки: ВКЛЮЧЕН"));
        assertTrue(Files.readString(file("config.yml")).contains("debugToConsole: true"));
        assertTrue(run("hold STICK", "click").contains("[INFO] [ItemCommander] Игрок Steve использовал: STICK"));
        run("/itemcommand debug off");
        assertTrue(Files.readString(file("config.yml")).contains("debugToConsole: false"));
        assertFalse(run("click").contains("использовал"));
    }

    @Test
    void helpAndRefusals() throws Exception {
        start(null);
        assertEquals("to CONSOLE: Только для игроков!\n", run("itemcommand list"));
        assertEquals("to Steve: Нет прав!\n", run("/itemcommand list"));
        assertTrue(run("op", "/itemcommand nosuch").contains("/itemcommand set <команда>"));
    }

    @Test
    void tabCompletesSubCommandsAndDebugValues() throws Exception {
        start(null);
        // The trailing space leaves an empty last argument, which every subcommand name matches;
        // after debug the next argument offers four values.
        assertEquals("tab completions: [set, remove, list, reload, debug, help]\n", run("tab /itemcommand "));
        assertEquals("tab completions: [on, off, true, false]\n", run("tab /itemcommand debug "));
    }
}
