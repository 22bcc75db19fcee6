/*
 * Checks a first start with no config and no cloud: the defaults reach disk, every command refuses
 * a non-operator, and stop writes out what the config holds in memory.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void startsWithItsDefaultsRegistersTheCommandsAndSavesOnStop() throws Exception {
        start(null);
        assertTrue(output.toString().contains("WARNING: Your Privilia token was not set."));
        assertEquals(false, saved("filter"));
        assertEquals(70, saved("threshold"));

        Player bob = join("bob", 0, false);
        for (String command : new String[] {"mbtoken", "mbinteraction", "mbinteractionmode", "mbwolfram",
                "mblocalchat", "mbchatradius", "mbthreshold", "mbfilter"}) {
            assertEquals(ChatColor.RED + "You don't have permission to use this command", say(bob, "/" + command + " true"));
        }

        // This value is changed only in memory, so finding 7 on disk after stop shows that the
        // plugin saves its config when disabled.
        plugin.getConfig().set("radius", 7);
        server.run("stop");
        assertTrue(output.toString().contains("Privilia unloading"));
        assertEquals(7, saved("radius"));
    }
}
