// Stand-in for the game's matrix stack.
package net.minecraft;

public final class class_4587 {
}
