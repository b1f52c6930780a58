/*
 * Client entry point: it attaches a packet handler to the main channel, resets the shared Battle
 * state when the connection closes, and adds seven HUD renderers to the per-frame HUD callback.
 */
package fenrotec.rpbattle;

import fenrotec.rpbattle.battle.Battle;
import fenrotec.rpbattle.constant.Channel;
import fenrotec.rpbattle.network.MainChannelHandler;
import fenrotec.rpbattle.render.AttackDialogRender;
import fenrotec.rpbattle.render.DefendDialogRender;
import fenrotec.rpbattle.render.EscapeDialogRender;
import fenrotec.rpbattle.render.NextPlayerRender;
import fenrotec.rpbattle.render.PlayerPropertiesWindowRender;
import fenrotec.rpbattle.render.QueueRender;
import fenrotec.rpbattle.render.TryEscapeButtonRender;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.jetbrains.annotations.NotNull;

public final class RpBattle implements ClientModInitializer {

	/**
	 * Namespace for every id built in Channel and Texture; changing it changes all of those ids at
	 * once.
	 */
	public static final @NotNull String MOD_ID = "rpbattle";

	@Override
	public void onInitializeClient() {
		ClientPlayNetworking.registerGlobalReceiver(Channel.MAIN, new MainChannelHandler());
		// Without this reset, a battle from the previous connection would still count as started
		// and keep its players.
		ClientPlayConnectionEvents.DISCONNECT.register((networkHandler, client) -> {
			Battle.getInstance().setStarted(false);
			Battle.getInstance().clearBattlePlayerList();
		});

		// Callbacks run in registration order each HUD frame, so later entries draw over earlier
		// ones; the properties window goes last and is registered as its shared instance rather
		// than a new object.
		HudRenderCallback.EVENT.register(new QueueRender());
		HudRenderCallback.EVENT.register(new NextPlayerRender());
		HudRenderCallback.EVENT.register(new AttackDialogRender());
		HudRenderCallback.EVENT.register(new DefendDialogRender());
		HudRenderCallback.EVENT.register(new EscapeDialogRender());
		HudRenderCallback.EVENT.register(new TryEscapeButtonRender());
		HudRenderCallback.EVENT.register(PlayerPropertiesWindowRender.getInstance());
	}

}
