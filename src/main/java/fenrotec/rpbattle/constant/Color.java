/*
 * Shared colors, each packed once by RenderUtil.toColor from red, green and blue in that order.
 */
package fenrotec.rpbattle.constant;

import fenrotec.rpbattle.util.RenderUtil;

public final class Color {

    public static final int WHITE = RenderUtil.toColor(255, 255, 255);
    public static final int BLACK = RenderUtil.toColor(21, 18, 20);
    public static final int YELLOW = RenderUtil.toColor(255, 255, 0);
    public static final int DARK_RED = RenderUtil.toColor(200, 40, 40);

}
