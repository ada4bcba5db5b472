/*
 * Holds the mod settings that Gson reads from and writes to a pretty-printed JSON file. load falls
 * back to defaults when the file is missing, unparsable or empty. It sanitizes the result and
 * writes it back unless reading failed, so an unreadable file is left as it is. sanitize replaces
 * nulls left by the JSON, clamps ranges and drops the compiled pattern cache. isExcluded compiles
 * the glob list lazily, and shapeKey joins the shape-affecting fields into one string that callers
 * compare.
 */
package me.adda.voxelparticles.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import me.adda.voxelparticles.VoxelParticles;

/**
 * Mod settings, stored as JSON. Sprites are grouped into three categories, each with its own
 * settings.
 */
public final class VoxelConfig {
    public enum Motion {
        BILLBOARD,
        SWAY,
        SPIN,
        TUMBLE;
    }

    public enum Category {
        BLOCK,
        ITEM,
        PARTICLE;
    }

    /**
     * Per-category settings; sanitize checks only motion and the three floats, not the booleans.
     */
    public static final class Settings {
        public boolean enabled = true;
        public Motion motion = Motion.SWAY;
        /** Voxel depth, clamped to 0.1..4. */
        public float depth;
        /** Shading strength, 0 to 1. */
        public float shading = 1f;
        public float motionSpeed = 1f;
        public boolean tumbleDebris = true;

        /**
         * Gson builds a Settings object read from JSON through this constructor, so a category
         * present in the file but lacking depth gets 1, even for blocks.
         */
        public Settings() {
            this(1f);
        }

        public Settings(float depth) {
            this.depth = depth;
        }

        void sanitize() {
            if (motion == null) {
                motion = Motion.SWAY;
            }
            // clamp maps NaN to the minimum, so a NaN depth becomes 0.1.
            depth = clamp(depth, 0.1f, 4.0f);
            shading = clamp(shading, 0f, 1f);
            motionSpeed = clamp(motionSpeed, 0f, 5f);
        }
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    /** Clamped to 4..64. */
    public int maxResolution = 16;
    /** Never negative. */
    public float lodDistance = 64f;

    public Settings blocks = new Settings(3f);
    public Settings items = new Settings();
    public Settings particles = new Settings();

    /** Wildcard patterns of sprite ids that are excluded. */
    public List<String> excludedSprites = new ArrayList<>(List.of(
            "minecraft:sweep_*",
            "minecraft:sonic_boom_*",
            "minecraft:flash",
            "minecraft:explosion_*",
            "minecraft:shriek",
            "minecraft:vibration",
            "minecraft:missingno"
    ));

    /**
     * Transient, so Gson neither writes nor reads it; null means isExcluded rebuilds it from
     * excludedSprites on its next call, which is why sanitize resets it after list edits.
     */
    private transient List<Pattern> compiled;

    public boolean isExcluded(String spriteId) {
        if (compiled == null) {
            List<Pattern> list = new ArrayList<>();
            // Each glob is quoted and each * becomes .*: "minecraft:sweep_*" turns into
            // \Qminecraft:sweep_\E.*\Q\E and matches any id starting with minecraft:sweep_. Both
            // pattern and id are lowercased, so matching ignores case.
            for (String glob : excludedSprites) {
                // \E..\Q keeps quoted regions intact across each wildcard replacement.
                String regex = Pattern.quote(glob.toLowerCase(Locale.ROOT)).replace("*", "\\E.*\\Q");
                list.add(Pattern.compile(regex));
            }
            compiled = list;
        }
        String id = spriteId.toLowerCase(Locale.ROOT);
        for (Pattern p : compiled) {
            // matches() needs the whole id to fit, so "minecraft:flash" does not exclude
            // "minecraft:flash_big".
            if (p.matcher(id).matches()) {
                return true;
            }
        }
        return false;
    }

    public Settings settings(Category category) {
        return switch (category) {
            case BLOCK -> blocks;
            case ITEM -> items;
            case PARTICLE -> particles;
        };
    }

    /** Anything that invalidates cached meshes. Compare to detect shape-affecting edits. */
    public String shapeKey() {
        // With defaults this is "3.0|1.0|1.0|16|[minecraft:sweep_*, ...]"; the list's own string
        // form makes a reordered list count as a change too.
        return blocks.depth + "|" + items.depth + "|" + particles.depth + "|" + maxResolution + "|" + excludedSprites;
    }

    public void sanitize() {
        if (blocks == null) {
            blocks = new Settings(3f);
        }
        if (items == null) {
            items = new Settings();
        }
        if (particles == null) {
            particles = new Settings();
        }
        blocks.sanitize();
        items.sanitize();
        particles.sanitize();
        // Out-of-range values snap to the ends: 100 becomes 64, 2 becomes 4.
        maxResolution = Math.max(4, Math.min(64, maxResolution));
        lodDistance = Math.max(0f, lodDistance);
        if (excludedSprites == null) {
            excludedSprites = new ArrayList<>();
        }
        compiled = null;
    }

    private static float clamp(float v, float min, float max) {
        // The NaN test comes first because Math.max and Math.min pass NaN through.
        return Float.isNaN(v) ? min : Math.max(min, Math.min(max, v));
    }

    public static VoxelConfig load(Path file) {
        VoxelConfig config = null;
        boolean readFailed = false;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // fromJson returns null for an empty file, which falls through to defaults below.
                config = GSON.fromJson(reader, VoxelConfig.class);
            } catch (IOException | JsonParseException e) {
                VoxelParticles.LOG.warn("Failed to read {}, using defaults", file, e);
                // Marks the file as unreadable so it is not overwritten with defaults.
                readFailed = true;
            }
        }
        if (config == null) {
            config = new VoxelConfig();
        }
        config.sanitize();
        // Write the sanitized config back to disk, unless the user's file could not be read.
        if (!readFailed) {
            // Also creates the file when none existed, filled with sanitized defaults.
            config.save(file);
        }
        return config;
    }

    public void save(Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            // A failed write is only logged; the in-memory config stays in use.
            VoxelParticles.LOG.warn("Failed to save {}", file, e);
        }
    }
}
