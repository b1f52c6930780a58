package fenrotec.rpbattle;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.xolt.freecam.Freecam;

import standin.Frame;
import standin.Game;

/**
 * The stand-in game, started once for all tests with the local player Steve and the test skins.
 */
public final class TestGame {

    public static final Game GAME = start();
    public static final class_310 CLIENT = GAME.client();

    private static Game start() {
        try {
            return Game.start("Steve", Path.of("src/test/resources/skins"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server sends this JSON on rpbattle:main; single quotes stand for double ones. */
    public static void packet(String json) {
        GAME.run("packet " + json.replace('\'', '"'));
    }

    /** A started battle with the given extra battle keys (each followed by ", ") and players. */
    public static void battle(String keys, String... players) {
        packet("{'battle': {'started': true, " + keys + "'player_list': [" + String.join(", ", players) + "]}}");
    }

    /** One client tick and one HUD frame, as the typed frame command runs them. */
    public static List<Frame.Draw> frame() {
        GAME.tick();
        return GAME.render();
    }

    /** A real click on the middle of a draw; returns the frame after it. */
    public static List<Frame.Draw> click(Frame.Draw on) {
        return GAME.click((int) ((on.x() + on.width() / 2.0) * 4), (int) ((on.y() + on.height() / 2.0) * 4));
    }

    public static List<Frame.Draw> drawsOf(List<Frame.Draw> draws, class_2960 texture) {
        return draws.stream().filter(draw -> draw.what().equals(texture.toString())).toList();
    }

    public static Frame.Draw drawOf(List<Frame.Draw> draws, class_2960 texture) {
        return drawsOf(draws, texture).stream().findFirst().orElseThrow(() -> new AssertionError(texture + " not drawn"));
    }

    /** The commands that reached the server since the last reset. */
    public static List<String> commands() {
        return CLIENT.method_1562().commands();
    }

    /** Ends the battle, closes what it left open and lets go of the keys. */
    public static void reset() {
        packet("{}");
        frame();
        if (CLIENT.field_1755 != null) {
            CLIENT.method_1507(null);
        }
        commands().clear();
        Freecam.setEnabled(false);
        GAME.run("keys");
    }

}
