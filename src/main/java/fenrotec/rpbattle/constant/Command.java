/*
 * Command strings under one prefix; the trailing space in PREFIX makes "rp_battle attack" two
 * words.
 */
package fenrotec.rpbattle.constant;

import org.jetbrains.annotations.NotNull;

public final class Command {

    private @NotNull static final String PREFIX = "rp_battle ";

    public static final @NotNull String ATTACK = PREFIX + "attack";
    public static final @NotNull String DEFEND = PREFIX + "defend";
    public static final @NotNull String TRY_ESCAPE = PREFIX + "escape";
    public static final @NotNull String ESCAPE = PREFIX + "catch";
    public static final @NotNull String IGNORE = PREFIX + "ignore";

    /**
     * Format patterns whose arguments must match in order, for example a string, an int and a
     * string for the four-part set.
     */
    public static final @NotNull String SET_ARGC_4 = PREFIX + "set %s %d %s";
    public static final @NotNull String SET_ARGC_5 = PREFIX + "set %s %s %d %s";

}
