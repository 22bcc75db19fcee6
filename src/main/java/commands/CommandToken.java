/*
 * Handles /mbtoken, letting an operator player check a token with PriviliaCloud.Checkin and, only
 * when that call returns 200, store it under the "token" config key and persist it. Tab completion
 * offers a single "<token>" placeholder.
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

public class CommandToken implements CommandExecutor, TabCompleter {

    private FileConfiguration config;
    private PriviliaCloud priviliaCloud;
    private JavaPlugin plugin;

    public CommandToken(FileConfiguration config, PriviliaCloud priviliaCloud, JavaPlugin plugin) {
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
            // Only the first argument is used as the token; further words are ignored.
            if (args.length == 0) {
                sender.sendMessage(ChatColor.RED + "Correct usage: /mbtoken <token>");
                return true;
            }
            // Checkin returns a status code that selects the reply: 200 stores the token, 500
            // reports a connection problem and 403 reports a rejected token; any other code sends
            // no message at all.
            int code = priviliaCloud.Checkin(args[0]);
            if (code == 200) {
                sender.sendMessage(ChatColor.GREEN + "Privilia: Your token is valid. Settings updated.");
                // The token is written to config only on the 200 path, so a 500 or 403 leaves the
                // previously saved token in place.
                config.set("token", args[0]);
                plugin.saveConfig();
            } else if (code == 500) {
                sender.sendMessage(ChatColor.YELLOW + "Privilia: Unable to connect to Privilia Cloud. Please check your internet conection");
            } else if (code == 403) {
                sender.sendMessage(ChatColor.RED + "Privilia: Failed. Your token is invalid or have been blocked.");
            }
        }
        return true;
    }

    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> response = new ArrayList<String>();
        if (sender instanceof Player) {
            if (!command.getName().equalsIgnoreCase("mbtoken")) {
                return response;
            }
            // While the first argument is typed the placeholder is suggested; after it an empty
            // list is returned.
            switch (args.length) {
                case 1:
                    response.add("<token>");
                    break;
                default:
                    break;
            }
        }
        return response;
    }
}
