// Stands in for Minecraft's SpriteContents: one sprite's id and source image.
package net.minecraft;

public class class_7764 {
    private final class_2960 id;
    private final class_1011 field_40539;

    public class_7764(class_2960 id, class_1011 image) {
        this.id = id;
        this.field_40539 = image;
    }

    public class_2960 method_45816() {
        return id;
    }

    public int method_45807() {
        return field_40539.method_4307();
    }

    public int method_45815() {
        return field_40539.method_4323();
    }
}
