// The stand-in game (see the README): started with the local player's name and a skin folder, it
// opens the window, starts the skin server, loads the mods through their fabric.mod.json and reads
// typed commands from standard input until quit or end of input:
//   packet <json>      the server sends this JSON on rpbattle:main
//   frame              one client tick and one HUD frame; prints what was drawn
//   chat               opens the chat screen
//   click <x> <y>      pointer to window pixel (x, y), a frame, press, a tick, release, a tick, a frame
//   keys [forward back left right jump sneak]   holds those keys, runs an input tick, prints the input
//   freecam on|off     switches the Freecam stand-in
//   disconnect         leaves the server
package standin;

import io.netty.buffer.Unpooled;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1041;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_4587;
import net.minecraft.class_634;
import net.minecraft.class_744;
import net.minecraft.class_746;
import net.xolt.freecam.Freecam;

import org.lwjgl.glfw.GLFW;

public final class Game {

    private static final class_2960 MAIN_CHANNEL = new class_2960("rpbattle", "main");
    private static Game instance;

    private final Set<String> heldKeys = ConcurrentHashMap.newKeySet();
    private final class_310 client;
    private final Robot robot;

    private Game(String playerName) throws AWTException {
        client = new class_310(new class_1041(), new class_746(playerName, new class_634(), heldKeys));
        robot = new Robot();
    }

    public static void main(String[] args) throws Exception {
        Game game = start(args[0], Path.of(args.length > 1 ? args[1] : "skins"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.strip().equals("quit"); ) {
            game.run(line.strip());
        }
        // AWT's threads would keep the JVM alive.
        System.exit(0);
    }

    /** Starts the game once in this JVM; later calls return the same game. */
    public static synchronized Game start(String playerName, Path skinFolder) throws Exception {
        if (instance == null) {
            System.setProperty("rpbattle.skin_url", SkinServer.start(skinFolder));
            instance = new Game(playerName);
            ModLoader.launchClient();
        }
        return instance;
    }

    public class_310 client() {
        return client;
    }

    /** Runs one typed command; what goes wrong is printed and the game goes on. */
    public void run(String line) {
        String[] words = line.split(" +", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "packet" -> packet(rest);
                case "frame" -> {
                    tick();
                    print(render());
                }
                case "chat" -> client.method_1507(new class_408(""));
                case "click" -> {
                    String[] at = rest.split(" +");
                    print(click(Integer.parseInt(at[0]), Integer.parseInt(at[1])));
                }
                case "keys" -> {
                    heldKeys.clear();
                    heldKeys.addAll(rest.isEmpty() ? List.of() : List.of(rest.split(" +")));
                    class_744 input = inputTick();
                    System.out.printf("input: forward %.1f, sideways %.1f, jump %b, sneak %b%n",
                            input.field_3905, input.field_3907, input.field_3904, input.field_3903);
                }
                case "freecam" -> Freecam.setEnabled(rest.equals("on"));
                case "disconnect" -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
                case "" -> { }
                default -> System.out.println("unknown command: " + words[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
    }

    private void packet(String json) {
        class_2540 buffer = new class_2540(Unpooled.wrappedBuffer(json.getBytes(StandardCharsets.UTF_8)));
        boolean received = ClientPlayNetworking.receive(MAIN_CHANNEL, client, client.method_1562(), buffer);
        System.out.println(received ? "packet delivered on rpbattle:main" : "nobody listens on rpbattle:main");
    }

    /** One client tick: the queued tasks, the player's input tick, then the end-of-tick events. */
    public void tick() {
        client.runTasks();
        inputTick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** The player's input tick, as the client tick runs it; returns the input. */
    private class_744 inputTick() {
        class_744 input = client.field_1724.field_3913;
        input.method_3129(false, 0.3F);
        return input;
    }

    /** One HUD frame; returns what was drawn. */
    public List<Frame.Draw> render() {
        Frame.clear();
        HudRenderCallback.EVENT.invoker().onHudRender(new class_4587(), 0.0F);
        return Frame.draws();
    }

    /** Moves the X pointer to window pixel (x, y) and clicks there; returns the last frame. */
    public List<Frame.Draw> click(int x, int y) {
        long window = client.method_22683().method_4490();
        robot.mouseMove(x, y);
        await(() -> client.field_1729.method_1603() == x && client.field_1729.method_1604() == y);
        render();
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        await(() -> GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS);
        tick();
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        await(() -> GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_RELEASE);
        tick();
        return render();
    }

    /** Polls GLFW's events until it reports the state, for two seconds at most. */
    private static void await(BooleanSupplier reported) {
        for (int poll = 0; poll < 400 && !reported.getAsBoolean(); poll++) {
            GLFW.glfwPollEvents();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (!reported.getAsBoolean()) {
            throw new IllegalStateException("GLFW did not report the pointer");
        }
    }

    private static void print(List<Frame.Draw> draws) {
        System.out.println(draws.isEmpty() ? "frame: nothing drawn" : "frame:");
        draws.forEach(draw -> System.out.println("  " + draw));
    }

}
