/*
 * Checks the three role dialogs. Steve is the local player, flagged for a role, and the battle
 * names another player for that role. One frame then draws the dialog with that player's face and
 * two buttons, and opens a class_408 screen. Clicking the role's button sends one command, closes
 * the screen and clears the role name. A click beside the buttons, a missing role player, or a
 * local player who is not in the battle leaves nothing sent and no dialog open.
 */
package fenrotec.rpbattle.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import fenrotec.rpbattle.TestGame;
import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.constant.Texture;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_408;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Frame;

/** The attack, defend and escape dialogs. */
class DialogRenderTest {

    /**
     * Alex carries no flags; he is only there to be named for the role.
     */
    private static final String ALEX = "{'name': 'Alex', 'ic_name': 'Alex', 'hp': 1}";

    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    /** Steve is flagged for the role and Alex plays it; returns the frame that opens the dialog. */
    private static List<Frame.Draw> flag(String role, String rolePlayer) {
        // With a null rolePlayer the role key is left out, so nobody plays the role. Steve is the
        // mover and carries the role flag either way.
        TestGame.battle(rolePlayer == null ? "" : "'" + role + "_player': '" + rolePlayer + "', ",
                "{'name': 'Steve', 'ic_name': 'Steve', 'hp': 1, 'move': true, '" + role + "': true}", ALEX);
        // The dialog opens within this single frame; callers assert on it without running another.
        return TestGame.frame();
    }

    /**
     * Shared by the three role tests. It takes the dialog texture, the button to click, the
     * command expected, and a getter for the role name, which must read null after the click.
     */
    private static void clickSends(String role, class_2960 dialog, class_2960 button, String command, Supplier<String> rolePlayer) {
        List<Frame.Draw> drawn = flag(role, "Alex");
        assertInstanceOf(class_408.class, TestGame.CLIENT.field_1755);
        Frame.Draw window = TestGame.drawOf(drawn, dialog);
        // Alex's face in the dialog's corner, and both buttons.
        assertEquals(List.of(window.x() + 6, window.y() + 6, 22), TestGame.drawsOf(drawn, Texture.BLANK_SKIN).stream()
                .filter(face -> face.y() > 100).flatMap(face -> List.of(face.x(), face.y(), face.width()).stream()).toList());
        // drawOf throws when the texture is absent, so this line asserts that the ignore button is
        // drawn.
        TestGame.drawOf(drawn, Texture.IGNORE_BUTTON);

        TestGame.click(TestGame.drawOf(drawn, button));
        assertEquals(List.of(command), TestGame.commands());
        assertNull(TestGame.CLIENT.field_1755);
        assertNull(rolePlayer.get());
    }

    @Test
    void attackDialogSendsAttack() {
        clickSends("attack", Texture.ATTACK_DIALOG, Texture.ATTACK_BUTTON, "rp_battle attack", Battle.getInstance()::getAttackPlayer);
    }

    @Test
    void defendDialogSendsIgnore() {
        // Defend passes the ignore button itself as the button to click, so the expected command
        // is rp_battle ignore.
        clickSends("defend", Texture.DEFEND_DIALOG, Texture.IGNORE_BUTTON, "rp_battle ignore", Battle.getInstance()::getDefendPlayer);
    }

    @Test
    void escapeDialogSendsCatch() {
        clickSends("escape", Texture.ESCAPE_DIALOG, Texture.ESCAPE_BUTTON, "rp_battle catch", Battle.getInstance()::getEscapePlayer);
    }

    @Test
    void droppingTheFlagClosesTheScreenTheDialogOpened() {
        flag("defend", "Alex");
        // The same battle is sent again without Steve's defend flag; the next frame alone must
        // close the screen the dialog opened.
        TestGame.battle("'defend_player': 'Alex', ", "{'name': 'Steve', 'ic_name': 'Steve', 'hp': 1, 'move': true}", ALEX);
        TestGame.frame();
        assertNull(TestGame.CLIENT.field_1755);
    }

    @Test
    void aClickBesideTheButtonsSendsNothing() {
        List<Frame.Draw> drawn = flag("attack", "Alex");
        // The third blank-skin draw lies outside both buttons, so clicking it must neither send a
        // command nor close the screen.
        Frame.Draw face = TestGame.drawsOf(drawn, Texture.BLANK_SKIN).get(2);
        TestGame.click(face);
        assertEquals(List.of(), TestGame.commands());
        assertInstanceOf(class_408.class, TestGame.CLIENT.field_1755);
    }

    @Test
    void nothingOpensWithoutTheRolePlayerOrWithoutTheLocalPlayer() {
        // The button's place is taken while the dialog is open, before the reset, so the later
        // click lands where the button used to be.
        Frame.Draw button = TestGame.drawOf(flag("escape", "Alex"), Texture.ESCAPE_BUTTON);
        TestGame.reset();
        // Flagged, but nobody plays the role: no dialog, no screen, and a click there does nothing.
        assertEquals(List.of(), TestGame.drawsOf(flag("escape", null), Texture.ESCAPE_DIALOG));
        assertNull(TestGame.CLIENT.field_1755);
        TestGame.click(button);
        assertEquals(List.of(), TestGame.commands());
        // The local player is not in the battle.
        TestGame.battle("'escape_player': 'Alex', ", "{'name': 'Bob', 'ic_name': 'Bob', 'escape': true, 'move': true}", ALEX);
        assertEquals(List.of(), TestGame.drawsOf(TestGame.frame(), Texture.ESCAPE_DIALOG));
        assertNull(TestGame.CLIENT.field_1755);
    }

}
