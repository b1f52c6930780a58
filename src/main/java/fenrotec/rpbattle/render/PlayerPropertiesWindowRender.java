/*
 * Draws a centred HUD window for editing one battle player's numeric properties, and turns mouse
 * releases over its buttons into edits and server commands. open builds nine Spinner rows from the
 * player's current values. onHudRender lays the rows out each frame and records where each arrow
 * and the save button were drawn, and handleMouseClick, run at the end of every client tick,
 * hit-tests the mouse against those recorded positions. Edits stay inside each Spinner until save,
 * when each row's ValueFunction sends a command only if its value differs from the player's.
 * Shared state is guarded by the instance lock, and the window closes itself once the battle is
 * not started.
 */
package fenrotec.rpbattle.render;

import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.battle.BattlePlayer;
import fenrotec.rpbattle.constant.Color;
import fenrotec.rpbattle.constant.Command;
import fenrotec.rpbattle.constant.Texture;
import fenrotec.rpbattle.util.RenderUtil;
import fenrotec.rpbattle.util.TextureUtil;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_4587;
import net.minecraft.class_634;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public final class PlayerPropertiesWindowRender implements HudRenderCallback {

    /**
     * Layout values in unscaled units; onHudRender and handleMouseClick pass each one through
     * RenderUtil.getScaled and shadow these names with the scaled results.
     */
    private static final int Y = 200;
    private static final float BASE_SCALE = 0.5f;
    private static final float ARROW_SCALE = 0.4f;
    private static final int SAVE_BUTTON_X = 70;
    private static final int SAVE_BUTTON_Y = 25;
    private static final int PLAYER_HEAD_X = 10;
    private static final int PLAYER_HEAD_Y = 10;
    private static final int PLAYER_HEAD_SIZE = 55;
    private static final int SPINNER_X = 10;
    private static final int SPINNER_START_Y = 50;

    /**
     * Holder builds the instance lazily, so click handling is registered for end-of-tick events
     * only after getInstance is first called.
     */
    private PlayerPropertiesWindowRender() {
        ClientTickEvents.END_CLIENT_TICK.register(this::handleMouseClick);
    }

    /**
     * JVM class initialization makes this holder create the single instance once, on the first
     * access from getInstance.
     */
    private static final class Holder {
        @NotNull
        private static final PlayerPropertiesWindowRender playerPropertiesWindowRender = new PlayerPropertiesWindowRender();
    }

    @NotNull
    public static PlayerPropertiesWindowRender getInstance() {
        return Holder.playerPropertiesWindowRender;
    }

    /**
     * Rows in on-screen order, top to bottom; open rebuilds the list and close empties it.
     */
    @NotNull
    private final List<Spinner> spinnerList = new ArrayList<>();

    /**
     * Set by open and cleared by close; onHudRender draws nothing while it is null.
     */
    @Nullable
    private BattlePlayer battlePlayer;
    /**
     * Top-left of the save button as last drawn by onHudRender; handleMouseClick hit-tests against
     * these, so they stay zero until a frame has been rendered.
     */
    private int saveButtonX, saveButtonY;
    private boolean open;
    /**
     * Whether a mouse button was down at the previous tick, so a release can be detected as a
     * change from pressed to not pressed.
     */
    private boolean lastPressed;

    public boolean isOpen() {
        synchronized (this) {
            return open;
        }
    }

    /**
     * Replaces any earlier rows. The callbacks capture the battlePlayer argument rather than the
     * field, so they still reach the player after close clears the field, and each compares
     * against the player's value read at save time, so an unchanged row sends nothing.
     */
    public void open(@NotNull BattlePlayer battlePlayer) {
        synchronized (this) {
            spinnerList.clear();
            this.battlePlayer = battlePlayer;
            // Each callback looks up the client from class_310.method_1551() and its handler from
            // method_1562(), and silently drops the edit if either is null.
            Spinner hpScoreSpinner = new Spinner("Кол-во очков здоровья: ", value -> {
                class_310 client = class_310.method_1551();
                if (client == null) return;
                class_634 clientPlayNetworkHandler = client.method_1562();
                if (clientPlayNetworkHandler == null) return;

                if (value != battlePlayer.getHp()) {
                    clientPlayNetworkHandler.method_45730(String.format(Command.SET_ARGC_4,
                            "hp", value, battlePlayer.getName()));
                }
            }, battlePlayer.getHp());
            // Only the first three rows are unsigned, so the down arrow stops at zero for them,
            // while the bonus rows below may go negative.
            hpScoreSpinner.unsigned = true;
            Spinner moveScoreSpinner = new Spinner("Кол-во очков передвижения: ", value -> {
                class_310 client = class_310.method_1551();
                if (client == null) return;
                class_634 clientPlayNetworkHandler = client.method_1562();
                if (clientPlayNetworkHandler == null) return;

                if (value != battlePlayer.getDefaultMoveScore()) {
                    clientPlayNetworkHandler.method_45730(String.format(Command.SET_ARGC_4,
                            "move", value, battlePlayer.getName()));
                }
            }, battlePlayer.getDefaultMoveScore());
            moveScoreSpinner.unsigned = true;
            Spinner attackCountSpinner = new Spinner("Кол-во атак на один ход: ", value -> {
                class_310 client = class_310.method_1551();
                if (client == null) return;
                class_634 clientPlayNetworkHandler = client.method_1562();
                if (clientPlayNetworkHandler == null) return;

                if (value != battlePlayer.getDefaultAttackCount()) {
                    clientPlayNetworkHandler.method_45730(String.format(Command.SET_ARGC_4,
                            "count", value, battlePlayer.getName()));
                }
            }, battlePlayer.getDefaultAttackCount());
            attackCountSpinner.unsigned = true;
            Spinner attackBonusSpinner = new Spinner("Бонус к физ. атаке: ", value -> {
                class_310 client = class_310.method_1551();
                if (client == null) return;
                class_634 clientPlayNetworkHandler = client.method_1562();
                if (clientPlayNetworkHandler == null) return;

                if (value != battlePlayer.getAttackBonus()) {
                    // The bonus rows use the five-argument command with "dice" plus a bonus kind,
                    // while the first three rows use the four-argument form with just a property
                    // name.
                    clientPlayNetworkHandler.method_45730(String.format(Command.SET_ARGC_5,
                            "dice", "attack", value, battlePlayer.getName()));
                }
            }, battlePlayer.getAttackBonus());
            Spinner defendBonusSpinner = new Spinner("Бонус к физ. защите: ", value -> {
                class_310 client = class_310.method_1551();
                if (client == null) return;
                class_634 clientPlayNetworkHandler = client.method_1562();
                if (clientPlayNetworkHandler == null) return;

                if (value != battlePlayer.getDefendBonus()) {
                    clientPlayNetworkHandler.method_45730(String.format(Command.SET_ARGC_5,
                            "dice", "defend", value, battlePlayer.getName()));
                }
            }, battlePlayer.getDefendBonus());
            Spinner escapeBonusSpinner = new Spinner("Бонус к физ. побегу: ", value -> {
                class_310 client = class_310.method_1551();
                if (client == null) return;
                class_634 clientPlayNetworkHandler = client.method_1562();
                if (clientPlayNetworkHandler == null) return;

                if (value != battlePlayer.getEscapeBonus()) {
                    clientPlayNetworkHandler.method_45730(String.format(Command.SET_ARGC_5,
                            "dice", "escape", value, battlePlayer.getName()));
                }
            }, battlePlayer.getEscapeBonus());
            Spinner magicAttackBonusSpinner = new Spinner("Бонус к спец. атаке: ", value -> {
                class_310 client = class_310.method_1551();
                if (client == null) return;
                class_634 clientPlayNetworkHandler = client.method_1562();
                if (clientPlayNetworkHandler == null) return;

                if (value != battlePlayer.getMagicAttackBonus()) {
                    clientPlayNetworkHandler.method_45730(String.format(Command.SET_ARGC_5,
                            "dice", "mattack", value, battlePlayer.getName()));
                }
            }, battlePlayer.getMagicAttackBonus());
            Spinner magicDefendBonusSpinner = new Spinner("Бонус к спец. защите: ", value -> {
                class_310 client = class_310.method_1551();
                if (client == null) return;
                class_634 clientPlayNetworkHandler = client.method_1562();
                if (clientPlayNetworkHandler == null) return;

                if (value != battlePlayer.getMagicDefendBonus()) {
                    clientPlayNetworkHandler.method_45730(String.format(Command.SET_ARGC_5,
                            "dice", "mdefend", value, battlePlayer.getName()));
                }
            }, battlePlayer.getMagicDefendBonus());
            Spinner magicEscapeBonusSpinner = new Spinner("Бонус к спец. побегу: ", value -> {
                class_310 client = class_310.method_1551();
                if (client == null) return;
                class_634 clientPlayNetworkHandler = client.method_1562();
                if (clientPlayNetworkHandler == null) return;

                if (value != battlePlayer.getMagicEscapeBonus()) {
                    clientPlayNetworkHandler.method_45730(String.format(Command.SET_ARGC_5,
                            "dice", "mescape", value, battlePlayer.getName()));
                }
            }, battlePlayer.getMagicEscapeBonus());
            // This order is the drawing order; each row is placed one step lower than the one
            // before it.
            spinnerList.add(hpScoreSpinner);
            spinnerList.add(moveScoreSpinner);
            spinnerList.add(attackCountSpinner);
            spinnerList.add(attackBonusSpinner);
            spinnerList.add(defendBonusSpinner);
            spinnerList.add(escapeBonusSpinner);
            spinnerList.add(magicAttackBonusSpinner);
            spinnerList.add(magicDefendBonusSpinner);
            spinnerList.add(magicEscapeBonusSpinner);
            this.open = true;
        }
    }

    /**
     * isOpen takes the same lock again, which Java's reentrant monitors allow; closing when
     * already closed does nothing.
     */
    public void close() {
        synchronized (this) {
            if (isOpen()) {
                spinnerList.clear();
                battlePlayer = null;
                open = false;
            }
        }
    }

    @Override
    public void onHudRender(@NotNull class_4587 matrixStack, float tickDelta) {
        Battle battle = Battle.getInstance();

        // The battle lock is held while close takes this instance's lock, so the locks nest battle
        // first, then this instance.
        synchronized (battle) {
            if (!battle.isStarted()) {
                close();
            }
        }
        if (!open) return;
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;
        // These locals shadow the constants with scaled values, and all layout below uses the
        // scaled ones.
        int Y = (int) RenderUtil.getScaled(PlayerPropertiesWindowRender.Y);
        float BASE_SCALE = (float) RenderUtil.getScaled(PlayerPropertiesWindowRender.BASE_SCALE);
        float ARROW_SCALE = (float) RenderUtil.getScaled(PlayerPropertiesWindowRender.ARROW_SCALE);
        int SAVE_BUTTON_X = (int) RenderUtil.getScaled(PlayerPropertiesWindowRender.SAVE_BUTTON_X);
        int SAVE_BUTTON_Y = (int) RenderUtil.getScaled(PlayerPropertiesWindowRender.SAVE_BUTTON_Y);
        int PLAYER_HEAD_X = (int) RenderUtil.getScaled(PlayerPropertiesWindowRender.PLAYER_HEAD_X);
        int PLAYER_HEAD_Y = (int) RenderUtil.getScaled(PlayerPropertiesWindowRender.PLAYER_HEAD_Y);
        int PLAYER_HEAD_SIZE = (int) RenderUtil.getScaled(PlayerPropertiesWindowRender.PLAYER_HEAD_SIZE);
        int SPINNER_X = (int) RenderUtil.getScaled(PlayerPropertiesWindowRender.SPINNER_X);
        int SPINNER_START_Y = (int) RenderUtil.getScaled(PlayerPropertiesWindowRender.SPINNER_START_Y);

        if (client.method_1562() == null) return;
        synchronized (this) {
            if (battlePlayer == null) return;
            // Keep an empty chat screen open while the window is shown
            if (client.field_1755 == null) {
                client.method_1507(new class_408(""));
            }
            String name = battlePlayer.getName();
            if (name == null) return;
            class_2960 skinTexture = TextureUtil.getSkinIdentifier(name);
            // The window is centred horizontally; for example, a method_4486() of 800 and a window
            // width of 200 give centerX 400 and windowX 300.
            int centerX = client.method_22683().method_4486() / 2;
            int windowWidth = (int) (RenderUtil.getTextureWidth(Texture.PLAYER_PROPERTIES_WINDOW) * BASE_SCALE);
            int windowHeight = (int) (RenderUtil.getTextureHeight(Texture.PLAYER_PROPERTIES_WINDOW) * BASE_SCALE);
            int windowX = centerX - windowWidth / 2;
            RenderUtil.drawTexture(Texture.PLAYER_PROPERTIES_WINDOW, matrixStack, windowX, Y, BASE_SCALE, false);
            int saveButtonWidth = (int) (RenderUtil.getTextureWidth(Texture.SAVE_BUTTON) * BASE_SCALE);
            int saveButtonHeight = (int) (RenderUtil.getTextureHeight(Texture.SAVE_BUTTON) * BASE_SCALE);
            // The button's centre sits the scaled offset in from the right and bottom edges; with
            // windowX 300, width 200, offset 70 and button width 40, saveButtonX is 300 + 200 − 70
            // − 20 = 410, putting the centre at 430.
            saveButtonX = windowX + windowWidth - SAVE_BUTTON_X - saveButtonWidth / 2;
            saveButtonY = Y + windowHeight - SAVE_BUTTON_Y - saveButtonHeight / 2;
            int saveButtonHoverOffsetY = 0;
            // Hovering shifts only the drawn button down; saveButtonY keeps the resting position,
            // so the click test uses the unshifted area.
            if (RenderUtil.isMouseOnTexture(Texture.SAVE_BUTTON, saveButtonX, saveButtonY, BASE_SCALE, false)) {
                saveButtonHoverOffsetY += (int) RenderUtil.getScaled(2);
            }
            RenderUtil.drawTexture(Texture.SAVE_BUTTON, matrixStack, saveButtonX, saveButtonY + saveButtonHoverOffsetY, BASE_SCALE, false);
            RenderUtil.drawPlayerFace(matrixStack, skinTexture,
                    windowX + PLAYER_HEAD_X, Y + PLAYER_HEAD_Y, (int) (PLAYER_HEAD_SIZE * BASE_SCALE),
                    0, 0, 0, 0);
            // Vertical offset of the current row, growing by scaled 14 per row.
            int spinnerY = 0;
            for (Spinner spinner : spinnerList) {
                // Positions are written back into the Spinner so that handleMouseClick hit-tests
                // the same places that were drawn this frame.
                spinner.x = SPINNER_X + windowX;
                spinner.y = SPINNER_START_Y + spinnerY + Y;
                class_332.method_27535(matrixStack, client.field_1772, class_2561.method_43470(spinner.title), spinner.x, spinner.y, Color.WHITE);
                // With a scaled SPINNER_X of 10 and a window width of 200, the row starts at
                // windowX + 10, the value text at windowX + 160 and both arrows at windowX + 180.
                class_332.method_27535(matrixStack, client.field_1772, class_2561.method_43470(String.valueOf(spinner.value)), spinner.x + windowWidth - SPINNER_X * 5, spinner.y, Color.YELLOW);
                spinner.upX = spinner.x + windowWidth - SPINNER_X * 3;
                // The up arrow sits scaled 2 above the row's text and the down arrow scaled 6
                // below it, stacking the pair beside the value.
                spinner.upY = spinner.y - (int) RenderUtil.getScaled(2);
                int arrowUpYHover = 0;
                if (RenderUtil.isMouseOnTexture(Texture.ARROW_UP_BUTTON, spinner.upX, spinner.upY, ARROW_SCALE, true)) {
                    arrowUpYHover = (int) RenderUtil.getScaled(1);
                }
                RenderUtil.drawTexture(Texture.ARROW_UP_BUTTON, matrixStack, spinner.upX, spinner.upY + arrowUpYHover, ARROW_SCALE, true);
                spinner.downX = spinner.x + windowWidth - SPINNER_X * 3;
                spinner.downY = spinner.y + (int) RenderUtil.getScaled(6);
                int arrowDownYHover = 0;
                if (RenderUtil.isMouseOnTexture(Texture.ARROW_DOWN_BUTTON, spinner.downX, spinner.downY, ARROW_SCALE, true)) {
                    arrowDownYHover = (int) RenderUtil.getScaled(1);
                }
                RenderUtil.drawTexture(Texture.ARROW_DOWN_BUTTON, matrixStack, spinner.downX, spinner.downY + arrowDownYHover, ARROW_SCALE, true);
                spinnerY += (int) RenderUtil.getScaled(14);
            }
        }
    }

    /**
     * Runs at the end of every client tick, whether or not the window is open. It acts only while
     * field_1755 is non-null, which onHudRender ensures while the window is shown by setting a
     * class_408.
     */
    public void handleMouseClick(@NotNull class_310 client) {
        if (client.field_1724 == null) return;
        float BASE_SCALE = (float) RenderUtil.getScaled(PlayerPropertiesWindowRender.BASE_SCALE);
        float ARROW_SCALE = (float) RenderUtil.getScaled(PlayerPropertiesWindowRender.ARROW_SCALE);
        if (client.field_1755 == null) return;
        synchronized (this) {
            if (!open) return;
            // Either the left or the right mouse button counts. Clicks act on release, not on
            // press.
            boolean isPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS
                    || GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
            // The action fires once per release: for ticks pressed, pressed, released it runs only
            // on the third. lastPressed is cleared here and this path returns before the update
            // below.
            if (!isPressed && lastPressed) {
                lastPressed = false;
                // Save commits every row through its callback, hides the window and sets the
                // screen to null; the rows and battlePlayer stay until the next open or close.
                if (RenderUtil.isMouseOnTexture(Texture.SAVE_BUTTON, saveButtonX, saveButtonY, BASE_SCALE, false)) {
                    for (Spinner spinner : spinnerList) {
                        spinner.valueFunction.set(spinner.value);
                    }
                    open = false;
                    if (client.field_1755 != null) {
                        client.method_1507(null);
                    }
                    return;
                }
                // Arrow hits change only the row's local value; nothing is sent until save.
                for (Spinner spinner : spinnerList) {
                    if (RenderUtil.isMouseOnTexture(Texture.ARROW_UP_BUTTON, spinner.upX, spinner.upY, ARROW_SCALE, true)) {
                        spinner.value++;
                    }
                    else if (RenderUtil.isMouseOnTexture(Texture.ARROW_DOWN_BUTTON, spinner.downX, spinner.downY, ARROW_SCALE, true)) {
                        // For an unsigned row already at zero the click is ignored and the scan of
                        // the remaining rows ends.
                        if (spinner.unsigned && spinner.value <= 0) {
                            break;
                        }
                        spinner.value--;
                    }
                }
                return;
            }
            lastPressed = isPressed;
        }
    }

    /**
     * One editable row: the label, the value being edited, the callback that commits it, and the
     * screen positions that onHudRender writes for hit-testing.
     */
    private static final class Spinner {

        @NotNull
        private final String title;
        @NotNull
        private final ValueFunction valueFunction;
        private int value;
        /**
         * Drawing positions of the row text and its two arrows, refreshed every frame by
         * onHudRender and read by handleMouseClick.
         */
        private int x, y, upX, upY, downX, downY;
        private boolean unsigned;

        private Spinner(@NotNull String title, @NotNull ValueFunction valueFunction, int value) {
            this.title = title;
            this.valueFunction = valueFunction;
            this.value = value;
        }
    }

    /**
     * Receives a row's final value when the save button is released over.
     */
    @FunctionalInterface
    private interface ValueFunction {
        void set(int value);
    }
}
