// Stand-in for the game's chat screen.
package net.minecraft;

public final class class_408 extends class_437 {

    public class_408(String text) {
    }

}
