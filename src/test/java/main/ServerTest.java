package main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import stubs.MinecraftServer;
import stubs.PriviliaCloudServer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Starts the stand-in server in a folder of its own and loads the plugin from target/classes as a server does,
 * where asked with a new stand-in cloud on a free loopback port, for which TOKEN is valid. System.out is kept in output.
 */
public abstract class ServerTest {

    protected static final String TOKEN = "valid-token";
    protected final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    @TempDir
    protected File folder;
    protected MinecraftServer server;
    protected JavaPlugin plugin;

    /** Starts with the default config.yml; unless settings is null, it is written first, pointed at a new cloud, with settings added. */
    protected void start(String settings) throws Exception {
        File config = configFile();
        if (settings != null) {
            // Port 0 gets a free port. A new cloud per start keeps intents and keys from carrying
            // over between starts.
            PriviliaCloudServer cloud = new PriviliaCloudServer(0, TOKEN);
            config.getParentFile().mkdirs();
            // This needs a build first: the defaults are read from target/classes, and their cloud
            // URL is pointed at this local server.
            String defaults = Files.readString(new File("target/classes/config.yml").toPath());
            Files.writeString(config.toPath(), defaults.replace("https://cloud-service.example/", "http://127.0.0.1:" + cloud.getPort() + "/") + settings);
        }
        // System.out is redirected before the plugin loads, so its start-up lines land in output.
        System.setOut(new PrintStream(output, true));
        server = new MinecraftServer(folder);
        plugin = server.load(new File("target/classes"));
    }

    @AfterEach
    void restoreOutput() {
        // Restores System.out so later tests and the runner print to the console.
        System.setOut(stdout);
    }

    protected Player join(String name, int x, boolean op) throws Exception {
        server.run("join " + name + " " + x + " 64 0" + (op ? " op" : ""));
        return server.players.get(name);
    }

    /** PLAYER says TEXT; returns the last message that PLAYER got. */
    protected String say(Player player, String text) throws Exception {
        server.run(player.getDisplayName() + ": " + text);
        // This can be a message from before this line if the command sent none;
        // SettingsTest.threshold counts messages for that reason.
        return player.messages.get(player.messages.size() - 1);
    }

    protected File configFile() {
        return new File(folder, "plugins/Privilia/config.yml");
    }

    /** The value of KEY in the saved config.yml. */
    protected Object saved(String key) throws Exception {
        // Reads the file, not the plugin's memory, so a value shows only once the plugin has saved
        // it.
        Map<String, Object> config = new Yaml().load(Files.readString(configFile().toPath()));
        return config.get(key);
    }
}
