// Stands in for Minecraft's BillboardParticle (SingleQuadParticle): one camera-facing quad.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class class_3940 extends class_703 {
    /**
     * This is fixed at 0.1, whereas the game's billboard particle starts at a random size from 0.1
     * to 0.2.
     */
    protected float field_17867 = 0.1f;

    protected class_3940(class_638 level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public class_8981 method_55245() {
        return class_8981.field_47457;
    }

    public float method_18132(float partialTicks) {
        return field_17867;
    }

    protected abstract float method_18133();

    protected abstract float method_18134();

    protected abstract float method_18135();

    protected abstract float method_18136();

    @Override
    public void method_3074(class_4588 consumer, class_4184 camera, float partialTicks) {
        Quaternionf rotation = new Quaternionf();
        method_55245().setRotation(rotation, camera, partialTicks);
        if (field_3839 != 0.0f) {
            rotation.rotateZ(class_3532.method_16439(partialTicks, field_3857, field_3839));
        }
        class_243 cam = camera.method_19326();
        float x = (float) (class_3532.method_16436(partialTicks, field_3858, field_3874) - cam.method_10216());
        float y = (float) (class_3532.method_16436(partialTicks, field_3838, field_3854) - cam.method_10214());
        float z = (float) (class_3532.method_16436(partialTicks, field_3856, field_3871) - cam.method_10215());
        method_60374(consumer, rotation, x, y, z, partialTicks);
    }

    /** The flat quad. */
    protected void method_60374(class_4588 consumer, Quaternionf rotation, float x, float y, float z, float partialTicks) {
        float size = method_18132(partialTicks);
        int light = method_3068(partialTicks);
        corner(consumer, rotation, x, y, z, 1, -1, size, method_18134(), method_18136(), light);
        corner(consumer, rotation, x, y, z, 1, 1, size, method_18134(), method_18135(), light);
        corner(consumer, rotation, x, y, z, -1, 1, size, method_18133(), method_18135(), light);
        corner(consumer, rotation, x, y, z, -1, -1, size, method_18133(), method_18136(), light);
    }

    private void corner(class_4588 consumer, Quaternionf rotation, float x, float y, float z,
            float dx, float dy, float size, float u, float v, int light) {
        Vector3f p = new Vector3f(dx, dy, 0).rotate(rotation).mul(size).add(x, y, z);
        int argb = (int) (field_3841 * 255) << 24 | (int) (field_3861 * 255) << 16
            | (int) (field_3842 * 255) << 8 | (int) (field_3859 * 255);
        consumer.method_22912(p.x, p.y, p.z).method_22913(u, v).method_39415(argb).method_60803(light);
    }

    /** How the quad faces the camera (FacingCameraMode). */
    public interface class_8981 {
        class_8981 field_47457 = (rotation, camera, partialTicks) -> rotation.set(camera.rotation());

        void setRotation(Quaternionf rotation, class_4184 camera, float partialTicks);
    }
}
