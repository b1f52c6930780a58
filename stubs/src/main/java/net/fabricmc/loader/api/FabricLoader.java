// Stand-in for the Fabric loader's API: which mods are loaded (standin.ModLoader reads them).
package net.fabricmc.loader.api;

import standin.ModLoader;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return ModLoader.isLoaded(id);
    }

}
