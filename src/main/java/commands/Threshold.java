/*
 * Handles /mbthreshold, letting an operator player set the integer percentage under the
 * "threshold" config key, limited to 0 through 100, and warns when the value is 50 or lower. The
 * value is persisted through the plugin's saveConfig, and tab completion suggests a single
 * "<value>" placeholder.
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

public class Threshold implements CommandExecutor, TabCompleter {

    private FileConfiguration config;
    private PriviliaCloud priviliaCloud;
    private JavaPlugin plugin;

    public Threshold(FileConfiguration config, PriviliaCloud priviliaCloud, JavaPlugin plugin) {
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
            if (args.length < 1) {
                sender.sendMessage(ChatColor.RED + "Correct usage: /mbthreshold <value>");
                return true;
            }
            try {
                // Text such as "70%" or "abc", or a number past int range, makes Integer.valueOf
                // throw, and the catch below sends the numbers-only message.
                int threshold = Integer.valueOf(args[0]);
                // Both ends are inclusive: 0 and 100 are stored, while 101 or -1 parse fine but
                // match neither this branch nor the catch, so nothing is changed and no reply is
                // sent.
                if (threshold >= 0 && threshold <= 100) {
                    config.set("threshold", threshold);
                    plugin.saveConfig();
                    // The reply echoes the raw argument, so "070" is stored as 70 but reported as
                    // "070%".
                    sender.sendMessage(ChatColor.GREEN + "Privilia: Toxicity threshold set to " + args[0] + "%");
                    // For 50 the confirmation is followed by this warning; 51 gets only the
                    // confirmation.
                    if (threshold <= 50) {
                        sender.sendMessage(ChatColor.WHITE + "Values of 50% and below may cause too many false positives (the default is 70%). Be careful.");
                    }
                }
            } catch(Exception e) {
                sender.sendMessage(ChatColor.RED + "This command accepts only numbers as parameter");
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> response = new ArrayList<String>();
        if (sender instanceof Player) {
            if (!command.getName().equalsIgnoreCase("mbthreshold")) {
                return response;
            }
            switch (args.length) {
                case 1:
                    response.add("<value>");
                    break;
                default:
                    break;
            }
        }
        return response;
    }
}
