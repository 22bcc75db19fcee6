/*
 * Handles /mbchatradius, letting an operator player set the integer stored under the "radius"
 * config key and offering a single placeholder for tab completion. The parsed value is written to
 * the FileConfiguration and then persisted through the plugin's saveConfig.
 */
package commands;

import java.util.ArrayList;
import java.util.List;

import privilia.PriviliaCloud;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatRadius implements CommandExecutor, TabCompleter {

    private FileConfiguration config;
    private PriviliaCloud priviliaCloud;
    private JavaPlugin plugin;

    public ChatRadius(FileConfiguration config, PriviliaCloud priviliaCloud, JavaPlugin plugin) {
        this.config = config;
        this.priviliaCloud = priviliaCloud;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only player senders are handled; any other sender skips every branch and still gets
        // true, so Bukkit prints no usage text.
        if (sender instanceof Player) {
            if (!sender.isOp()) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command");
                return true;
            }
            if (args.length < 1) {
                sender.sendMessage(ChatColor.RED + "Correct usage: /mbchatradius <value>");
                return true;
            }
            try {
                // Integer.valueOf throws NumberFormatException for text such as "ten" or for
                // values past int range such as "3000000000", and the catch below turns that into
                // the numbers-only message; words after the first are ignored.
                int radius = Integer.valueOf(args[0]);
                config.set("radius", radius);
                // set changes only the in-memory value, so saveConfig is called after it to
                // persist the plugin configuration.
                plugin.saveConfig();
                sender.sendMessage(ChatColor.GREEN + "Privilia: Local chat radius set to " + args[0]);
            } catch(Exception e) {
                sender.sendMessage(ChatColor.RED + "This command accepts only numbers as parameter");
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> response = new ArrayList<>();
        if (sender instanceof Player) {
            if (!command.getName().equalsIgnoreCase("mbchatradius")) {
                return response;
            }
            // args.length counts the word being typed, so case 1 means the first argument is being
            // entered.
            switch (args.length) {
                case 1:
                    response.add("<radius>");
                    break;
                default:
                    break;
            }
        }
        return response;
    }
}
