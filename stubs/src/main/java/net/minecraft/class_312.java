// Stand-in for the game's mouse: the pointer position in window pixels, as GLFW reports it.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public final class class_312 {

    private final class_1041 window;

    public class_312(class_1041 window) {
        this.window = window;
    }

    public double method_1603() {
        return position()[0];
    }

    public double method_1604() {
        return position()[1];
    }

    private double[] position() {
        double[] x = new double[1];
        double[] y = new double[1];
        GLFW.glfwGetCursorPos(window.method_4490(), x, y);
        return new double[] {x[0], y[0]};
    }

}
