// Stands in for Minecraft's ClientWorld (ClientLevel).
package net.minecraft;

public final class class_638 {
}
