// Stand-in for the Paper 1.20.1 API: only what ItemCommander calls.
package org.bukkit;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public String toString() {
        // Plain name and coordinates; Bukkit's form is Location{world=..., pitch, yaw}.
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
