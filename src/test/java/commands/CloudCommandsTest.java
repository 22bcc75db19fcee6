/*
 * Checks the commands that work through the cloud server. Each start writes a config pointed at a
 * new cloud on a free port that accepts only TOKEN, then the test reads the last message the
 * player got. A second start in the same test brings up a new server and a new cloud, while output
 * keeps what both printed.
 */
package commands;

import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import main.ServerTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CloudCommandsTest extends ServerTest {

    @Test
    void startAndWolframWithAValidOrARefusedToken() throws Exception {
        start("token: " + TOKEN + "\n");
        assertTrue(output.toString().contains("Privilia was loaded and is ready to help"));
        assertEquals(GREEN + "Privilia: Success", say(join("alice", 0, true), "/mbwolfram KEY"));

        // The cloud answers 403 to any token but TOKEN. The failure line is looked for anywhere in
        // output, which still holds the first start's lines too.
        start("token: refused\n");
        assertTrue(output.toString().contains("Failed. Your Privilia token is invalid or have been blocked"));
        assertEquals(RED + "Privilia: Failed. Something went wrong", say(join("alice", 0, true), "/mbwolfram KEY"));
    }

    @Test
    void token() throws Exception {
        // An empty string, unlike null, still writes the config pointed at the cloud, only with no
        // token in it, so saved("token") stays null until a token is accepted.
        start("");
        Player alice = join("alice", 0, true);
        assertEquals(RED + "Correct usage: /mbtoken <token>", say(alice, "/mbtoken"));
        assertEquals(RED + "Privilia: Failed. Your token is invalid or have been blocked.", say(alice, "/mbtoken refused"));
        assertNull(saved("token"));
        assertEquals(GREEN + "Privilia: Your token is valid. Settings updated.", say(alice, "/mbtoken " + TOKEN));
        assertEquals(TOKEN, saved("token"));
    }

    @Test
    void interaction() throws Exception {
        start("");
        Player alice = join("alice", 0, true);
        assertEquals(RED + "Privilia: Failed. You must use /mbsettoken first.", say(alice, "/mbinteraction greet add example hello"));
        say(alice, "/mbtoken " + TOKEN);
        assertEquals(WHITE + "Privilia: OK", say(alice, "/mbinteraction greet add example hello there"));
        assertEquals(WHITE + "Privilia: OK", say(alice, "/mbinteraction greet delete example hello there"));
        // The second delete finds nothing left to remove, so only the prefix is pinned and the
        // rest of the failure text is left to the cloud's status.
        assertTrue(say(alice, "/mbinteraction greet delete example hello there").startsWith(RED + "Privilia: Failed."));
        assertEquals(RED + "Correct usage: /mbinteraction <intent> <add|delete> <example|answer|command> <text>",
                say(alice, "/mbinteraction greet remove example hello"));
    }

    @Test
    void interactionMode() throws Exception {
        start("token: " + TOKEN + "\n");
        Player alice = join("alice", 0, true);
        assertEquals(GREEN + "Privilia: Success", say(alice, "/mbinteractionmode greet random"));
        assertEquals(RED + "Correct usage: /mbinteractionmode <intent> <random|sequential>", say(alice, "/mbinteractionmode greet shuffled"));
    }
}
