/*
 * Checks how packets on the main channel fill the Battle singleton. It covers the role names, the
 * player list in payload order and every player field, then an empty or missing battle object, and
 * finally a disconnect. Packets go through TestGame, which turns single quotes into double ones
 * before the game reads them.
 */
package fenrotec.rpbattle.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenrotec.rpbattle.TestGame;
import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.battle.BattlePlayer;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainChannelHandlerTest {

    /**
     * One-letter role values, so each getter can be matched to its key. The trailing comma and
     * space let TestGame.battle splice these keys in before player_list.
     */
    private static final String FULL = "'attack_player': 'A', 'defend_player': 'D', 'escape_player': 'E', 'creator': 'C', ";
    /**
     * Fetched once per test instance, so the assertions only hold if packets update this same
     * object rather than replacing it.
     */
    private final Battle battle = Battle.getInstance();

    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    @Test
    void fillsTheBattleFromThePacketInPayloadOrder() {
        TestGame.battle(FULL, "{'name': 'Bob', 'ic_name': 'Bobby', 'hp': 5, 'move_score': 2, 'move': true, 'next': true, "
                + "'attack': true, 'defend': true, 'escape': true, 'can_walk': true, 'frame': 'gold', "
                + "'default_move_score': 3, 'default_attack_count': 4, 'attack_bonus': 5, 'defend_bonus': 6, "
                + "'escape_bonus': 7, 'magic_attack_bonus': 8, 'magic_defend_bonus': 9, 'magic_escape_bonus': -1}",
                "{'name': 'Amy'}");

        assertTrue(battle.isStarted());
        assertEquals(List.of("A", "D", "E", "C"),
                List.of(battle.getAttackPlayer(), battle.getDefendPlayer(), battle.getEscapePlayer(), battle.getCreator()));
        List<BattlePlayer> players = battle.getBattlePlayerList();
        assertEquals(List.of("Bob", "Amy"), players.stream().map(BattlePlayer::getName).toList());
        BattlePlayer bob = players.get(0);
        // Eighteen values in the order of the getters below. magic_escape_bonus is -1, which shows
        // that a negative bonus comes through unchanged.
        assertEquals(List.of("Bobby", 5, 2, true, true, true, true, true, true, "gold", 3, 4, 5, 6, 7, 8, 9, -1),
                List.of(bob.getIcName(), bob.getHp(), bob.getMoveScore(), bob.isMove(), bob.isNext(), bob.isAttack(),
                        bob.isDefend(), bob.isEscape(), bob.isCanWalk(), bob.getFrame(), bob.getDefaultMoveScore(),
                        bob.getDefaultAttackCount(), bob.getAttackBonus(), bob.getDefendBonus(), bob.getEscapeBonus(),
                        bob.getMagicAttackBonus(), bob.getMagicDefendBonus(), bob.getMagicEscapeBonus()));
        // Keys missing from a player read as 0, false and null.
        BattlePlayer amy = players.get(1);
        assertEquals(List.of(0, false, false), List.of(amy.getHp(), amy.isMove(), amy.isCanWalk()));
        assertNull(amy.getIcName());
    }

    @Test
    void anEmptyOrMissingBattleStopsItAndKeepsTheRoles() {
        // Both a battle object with no keys and a packet with no battle key at all must stop the
        // battle. The loop runs the same checks for each and starts a fresh battle every time.
        for (String stop : List.of("{'battle': {}}", "{'other': 1}")) {
            TestGame.battle(FULL, "{'name': 'Bob'}");
            TestGame.packet(stop);
            assertFalse(battle.isStarted(), stop);
            assertTrue(battle.getBattlePlayerList().isEmpty(), stop);
            // Only the started flag and the player list are cleared; the role names from the
            // earlier packet are left as they were.
            assertEquals("A", battle.getAttackPlayer(), stop);
            assertEquals("C", battle.getCreator(), stop);
        }
    }

    @Test
    void disconnectStopsTheBattleAndEmptiesItsList() {
        TestGame.battle("", "{'name': 'Bob'}", "{'name': 'Amy'}");
        // A disconnect with no packet at all also stops the battle and empties the list.
        TestGame.GAME.run("disconnect");
        assertFalse(battle.isStarted());
        assertTrue(battle.getBattlePlayerList().isEmpty());
    }

}
