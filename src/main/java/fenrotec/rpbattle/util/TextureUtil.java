/*
 * Gives each player name a skin texture, fetching the image in the background and registering it
 * with the client. The first call caches and returns the blank skin. A finished download replaces
 * that entry, so later calls get the real skin.
 */
package fenrotec.rpbattle.util;

import fenrotec.rpbattle.RpBattle;
import fenrotec.rpbattle.constant.Texture;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;

public final class TextureUtil {
	/**
	 * Maps name to texture; a name is present from its first request, so one download starts per
	 * name.
	 */
	private static final HashMap<String, class_2960> SKIN_CACHE = new HashMap<>();

	@NotNull
	public static class_2960 getSkinIdentifier(@NotNull String name) {
		if (SKIN_CACHE.containsKey(name)) {
			return SKIN_CACHE.get(name);
		}

		// Download in the background; the blank skin is used until the texture is registered
		CompletableFuture.runAsync(() -> {
			// The base address comes from the rpbattle.skin_url system property, with the name
			// appended. On any failure the blank entry stays and the name is not retried.
			try (InputStream inputStream = new URL(System.getProperty("rpbattle.skin_url", "https://skins.example/SKIN/STORAGE/") + name).openStream()) {
				class_1011 image = class_1011.method_4309(inputStream);

				// Lowercasing uses Locale.ROOT so the path does not depend on the default locale.
				class_2960 identifier = new class_2960(RpBattle.MOD_ID, "rpbattle/skins/" + name.toLowerCase(Locale.ROOT));

				// Registration and the cache update are handed to the client's executor rather
				// than done on the download thread.
				class_310.method_1551().execute(() -> {
					class_310.method_1551().method_1531().method_4616(identifier, new class_1043(image));
					SKIN_CACHE.put(name, identifier);
				});
			}
			catch (Exception ignored) {
			}
		});

		SKIN_CACHE.put(name, Texture.BLANK_SKIN);

		return Texture.BLANK_SKIN;
	}
}
