/*
 * Checks answers and the chat filter against a cloud that already holds one intent, greet, with
 * one example, one answer and one command, all added by the operator alice before each test. bob
 * is a non-operator five blocks from her.
 */
package privilia;

import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.WHITE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import main.ServerTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatTest extends ServerTest {

    private Player alice;
    private Player bob;

    @BeforeEach
    void startWithAnIntent() throws Exception {
        start("token: " + TOKEN + "\n");
        alice = join("alice", 0, true);
        bob = join("bob", 5, false);
        say(alice, "/mbinteraction greet add example hello there");
        say(alice, "/mbinteraction greet add answer Hi {name}!");
        say(alice, "/mbinteraction greet add command give {name} bread 1");
    }

    @Test
    void answersEveryPlayerAndRunsTheCommands() throws Exception {
        String answer = GREEN + "<Privilia> " + WHITE + "Hi bob!";
        assertEquals(answer, say(bob, "privilia hello there"));
        assertEquals(answer, alice.messages.get(alice.messages.size() - 1));
        // give is not a plugin command, so the server only echoes it to the console sender, which
        // is how the command shows up here, with {name} replaced by bob.
        assertEquals(List.of("give bob bread 1"), server.console.messages);
    }

    @Test
    void localChatAnswersOnlyWithinTheRadius() throws Exception {
        Player carol = join("carol", 50, false);
        say(alice, "/mblocalchat true");
        say(alice, "/mbchatradius 10");
        // With radius 10, bob at distance 5 is inside and carol at distance 50 is outside.
        say(alice, "privilia hello there");
        assertEquals(GREEN + "<Privilia> " + WHITE + "Hi alice!", bob.messages.get(0));
        assertTrue(carol.messages.isEmpty());
    }

    @Test
    void noAnswerWithoutAMatchingIntentOrThePrefix() throws Exception {
        // This uses server.run and not say, because say reads the last message and would fail on
        // an empty list. "what time is it" shares no word with "hello there", so the cloud finds
        // no intent.
        server.run("bob: privilia what time is it");
        server.run("bob: hello there");
        assertTrue(bob.messages.isEmpty());
        assertTrue(server.console.messages.isEmpty());
    }

    @Test
    void filterKicksAboveTheThreshold() throws Exception {
        // This text scores 100%, yet bob stays, because the filter is off by default.
        server.run("bob: stupid idiot");
        assertTrue(server.players.containsKey("bob"));

        say(alice, "/mbfilter true");
        // The cloud scores the share of offensive words: "you are a stupid player" is 1 of 5, 20%,
        // under 30, while "you stupid idiot" is 2 of 3, about 67%.
        say(alice, "/mbthreshold 30");
        server.run("bob: you are a stupid player");
        assertTrue(server.players.containsKey("bob"));

        server.run("bob: you stupid idiot");
        assertFalse(server.players.containsKey("bob"));
        assertTrue(output.toString().contains("bob was kicked: Kicked by Privilia for: Possibly offensive language"));
        int got = alice.messages.size();
        assertEquals(GREEN + "<Privilia> " + WHITE + "Chat cleared. I kicked bob for: possibly offensive language", alice.messages.get(got - 1));
        assertEquals(List.of("", ""), alice.messages.subList(got - 3, got - 1));
    }
}
