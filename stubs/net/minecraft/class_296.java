// Stands in for Minecraft's VertexFormatElement.
package net.minecraft;

public record class_296(int id, int bytes) {
    public static final class_296 field_52107 = new class_296(0, 12);
    public static final class_296 field_52108 = new class_296(1, 4);
    public static final class_296 field_52109 = new class_296(2, 8);
    public static final class_296 field_52112 = new class_296(4, 4);
}
