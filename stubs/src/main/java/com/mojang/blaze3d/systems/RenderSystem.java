// Stand-in for the game's render state: the bound texture goes to the frame record
// (standin.Frame); shader and blending take no part in a frame without pixels.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_5944;

import standin.Frame;

public final class RenderSystem {

    public static void setShader(Supplier<class_5944> shader) {
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
        Frame.bind(texture);
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
    }

}
