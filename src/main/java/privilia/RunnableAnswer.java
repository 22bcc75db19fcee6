/*
 * Sends a player's chat line to the cloud answer endpoint along with their display name, block
 * coordinates, world environment and operator flag. Each returned answer is relayed with a green
 * "<Privilia>:" prefix, and each returned command is run as the console on the main thread.
 * Answers go either to players within a configured radius or to the whole server, depending on the
 * "local" setting.
 */
package privilia;

import kong.unirest.json.JSONArray;
import kong.unirest.json.JSONObject;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RunnableAnswer implements Runnable{

    private FileConfiguration config;
    private PriviliaCloud priviliaCloud;
    private AsyncPlayerChatEvent event;
    private JavaPlugin plugin;

    public RunnableAnswer(FileConfiguration config, PriviliaCloud priviliaCloud, JavaPlugin plugin, AsyncPlayerChatEvent event){
        this.config = config;
        this.priviliaCloud = priviliaCloud;
        this.event = event;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        Player player = event.getPlayer();
        String name = player.getDisplayName();
        Location loc = player.getLocation();
        // The environment enum name, such as NORMAL, NETHER or THE_END, is what the cloud receives
        // as the dimension.
        String dim = loc.getWorld().getEnvironment().name();
        //send a request to privilia-cloud
        JSONObject response = priviliaCloud.AnswerMessage(event.getMessage(), name, String.valueOf(loc.getBlockX()), String.valueOf(loc.getBlockY()), String.valueOf(loc.getBlockZ()) , dim , player.isOp());
        // AnswerMessage returns null when the token is unset or the request throws, in which case
        // nothing is sent or run.
        if (response != null){
            //process and send answer
            JSONArray answers = (JSONArray)response.get("answers");
            answers.forEach(a -> SendPriviliaAnswer(player, a.toString()));
            //sync run tasks into server
            JSONArray commands = (JSONArray)response.get("commands");
            // dispatchCommand has to run on the server thread, so each command is queued through
            // callSyncMethod; the returned Futures are not awaited, so the commands run later in
            // queue order.
            commands.forEach(c -> Bukkit.getScheduler().callSyncMethod(plugin, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender() , c.toString())));
        }

    }

    public void SendPriviliaAnswer(Player player , String answer){
        boolean local = config.getBoolean("local");
        //send new message
        String msg = ChatColor.GREEN + "<Privilia>: " + ChatColor.WHITE + answer;
        Location loc = player.getLocation();
        if(local){
            // The integer radius is widened to float, and squared distances are compared to avoid
            // a square root: with radius 10, a player 8 blocks away gives 64 <= 100 and receives
            // the message.
            float radius = config.getInt("radius");
            System.out.println("<Privilia> "+msg);
            
            for( Player p : Bukkit.getOnlinePlayers()){
                double distanceSquared = loc.distanceSquared(p.getLocation());
                if(distanceSquared <= radius * radius){
                    p.sendMessage(msg);
                }
            }
        } else {
            //not local conversation
            Bukkit.getServer().broadcastMessage(msg);
            return;
        }
        return;
    }

    
    
}
