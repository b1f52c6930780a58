/*
 * Picks a frame texture for a battle player from a JSON file under frames/ in the mod's resources.
 * getFileData reads the file as UTF-8 text, and getFrameTextureIdentifier maps its "frame" object
 * to JsonFrame with Gson. It then chooses a path from the player's hp and isMove state. The hp
 * entry whose index equals the hp is tried first, then the common entry. The chosen string becomes
 * a class_2960 in the mod namespace, and null is returned when the file is unreadable or every
 * candidate in the chain is null.
 */
package fenrotec.rpbattle.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import fenrotec.rpbattle.RpBattle;
import fenrotec.rpbattle.battle.BattlePlayer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FrameUtil {
    /**
     * Looks the file up through the resource manager and returns its whole content, or null on any
     * exception, so callers only check for null.
     */
    @Nullable
    private static String getFileData(@NotNull String frame) {
        try {
            class_3300 resourceManager = class_310.method_1551().method_1478();
            class_2960 resourceLocation = new class_2960(RpBattle.MOD_ID, "frames/" + frame + ".json");
            // An absent resource is turned into an exception so the single catch below covers it
            // as well.
            class_3298 resource = resourceManager.method_14486(resourceLocation).orElseThrow(() -> new Exception());

            try (InputStream inputStream = resource.method_14482()) {
                return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Reads and parses the file on every call; nothing is cached.
     */
    @Nullable
    public static class_2960 getFrameTextureIdentifier(@NotNull String frame, @NotNull BattlePlayer battlePlayer) {
        String data = getFileData(frame);
        if (data == null) {
            return null;
        }

        // The file must hold a top-level object containing a "frame" object; only that inner
        // object is mapped.
        JsonObject jsonObject = JsonParser.parseString(data).getAsJsonObject();
        JsonObject frameJsonObject = jsonObject.getAsJsonObject("frame");

        Gson gson = new Gson();
        JsonFrame jsonFrame = gson.fromJson(frameJsonObject, JsonFrame.class);

        // A per-hp entry takes precedence; missing values fall back to the common entry
        for (int i = 0; i < jsonFrame.hp.size(); i++) {
            // Only the entry whose index equals the current hp is used. With three entries and hp
            // 1, entry 1 is taken; with hp 5 the loop ends without a match and the common-only
            // branches below run.
            if (i == battlePlayer.getHp()) {
                JsonFrameValue hpJsonFrameValue = jsonFrame.hp.get(i);

                // At hp 0 the chain is the entry's death, then common death, then common default;
                // move is not consulted.
                if (i == 0) {
                    if (hpJsonFrameValue.death != null) {
                        return new class_2960(RpBattle.MOD_ID, hpJsonFrameValue.death);
                    }
                    else if (jsonFrame.common.death != null) {
                        return new class_2960(RpBattle.MOD_ID, jsonFrame.common.death);
                    }
                    else if (jsonFrame.common._default != null) {
                        return new class_2960(RpBattle.MOD_ID, jsonFrame.common._default);
                    }
                    else return null;
                }
                else {
                    // A moving player tries the entry's move, then common move, then common
                    // default.
                    if (battlePlayer.isMove()) {
                        if (hpJsonFrameValue.move != null) {
                            return new class_2960(RpBattle.MOD_ID, hpJsonFrameValue.move);
                        }
                        else if (jsonFrame.common.move != null) {
                            return new class_2960(RpBattle.MOD_ID, jsonFrame.common.move);
                        }
                        else if (jsonFrame.common._default != null) {
                            return new class_2960(RpBattle.MOD_ID, jsonFrame.common._default);
                        }
                        else return null;
                    }
                    else {
                        if (hpJsonFrameValue._default != null) {
                            return new class_2960(RpBattle.MOD_ID, hpJsonFrameValue._default);
                        }
                        else if (jsonFrame.common._default != null) {
                            return new class_2960(RpBattle.MOD_ID, jsonFrame.common._default);
                        }
                        else return null;
                    }
                }
            }
        }

        // Reached when no index matches, such as hp past the last index or below zero; the same
        // chains run on the common entry alone.
        if (battlePlayer.getHp() == 0) {
            if (jsonFrame.common.death != null) {
                return new class_2960(RpBattle.MOD_ID, jsonFrame.common.death);
            }
            else if (jsonFrame.common._default != null) {
                return new class_2960(RpBattle.MOD_ID, jsonFrame.common._default);
            }
            else return null;
        }
        else {
            if (battlePlayer.isMove()) {
                if (jsonFrame.common.move != null) {
                    return new class_2960(RpBattle.MOD_ID, jsonFrame.common.move);
                }
                else if (jsonFrame.common._default != null) {
                    return new class_2960(RpBattle.MOD_ID, jsonFrame.common._default);
                }
                else return null;
            }
            else {
                if (jsonFrame.common._default != null) {
                    return new class_2960(RpBattle.MOD_ID, jsonFrame.common._default);
                }
                else return null;
            }
        }
    }

    /**
     * Gson target for the "frame" object: one shared value set plus a list indexed by hp.
     */
    private static final class JsonFrame {
        @SerializedName("common")
        public JsonFrameValue common;
        @SerializedName("hp")
        public List<JsonFrameValue> hp;
    }

    /**
     * Candidate texture paths for one state; a field stays null when its key is absent. The
     * "default" key is mapped to _default because default is a Java keyword.
     */
    private static final class JsonFrameValue {
        @SerializedName("default")
        public String _default;
        @SerializedName("move")
        public String move;
        @SerializedName("death")
        public String death;
    }
}
