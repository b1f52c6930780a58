// Stand-in for the game's texture made from an image in memory.
package net.minecraft;

public final class class_1043 extends class_1044 {

    private final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }

    public class_1011 method_4525() {
        return image;
    }

}
