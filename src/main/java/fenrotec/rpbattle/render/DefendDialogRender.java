/*
 * Shows a defend prompt over the HUD while the entry for client.field_1724 in a started battle has
 * isDefend set. The prompt carries the face of the defend player and buttons that send
 * Command.DEFEND or Command.IGNORE through method_45730. Each frame, onHudRender decides
 * visibility via isDialogInactive, passes a fresh class_408 to method_1507 if field_1755 is null,
 * draws the parts and records where the two buttons landed. At each client tick end,
 * handleMouseClick tests the cursor against those recorded spots. Layout and flow match the attack
 * prompt, but every static field here is separate from it.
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
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * 防御窗口渲染类
 */
public final class DefendDialogRender implements HudRenderCallback {

    private static final int Y = 350;
    private static final int PLAYER_FACE_SIZE = 45;
    private static final float BASE_SCALE = 0.5F;

    /**
     * Written only while the prompt is drawn; handleMouseClick reads the last values written,
     * which are 0 before any drawing.
     */
    private static int defendButtonX;
    private static int defendButtonY;

    private static int ignoreButtonX;
    private static int ignoreButtonY;

    /**
     * True from the frame the prompt appears until isDialogInactive reports it inactive; it limits
     * the closing of field_1755 to that moment.
     */
    private static boolean open;

    public DefendDialogRender() {
        ClientTickEvents.END_CLIENT_TICK.register(this::handleMouseClick);
    }

    @Override
    public void onHudRender(final @NotNull class_4587 matrixStack, final float tickDelta) {
        final var client = class_310.method_1551();
        if ((client == null) || (client.field_1724 == null)) {
            return;
        }
        // Scaled copies shadow the unscaled constants for the rest of this method.
        final var Y = (int) RenderUtil.getScaled(DefendDialogRender.Y);
        final var PLAYER_FACE_SIZE = (int) RenderUtil.getScaled(DefendDialogRender.PLAYER_FACE_SIZE);
        final var BASE_SCALE = (float) RenderUtil.getScaled(DefendDialogRender.BASE_SCALE);
        if (client.method_1562() == null) {
            return;
        }
        final var battle = Battle.getInstance();
        synchronized (battle) {
            if (isDialogInactive(client.field_1724, battle)) {
                // The prompt was shown on an earlier frame, so this clears field_1755 once; open
                // is then reset so later frames skip it.
                if (DefendDialogRender.open && (client.field_1755 != null)) {
                    client.method_1507(null);
                }
                DefendDialogRender.open = false;
                return;
            }
            DefendDialogRender.open = true;
            final var defendPlayer = battle.getDefendPlayer();
            // A null defendPlayer skips drawing but leaves open true, so the close still happens
            // when the prompt ends.
            if (defendPlayer == null) {
                return;
            }
            final var skinTexture = TextureUtil.getSkinIdentifier(defendPlayer);
            // The properties window is closed on every frame the prompt is drawn.
            PlayerPropertiesWindowRender.getInstance().close();
            if (client.field_1755 == null) {
                client.method_1507(new class_408(""));
            }
            // 以缩放后的屏幕宽度居中对话框
            final var centerX = client.method_22683().method_4486() / 2;
            // Example: a 360 by 160 texture at a scaled BASE_SCALE of 0.5 gives 180 by 80; with
            // method_4486 at 640, centerX is 320, the left edge is 230, and both buttons sit at Y
            // plus 40.
            final var defendDialogWidth = (int) (RenderUtil.getTextureWidth(Texture.DEFEND_DIALOG) * BASE_SCALE);
            final var defendDialogHeight = (int) (RenderUtil.getTextureHeight(Texture.DEFEND_DIALOG) * BASE_SCALE);
            final var defendDialogX = centerX - (defendDialogWidth / 2);
            RenderUtil.drawTexture(Texture.DEFEND_DIALOG, matrixStack, defendDialogX, Y, BASE_SCALE, false);
            RenderUtil.drawPlayerFace(matrixStack, skinTexture, defendDialogX + (int) RenderUtil.getScaled(12), Y + (int) RenderUtil.getScaled(12), PLAYER_FACE_SIZE, 0, 0, 0, 0);
            DefendDialogRender.defendButtonX = defendDialogX + (int) RenderUtil.getScaled(65);
            DefendDialogRender.defendButtonY = Y + (defendDialogHeight / 2);
            var defendButtonHoverOffsetY = 0;
            // The 2-unit hover shift applies only when drawing; the recorded defendButtonY stays
            // unshifted for hit testing.
            if (RenderUtil.isMouseOnTexture(Texture.DEFEND_BUTTON, DefendDialogRender.defendButtonX, DefendDialogRender.defendButtonY, BASE_SCALE, false)) {
                defendButtonHoverOffsetY = (int) RenderUtil.getScaled(2);
            }
            RenderUtil.drawTexture(Texture.DEFEND_BUTTON, matrixStack, DefendDialogRender.defendButtonX, DefendDialogRender.defendButtonY + defendButtonHoverOffsetY, BASE_SCALE, false);
            DefendDialogRender.ignoreButtonX = defendDialogX + (int) RenderUtil.getScaled(165);
            DefendDialogRender.ignoreButtonY = Y + (defendDialogHeight / 2);
            var ignoreButtonHoverOffsetY = 0;
            if (RenderUtil.isMouseOnTexture(Texture.IGNORE_BUTTON, DefendDialogRender.ignoreButtonX, DefendDialogRender.ignoreButtonY, BASE_SCALE, false)) {
                ignoreButtonHoverOffsetY = (int) RenderUtil.getScaled(2);
            }
            RenderUtil.drawTexture(Texture.IGNORE_BUTTON, matrixStack, DefendDialogRender.ignoreButtonX, DefendDialogRender.ignoreButtonY + ignoreButtonHoverOffsetY, BASE_SCALE, false);
        }
    }

