// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    // A missing or unreadable file gives an empty configuration
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // Broken YAML throws here; Bukkit logs it and returns an empty configuration.
            if (withTextKeys(new Yaml().load(reader)) instanceof Map<?, ?> map) {
                return new YamlConfiguration((Map<String, Object>) map);
            }
        } catch (IOException e) {
            // empty, as below
        }
        return new YamlConfiguration(new LinkedHashMap<>());
    }

    // Keys such as 5: are read as text, as Bukkit does
    private static Object withTextKeys(Object value) {
        if (value instanceof Map<?, ?> section) {
            Map<String, Object> map = new LinkedHashMap<>();
            section.forEach((key, child) -> map.put(String.valueOf(key), withTextKeys(child)));
            return map;
        }
        return value;
    }
}
