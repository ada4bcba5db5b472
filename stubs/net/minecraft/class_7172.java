// Stands in for Minecraft's SimpleOption (OptionInstance): a value with a caption, a tooltip and its allowed values.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

public final class class_7172<T> {
    private static final class_7178<Boolean> BOOLEAN = text -> switch (text) {
        case "true", "on" -> true;
        case "false", "off" -> false;
        default -> throw new IllegalArgumentException("not a boolean: " + text);
    };

    private final String key;
    private final class_7277<T> tooltip;
    private final class_7303<T> text;
    private final class_7178<T> values;
    private final Consumer<T> onChange;
    private T value;

    public class_7172(String key, class_7277<T> tooltip, class_7303<T> text, class_7178<T> values, T value,
            Consumer<T> onChange) {
        this.key = key;
        this.tooltip = tooltip;
        this.text = text;
        this.values = values;
        this.value = value;
        this.onChange = onChange;
    }

    public static class_7172<Boolean> method_41750(String key, class_7277<Boolean> tooltip, boolean value,
            Consumer<Boolean> onChange) {
        return new class_7172<>(key, tooltip,
            (caption, v) -> class_315.method_41783(caption, class_2561.method_43470(v ? "ON" : "OFF")),
            BOOLEAN, value, onChange);
    }

    public static <T> class_7277<T> method_42717(class_2561 text) {
        return value -> class_7919.method_47407(text);
    }

    public String key() {
        return key;
    }

    /** Sets the value as written, e.g. {@code 25}, {@code true} or an enum name; a change calls onChange. */
    public void set(String written) {
        T parsed = values.parse(written);
        if (!Objects.equals(parsed, value)) {
            value = parsed;
            onChange.accept(parsed);
        }
    }

    @Override
    public String toString() {
        return text.toString(class_2561.method_43471(key), value).getString()
            + "  (" + tooltip.apply(value).text().key() + ")";
    }

    /** Tooltip for a value. */
    public interface class_7277<T> {
        class_7919 apply(T value);
    }

    /** Caption and value as shown. */
    public interface class_7303<T> {
        class_2561 toString(class_2561 caption, T value);
    }

    /** The values an option takes (Callbacks). */
    public interface class_7178<T> {
        T parse(String written);
    }

    /** Cycles through a list of values, written through a codec. */
    public record class_7173<T>(List<T> values, Codec<T> codec) implements class_7178<T> {
        @Override
        public T parse(String written) {
            T value = codec.decode(written);
            if (!values.contains(value)) {
                throw new IllegalArgumentException("not one of " + values + ": " + written);
            }
            return value;
        }
    }

    /** Whole numbers from min to max (a slider). */
    public record class_7174(int min, int max, boolean applyValueImmediately) implements class_7178<Integer> {
        @Override
        public Integer parse(String written) {
            int value = Integer.parseInt(written);
            if (value < min || value > max) {
                throw new IllegalArgumentException("not in " + min + ".." + max + ": " + written);
            }
            return value;
        }
    }
}
