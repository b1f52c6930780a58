/*
 * Draws a vertical column of skin faces at the top-left of the HUD, one for each player in a
 * started battle who is flagged as next. It holds the shared Battle lock while reading the player
 * list, and uses fixed, unscaled coordinates and sizes.
 */
package fenrotec.rpbattle.render;

import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.battle.BattlePlayer;
import fenrotec.rpbattle.constant.Color;
import fenrotec.rpbattle.util.RenderUtil;
import fenrotec.rpbattle.util.TextureUtil;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.jetbrains.annotations.NotNull;

/**
 * 下一个玩家渲染类
 * 处理下一个回合玩家列表的UI渲染
 */
public final class NextPlayerRender implements HudRenderCallback {
    /**
     * 基础X坐标
     */
    private static final int BASE_X = 10;
    
    /**
     * 基础Y坐标
     */
    private static final int BASE_Y = 10;
    
    /**
     * 基础尺寸
     */
    private static final int BASE_SIZE = 40;
    
    /**
     * 缩进距离
     */
    private static final int INDENT = 5;
    
    /**
     * 外边框厚度
     */
    private static final int OUTER_BORDER = 2;
    
    /**
     * 内边框厚度
     */
    private static final int INNER_BORDER = 1;

    @Override
    public void onHudRender(@NotNull class_4587 matrixStack, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }
        if (client.method_1562() == null) {
            return;
        }
        Battle battle = Battle.getInstance();
        class_2960 skinIdentifier;
        String name;
        int scale;
        // 获取对战实例的锁
        synchronized (battle) {
            if (!battle.isStarted()) {
                return;
            }
            // Each face drawn moves y down by 40 + 5 + 2 = 47, so faces land at y = 10, 57, 104
            // and so on.
            int y = BASE_Y;
            for (BattlePlayer battlePlayer : battle.getBattlePlayerList()) {
                if (!battlePlayer.isNext()) {
                    continue;
                }
                name = battlePlayer.getName();
                // A null name ends the whole render pass, whereas a null getIcName or an unusable
                // skin skips only that player.
                if (name == null) {
                    return;
                }
                // The skin is looked up by getName, not by the getIcName value read next.
                skinIdentifier = TextureUtil.getSkinIdentifier(name);
                name = battlePlayer.getIcName();
                if (name == null) {
                    continue;
                }
                scale = RenderUtil.getSkinTextureScale(skinIdentifier);
                // A skipped player leaves no gap, because y advances only after a face is drawn.
                if (scale == -1) {
                    continue;
                }
                RenderUtil.drawPlayerFace(matrixStack, skinIdentifier, BASE_X, y, BASE_SIZE, OUTER_BORDER, INNER_BORDER, Color.BLACK, Color.WHITE);
                y += BASE_SIZE + INDENT + OUTER_BORDER;
            }
        }
    }
}
