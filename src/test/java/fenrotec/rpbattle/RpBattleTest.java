/*
 * Checks that the Fabric loader reports the mod as loaded and that one HUD frame draws its parts
 * in a fixed order. In the battle used, Steve moves, may attack and may walk, and Alex is next and
 * plays the attack role. That makes the queue, the next-player list, the attack dialog and the
 * try-escape button all appear in a single frame.
 */
package fenrotec.rpbattle;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrotec.rpbattle.constant.Texture;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Frame;

class RpBattleTest {

    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    @Test
    void startsFromFabricModJsonAndDrawsTheHudInRegisteredOrder() {
        assertTrue(FabricLoader.getInstance().isModLoaded(RpBattle.MOD_ID));
        TestGame.battle("'attack_player': 'Alex', ",
                "{'name': 'Steve', 'ic_name': 'Steve', 'hp': 1, 'move': true, 'attack': true, 'can_walk': true}",
                "{'name': 'Alex', 'ic_name': 'Alex', 'hp': 1, 'next': true}");
        List<Frame.Draw> drawn = TestGame.frame();
        List<Frame.Draw> skins = TestGame.drawsOf(drawn, Texture.BLANK_SKIN);
        // The queue's head, the next player's face, the attack dialog, then the try-escape button.
        int queue = drawn.indexOf(skins.get(0));
        int next = drawn.indexOf(skins.get(1));
        int dialog = drawn.indexOf(TestGame.drawOf(drawn, Texture.ATTACK_DIALOG));
        int button = drawn.indexOf(TestGame.drawOf(drawn, Texture.TRY_ESCAPE_BUTTON));
        // y 28 is the mover's head, which is drawn larger and 2 px higher than the other queue
        // heads; x 10 is the left edge of the next-player list.
        assertTrue(skins.get(0).y() == 28 && skins.get(1).x() == 10, drawn::toString);
        // Each index is the position of that draw in the frame, so comparing indices checks the
        // order in which the parts were drawn.
        assertTrue(queue < next && next < dialog && dialog < button, drawn::toString);
    }

}
