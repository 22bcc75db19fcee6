// Stand-in for the Bukkit API's Player: a named sender at a location, who can be kicked off the server.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final Location location;

    public Player(String name, boolean op, Location location) {
        super(name, op);
        this.location = location;
    }

    public String getDisplayName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public void kickPlayer(String reason) {
        System.out.println(name + " was kicked: " + reason);
        Bukkit.getOnlinePlayers().remove(this);
    }
}
