/*
 * Starts the plugin: writes the default config if absent, builds one PriviliaCloud client around
 * the loaded configuration and shares it, with that same config object, among the chat listener
 * and eight command executors. It then checks the stored token against the cloud and reports the
 * outcome on the console. On shutdown the configuration is saved back to disk.
 */
package main;

import commands.ChatRadius;
import commands.Content;
import commands.ContentMode;
import commands.Filter;
import commands.LocalChat;
import commands.Threshold;
import commands.Token;
import commands.WolframAlpha;

import privilia.ChatListener;
import privilia.PriviliaCloud;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        
        // Writes the bundled config.yml to the data folder only when no file exists there yet, so
        // a server owner's edits survive restarts.
        saveDefaultConfig();
        
        // The same FileConfiguration instance is handed to every component, so a value changed in
        // memory by one of them is seen by all the others without reloading.
        FileConfiguration config = this.getConfig();
        PriviliaCloud priviliaCloud = new PriviliaCloud(config);
        ChatListener chatListener = new ChatListener(config, priviliaCloud, this);
        this.getServer().getPluginManager().registerEvents(chatListener, this);
        
        // getCommand returns null for a name not declared in the plugin descriptor, so each of
        // these names must be listed there or startup fails with a NullPointerException.
        this.getCommand("mbinteraction").setExecutor(new Content(config, priviliaCloud));
        this.getCommand("mbinteractionmode").setExecutor(new ContentMode(config, priviliaCloud));
        this.getCommand("mbtoken").setExecutor(new Token(config, priviliaCloud, this));
        this.getCommand("mblocalchat").setExecutor(new LocalChat(config, priviliaCloud, this));
        this.getCommand("mbchatradius").setExecutor(new ChatRadius(config, priviliaCloud, this));
        this.getCommand("mbthreshold").setExecutor(new Threshold(config, priviliaCloud, this));
        this.getCommand("mbfilter").setExecutor(new Filter(config, priviliaCloud, this));
        this.getCommand("mbwolfram").setExecutor(new WolframAlpha(config, priviliaCloud));
        // Plugin startup logic
        System.out.println("==============================================");
        System.out.println("");
        
        System.out.println("Privilia: loading...");
        // A missing token skips the network check entirely.
        if(config.getString("token") == null){
            System.out.println("WARNING: Your Privilia token was not set. If you already have a token, go in game and type the command /mbtoken <token> to enable all the functionalities. If you don't have a token, create one using Privilia CLI. Visit my official Discord if you need help: https://chat.example/invite");
        } else {
            // Checkin returns the raw HTTP status; only 200, 500 and 403 print a line, and any
            // other status leaves nothing between the banners.
            int code = priviliaCloud.Checkin();
            if( code == 200){
                System.out.println("Privilia was loaded and is ready to help");
            } else if(code == 500){
                System.out.println("Unable to connect to Privilia Cloud. Please check your internet conection");
            } else if(code == 403){
                System.out.println("Failed. Your Privilia token is invalid or have been blocked");
            }
        }
        
        System.out.println("");
        System.out.println("==============================================");
    }

    @Override
    public void onDisable() {
        System.out.println("==============================================");
        System.out.println("");
        // Persists the in-memory configuration, so values changed during the session are written
        // to config.yml.
        this.saveConfig();
        System.out.println("Privilia unloading");
        System.out.println("");
        System.out.println("==============================================");
    }
}
