/*
 * Handles /mbinteraction, letting an operator player add or delete an example, answer or command
 * text for an intent through PriviliaCloud.ContentManage. The action and kind words are validated
 * and joined into an operation name, then sent with the intent and the remaining words as one
 * text; only an "OK" reply counts as success.
 */
package commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import privilia.PriviliaCloud;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ContentCommand implements CommandExecutor, TabCompleter {

    private FileConfiguration config;
    private PriviliaCloud priviliaCloud;

    public ContentCommand(FileConfiguration config, PriviliaCloud priviliaCloud) {
        this.config = config;
        this.priviliaCloud = priviliaCloud;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            if (!sender.isOp()) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command");
                return true;
            }
            // At least four words are required: intent, action, kind and at least one word of
            // text; three or fewer gets the usage message.
            if (args.length <= 3) {
                sender.sendMessage(ChatColor.RED + "Correct usage: /mbinteraction <intent> <add|delete> <example|answer|command> <text>");
                return true;
            }
            // && binds tighter than ||, so this rejects the input when the action is neither add
            // nor delete, or when the kind is none of example, answer or command; both checks
            // ignore case.
            if (!args[1].equalsIgnoreCase("add") && !args[1].equalsIgnoreCase("delete") ||
                    !args[2].equalsIgnoreCase("example") && !args[2].equalsIgnoreCase("answer") && !args[2].equalsIgnoreCase("command")) {
                sender.sendMessage(ChatColor.RED + "Correct usage: /mbinteraction <intent> <add|delete> <example|answer|command> <text>");
                return true;
            } else {
                // For "/mbinteraction greet add answer Hello there" the text is "Hello there" and
                // the operation below is "addanswer"; each word keeps its typed case, so "ADD" and
                // "Answer" give "ADDAnswer".
                String text = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
                String operation = args[1] + args[2];
                // Calling equals on the "OK" literal means a null result from ContentManage counts
                // as failure instead of throwing.
                if ("OK".equals(priviliaCloud.ContentManage(operation, args[0], text))) {
                    sender.sendMessage(ChatColor.GREEN + "Privilia: Success");
                } else {
                    sender.sendMessage(ChatColor.RED + "Privilia: Failed: something went wrong");
                }
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> response = new ArrayList<String>();
        if (sender instanceof Player) {
            if (!command.getName().equalsIgnoreCase("mbinteraction")) {
                return response;
            }
            // args.length includes the word being typed, so case 2 suggests the action and four or
            // more suggests the free text.
            switch (args.length) {
                case 0:
                    break;
                case 1:
                    response.add("<intent>");
                    break;
                case 2:
                    response.add("add");
                    response.add("delete");
                    break;
                case 3:
                    response.add("example");
                    response.add("answer");
                    response.add("command");
                    break;
                default:
                    response.add("<content>");
                    break;
            }
        }
        return response;
    }
}
