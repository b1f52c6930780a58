/*
 * Texture ids for the HUD, each pairing MOD_ID with a PNG path; the paths fall into three folders:
 * windows, buttons and skins.
 */
package fenrotec.rpbattle.constant;

import fenrotec.rpbattle.RpBattle;

import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

public final class Texture {

    /**
     * Each dialog texture has a button texture with the same file name in the buttons folder, for
     * example windows/attack.png and buttons/attack.png.
     */
    public static final @NotNull class_2960 ATTACK_DIALOG = new class_2960(RpBattle.MOD_ID, "textures/windows/attack.png");
    public static final @NotNull class_2960 ATTACK_BUTTON = new class_2960(RpBattle.MOD_ID, "textures/buttons/attack.png");
    public static final @NotNull class_2960 DEFEND_DIALOG = new class_2960(RpBattle.MOD_ID, "textures/windows/defend.png");
    public static final @NotNull class_2960 DEFEND_BUTTON = new class_2960(RpBattle.MOD_ID, "textures/buttons/defend.png");
    public static final @NotNull class_2960 ESCAPE_DIALOG = new class_2960(RpBattle.MOD_ID, "textures/windows/escape.png");
    public static final @NotNull class_2960 ESCAPE_BUTTON = new class_2960(RpBattle.MOD_ID, "textures/buttons/escape.png");
    /**
     * Ignore and try-escape have button textures but no window texture.
     */
    public static final @NotNull class_2960 IGNORE_BUTTON = new class_2960(RpBattle.MOD_ID, "textures/buttons/ignore.png");
    public static final @NotNull class_2960 TRY_ESCAPE_BUTTON = new class_2960(RpBattle.MOD_ID, "textures/buttons/try_escape.png");
    public static final @NotNull class_2960 PLAYER_PROPERTIES_WINDOW = new class_2960(RpBattle.MOD_ID, "textures/windows/player_properties.png");
    public static final @NotNull class_2960 SAVE_BUTTON = new class_2960(RpBattle.MOD_ID, "textures/buttons/save.png");
    public static final @NotNull class_2960 ARROW_UP_BUTTON =  new class_2960(RpBattle.MOD_ID, "textures/buttons/arrow_up.png");
    public static final @NotNull class_2960 ARROW_DOWN_BUTTON =  new class_2960(RpBattle.MOD_ID, "textures/buttons/arrow_down.png");
    /**
     * The only id in the skins folder.
     */
    public static final @NotNull class_2960 BLANK_SKIN = new class_2960(RpBattle.MOD_ID, "textures/skins/blank.png");


}
