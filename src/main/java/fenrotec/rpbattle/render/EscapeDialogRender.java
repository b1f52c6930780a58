/*
 * Draws a modal escape prompt on the HUD while the local player is a started battle's entry
 * flagged as escaping, and turns clicks on its two buttons into chat commands. onHudRender lays
 * out the dialog each frame, opens a class_408 so there is a screen to click on, and stores the
 * button positions in static fields. handleMouseClick runs on every client tick and hit-tests
 * against those stored positions, so it depends on a previous render having set them. Both methods
 * lock the shared Battle instance and use the same isDialogInactive test, so they agree on when
 * the dialog is live.
 */
package fenrotec.rpbattle.render;

import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.battle.BattlePlayer;
import fenrotec.rpbattle.constant.Command;
import fenrotec.rpbattle.constant.Texture;
import fenrotec.rpbattle.util.RenderUtil;
import fenrotec.rpbattle.util.TextureUtil;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * 逃跑对话框渲染类
 * 处理逃跑相关的UI渲染和交互逻辑
 */
public final class EscapeDialogRender implements HudRenderCallback {
    /**
     * 对话框Y坐标位置
     */
    private static final int Y = 350;
    
    /**
     * 玩家面部图像尺寸
     */
    private static final int PLAYER_FACE_SIZE = 45;
    
    /**
     * 基础缩放因子
     */
    private static final float BASE_SCALE = 0.5f;

    /**
     * 逃跑按钮X坐标
     */
    private static int escapeButtonX;
    /**
     * 逃跑按钮Y坐标
     */
    private static int escapeButtonY;
    /**
     * 忽略按钮X坐标
     */
    private static int ignoreButtonX;
    /**
     * 忽略按钮Y坐标
     */
    private static int ignoreButtonY;
    
    /**
     * 对话框打开状态标志
     */
    private static boolean open = false;

    /**
     * 构造函数
     * 注册客户端结束刻事件处理器
     */
    public EscapeDialogRender() {
        // Click handling is tied to client ticks rather than to rendering, so it reads the button
        // coordinates left by the latest onHudRender call.
        ClientTickEvents.END_CLIENT_TICK.register(this::handleMouseClick);
    }

