/*
 * Handles /mbwolfram, letting an operator player send a key to PriviliaCloud.SetWolframKey and
 * reporting success or failure from the boolean it returns. Tab completion suggests a single
 * "<key>" placeholder.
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

public class WolframAlpha implements CommandExecutor, TabCompleter {

    private FileConfiguration config;
    private PriviliaCloud priviliaCloud;

    public WolframAlpha(FileConfiguration config, PriviliaCloud priviliaCloud) {
        this.config = config;
        this.priviliaCloud = priviliaCloud;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders skip every branch and get no reply, while true is still returned so
        // Bukkit shows no usage text.
        if (sender instanceof Player) {
            if (!sender.isOp()) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command");
                return true;
            }
            // Only the first argument is sent as the key; any further words are ignored.
            if (args.length < 1) {
                sender.sendMessage(ChatColor.RED + "Correct usage: /mbwolfram <key>");
                return true;
            }
            // The key is not written to the local config here; the reply depends only on the
            // boolean SetWolframKey returns.
            boolean result = priviliaCloud.SetWolframKey(args[0]);
            if (result) {
                sender.sendMessage(ChatColor.GREEN + "Privilia: Success");
            } else {
                sender.sendMessage(ChatColor.RED + "Privilia: Failed. Something went wrong");
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> response = new ArrayList<String>();
        if (sender instanceof Player) {
            if (!command.getName().equalsIgnoreCase("mbwolfram")) {
                return response;
            }
            // Case 1 covers the first argument while it is typed; longer argument lists get an
            // empty list.
            switch (args.length) {
                case 1:
                    response.add("<key>");
                    break;
                default:
                    break;
            }
        }
        return response;
    }
}
