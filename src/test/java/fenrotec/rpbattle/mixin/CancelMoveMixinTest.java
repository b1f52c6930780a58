/*
 * Checks the movement lock on keyboard input. Each test sends a battle packet for Steve, holds
 * four keys through a typed command and reads four values back from the player's input object. The
 * reset runs both before and after every test, so held keys, freecam and battle state do not carry
 * into other test classes.
 */
package fenrotec.rpbattle.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fenrotec.rpbattle.TestGame;

import java.util.List;

import net.minecraft.class_744;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The movement lock, woven into the game's keyboard input. */
class CancelMoveMixinTest {

    /**
     * These are the values when the held keys get through: the two floats follow forward (1) and
     * right (-1), and both flags are set. STILL is what the lock leaves behind.
     */
    private static final List<Object> MOVING = List.of(1.0F, -1.0F, true, true);
    private static final List<Object> STILL = List.of(0.0F, 0.0F, false, false);

    @BeforeEach
    @AfterEach
    void reset() {
        TestGame.reset();
    }

    private static void steve(boolean canWalk) {
        // Steve carries no move flag here, so only can_walk decides the lock.
        TestGame.battle("", "{'name': 'Steve', 'ic_name': 'Steve', 'can_walk': " + canWalk + "}");
    }

    /** Holds forward, right, jump and sneak and runs the input tick. */
    private static List<Object> input() {
        TestGame.GAME.run("keys forward right jump sneak");
        class_744 input = TestGame.CLIENT.field_1724.field_3913;
        return List.of(input.field_3905, input.field_3907, input.field_3904, input.field_3903);
    }

    @Test
    void locksThePlayerWhoMayNotWalk() {
        steve(false);
        assertEquals(STILL, input());
    }

    @Test
    void leavesInputAloneWhenThePlayerMayWalkOutsideABattleOrInFreecam() {
        steve(true);
        assertEquals(MOVING, input());
        // When started is false, the battle counts as outside a battle even though Steve is still
        // listed.
        TestGame.packet("{'battle': {'started': false, 'player_list': [{'name': 'Steve'}]}}");
        assertEquals(MOVING, input());
        steve(false);
        // Steve is locked again at this point, so only freecam lets the keys through.
        TestGame.GAME.run("freecam on");
        assertEquals(MOVING, input());
    }

}
