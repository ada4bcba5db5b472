/*
 * Builds the mod's settings UI as one options list per page. The static selected field decides
 * what method_60325 adds: the global settings, or the Settings object of one category. Header tabs
 * change selected and open a new screen with the same parent. Every option callback runs through
 * changed(), which writes into the live VoxelConfig before notifying VoxelParticles. Sliders hold
 * integer steps that are scaled to and from the stored values.
 */
package me.adda.voxelparticles.gui;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntFunction;

import me.adda.voxelparticles.VoxelParticles;
import me.adda.voxelparticles.config.VoxelConfig;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4667;
import net.minecraft.class_7172;
import net.minecraft.class_7842;
import net.minecraft.class_7919;
import net.minecraft.class_8667;

import org.jetbrains.annotations.Nullable;

/**
 * Config screen with a General tab and one tab per {@link VoxelConfig.Category}, above
 * a list of tooltipped options. Edits apply live through
 * {@link VoxelParticles#onConfigChanged()}; the config is saved when the screen is removed.
 */
public final class VoxelConfigScreen extends class_4667 {
    /**
     * Prefix of every option and translation key; for example the lod_distance tooltip resolves to
     * voxelparticles.config.lod_distance.tooltip.
     */
    private static final String KEY = "voxelparticles.config.";
    /**
     * Blocks per LOD-distance slider step, so the 0..32 slider spans 0 to 256 blocks.
     */
    private static final int DISTANCE_STEP = 8;
    private static final int TAB_WIDTH = 80;
    private static final int TAB_SPACING = 4;
    private static final int HEADER_HEIGHT = 56;

    /** Selected tab; {@code null} is the General tab. Sticky across screen reopens. */
    private static VoxelConfig.@Nullable Category selected;

    public VoxelConfigScreen(class_437 parent) {
        super(parent, class_310.method_1551().field_1690, class_2561.method_43471(KEY + "title"));
    }

    @Override
    public void method_25432() {
        super.method_25432();
        // Saving after super writes all of this screen's edits at once; a tab switch replaces this
        // screen, so it saves as well.
        VoxelParticles.saveConfig();
    }

    @Override
    protected void method_60325() {
        // The setters below capture this instance and its Settings objects, so edits land directly
        // in the live config.
        VoxelConfig cfg = VoxelParticles.config();
        if (selected == null) {
            addGeneral(cfg);
        } else {
            addCategory(cfg.settings(selected));
        }
    }

    /** Header: the title above a row of tab buttons. */
    @Override
    protected void method_57732() {
        field_49503.method_48995(HEADER_HEIGHT);
        class_8667 nav = field_49503.method_48992(class_8667.method_52741().method_52735(8));
        nav.method_52740().method_46467();
        nav.method_52736(new class_7842(field_22785, field_22793));
        class_8667 tabs = nav.method_52736(class_8667.method_52742().method_52735(TAB_SPACING));
        // General comes first, then the categories in enum declaration order.
        tabs.method_52736(tab(null));
        for (VoxelConfig.Category category : VoxelConfig.Category.values()) {
            tabs.method_52736(tab(category));
        }
    }

    private class_4185 tab(VoxelConfig.@Nullable Category category) {
        class_4185 button = class_4185.method_46430(
                class_2561.method_43471(KEY + "tab." + (category == null ? "general" : id(category))),
                b -> {
                    selected = category;
                    // Reopen with the same parent so the new tab's options get built.
                    ScreenNav.open(new VoxelConfigScreen(field_21335));
                })
            .method_46432(TAB_WIDTH).method_46431();
        // Identity comparison covers null too, so on the General page the null-category tab is the
        // disabled one.
        button.field_22763 = selected != category; // the active page's own tab is inert
        return button;
    }

    /** Global settings; per-category tuning lives on the category tabs. */
    private void addGeneral(VoxelConfig cfg) {
        field_51824.method_20406(toggle("enabled", cfg.enabled, v -> cfg.enabled = v));
        // Only multiples of 8 can be stored: slider position 4 shows and saves 32 blocks, and
        // position 0 shows the unlimited label and saves 0. Max resolution is stored as shown,
        // from 4 to 32.
        field_51824.method_20408(
            // Steps of DISTANCE_STEP blocks; 0 means unlimited.
            slider("lod_distance", 0, 32, Math.round(cfg.lodDistance / DISTANCE_STEP),
                v -> v == 0 ? class_2561.method_43471(KEY + "unlimited")
                    : class_2561.method_43469(KEY + "blocks", v * DISTANCE_STEP),
                v -> cfg.lodDistance = v * DISTANCE_STEP),
            slider("max_resolution", 4, 32, cfg.maxResolution,
                v -> class_2561.method_43469(KEY + "pixels", v), v -> cfg.maxResolution = v));
    }

