// Stand-in for the game's text renderer.
package net.minecraft;

public final class class_327 {
}