    /**
     * 对HUD进行渲染
     * 
     * @param matrixStack 矩阵栈
     * @param tickDelta 刻时间增量
     */
    @Override
    public void onHudRender(@NotNull class_4587 matrixStack, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }
        // These locals shadow the constants with their getScaled values, and all layout below uses
        // the scaled versions.
        int Y = (int) RenderUtil.getScaled(EscapeDialogRender.Y);
        int PLAYER_FACE_SIZE = (int) RenderUtil.getScaled(EscapeDialogRender.PLAYER_FACE_SIZE);
        float BASE_SCALE = (float) RenderUtil.getScaled(EscapeDialogRender.BASE_SCALE);
        if (client.method_1562() == null) {
            return;
        }
        Battle battle = Battle.getInstance();
        String escapePlayer;
        // 获取对战实例的锁
        synchronized (battle) {
            // The screen is closed only if this dialog was open on the previous frame, so a screen
            // opened elsewhere is left alone. The flag is then reset.
            if (isDialogInactive(client.field_1724, battle)) {
                if (EscapeDialogRender.open && client.field_1755 != null) {
                    client.method_1507(null);
                }
                EscapeDialogRender.open = false;
                return;
            }
            // The flag is set before the null check below, so a frame with no escape player still
            // counts as open and will close the screen once the dialog ends.
            EscapeDialogRender.open = true;
            escapePlayer = battle.getEscapePlayer();
            if (escapePlayer == null) {
                return;
            }
            class_2960 skinTexture = TextureUtil.getSkinIdentifier(escapePlayer);
            PlayerPropertiesWindowRender.getInstance().close();
            // handleMouseClick returns early while field_1755 is null, so opening this empty-text
            // class_408 is what lets clicks on the dialog be handled.
            if (client.field_1755 == null) {
                client.method_1507(new class_408(""));
            }
            int centerX = client.method_22683().method_4486() / 2;
            int escapeDialogWidth = (int) (RenderUtil.getTextureWidth(Texture.ESCAPE_DIALOG) * BASE_SCALE);
            int escapeDialogHeight = (int) (RenderUtil.getTextureHeight(Texture.ESCAPE_DIALOG) * BASE_SCALE);
            // This centres the dialog horizontally. For example, a centerX of 480 and a scaled
            // width of 300 give x = 480 - 150 = 330.
            int escapeDialogX = centerX - escapeDialogWidth / 2;
            RenderUtil.drawTexture(Texture.ESCAPE_DIALOG, matrixStack, escapeDialogX, Y, BASE_SCALE, false);
            RenderUtil.drawPlayerFace(matrixStack, skinTexture, escapeDialogX + (int) RenderUtil.getScaled(12),
                    Y + (int) RenderUtil.getScaled(12), PLAYER_FACE_SIZE, 0, 0, 0, 0);
            // Stored for handleMouseClick. Until the first render, both buttons sit at (0, 0).
            EscapeDialogRender.escapeButtonX = escapeDialogX + (int) RenderUtil.getScaled(65);
            EscapeDialogRender.escapeButtonY = Y + escapeDialogHeight / 2;
            int escapeButtonHoverOffsetY = 0;
            if (RenderUtil.isMouseOnTexture(Texture.ESCAPE_BUTTON, EscapeDialogRender.escapeButtonX, EscapeDialogRender.escapeButtonY, BASE_SCALE, false)) {
                // Only the drawn image shifts down while hovered. The stored Y stays unshifted, so
                // the hit area does not move.
                escapeButtonHoverOffsetY = (int) RenderUtil.getScaled(2);
            }
            RenderUtil.drawTexture(Texture.ESCAPE_BUTTON, matrixStack, EscapeDialogRender.escapeButtonX, EscapeDialogRender.escapeButtonY +
                    escapeButtonHoverOffsetY, BASE_SCALE, false);
            EscapeDialogRender.ignoreButtonX = (escapeDialogX + (int) RenderUtil.getScaled(165));
            EscapeDialogRender.ignoreButtonY = Y + escapeDialogHeight / 2;
            int ignoreButtonHoverOffsetY = 0;
            if (RenderUtil.isMouseOnTexture(Texture.IGNORE_BUTTON, EscapeDialogRender.ignoreButtonX, EscapeDialogRender.ignoreButtonY, BASE_SCALE, false)) {
                ignoreButtonHoverOffsetY = (int) RenderUtil.getScaled(2);
            }
            RenderUtil.drawTexture(Texture.IGNORE_BUTTON, matrixStack, EscapeDialogRender.ignoreButtonX, EscapeDialogRender.ignoreButtonY +
                    ignoreButtonHoverOffsetY, BASE_SCALE, false);
        }
    }

    /**
     * 处理鼠标点击事件
     * 
     * @param client Minecraft客户端实例
     */
    public void handleMouseClick(@NotNull class_310 client) {
        if (client.field_1724 == null) {
            return;
        }
        // The scale is derived the same way as in onHudRender, so the hit areas match the drawn
        // buttons.
        float BASE_SCALE = (float) RenderUtil.getScaled(EscapeDialogRender.BASE_SCALE);
        if (client.field_1755 == null) {
            return;
        }
        Battle battle = Battle.getInstance();
        boolean isLeftPressed;
        boolean isRightPressed;
        // 获取对战实例的锁
        synchronized (battle) {
            if (isDialogInactive(client.field_1724, battle)) {
                return;
            }
            // Either the left or the right mouse button triggers a choice.
            isLeftPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
            isRightPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
            // Button state is polled rather than received as events, so a choice is checked on
            // every tick the button is held down.
            if (!isLeftPressed && !isRightPressed) {
                return;
            }
            // Escape is tested first, so a point inside both hit areas counts as escape.
            if (RenderUtil.isMouseOnTexture(Texture.ESCAPE_BUTTON, escapeButtonX, escapeButtonY, BASE_SCALE, false)) {
                // The screen is closed and the escape player cleared only while a screen is still
                // open. Otherwise only the command is sent.
                client.field_1724.field_3944.method_45730(Command.ESCAPE);
                if (client.field_1755 != null) {
                    client.method_1507(null);
                    battle.setEscapePlayer(null);
                }
            } else if (RenderUtil.isMouseOnTexture(Texture.IGNORE_BUTTON, ignoreButtonX, ignoreButtonY, BASE_SCALE, false)) {
                client.field_1724.field_3944.method_45730(Command.IGNORE);
                if (client.field_1755 != null) {
                    client.method_1507(null);
                    battle.setEscapePlayer(null);
                }
            }
        }
    }

    /**
     * 判断对话框是否应该关闭
     * 
     * @param player 当前玩家
     * @param battle 对战实例
     * @return 对话框是否不活跃
     */
    private boolean isDialogInactive(@NotNull class_746 player, @NotNull Battle battle) {
        // A battle that has not started hides the dialog whatever the player list holds.
        if (!battle.isStarted()) {
            return true;
        }
        // The local player is matched to a battle entry by comparing its name string with getName.
        // Null entries are skipped and the first match wins.
        String name = player.method_5477().getString();
        BattlePlayer battlePlayer = null;
        for (BattlePlayer bp : battle.getBattlePlayerList()) {
            if (bp == null) {
                continue;
            }
            if (name.equals(bp.getName())) {
                battlePlayer = bp;
                break;
            }
        }
        // The dialog is active only if a matching entry exists and reports isEscape.
        return battlePlayer == null || !battlePlayer.isEscape();
    }
}
