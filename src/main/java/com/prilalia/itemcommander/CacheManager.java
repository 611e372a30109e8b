/*
 * Caches command strings per item key for five minutes, with a second map for groups that is
 * cleared and purged alongside it. Each entry records its creation time, and a lookup treats an
 * entry as absent once it is older than CACHE_DURATION. Stale entries stay in memory until
 * cleanExpired or clearCache runs.
 */
package com.prilalia.itemcommander;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    private final Main plugin;
    private final ConcurrentHashMap<String, CacheEntry> commandCache;
    private final ConcurrentHashMap<String, CacheEntry> groupCache;
    /**
     * Evaluates to 300000 ms in int arithmetic before widening to long, which fits easily.
     */
    private final long CACHE_DURATION = 5 * 60 * 1000; // 5 минут в миллисекундах

    private static class CacheEntry {
        String data;
        long timestamp;

        CacheEntry(String data) {
            this.data = data;
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * The comparison is strict, so an entry exactly 300000 ms old still counts as valid.
         */
        boolean isExpired(long cacheDuration) {
            return System.currentTimeMillis() - timestamp > cacheDuration;
        }
    }

    public CacheManager(Main plugin) {
        this.plugin = plugin;
        this.commandCache = new ConcurrentHashMap<>();
        this.groupCache = new ConcurrentHashMap<>();
    }

    /**
     * Получает команду из кэша
     */
    public String getCachedCommand(String itemKey) {
        CacheEntry entry = commandCache.get(itemKey);
        // An expired entry is not removed here, and the caller gets null for both a missing and a
        // stale key.
        if (entry != null && !entry.isExpired(CACHE_DURATION)) {
            return entry.data;
        }
        return null;
    }

    /**
     * Кэширует команду
     */
    public void cacheCommand(String itemKey, String command) {
        // Replaces any earlier entry and restarts its timer. ConcurrentHashMap rejects a null key
        // with NullPointerException, while a null command is kept inside the entry and later reads
        // back as a miss.
        commandCache.put(itemKey, new CacheEntry(command));
    }

    /**
     * Очищает кэш
     */
    public void clearCache() {
        commandCache.clear();
        groupCache.clear();
        if (plugin.isDebugToConsole()) {
            plugin.getLogger().info("Кэш очищен");
        }
    }

    /**
     * Очищает устаревшие записи кэша
     */
    public void cleanExpired() {
        // removeIf on the entry-set view deletes straight from the live map, so no copy is made.
        commandCache.entrySet().removeIf(entry -> entry.getValue().isExpired(CACHE_DURATION));
        groupCache.entrySet().removeIf(entry -> entry.getValue().isExpired(CACHE_DURATION));
    }

    /**
     * Получает время жизни кэша
     */
    public long getCacheDuration() {
        return CACHE_DURATION;
    }
}
