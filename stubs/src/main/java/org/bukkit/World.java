// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit;

public class World {
    private final Server server;
    private final String name;

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        server.print("particle " + particle + " count " + count + " speed " + extra + " at " + location
                + " spread " + offsetX + " " + offsetY + " " + offsetZ);
    }

    public <T> T spawn(Location location, Class<T> type) {
        server.print("spawned " + type.getSimpleName() + " at " + location);
        try {
            // Returns a bare new object, not a live entity placed in the world as Bukkit does.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
