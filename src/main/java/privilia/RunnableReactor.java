/*
 * Runs for every chat message off the main thread. Lines starting with "privilia" in any case go
 * to the cloud answer endpoint, and all other lines go only to the toxicity endpoint. If filtering
 * is on and the toxicity score, scaled to a percentage, exceeds the configured threshold, the
 * player is kicked on the main thread and chat is flooded with blank lines before a notice.
 * Otherwise any returned answers are relayed and any returned commands are run as the console.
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

public class RunnableReactor implements Runnable{

    private FileConfiguration config;
    private PriviliaCloud priviliaCloud;
    private AsyncPlayerChatEvent event;
    private JavaPlugin plugin;

    public RunnableReactor(FileConfiguration config, PriviliaCloud priviliaCloud, JavaPlugin plugin, AsyncPlayerChatEvent event){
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
        String dim = loc.getWorld().getEnvironment().name();
        boolean op = player.isOp();
        //send a request to privilia-cloud
        JSONObject response = null;
        // The prefix is tested on the lowercased text, so "Privilia, hi", "PRIVILIA" and
        // "priviliafan" all match.
        if (event.getMessage().toLowerCase().startsWith("privilia")){
            response = priviliaCloud.AnswerMessage(event.getMessage(), name, String.valueOf(loc.getBlockX()), String.valueOf(loc.getBlockY()), String.valueOf(loc.getBlockZ()) , dim , op);
        } else {
            response = priviliaCloud.ToxicProba(event.getMessage());
        }
        // response is null-checked before getFloat, so a failed request never kicks. Example: a
        // toxic_proba of 0.73 gives 73, which kicks at threshold 70 but not at 73, since the test
        // is strictly greater.
        if(config.getBoolean("filter") && response != null && 100*response.getFloat("toxic_proba") > config.getInt("threshold")){
            //should filter the chat!
            Bukkit.getScheduler().runTask(plugin, () -> {
                player.kickPlayer("Kicked by Privilia for: Possibly offensive language");
            });
            // One hundred empty messages push earlier lines, including the offending one, out of
            // the visible chat of the players who receive them.
            for (int x=0 ; x<100 ; x++){
                //clean chat
                SendPriviliaAnswer(player, "");
            }
            SendPriviliaAnswer(player,ChatColor.GREEN + "<Privilia> " + ChatColor.WHITE + "Chat cleared. I kicked " + player.getDisplayName() + " for: possibly offensive language");
            return;
        }
        //process and send answer
        try {
            // ToxicProba results carry only "toxic_proba", so for ordinary chat getJSONArray
            // throws and the empty catch ends the run quietly; a null response ends the same way.
            JSONArray answers = response.getJSONArray("answers");
            answers.forEach(a -> SendPriviliaAnswer(player,ChatColor.GREEN + "<Privilia> " + ChatColor.WHITE + a.toString()));
            //sync run tasks into server
            JSONArray commands = response.getJSONArray("commands");
            commands.forEach(c -> Bukkit.getScheduler().callSyncMethod(plugin, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender() , c.toString())));
        } catch (Exception e) {
                //no privilia answers
        }

    }

    /**
     * Unlike RunnableAnswer, the caller supplies the fully formatted text, so the blank lines and
     * the notice pass through unchanged.
     */
    public void SendPriviliaAnswer(Player player , String answer){
        boolean local = config.getBoolean("local");
        //send new message
        Location loc = player.getLocation();
        if(local){
            // Recipients are those whose squared distance is within radius squared, e.g. radius 5
            // includes anyone up to 25 squared blocks away.
            float radius = config.getInt("radius");
            for( Player p : Bukkit.getOnlinePlayers()){
                double distanceSquared = loc.distanceSquared(p.getLocation());
                if(distanceSquared <= radius * radius){
                    p.sendMessage(answer);
                }
            }
        } else {
            //not local conversation
            Bukkit.getServer().broadcastMessage(answer);
            return;
        }
        return;
    }

    
    
}
