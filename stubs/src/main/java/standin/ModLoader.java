// Stand-in for the Fabric loader: reads every fabric.mod.json on the classpath, names their mixin
// configs (the agent applies them) and creates and calls their client entry points.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

public final class ModLoader {

    private static final List<JsonObject> MODS = read();

    private static List<JsonObject> read() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    public static boolean isLoaded(String id) {
        // Only mods with a fabric.mod.json on the system classpath count here, while Fabric also
        // reports built-in ids such as minecraft and java as loaded.
        return MODS.stream().anyMatch(mod -> id.equals(mod.get("id").getAsString()));
    }

    public static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : MODS) {
            if (mod.has("mixins")) {
                // Entries must be plain strings here, whereas Fabric also accepts objects with
                // config and environment fields, which fail in this stub.
                mod.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString()));
            }
        }
        return configs;
    }

    /** Creates each mod's client entry points and calls onInitializeClient on them. */
    public static void launchClient() throws ReflectiveOperationException {
        for (JsonObject mod : MODS) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) {
                continue;
            }
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

}
