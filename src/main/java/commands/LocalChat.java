/*
 * Handles /mblocalchat, letting an operator player switch the boolean "local" config key on or off
 * and persist it through the plugin's saveConfig. Tab completion offers "true" and "false" for the
 * first argument.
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

public class LocalChat implements CommandExecutor, TabCompleter {

    private FileConfiguration config;
    private PriviliaCloud priviliaCloud;
    private JavaPlugin plugin;

    public LocalChat(FileConfiguration config, PriviliaCloud priviliaCloud, JavaPlugin plugin) {
        this.config = config;
        this.priviliaCloud = priviliaCloud;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            if (!sender.isOp()) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command");
                return true;
            }
            // Only the first argument is read, so "/mblocalchat true extra" still enables local
            // chat.
            if (args.length < 1) {
                sender.sendMessage(ChatColor.RED + "Correct usage: /mblocalchat <true|false>");
                return true;
            }
            // equalsIgnoreCase accepts "TRUE" or "True"; this branch returns early so the false
            // check below is not reached.
            if (args[0].equalsIgnoreCase("true")) {
                sender.sendMessage(ChatColor.GREEN + "Privilia: Local chat enabled");
                // The confirmation is sent first, then set changes the value in memory and
                // saveConfig persists it; saveConfig must follow set to include the change.
                config.set("local", true);
                plugin.saveConfig();
                return true;
            }
            // Anything other than true or false in any case, for example "yes" or "1", leaves the
            // config unchanged and repeats the usage text.
            if (args[0].equalsIgnoreCase("false")) {
                sender.sendMessage(ChatColor.GREEN + "Privilia: Local chat disabled");
                config.set("local", false);
                plugin.saveConfig();
            } else {
                sender.sendMessage(ChatColor.RED + "Correct usage: /mblocalchat <true|false>");
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> response = new ArrayList<String>();
        if (sender instanceof Player) {
            if (!command.getName().equalsIgnoreCase("mblocalchat")) {
                return response;
            }
            switch (args.length) {
                case 1:
                    response.add("true");
                    response.add("false");
                    break;
                default:
                    break;
            }
        }
        return response;
    }
}
