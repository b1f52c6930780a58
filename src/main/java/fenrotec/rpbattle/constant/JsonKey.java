/*
 * Key names for the battle JSON. Battle holds keys for the whole battle and Player holds keys for
 * each participant, matching the fields of the Battle and BattlePlayer classes.
 */
package fenrotec.rpbattle.constant;

import org.jetbrains.annotations.NotNull;

public final class JsonKey {

    /**
     * Shares its simple name with fenrotec.rpbattle.battle.Battle, so a file that imports that
     * class must write JsonKey.Battle to reach these keys.
     */
    public static class Battle {

        public static final @NotNull String STARTED = "started";
        /**
         * Pairs with Battle's player list rather than with a single value.
         */
        public static final @NotNull String PLAYER_LIST = "player_list";
        public static final @NotNull String ATTACK_PLAYER = "attack_player";
        public static final @NotNull String DEFEND_PLAYER = "defend_player";
        public static final @NotNull String ESCAPE_PLAYER = "escape_player";
        public static final @NotNull String CREATOR = "creator";

    }

    public static class Player {

        /**
         * Each value is the exact JSON member name, so changing a string changes which member the
         * key names, while renaming the constant does not.
         */
        public static final @NotNull String NAME = "name";
        public static final @NotNull String HP = "hp";
        public static final @NotNull String MOVE = "move";
        public static final @NotNull String IC_NAME = "ic_name";
        public static final @NotNull String MOVE_SCORE = "move_score";
        public static final @NotNull String NEXT = "next";
        public static final @NotNull String ATTACK = "attack";
        public static final @NotNull String DEFEND = "defend";
        public static final @NotNull String ESCAPE = "escape";
        public static final @NotNull String CAN_WALK = "can_walk";
        public static final @NotNull String FRAME = "frame";
        public static final @NotNull String DEFAULT_MOVE_SCORE = "default_move_score";
        public static final @NotNull String DEFAULT_ATTACK_COUNT = "default_attack_count";
        public static final @NotNull String ATTACK_BONUS = "attack_bonus";
        public static final @NotNull String DEFEND_BONUS = "defend_bonus";
        public static final @NotNull String ESCAPE_BONUS = "escape_bonus";
        public static final @NotNull String MAGIC_ATTACK_BONUS = "magic_attack_bonus";
        public static final @NotNull String MAGIC_DEFEND_BONUS = "magic_defend_bonus";
        public static final @NotNull String MAGIC_ESCAPE_BONUS = "magic_escape_bonus";

    }

    /**
     * Top-level key, outside both the Battle and Player key sets.
     */
    public static final @NotNull String BATTLE = "battle";

}
