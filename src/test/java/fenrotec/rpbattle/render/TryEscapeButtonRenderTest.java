/*
 * Checks the try-escape button. For a mover who may walk it is drawn 64x16 at 208,217, and a click
 * on it through the chat screen sends rp_battle escape and closes the screen. It is not drawn
 * while the player may not walk or while the properties window is open. A click with no screen
 * open sends nothing.
 */
package fenrotec.rpbattle.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fenrotec.rpbattle.TestGame;
import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.constant.Texture;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Frame;

class TryEscapeButtonRenderTest {

    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    private static List<Frame.Draw> button(boolean canWalk) {
        TestGame.battle("", "{'name': 'Steve', 'ic_name': 'Steve', 'hp': 1, 'move': true, 'can_walk': " + canWalk + "}",
                "{'name': 'Alex', 'ic_name': 'Alex', 'hp': 1}");
        return TestGame.drawsOf(TestGame.frame(), Texture.TRY_ESCAPE_BUTTON);
    }

    @Test
    void aClickWithTheChatOpenSendsEscape() {
        // Steve may walk here, so the button is drawn.
        Frame.Draw button = button(true).get(0);
        assertEquals(List.of(208, 217, 64, 16), List.of(button.x(), button.y(), button.width(), button.height()));
        TestGame.GAME.run("chat");
        TestGame.click(button);
        assertEquals(List.of("rp_battle escape"), TestGame.commands());
        assertNull(TestGame.CLIENT.field_1755);
    }

    @Test
    void hiddenWhileLockedOrWhileThePropertiesWindowIsOpenAndDeafWithoutAScreen() {
        assertEquals(List.of(), button(false));
        Frame.Draw button = button(true).get(0);
        // No screen is open for this click, so nothing may be sent.
        TestGame.click(button);
        assertEquals(List.of(), TestGame.commands());
        // The window is opened directly on Alex, the second listed player, without the creator's
        // click.
        PlayerPropertiesWindowRender.getInstance().open(Battle.getInstance().getBattlePlayerList().get(1));
        assertEquals(List.of(), TestGame.drawsOf(TestGame.frame(), Texture.TRY_ESCAPE_BUTTON));
    }

}
