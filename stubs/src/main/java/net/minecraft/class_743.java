// Stand-in for the game's keyboard input: its tick sets the movement from the keys that the
// stand-in game holds (forward, back, left, right, jump, sneak).
package net.minecraft;

import java.util.Set;

public final class class_743 extends class_744 {

    private final Set<String> heldKeys;

    public class_743(Set<String> heldKeys) {
        this.heldKeys = heldKeys;
    }

    @Override
    public void method_3129(boolean slowDown, float slowDownFactor) {
        field_3905 = axis("forward", "back");
        field_3907 = axis("left", "right");
        field_3904 = heldKeys.contains("jump");
        field_3903 = heldKeys.contains("sneak");
        if (slowDown) {
            field_3905 *= slowDownFactor;
            field_3907 *= slowDownFactor;
        }
    }

    private float axis(String positive, String negative) {
        return (heldKeys.contains(positive) ? 1.0F : 0.0F) - (heldKeys.contains(negative) ? 1.0F : 0.0F);
    }

}
