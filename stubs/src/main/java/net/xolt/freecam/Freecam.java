// Stand-in for the Freecam mod (id freecam, in the stubs' fabric.mod.json): its switch only, which
// the stand-in game's "freecam on|off" sets.
package net.xolt.freecam;

public final class Freecam {

    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Freecam.enabled = enabled;
    }

}
