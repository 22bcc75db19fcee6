/*
 * Handles /mbinteraction for operator players: it checks the arguments, joins the trailing words
 * into one text and forwards an add or delete of an example, answer or command for an intent to
 * PriviliaCloud.ContentManage. Success is reported only when the cloud replies with status "OK".
 * The class also supplies tab-completion hints for each argument position. Senders that are not
 * players get no reply.
 */
package privilia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ContentCommand implements CommandExecutor, TabCompleter{

    private FileConfiguration config;
    private PriviliaCloud priviliaCloud;

    public ContentCommand(FileConfiguration config, PriviliaCloud priviliaCloud){
        this.config = config;
        this.priviliaCloud = priviliaCloud;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Console and command-block senders fall through to the final return without any message.
        if(sender instanceof Player){
            //player
            if (!sender.isOp()){
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command");
                return true;
            }
            //command is /mbinteraction
            if (args.length <= 3){
                sender.sendMessage(ChatColor.RED + "Correct usage: /mbinteraction <intent> <add|delete> <example|answer|command> <text>");
                return true;
            }
            // The operation and content-kind words are matched case-insensitively; only args[0],
            // the intent, is free.
            if ( ( args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("delete") ) &&
                 ( args[2].equalsIgnoreCase("example") || args[2].equalsIgnoreCase("answer") || args[2].equalsIgnoreCase("command") )
                ){
                    //valide command
                    String text = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
                    // Concatenation builds the endpoint name, e.g. "add" + "example" gives
                    // "addexample"; ContentManage lowercases it, so "Add" + "Example" reaches the
                    // same endpoint.
                    String operation = args[1]+args[2]; //operation is addexample or deletecommand
                    System.out.println("Operation is "+operation+" and intent is "+args[0]+" and text is "+text);
                    // The constant-first equals means a null status cannot throw here; anything
                    // other than exactly "OK" counts as failure.
                    if ("OK".equals(priviliaCloud.ContentManage(operation, args[0], text))){
                        //success, send message
                        sender.sendMessage(ChatColor.GREEN + "Privilia: Success");
                    } else {
                        //a failure occurred
                        sender.sendMessage(ChatColor.RED + "Privilia: Failed: something went wrong");
                    }
            } else {
                //invalid command, send usage message
                sender.sendMessage(ChatColor.RED + "Correct usage: /mbinteraction <intent> <add|delete> <example|answer|command> <text>");
                return true;
            }
        }
        // Returning true on every path stops Bukkit from printing the descriptor's usage text as
        // well.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> response = new ArrayList<>();
        // Non-players and other command names get an empty list, so no suggestions are shown.
        if( sender instanceof Player && command.getName().equalsIgnoreCase("mbinteraction")){
            // args.length includes the word being typed, so case 1 is the first argument; every
            // position from 4 onward is free text and gets the same placeholder.
            switch(args.length){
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
                case 0:
                    break;
                default:
                    response.add("<content>");
                    break;
            }
        }

        return response;
    }
    
}
