// Stand-in for the game's texture manager: a map from id to texture.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_1060 {

    private final Map<class_2960, class_1044> textures = new ConcurrentHashMap<>();

    public class_1044 method_4619(class_2960 id) {
        return textures.get(id);
    }

    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
    }

}
