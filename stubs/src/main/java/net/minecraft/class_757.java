// Stand-in for the game's renderer: hands out its textured-quad shader.
package net.minecraft;

public final class class_757 {

    private static final class_5944 POSITION_TEX = new class_5944();

    public static class_5944 method_34542() {
        return POSITION_TEX;
    }

}
