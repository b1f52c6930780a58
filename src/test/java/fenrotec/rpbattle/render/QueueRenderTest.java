/*
 * Checks the queue of heads at the top of the HUD. The mover sits in the middle and the others are
 * placed in ring order around it, each with its IC name wrapped below and hearts above. Names come
 * from centred-text draws, heads from blank-skin textures, and borders and dimming from fill draws
 * compared by their text form.
 */
package fenrotec.rpbattle.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrotec.rpbattle.TestGame;
import fenrotec.rpbattle.constant.Color;
import fenrotec.rpbattle.constant.Texture;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Frame;

class QueueRenderTest {

    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    private static String player(String name, String extra) {
        // Each player built here has an IC name equal to its name and hp 1. extra goes in before
        // the closing brace and must start with a comma.
        return "{'name': '" + name + "', 'ic_name': '" + name + "', 'hp': 1" + extra + "}";
    }

    /** The names drawn under the heads, left to right (hearts left out). */
    private static List<String> names(List<Frame.Draw> drawn) {
        // Hearts are also drawn as centred text, so the filter drops them to leave only the name
        // lines.
        return drawn.stream().filter(draw -> draw.kind().equals("centred-text") && !draw.what().contains("❤"))
                .map(Frame.Draw::what).toList();
    }

    private static boolean drawn(List<Frame.Draw> drawn, String draw) {
        return drawn.stream().anyMatch(d -> d.toString().equals(draw));
    }

    @Test
    void drawsTheMoverInTheMiddleLargerAndTheDeadDimmed() {
        TestGame.battle("", "{'name': 'Steve', 'ic_name': 'Sir Maximilian Ray', 'hp': 7, 'move': true}",
                "{'name': 'Alex', 'ic_name': 'Alex', 'hp': 0}", "{'name': 'Bob', 'ic_name': 'Bob', 'hp': 3}");
        List<Frame.Draw> drawn = TestGame.frame();

        List<Frame.Draw> heads = TestGame.drawsOf(drawn, Texture.BLANK_SKIN);
        // Other heads are 40 px at y 30 and the mover's is 44 px at y 28, so it grows 2 px on each
        // side. There is an 11 px gap between heads: 166 + 40 + 11 = 217 and 217 + 44 + 11 = 272.
        assertEquals(List.of("166,30 40", "217,28 44", "272,30 40"),
                heads.stream().map(head -> head.x() + "," + head.y() + " " + head.width()).toList());
        // Words share a line while it stays within eight characters. A longer word is cut to eight
        // and gets an ellipsis, so Maximilian becomes Maximili....
        assertEquals(List.of("Bob", "Sir", "Maximili...", "Ray", "Alex"), names(drawn));
        // Borders reach 2 px past the head on each side: 217 - 2 = 215 and 44 + 4 = 48 for the
        // mover, 272 - 2 = 270 and 40 + 4 = 44 for Alex.
        String yellowBorder = String.format("fill 215,26 48x48 #%08x", Color.YELLOW);
        String deadBorder = String.format("fill 270,28 44x44 #%08x", Color.DARK_RED);
        assertTrue(drawn(drawn, yellowBorder) && drawn(drawn, deadBorder), drawn::toString);
        // The dim fill covers exactly Alex's 40 px head because his hp is 0. The hearts below are
        // centred at x 239, the middle of the mover's head (217 + 44 / 2), with rows 8 px apart.
        assertTrue(drawn(drawn, "fill 272,30 40x40 #a0000000"), drawn::toString);
        // Seven hearts: five in the row above the head, two in the row above that.
        assertTrue(drawn(drawn, String.format("centred-text \"❤❤❤❤❤\" 239,15 #%08x", Color.DARK_RED))
                && drawn(drawn, String.format("centred-text \"❤❤\" 239,7 #%08x", Color.DARK_RED)), drawn::toString);
    }

    @Test
    void placesTheOthersInRingOrderAroundTheMover() {
        // Four players, the mover last: slots -2..1 around the middle show players 1, 2, 3, 0.
        TestGame.battle("", player("P0", ""), player("P1", ""), player("P2", ""), player("P3", ", 'move': true"));
        // Slot s shows player (mover + s) mod count: (3 - 2) mod 4 = 1 through (3 + 1) mod 4 = 0.
        assertEquals(List.of("P1", "P2", "P3", "P0"), names(TestGame.frame()));
    }

    @Test
    void wrapsIcNamesAtEightCharacters() {
        TestGame.battle("", "{'name': 'A', 'ic_name': 'Bob the Builder', 'move': true}",
                "{'name': 'B', 'ic_name': 'Abcdefgh Abcdefghi'}");
        // Bob the fits in seven characters; Abcdefghi has nine, so it is cut to eight plus an
        // ellipsis.
        assertEquals(List.of("Abcdefgh", "Abcdefgh...", "Bob the", "Builder"), names(TestGame.frame()));
    }

    @Test
    void nextPlayersLeaveTheirSlotEmptyAndMissingNamesSkipOrEndTheRow() {
        // Slots show P2, P3 (no IC name: skipped), P0 the mover, P1 (next: left empty).
        TestGame.battle("", player("P0", ", 'move': true"), player("P1", ", 'next': true"), player("P2", ""),
                "{'name': 'P3', 'hp': 1}");
        List<Frame.Draw> drawn = TestGame.frame();
        assertEquals(List.of("P2", "P0"), names(drawn));
        // P2's head is at 113 and P0's at 217; P1's face at x 10 is in the next list. P3 has no IC
        // name, so it draws neither a head nor a name in slot -1.
        assertEquals(List.of(113, 217, 10), TestGame.drawsOf(drawn, Texture.BLANK_SKIN).stream().map(Frame.Draw::x).toList());

        // A player without a name in the second slot ends the row there.
        TestGame.battle("", player("P0", ", 'move': true"), player("P1", ""), player("P2", ""), "{'ic_name': 'X'}");
        // The unnamed player falls in slot -1, so only P2 in slot -2 is drawn and not even the
        // mover.
        assertEquals(List.of("P2"), names(TestGame.frame()));
    }

    @Test
    void drawsNothingWithFewerThanTwoPlayersOrNoMover() {
        TestGame.battle("", player("Steve", ", 'move': true"));
        // The whole frame is empty here, not just the queue.
        assertEquals(List.of(), TestGame.frame());
        TestGame.battle("", player("Steve", ""), player("Alex", ""));
        assertEquals(List.of(), TestGame.frame());
    }

}