    /**
     * 处理鼠标点击事件
     *
     * @param client 客户端实例
     */
    public void handleMouseClick(final @NotNull class_310 client) {
        if (client.field_1724 == null) {
            return;
        }
        // BASE_SCALE is scaled the same way as in onHudRender, so hit areas match the drawn button
        // sizes.
        final var BASE_SCALE = (float) RenderUtil.getScaled(DefendDialogRender.BASE_SCALE);
        if (client.field_1755 == null) {
            return;
        }
        final var battle = Battle.getInstance();
        synchronized (battle) {
            if (isDialogInactive(client.field_1724, battle)) {
                return;
            }
            // Polling current state means a held left or right button registers on every tick, not
            // only on the press.
            final var isLeftPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
            final var isRightPressed = GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
            if (!isLeftPressed && !isRightPressed) {
                return;
            }
            // Defend is tested before ignore, so overlapping areas resolve to Command.DEFEND.
            if (RenderUtil.isMouseOnTexture(Texture.DEFEND_BUTTON, DefendDialogRender.defendButtonX, DefendDialogRender.defendButtonY, BASE_SCALE, false)) {
                client.field_1724.field_3944.method_45730(Command.DEFEND);
                if (client.field_1755 != null) {
                    client.method_1507(null);
                    // Clearing defendPlayer makes onHudRender stop drawing until the next packet
                    // names a defender, even while isDefend remains true.
                    battle.setDefendPlayer(null);
                }
            } else if (RenderUtil.isMouseOnTexture(Texture.IGNORE_BUTTON, DefendDialogRender.ignoreButtonX, DefendDialogRender.ignoreButtonY, BASE_SCALE, false)) {
                client.field_1724.field_3944.method_45730(Command.IGNORE);
                if (client.field_1755 != null) {
                    client.method_1507(null);
                    battle.setDefendPlayer(null);
                }
            }
        }
    }

    /**
     * 检查是否应该不再渲染防御对话框。
     *
     * @param player 当前玩家
     * @param battle 当前战斗
     * @return 如果应该不再渲染防御对话框，则返回 {@code true}；否则返回 {@code false}
     */
    private boolean isDialogInactive(final @NotNull class_746 player, final @NotNull Battle battle) {
        if (!battle.isStarted()) {
            return true;
        }
        final var name = player.method_5477().getString();
        BattlePlayer battlePlayer = null;
        // This breaks on the first match, whereas CancelMoveMixin keeps the last match.
        for (final var bp : battle.getBattlePlayerList()) {
            if ((bp != null) && name.equals(bp.getName())) {
                battlePlayer = bp;
                break;
            }
        }
        return battlePlayer == null || !battlePlayer.isDefend();
    }

}
