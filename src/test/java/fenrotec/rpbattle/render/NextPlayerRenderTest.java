/*
 * Checks the next-player list. Each player flagged next gets a 40 px face at x 10, stacked from y
 * 10 downwards in list order with 47 px per row, over a white fill that is 1 px larger on every
 * side.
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

class NextPlayerRenderTest {

    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    @Test
    void listsNextPlayersAsBorderedFacesDownTheLeftEdge() {
        TestGame.battle("", "{'name': 'Steve', 'ic_name': 'Steve', 'move': true}",
                "{'name': 'Alex', 'ic_name': 'Alex', 'next': true}", "{'name': 'Bob', 'ic_name': 'Bob', 'next': true}");
        List<Frame.Draw> drawn = TestGame.frame();
        // Keeping only x 10 leaves out the mover's head in the queue.
        List<String> faces = TestGame.drawsOf(drawn, Texture.BLANK_SKIN).stream()
                .filter(face -> face.x() == 10).map(face -> face.y() + " " + face.width()).toList();
        assertEquals(List.of("10 40", "57 40"), faces);
        // This is Bob's border behind the second face: 57 - 1 = 56 and 40 + 2 = 42.
        String border = String.format("fill 9,56 42x42 #%08x", Color.WHITE);
        assertTrue(drawn.stream().anyMatch(draw -> draw.toString().equals(border)), drawn::toString);
    }

}
