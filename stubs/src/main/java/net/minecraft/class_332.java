// Stand-in for the game's drawing helper: no pixels, each fill, texture and text draw is recorded
// in the frame (standin.Frame). See the README.
package net.minecraft;

import standin.Frame;

public final class class_332 {

    public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
        Frame.add("fill", "", x1, y1, x2 - x1, y2 - y1, color);
    }

    public static void method_25293(class_4587 matrices, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        Frame.add("texture", String.valueOf(Frame.boundTexture()), x, y, width, height, 0);
    }

    public static void method_27535(class_4587 matrices, class_327 textRenderer, class_2561 text, int x, int y, int color) {
        Frame.add("text", text.getString(), x, y, 0, 0, color);
    }

    public static void method_27534(class_4587 matrices, class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        Frame.add("centred-text", text.getString(), centerX, y, 0, 0, color);
    }

}
