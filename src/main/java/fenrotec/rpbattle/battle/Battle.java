/*
 * Holds the client's single battle state: whether a battle is running, its players, and the names
 * in the attacker, defender, escaper and creator roles. Every field is plain mutable data with no
 * checks.
 */
package fenrotec.rpbattle.battle;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Battle {

    private Battle() { }

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, and class
     * initialization makes that safe across threads.
     */
    private static final class Holder {
        private static final @NotNull Battle battle = new Battle();
    }

    public static @NotNull Battle getInstance() {
        return Holder.battle;
    }

    /**
     * Only add and clear change this list, and it starts empty.
     */
    private final @NotNull List<BattlePlayer> battlePlayerList = new ArrayList<>();
    private boolean started;
    private @Nullable String attackPlayer;
    private @Nullable String defendPlayer;
    private @Nullable String escapePlayer;
    private @Nullable String creator;

    public void addBattlePlayer(@NotNull BattlePlayer battlePlayer) {
        battlePlayerList.add(battlePlayer);
    }

    public void clearBattlePlayerList() {
        battlePlayerList.clear();
    }

    /**
     * Returns a copy, so a caller may loop over or change it while the battle list is cleared or
     * refilled, and neither side sees the other's changes.
     */
    public @NotNull List<BattlePlayer> getBattlePlayerList() {
        return new ArrayList<>(battlePlayerList);
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }

    public void setAttackPlayer(@Nullable String attackPlayer) {
        this.attackPlayer = attackPlayer;
    }

    public @Nullable String getAttackPlayer() {
        return attackPlayer;
    }

    public void setDefendPlayer(@Nullable String defendPlayer) {
        this.defendPlayer = defendPlayer;
    }

    public @Nullable String getDefendPlayer() {
        return defendPlayer;
    }

    public void setEscapePlayer(@Nullable String escapePlayer) {
        this.escapePlayer = escapePlayer;
    }

    public @Nullable String getEscapePlayer() {
        return escapePlayer;
    }

    public void setCreator(@Nullable String creator) {
        this.creator = creator;
    }

    public @Nullable String getCreator() {
        return creator;
    }

}
