package fenrotec.rpbattle.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fenrotec.rpbattle.TestGame;
import fenrotec.rpbattle.constant.Color;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Frame;

class FrameUtilTest {

    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    private static final String FRAMES = "rpbattle:textures/frames/";

    private static String player(String name, int hp, String frame, String extra) {
        return "{'name': '" + name + "', 'ic_name': '" + name + "', 'hp': " + hp + ", 'frame': '" + frame + "'" + extra + "}";
    }

    /** The frame textures drawn over the heads, left to right, with where they stand. */
    private static List<String> frames(List<Frame.Draw> drawn) {
        return drawn.stream().filter(draw -> draw.what().startsWith(FRAMES))
                .map(draw -> draw.what().substring(FRAMES.length()) + " " + draw.x() + "," + draw.y() + " " + draw.width()).toList();
    }

    private static long borders(List<Frame.Draw> drawn) {
        return drawn.stream().filter(draw -> draw.kind().equals("fill") && draw.color() == Color.BLACK).count();
    }

    @Test
    void drawsTheFrameOfTheHpEntryOverTheHeadWithoutBorders() {
        TestGame.battle("", player("A", 2, "gold", ", 'move': true"), player("B", 2, "gold", ""));
        List<Frame.Draw> drawn = TestGame.frame();
        // B's 40 px head at 166,30 and the mover's 44 px head at 217,28, each frame centred on its head.
        assertEquals(List.of("hp2_default.png 162,26 48", "hp2_move.png 213,24 52"), frames(drawn));
        assertEquals(0, borders(drawn));
    }

    @Test
    void choosesByHpMoveAndDeathAndFallsBackToCommon() {
        // Slots: D (hp 0, death entry), E (hp 5, past the list), A the mover and C (hp 1, an empty entry).
        TestGame.battle("", player("A", 1, "gold", ", 'move': true"), player("C", 1, "gold", ""),
                player("D", 0, "gold", ""), player("E", 5, "gold", ""));
        assertEquals(List.of("hp0_death.png", "common_default.png", "common_move.png", "common_default.png"),
                frames(TestGame.frame()).stream().map(frame -> frame.split(" ")[0]).toList());
        // Past the list and moving: the common move frame.
        TestGame.battle("", player("A", 9, "gold", ", 'move': true"), player("B", 0, "none", ""));
        assertEquals("common_move.png", frames(TestGame.frame()).get(0).split(" ")[0]);
    }

    @Test
    void drawsPlainBordersWithoutTheFileOrItsTexture() {
        TestGame.battle("", player("A", 1, "missing", ", 'move': true"), player("B", 1, "broken", ""));
        List<Frame.Draw> drawn = TestGame.frame();
        assertEquals(List.of(), frames(drawn));
        assertEquals(2, borders(drawn));
    }

}
