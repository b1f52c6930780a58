// Stand-in for the game's window: a real GLFW window without a client API at (0,0), 1920x1080,
// at GUI scale 4. See the README.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public final class class_1041 {

    public static final int WIDTH = 1920;
    public static final int HEIGHT = 1080;
    private static final int SCALE = 4;

    private final long handle;

    public class_1041() {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is DISPLAY set?");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "rpbattle", 0, 0);
        GLFW.glfwSetWindowPos(handle, 0, 0);
    }

    public double method_4495() {
        return SCALE;
    }

    public int method_4486() {
        return WIDTH / SCALE;
    }

    public long method_4490() {
        return handle;
    }

}
