/*
 * Checks the operator settings commands, each of which must answer the sender and write its value
 * to config.yml on disk, since saved reads the file and not the plugin's memory. start(null) gives
 * the default config and no cloud, which these commands do not need. A missing argument, anything
 * but true or false, or a non-number for a numeric setting gets a red usage or number line.
 */
package commands;

import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import main.ServerTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsTest extends ServerTest {

    private Player alice;

    @BeforeEach
    void startWithAnOperator() throws Exception {
        start(null);
        alice = join("alice", 0, true);
    }

    @Test
    void localChat() throws Exception {
        assertEquals(RED + "Correct usage: /mblocalchat <true|false>", say(alice, "/mblocalchat"));
        assertEquals(GREEN + "Privilia: Local chat enabled", say(alice, "/mblocalchat true"));
        assertEquals(true, saved("local"));
        assertEquals(GREEN + "Privilia: Local chat disabled", say(alice, "/mblocalchat false"));
        assertEquals(false, saved("local"));
        assertEquals(RED + "Correct usage: /mblocalchat <true|false>", say(alice, "/mblocalchat yes"));
    }

    @Test
    void chatRadius() throws Exception {
        assertEquals(RED + "Correct usage: /mbchatradius <value>", say(alice, "/mbchatradius"));
        assertEquals(RED + "This command accepts only numbers as parameter", say(alice, "/mbchatradius far"));
        assertEquals(GREEN + "Privilia: Local chat radius set to 35", say(alice, "/mbchatradius 35"));
        // saved gives what SnakeYAML parsed, so the radius must be written as an integer: a stored
        // 35.0 would load as a Double and not equal 35.
        assertEquals(35, saved("radius"));
    }

    @Test
    void threshold() throws Exception {
        assertEquals(RED + "Correct usage: /mbthreshold <value>", say(alice, "/mbthreshold"));
        assertEquals(RED + "This command accepts only numbers as parameter", say(alice, "/mbthreshold high"));
        assertEquals(GREEN + "Privilia: Toxicity threshold set to 80%", say(alice, "/mbthreshold 80"));
        assertEquals(80, saved("threshold"));
        assertEquals(WHITE + "Values of 50% and below may cause too many false positives (the default is 70%). Be careful.",
                say(alice, "/mbthreshold 50"));
        assertEquals(50, saved("threshold"));
        // 101 adds no message at all and leaves 50 stored; counting alice's messages before and
        // after is how the test shows that nothing was sent.
        int got = alice.messages.size();
        say(alice, "/mbthreshold 101");
        assertEquals(got, alice.messages.size());
        assertEquals(50, saved("threshold"));
    }

    @Test
    void filter() throws Exception {
        assertEquals(RED + "Correct usage: /mbfilter <true|false>", say(alice, "/mbfilter"));
        assertEquals(GREEN + "Privilia: Chat filter enabled", say(alice, "/mbfilter true"));
        assertEquals(true, saved("filter"));
        assertEquals(GREEN + "Privilia: Chat filter disabled", say(alice, "/mbfilter false"));
        assertEquals(false, saved("filter"));
        assertEquals(RED + "Correct usage: /mbfilter <true|false>", say(alice, "/mbfilter on"));
    }

    @Test
    void tabCompletion() throws Exception {
        // The server appends a space before splitting, so /mbfilter completes one empty first
        // argument and /mbinteraction greet completes the second; alice has no messages before
        // this, hence index 0.
        server.run("tab alice /mbfilter");
        assertEquals("[true, false]", alice.messages.get(0));
        server.run("tab alice /mbinteraction greet");
        assertEquals("[add, delete]", alice.messages.get(1));
    }
}
