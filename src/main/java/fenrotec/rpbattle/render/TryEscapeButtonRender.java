/*
 * Draws an escape button texture centred horizontally at a scaled height while the local player is
 * in a started battle and their entry allows walking, and sends the TRY_ESCAPE command when it is
 * pressed. onHudRender stores the button position in static fields. handleMouseClick, run at the
 * end of each client tick, hit-tests against that stored position, so a press is detected only at
 * the place where the button was last drawn. Both paths check the button's state through
 * isButtonInactive under a lock on the Battle instance.
 */
package fenrotec.rpbattle.render;

import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.battle.BattlePlayer;
import fenrotec.rpbattle.constant.Command;
import fenrotec.rpbattle.constant.Texture;
import fenrotec.rpbattle.util.RenderUtil;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * 渲染逃跑按钮
 */
public final class TryEscapeButtonRender implements HudRenderCallback {
    /**
     * Unscaled height; both it and BASE_SCALE pass through RenderUtil.getScaled each time they are
     * used.
     */
    private static final int Y = 451;
    private static final float BASE_SCALE = 0.5F;
    /**
     * Left at 0 until the first frame draws the button.
     */
    private static int tryEscapeButtonX = 0;
    private static int tryEscapeButtonY = 0;

    public TryEscapeButtonRender() {
        ClientTickEvents.END_CLIENT_TICK.register(this::handleMouseClick);
    }

    @Override
    public void onHudRender(@NotNull class_4587 matrixStack, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }

        // These locals shadow the constants on purpose so the rest of the method works with the
        // scaled values.
        int Y = (int) RenderUtil.getScaled(TryEscapeButtonRender.Y);
        float BASE_SCALE = (float) RenderUtil.getScaled(TryEscapeButtonRender.BASE_SCALE);

        if (client.method_1562() == null) {
            return;
        }

        // The button isn't drawn while the properties window is open, so it can't be seen under
        // it.
        if (PlayerPropertiesWindowRender.getInstance().isOpen()) {
            return;
        }

        Battle battle = Battle.getInstance();
        synchronized (battle) {
            if (isButtonInactive(client.field_1724, battle)) {
                return;
            }

            tryEscapeButtonX = client.method_22683().method_4486() / 2;
            tryEscapeButtonY = Y;

            if (
                    RenderUtil.isMouseOnTexture(
                            Texture.TRY_ESCAPE_BUTTON,
                            tryEscapeButtonX,
                            tryEscapeButtonY,
                            BASE_SCALE,
                            true
                    ) &&
                    client.field_1755 != null
            ) {
                // Hover shift: the button is drawn 2 scaled pixels lower, and since the stored y
                // changes too, the click test uses the shifted spot.
                tryEscapeButtonY += (int) RenderUtil.getScaled(2.0);
            }

            RenderUtil.drawTexture(
                    Texture.TRY_ESCAPE_BUTTON,
                    matrixStack,
                    tryEscapeButtonX,
                    tryEscapeButtonY,
                    BASE_SCALE,
                    true
            );
        }
    }

    public void handleMouseClick(@NotNull class_310 client) {
        if (client.field_1724 == null) {
            return;
        }

        float BASE_SCALE = (float) RenderUtil.getScaled(TryEscapeButtonRender.BASE_SCALE);

        // Presses are only handled while field_1755 is set, the same condition the hover shift in
        // onHudRender requires.
        if (client.field_1755 == null) {
            return;
        }

        Battle battle = Battle.getInstance();
        synchronized (battle) {
            if (isButtonInactive(client.field_1724, battle)) {
                return;
            }

            boolean isLeftPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
            boolean isRightPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
            if (!(isLeftPressed || isRightPressed)) {
                return;
            }

            if (
                    RenderUtil.isMouseOnTexture(
                            Texture.TRY_ESCAPE_BUTTON,
                            tryEscapeButtonX,
                            tryEscapeButtonY,
                            BASE_SCALE,
                            true
                    )
            ) {
                // After the command is sent, method_1507(null) runs only when field_1755 was set.
                client.field_1724.field_3944.method_45730(Command.TRY_ESCAPE);
                if (client.field_1755 != null) {
                    client.method_1507(null);
                }
            }
        }
    }

    /**
     * @return 检测按钮是否无效
     */
    private boolean isButtonInactive(@NotNull class_746 player, @NotNull Battle battle) {
        // The button is inactive when no battle has started, when no entry has the local player's
        // exact name (the first match wins), or when that entry's isCanWalk is false.
        if (!battle.isStarted()) {
            return true;
        }

        String name = player.method_5477().getString();
        BattlePlayer battlePlayer = null;
        for (BattlePlayer bp : battle.getBattlePlayerList()) {
            if (name.equals(bp.getName())) {
                battlePlayer = bp;
                break;
            }
        }
        return battlePlayer == null || !battlePlayer.isCanWalk();
    }
}
