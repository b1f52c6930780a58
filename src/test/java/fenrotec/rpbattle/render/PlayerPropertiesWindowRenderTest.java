/*
 * Checks the properties window that the battle's creator opens by clicking another player's head
 * in the queue while the chat is open. The window shows nine values in yellow, each row with an up
 * and a down arrow. Save sends one set command per changed value, then closes the window and the
 * screen. A player who is not the creator opens nothing, and the end of the battle closes the
 * window.
 */
package fenrotec.rpbattle.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrotec.rpbattle.TestGame;
import fenrotec.rpbattle.constant.Color;
import fenrotec.rpbattle.constant.Texture;

import java.util.List;

import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Frame;

class PlayerPropertiesWindowRenderTest {

    /**
     * Read from the singleton, so isOpen sees the same window that the clicks opened.
     */
    private final PlayerPropertiesWindowRender window = PlayerPropertiesWindowRender.getInstance();

    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    /** Opens the chat and clicks Alex's head in the queue; returns the frame after the click. */
    private static List<Frame.Draw> clickAlex(String creator, String alex) {
        TestGame.battle("'creator': '" + creator + "', ", "{'name': 'Steve', 'ic_name': 'Steve', 'move': true}",
                "{'name': 'Alex', 'ic_name': 'Alex'" + alex + "}");
        Frame.Draw head = TestGame.drawsOf(TestGame.frame(), Texture.BLANK_SKIN).get(0);
        TestGame.GAME.run("chat");
        return TestGame.click(head);
    }

    private static List<String> values(List<Frame.Draw> drawn) {
        // The yellow texts are the nine values, in the same order as the save commands: hp, move
        // score, attack count, then the attack, defend, escape and three magic bonuses.
        return drawn.stream().filter(draw -> draw.kind().equals("text") && draw.color() == Color.YELLOW)
                .map(Frame.Draw::what).toList();
    }

    private static List<Frame.Draw> clickArrow(List<Frame.Draw> drawn, class_2960 arrow, int row) {
        // get(row) picks that value's arrow, because each row draws one arrow of each kind.
        return TestGame.click(TestGame.drawsOf(drawn, arrow).get(row));
    }

    @Test
    void theCreatorEditsAPlayerAndSavesEachValue() {
        List<Frame.Draw> drawn = clickAlex("Steve", ", 'hp': 12, 'default_move_score': 4, 'default_attack_count': 1, "
                + "'attack_bonus': 2, 'defend_bonus': 3, 'escape_bonus': 4, 'magic_attack_bonus': 5, "
                + "'magic_defend_bonus': 6, 'magic_escape_bonus': 7");
        assertEquals(List.of("12", "4", "1", "2", "3", "4", "5", "6", "7"), values(drawn));
        for (int row = 0; row < 9; row++) {
            // Each click returns a new frame, and the next arrow is looked up in it.
            drawn = clickArrow(drawn, Texture.ARROW_UP_BUTTON, row);
        }
        assertEquals(List.of("13", "5", "2", "3", "4", "5", "6", "7", "8"), values(drawn));
        TestGame.click(TestGame.drawOf(drawn, Texture.SAVE_BUTTON));
        // All nine rose by one, so all nine are sent (hp 12 becomes 13, and so on); move and count
        // carry the two defaults, and the dice keys carry the bonuses.
        assertEquals(List.of("rp_battle set hp 13 Alex", "rp_battle set move 5 Alex", "rp_battle set count 2 Alex",
                "rp_battle set dice attack 3 Alex", "rp_battle set dice defend 4 Alex", "rp_battle set dice escape 5 Alex",
                "rp_battle set dice mattack 6 Alex", "rp_battle set dice mdefend 7 Alex", "rp_battle set dice mescape 8 Alex"),
                TestGame.commands());
        assertFalse(window.isOpen());
        assertNull(TestGame.CLIENT.field_1755);
    }

    @Test
    void hpMoveAndCountStopAtZeroBonusesGoBelowAndOnlyChangesAreSent() {
        // Alex has no values in the packet, so all nine start at 0.
        List<Frame.Draw> drawn = clickAlex("Steve", "");
        for (int row = 0; row < 4; row++) {
            // Down on rows 0 to 3: hp, move and count stay at 0, while the attack bonus drops to
            // -1.
            drawn = clickArrow(drawn, Texture.ARROW_DOWN_BUTTON, row);
        }
        assertEquals(List.of("0", "0", "0", "-1", "0", "0", "0", "0", "0"), values(drawn));
        TestGame.click(TestGame.drawOf(drawn, Texture.SAVE_BUTTON));
        // The three rows held at 0 did not change, so only the attack bonus is sent.
        assertEquals(List.of("rp_battle set dice attack -1 Alex"), TestGame.commands());
    }

    @Test
    void aPlayerWhoIsNotTheCreatorOpensNothing() {
        // Alex is the creator here, so Steve's click opens nothing.
        assertEquals(List.of(), TestGame.drawsOf(clickAlex("Alex", ""), Texture.PLAYER_PROPERTIES_WINDOW));
        assertFalse(window.isOpen());
    }

    @Test
    void theWindowClosesWhenTheBattleEnds() {
        clickAlex("Steve", "");
        assertTrue(window.isOpen());
        // An empty battle object stops the battle, and the following frame no longer draws the
        // window.
        TestGame.packet("{'battle': {}}");
        assertEquals(List.of(), TestGame.drawsOf(TestGame.frame(), Texture.PLAYER_PROPERTIES_WINDOW));
        assertFalse(window.isOpen());
    }

}
