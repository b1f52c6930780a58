// Stand-in for the game's local player: its name, its network handler and its keyboard input.
package net.minecraft;

import java.util.Set;

public final class class_746 {

    private final class_2561 name;
    public final class_634 field_3944;
    public final class_744 field_3913;

    public class_746(String name, class_634 networkHandler, Set<String> heldKeys) {
        this.name = class_2561.method_43470(name);
        this.field_3944 = networkHandler;
        this.field_3913 = new class_743(heldKeys);
    }

    public class_2561 method_5477() {
        return name;
    }

}
