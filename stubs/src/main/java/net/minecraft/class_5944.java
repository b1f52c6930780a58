// Stand-in for the game's shader program.
package net.minecraft;

public final class class_5944 {
}
