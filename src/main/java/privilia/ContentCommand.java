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
    public boolean onCommand(CommandSender cs, Command cmnd, String string, String[] strings) {

        if(cs instanceof Player){
            //player
            if (!cs.isOp()){
                cs.sendMessage(ChatColor.RED + "You don't have permission to use this command");
                return true;
            }
            //command is /mbinteraction
            if (strings.length <= 3){
                cs.sendMessage(ChatColor.RED + "Correct usage: /mbinteraction <intent> <add|delete> <example|answer|command> <text>");
                return true;
            }
            if ( ( strings[1].equalsIgnoreCase("add") || strings[1].equalsIgnoreCase("delete") ) &&
                 ( strings[2].equalsIgnoreCase("example") || strings[2].equalsIgnoreCase("answer") || strings[2].equalsIgnoreCase("command") )
                ){
                    //valide command
                    String text = String.join(" ", Arrays.copyOfRange(strings, 3, strings.length));
                    String operation = strings[1]+strings[2]; //operation is addexample or deletecommand
                    System.out.println("Operation is "+operation+" and intent is "+strings[0]+" and text is "+text);
                    if ("OK".equals(priviliaCloud.ContentManage(operation, strings[0], text))){
                        //success, send message
                        cs.sendMessage(ChatColor.GREEN + "Privilia: Success");
                    } else {
                        //a failure occurred
                        cs.sendMessage(ChatColor.RED + "Privilia: Failed: something went wrong");
                    }
            } else {
                //invalid command, send usage message
                cs.sendMessage(ChatColor.RED + "Correct usage: /mbinteraction <intent> <add|delete> <example|answer|command> <text>");
                return true;
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender cs, Command cmnd, String string, String[] strings) {
        List<String> response = new ArrayList<>();
        if( cs instanceof Player && cmnd.getName().equalsIgnoreCase("mbinteraction")){
            switch(strings.length){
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