    private void addCategory(VoxelConfig.Settings settings) {
        field_51824.method_20406(toggle("category_enabled", settings.enabled, v -> settings.enabled = v));
        field_51824.method_20406(motion(settings));
        // Example: motion speed at position 15 reads 1.5x and stores 1.5; depth starts at position
        // 1, so its smallest value is 0.1, not zero; shading at 40 reads 40% and stores 0.4.
        field_51824.method_20408(
            // Speed and depth step in tenths, shading in percent.
            slider("motion_speed", 0, 30, Math.round(settings.motionSpeed * 10),
                v -> times(v / 10.0F), v -> settings.motionSpeed = v / 10.0F),
            slider("depth", 1, 30, Math.round(settings.depth * 10),
                v -> times(v / 10.0F), v -> settings.depth = v / 10.0F),
            slider("shading", 0, 100, Math.round(settings.shading * 100),
                v -> class_2561.method_43470(v + "%"), v -> settings.shading = v / 100.0F));
        // Debris tumbling isn't offered for the particle category.
        if (selected != VoxelConfig.Category.PARTICLE) {
            // Appended after the sliders, and the check uses the static selected tab rather than
            // anything in settings.
            field_51824.method_20408(toggle("tumble_debris", settings.tumbleDebris,
                v -> settings.tumbleDebris = v));
        }
    }

    /** Cycling option over {@link VoxelConfig.Motion}, stored by enum name. */
    private static class_7172<VoxelConfig.Motion> motion(VoxelConfig.Settings settings) {
        // The codec converts between a Motion and its name, so valueOf throws on an unknown name.
        // Each value gets its own caption and tooltip key, such as motion.<lowercase name>.tooltip
        // under KEY.
        return new class_7172<>(KEY + "motion",
            value -> class_7919.method_47407(class_2561.method_43471(KEY + "motion." + id(value) + ".tooltip")),
            (caption, value) -> class_2561.method_43471(KEY + "motion." + id(value)),
            new class_7172.class_7173<>(Arrays.asList(VoxelConfig.Motion.values()),
                Codec.STRING.xmap(VoxelConfig.Motion::valueOf, Enum::name)),
            settings.motion,
            v -> changed(() -> settings.motion = v));
    }

    private static class_7172<Boolean> toggle(String key, boolean value, Consumer<Boolean> setter) {
        // The tooltip key is derived from the same key as the option's label.
        return class_7172.method_41750(KEY + key, tooltip(key), value,
            v -> changed(() -> setter.accept(v)));
    }

    private static class_7172<Integer> slider(String key, int min, int max, int value,
            IntFunction<class_2561> label, Consumer<Integer> setter) {
        // Integer range option from min to max; the caption and the label function's text are
        // combined for display.
        return new class_7172<>(KEY + key, tooltip(key),
            (caption, v) -> class_315.method_41783(caption, label.apply(v)),
            new class_7172.class_7174(min, max, false),
            value, v -> changed(() -> setter.accept(v)));
    }

    private static void changed(Runnable apply) {
        // The setter runs first, so onConfigChanged always sees the new value.
        apply.run();
        VoxelParticles.onConfigChanged();
    }

    private static <T> class_7172.class_7277<T> tooltip(String key) {
        return class_7172.method_42717(class_2561.method_43471(KEY + key + ".tooltip"));
    }

    private static class_2561 times(float value) {
        // Locale.ROOT keeps a dot as the decimal separator, so 1.5 always renders as 1.5x.
        return class_2561.method_43470(String.format(Locale.ROOT, "%.1fx", value));
    }

    private static String id(Enum<?> value) {
        // Lowercased enum name used in translation keys, for example PARTICLE becomes particle.
        return value.name().toLowerCase(Locale.ROOT);
    }
}
