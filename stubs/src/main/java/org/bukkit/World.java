// Stand-in for the Bukkit API's World: only its environment.
package org.bukkit;

public class World {

    public enum Environment { NORMAL }

    private final Environment environment;

    public World(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }
}
