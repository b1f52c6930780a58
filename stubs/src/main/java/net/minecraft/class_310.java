// Stand-in for the game's client: one instance with the local player, the current screen, the
// window, mouse, resources and textures, a task queue that execute fills and each frame drains,
// and the network handler. See the README.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class class_310 {

    private static class_310 instance;

    public final class_746 field_1724;
    public class_437 field_1755;
    public final class_312 field_1729;
    public final class_327 field_1772 = new class_327();
    private final class_1041 window;
    private final class_3300 resourceManager = new class_3300();
    private final class_1060 textureManager = new class_1060();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(class_1041 window, class_746 player) {
        this.window = window;
        this.field_1729 = new class_312(window);
        this.field_1724 = player;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return field_1724.field_3944;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Sets the current screen, null to close it, and prints the change. */
    public void method_1507(class_437 screen) {
        System.out.println(screen == null ? "screen closed" : "screen opened: " + screen.getClass().getSimpleName());
        field_1755 = screen;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks that execute queued, as each frame does. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

}
