/*
 * One id for all packets of this mod, made from MOD_ID and "main".
 */
package fenrotec.rpbattle.constant;

import fenrotec.rpbattle.RpBattle;

import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

public final class Channel {

    public static final @NotNull class_2960 MAIN = new class_2960(RpBattle.MOD_ID, "main");

}
