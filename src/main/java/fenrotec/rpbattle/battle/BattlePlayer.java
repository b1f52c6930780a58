/*
 * Mutable record of one battle participant, with one field for each JsonKey.Player key. Setters
 * store values as given, with no range or null checks, and a new instance starts with null
 * strings, zero numbers and false flags.
 */
package fenrotec.rpbattle.battle;

import org.jetbrains.annotations.Nullable;

public final class BattlePlayer {

    /**
     * Both names stay null until set, so readers must handle a missing name.
     */
    private @Nullable String name;
    private @Nullable String icName;
    /**
     * Signed ints with no bounds: a negative hp or move score is stored unchanged.
     */
    private int hp;
    private int moveScore;
    /**
     * Independent flags: nothing here stops more than one from being true at once, for example
     * attack and defend both set.
     */
    private boolean move;
    private boolean next;
    private boolean attack;
    private boolean defend;
    private boolean escape;
    /**
     * False on a fresh instance, like every flag here.
     */
    private boolean canWalk;
    /**
     * Nullable string held as given, and its format is not checked.
     */
    private @Nullable String frame;
    /**
     * Kept apart from moveScore, so setting one never changes the other.
     */
    private int defaultMoveScore;
    private int defaultAttackCount;
    /**
     * Six bonus values, plain and magic, one of each for attack, defend and escape; all are zero
     * until set.
     */
    private int attackBonus;
    private int defendBonus;
    private int escapeBonus;
    private int magicAttackBonus;
    private int magicDefendBonus;
    private int magicEscapeBonus;

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public @Nullable String getName() {
        return name;
    }

    public void setIcName(@Nullable String icName) {
        this.icName = icName;
    }

    public @Nullable String getIcName() {
        return icName;
    }

    /**
     * No clamping: setHp(-5) leaves getHp() at -5.
     */
    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getHp() {
        return hp;
    }

    public void setMoveScore(int moveScore) {
        this.moveScore = moveScore;
    }

    public int getMoveScore() {
        return moveScore;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public boolean isMove() {
        return move;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public boolean isNext() {
        return next;
    }

    public void setAttack(boolean attack) {
        this.attack = attack;
    }

    public boolean isAttack() {
        return attack;
    }

    public void setDefend(boolean defend) {
        this.defend = defend;
    }

    public boolean isDefend() {
        return defend;
    }

    public void setEscape(boolean escape) {
        this.escape = escape;
    }

    public boolean isEscape() {
        return escape;
    }

    public void setCanWalk(boolean canWalk) {
        this.canWalk = canWalk;
    }

    public boolean isCanWalk() {
        return canWalk;
    }

    public void setFrame(@Nullable String frame) {
        this.frame = frame;
    }

    public @Nullable String getFrame() {
        return frame;
    }

    public void setDefaultMoveScore(int defaultMoveScore) {
        this.defaultMoveScore = defaultMoveScore;
    }

    public int getDefaultMoveScore() {
        return defaultMoveScore;
    }

    public void setDefaultAttackCount(int defaultAttackCount) {
        this.defaultAttackCount = defaultAttackCount;
    }

    public int getDefaultAttackCount() {
        return defaultAttackCount;
    }

    public void setAttackBonus(int attackBonus) {
        this.attackBonus = attackBonus;
    }

    public int getAttackBonus() {
        return attackBonus;
    }

    public void setDefendBonus(int defendBonus) {
        this.defendBonus = defendBonus;
    }

    public int getDefendBonus() {
        return defendBonus;
    }

    public void setEscapeBonus(int escapeBonus) {
        this.escapeBonus = escapeBonus;
    }

    public int getEscapeBonus() {
        return escapeBonus;
    }

    public void setMagicAttackBonus(int magicAttackBonus) {
        this.magicAttackBonus = magicAttackBonus;
    }

    public int getMagicAttackBonus() {
        return magicAttackBonus;
    }

    public void setMagicDefendBonus(int magicDefendBonus) {
        this.magicDefendBonus = magicDefendBonus;
    }

    public int getMagicDefendBonus() {
        return magicDefendBonus;
    }

    public void setMagicEscapeBonus(int magicEscapeBonus) {
        this.magicEscapeBonus = magicEscapeBonus;
    }

    public int getMagicEscapeBonus() {
        return magicEscapeBonus;
    }

}
