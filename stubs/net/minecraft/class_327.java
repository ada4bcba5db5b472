// Stands in for Minecraft's TextRenderer (Font).
package net.minecraft;

public final class class_327 {
}
