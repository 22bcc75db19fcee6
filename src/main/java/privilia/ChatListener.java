/*
 * Hands every chat message to a RunnableReactor on a Bukkit async task, so the cloud requests it
 * makes run off the chat thread and the handler returns without waiting for them.
 */
package privilia;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatListener implements Listener{

    private FileConfiguration config;
    private PriviliaCloud priviliaCloud;
    private JavaPlugin plugin;

    public ChatListener(FileConfiguration config, PriviliaCloud priviliaCloud, JavaPlugin plugin){
        this.config = config;
        this.priviliaCloud = priviliaCloud;
        this.plugin = plugin;
    }

    @EventHandler
    public void OnPlayerChat(AsyncPlayerChatEvent event){

        // A new runnable is built per message and captures the event, so its player and text are
        // read later on the worker thread.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, new RunnableReactor(config, priviliaCloud, plugin, event));

        return;
    }

}
