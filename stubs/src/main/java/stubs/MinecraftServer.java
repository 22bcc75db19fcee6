/*
 * Stand-in for a Bukkit/Spigot Minecraft server: no game, only its console. It loads a plugin jar as a server
 * does (plugin.yml, its main class, its data folder under plugins/), enables it, then reads console lines:
 *   join NAME X Y Z [op]     a player joins the overworld at that block; with op, an operator
 *   NAME: TEXT               NAME chats TEXT, or runs it as a command when it starts with /
 *   tab NAME /COMMAND ARGS   NAME gets what the command completes for the next argument
 *   stop                     disables the plugin and exits
 * Each line runs on the server thread, and the next waits until all the tasks it started are done.
 * Usage: java -jar stubs/target/stubs.jar target/Privilia.jar
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class MinecraftServer implements Server {

    public final Map<String, Player> players = new ConcurrentHashMap<>();
    public final CommandSender console = new CommandSender("console", true);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World(World.Environment.NORMAL);
    private final File folder;
    private JavaPlugin plugin;

    /** A server whose plugins' data folders are under FOLDER/plugins. */
    public MinecraftServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(new File("."));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = "";
        while (!line.equals("stop")) {
            line = Objects.requireNonNullElse(in.readLine(), "stop").trim();
            server.run(line);
        }
    }

    /** Loads the plugin in a jar or classes folder from its plugin.yml, and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand((String) name));
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")), commands);
        scheduler.runTask(plugin, plugin::onEnable);
        scheduler.awaitIdle();
        return plugin;
    }

    /** Runs a console line on the server thread and waits until all that it started is done. */
    public void run(String line) throws InterruptedException {
        scheduler.runTask(plugin, () -> console(line));
        scheduler.awaitIdle();
    }

    private void console(String line) {
        String[] words = line.split(" ");
        if (line.equals("stop")) {
            plugin.onDisable();
        } else if (words[0].equals("join")) {
            Location location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            players.put(words[1], new Player(words[1], words.length > 5 && words[5].equals("op"), location));
        } else if (words[0].equals("tab")) {
            String[] args = (line.substring(line.indexOf('/') + 1) + " ").split(" ", -1);
            PluginCommand command = commands.get(args[0]);
            Player player = players.get(words[1]);
            List<String> completions = command.getExecutor() instanceof TabCompleter completer
                    ? completer.onTabComplete(player, command, args[0], Arrays.copyOfRange(args, 1, args.length)) : List.of();
            player.sendMessage(completions.toString());
        } else {
            Player player = players.get(line.substring(0, line.indexOf(':')));
            String text = line.substring(line.indexOf(':') + 1).trim();
            if (text.startsWith("/")) {
                dispatchCommand(player, text.substring(1));
            } else {
                scheduler.runTaskAsynchronously(plugin, () -> pluginManager.callEvent(new AsyncPlayerChatEvent(player, text)));
            }
        }
    }

    /** Runs a plugin command; any other command is only printed, as sent to the sender. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(commandLine);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public void broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }
}
