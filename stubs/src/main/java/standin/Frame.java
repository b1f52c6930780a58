// The stand-in renderer's record: each fill, texture and text draw of the frame, in order, so that
// the stand-in game can print a frame and tests can read it. See the README.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

public final class Frame {

    private static final List<Draw> DRAWS = new ArrayList<>();
    private static class_2960 boundTexture;

    /** One draw: kind is fill, texture, text or centred-text; what is the texture id or the text. */
    public record Draw(String kind, String what, int x, int y, int width, int height, int color) {

        @Override
        public String toString() {
            return switch (kind) {
                case "fill" -> String.format("fill %d,%d %dx%d #%08x", x, y, width, height, color);
                case "texture" -> String.format("texture %s %d,%d %dx%d", what, x, y, width, height);
                default -> String.format("%s \"%s\" %d,%d #%08x", kind, what, x, y, color);
            };
        }

    }

    public static void add(String kind, String what, int x, int y, int width, int height, int color) {
        DRAWS.add(new Draw(kind, what, x, y, width, height, color));
    }

    public static void bind(class_2960 texture) {
        boundTexture = texture;
    }

    public static class_2960 boundTexture() {
        return boundTexture;
    }

    public static void clear() {
        DRAWS.clear();
    }

    public static List<Draw> draws() {
        return List.copyOf(DRAWS);
    }

}
