/*
 * After every call of method_3129 on class_743, this zeroes field_3905 and field_3907 and clears
 * field_3904 and field_3903. It does so when a started battle holds an entry whose name matches
 * client.field_1724 and whose canWalk is false. The entry is found by a linear scan of Battle's
 * shared list, and nothing changes while the freecam mod reports itself enabled.
 */
package fenrotec.rpbattle.mixin;

import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.battle.BattlePlayer;

import java.lang.reflect.Modifier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_743;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 禁止移动的混入
 */
@Mixin(class_743.class)
public final class CancelMoveMixin {

    /**
     * 禁止移动
     *
     * @param callbackInfo 回调信息
     */
    @Inject(method = "method_3129", at = @At("TAIL"))
    private void tick(final boolean slowDown, final float slowDownFactor, final @NotNull CallbackInfo callbackInfo) {
        if (isFreecamEnabled()) {
            return;
        }
        final var client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        final var battle = Battle.getInstance();
        if (!battle.isStarted()) {
            return;
        }
        final var name = client.field_1724.method_5477().getString();
        if (name == null) {
            return;
        }
        BattlePlayer battlePlayer = null;
        // The loop has no break, so if two entries share the name, the later one decides.
        for (final var bp : battle.getBattlePlayerList()) {
            if (bp != null && bp.getName() != null && bp.getName().equals(name)) {
                battlePlayer = bp;
            }
        }
        if (battlePlayer == null) {
            return;
        }
        // The cast through Object is the usual mixin way to reach the target class's fields on
        // this instance.
        final var input = (class_743) (Object) this;
        // The injection sits at TAIL, so these writes override whatever method_3129 set during the
        // same call.
        if (!battlePlayer.isCanWalk()) {
            input.field_3905 = 0;
            input.field_3907 = 0;
            input.field_3904 = false;
            input.field_3903 = false;
        }
    }

    // 通过反射检查 Freecam 模组是否已启用
    @Unique
    private boolean isFreecamEnabled() {
        // Reflection keeps freecam optional: only a static isEnabled returning boolean is invoked,
        // and any exception yields false.
        if (FabricLoader.getInstance().isModLoaded("freecam")) {
            try {
                final var targetClass = Class.forName("net.xolt.freecam.Freecam");
                final var method = targetClass.getDeclaredMethod("isEnabled");
                if (Modifier.isStatic(method.getModifiers()) && (method.getReturnType() == boolean.class)) {
                    return (boolean) method.invoke(null);
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

}
