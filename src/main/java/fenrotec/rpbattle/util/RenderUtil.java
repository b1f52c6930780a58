/*
 * Draws textures, player faces and filled squares, and tests whether the mouse lies over a drawn
 * texture or area. Texture width, height and skin scale come from an image fetched by
 * getNativeImage. They are cached per texture in three static maps that are never cleared, so a
 * size read once stays fixed, including -1 for a failed read. drawTexture and isMouseOnTexture
 * apply the same size, scale and centering rules, so a hit test with the same arguments matches
 * what was drawn.
 */
package fenrotec.rpbattle.util;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RenderUtil {
	/**
	 * Failed reads are stored as -1, so an unreadable texture is not read again.
	 */
	private static final Map<class_2960, Integer> WIDTH_CACHE = new HashMap<>();
	private static final Map<class_2960, Integer> HEIGHT_CACHE = new HashMap<>();
	private static final Map<class_2960, Integer> SCALE_CACHE = new HashMap<>();
	
	/**
	 * Multiplies by 2 and divides by client.method_22683().method_4495(); a coordinate of 10 with
	 * a value of 4 gives 5.
	 */
	public static double getScaled(double coordinate) {
		class_310 client = class_310.method_1551();
		// Without a client the coordinate is returned unchanged.
		if (client == null) {
			return coordinate;
		}
		return (coordinate * 2.0) / client.method_22683().method_4495();
	}
	
	public static void drawSquare(@NotNull class_4587 matrixStack, int x, int y, int size, int color) {
		class_332.method_25294(matrixStack, x, y, x + size, y + size, color);
	}

	/**
	 * Draws nothing for an unknown texture or a non-positive scale. The outer square goes first so
	 * the inner one covers it. With size 16, outer 3 and inner 1, squares of 22 and 18 at offsets
	 * -3 and -1 leave a two-pixel outer ring and a one-pixel inner ring around the face.
	 */
	public static void drawPlayerFace(@NotNull class_4587 matrixStack, @NotNull class_2960 skinTexture, int x, int y, int size, int outerBorder, int innerBorder, int outerBorderColor, int innerBorderColor) {
		if (!isTextureExists(skinTexture)) {
			return;
		}
		int scale = getSkinTextureScale(skinTexture);
		if (scale <= 0) {
			return;
		}

		if (outerBorder > 0) {
			drawSquare(matrixStack, x - outerBorder, y - outerBorder, size + outerBorder * 2, outerBorderColor);
		}
		if (innerBorder > 0) {
			drawSquare(matrixStack, x - innerBorder, y - innerBorder, size + innerBorder * 2, innerBorderColor);
		}

		// Face region of the skin, scaled for high-resolution skins
		RenderSystem.setShader(class_757::method_34542);
		RenderSystem.setShaderTexture(0, skinTexture);
		// Samples the 8 by 8 block at (8, 8) of a 64 by 64 layout, all multiplied by scale. A
		// 128-pixel skin gives scale 2, so a 16 by 16 block at (16, 16) of a 128 by 128 texture is
		// used.
		class_332.method_25293(matrixStack, x, y, size, size,
			8 * scale, 8 * scale, 8 * scale, 8 * scale,
			64 * scale, 64 * scale);
	}
	
	/**
	 * Fully opaque, alpha 255.
	 */
	public static int toColor(int red, int green, int blue) {
		return toColor(red, green, blue, 255);
	}
	
	/**
	 * Channels above 255 are capped; lower values and alpha go in as given. For example, (300,
	 * 128, 0) with alpha 255 gives 0xFFFF8000.
	 */
	public static int toColor(int red, int green, int blue, int a) {
		if (red > 255) {
			red = 255;
		}
		if (green > 255) {
			green = 255;
		}
		if (blue > 255) {
			blue = 255;
		}
		return (a << 24) | (red << 16) | (green << 8) | blue;
	}

	/**
	 * Requires a square texture and returns width divided by 64: 128 by 128 gives 2, while 64 by
	 * 32 gives -1. When no image can be read, both sizes are -1, and -1 / 64 truncates to 0, which
	 * drawPlayerFace also rejects.
	 */
	public static int getSkinTextureScale(@NotNull class_2960 texture) {
		if (SCALE_CACHE.containsKey(texture)) {
			return SCALE_CACHE.get(texture);
		}

		int textureWidth = getTextureWidth(texture);
		int textureHeight = getTextureHeight(texture);
		if (textureWidth != textureHeight) {
			SCALE_CACHE.put(texture, -1);
			return -1;
		}

		int scale = textureWidth / 64;
		SCALE_CACHE.put(texture, scale);
		return scale;
	}

	/**
	 * Returns the pixel width, or -1 when no image is found; either result is cached.
	 */
	public static int getTextureWidth(@NotNull class_2960 texture) {
		if (WIDTH_CACHE.containsKey(texture)) {
			return WIDTH_CACHE.get(texture);
		}

		int width = -1;

		// The image is only read for its size. One read from a resource is closed here; a
		// texture's own image is left open, as the texture still uses it.
		class_1011 nativeImage = getNativeImage(texture);
		if (nativeImage != null) {
			width = nativeImage.method_4307();
			if (!(class_310.method_1551().method_1531().method_4619(texture) instanceof class_1043)) {
				nativeImage.close();
			}
		}

		WIDTH_CACHE.put(texture, width);
		return width;
	}

	/**
	 * Works like getTextureWidth but with its own cache, so the image is read a second time for
	 * the height.
	 */
	public static int getTextureHeight(@NotNull class_2960 texture) {
		if (HEIGHT_CACHE.containsKey(texture)) {
			return HEIGHT_CACHE.get(texture);
		}

		int height = -1;

		class_1011 nativeImage = getNativeImage(texture);
		if (nativeImage != null) {
			height = nativeImage.method_4323();
			if (!(class_310.method_1551().method_1531().method_4619(texture) instanceof class_1043)) {
				nativeImage.close();
			}
		}

		HEIGHT_CACHE.put(texture, height);
		return height;
	}

	/**
	 * Draws the whole texture scaled by scale. Nothing is drawn for an unknown texture, a
	 * non-positive scale or an unreadable size. Centering shifts by half the scaled size: width 32
	 * at scale 1.5 draws 48 wide and moves x left by 24.
	 */
	public static void drawTexture(@NotNull class_2960 texture, @NotNull class_4587 matrixStack, int x, int y, float scale, boolean centered) {
		if (!isTextureExists(texture)) {
			return;
		}
		if (scale <= 0) {
			return;
		}

		int width = getTextureWidth(texture);
		int height = getTextureHeight(texture);

		if (width <= 0 || height <= 0) {
			return;
		}

		if (centered) {
			x -= (int) (width * scale) / 2;
			y -= (int) (height * scale) / 2;
		}

		// Blending is enabled only around this draw and turned off again after it.
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.setShader(class_757::method_34542);
		RenderSystem.setShaderTexture(0, texture);
		class_332.method_25293(matrixStack, x, y, (int) (width * scale), (int) (height * scale),
			0, 0, width, height,
			width, height);
		RenderSystem.disableBlend();
	}

	public static boolean isMouseOnTexture(@NotNull class_2960 texture, int x, int y, float scale, boolean centered) {
		class_310 client = class_310.method_1551();
		if (client == null || client.field_1729 == null) {
			return false;
		}

		if (!isTextureExists(texture)) {
			return false;
		}
		if (scale <= 0) {
			return false;
		}

		int width = getTextureWidth(texture);
		int height = getTextureHeight(texture);

		if (width <= 0 || height <= 0) {
			return false;
		}

		if (centered) {
			x -= (int) (width * scale) / 2;
			y -= (int) (height * scale) / 2;
		}

		// The mouse position is divided by client.method_22683().method_4495() before being
		// compared with the rectangle.
		double mouseX = client.field_1729.method_1603() / client.method_22683().method_4495();
		double mouseY = client.field_1729.method_1604() / client.method_22683().method_4495();

		// Bounds are strict, so a point exactly on an edge does not count.
		return mouseX > x && mouseX < (x + (width * scale)) && mouseY > y && mouseY < (y + (height * scale));
	}

	/**
	 * Same test as isMouseOnTexture, but with a given width and height instead of a texture's
	 * size.
	 */
	public static boolean isMouseOnArea(int x, int y, int width, int height, float scale, boolean centered) {
		class_310 client = class_310.method_1551();
		if (client == null || client.field_1729 == null) {
			return false;
		}

		if (scale <= 0) {
			return false;
		}

		if (width <= 0 || height <= 0) {
			return false;
		}

		if (centered) {
			x -= (int) (width * scale) / 2;
			y -= (int) (height * scale) / 2;
		}

		double mouseX = client.field_1729.method_1603() / client.method_22683().method_4495();
		double mouseY = client.field_1729.method_1604() / client.method_22683().method_4495();

		return mouseX > x && mouseX < (x + (width * scale)) && mouseY > y && mouseY < (y + (height * scale));
	}

	/**
	 * True when the texture is already registered with the client or can be found as a resource; a
	 * lookup exception counts as absent.
	 */
	public static boolean isTextureExists(@NotNull class_2960 texture) {
		class_310 client = class_310.method_1551();
		if (client == null) {
			return false;
		}

		if (client.method_1531().method_4619(texture) != null) {
			return true;
		}

		try {
			if (client.method_1478().method_14486(texture).isPresent()) {
				return true;
			}
		}
		catch (Exception ignored) {
		}

		return false;
	}

	/**
	 * A registered class_1043 hands back its own image, which callers must not close. Otherwise a
	 * new image is decoded from the resource, and the caller owns and closes it. Returns null when
	 * neither source exists or decoding fails.
	 */
	@Nullable
	private static class_1011 getNativeImage(@NotNull class_2960 texture) {
		class_310 client = class_310.method_1551();
		if (client == null) {
			return null;
		}

		class_1044 abstractTexture = client.method_1531().method_4619(texture);

		if (abstractTexture instanceof class_1043 nativeImageBackedTexture) {
			return nativeImageBackedTexture.method_4525();
		}

		try {
			Optional<class_3298> resourceOptional = client.method_1478().method_14486(texture);

			if (!resourceOptional.isPresent()) {
				return null;
			}
			try (InputStream inputStream = resourceOptional.get().method_14482()) {
				return class_1011.method_4309(inputStream);
			}
		}
		catch (Exception e) {
			return null;
		}
	}
}
