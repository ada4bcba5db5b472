// Stands in for Minecraft's Text (Component): a literal or a translation key resolved through the mods' en_us.json.
package net.minecraft;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class class_2561 {
    private static Map<String, String> language;

    private final String key;
    private final Object[] args;
    private final boolean literal;

    protected class_2561(String key, Object[] args, boolean literal) {
        this.key = key;
        this.args = args;
        this.literal = literal;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0], false);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args, false);
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, new Object[0], true);
    }

    /** The translation key, or the literal text. */
    public String key() {
        return key;
    }

    public String getString() {
        if (literal) {
            return key;
        }
        // Keys are looked up only in the en_us.json files found on disk, and a key missing from
        // them comes back as itself.
        String format = language().get(key);
        if (format == null) {
            return key;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        }
        // String.format applies %d and the like, while Minecraft's own parser takes only %s and
        // %1$s forms.
        return String.format(Locale.ROOT, format, shown);
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Every {@code assets/<namespace>/lang/en_us.json} in the classpath's folders. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>(Map.of("options.generic_value", "%s: %s"));
            try {
                Enumeration<URL> roots = class_2561.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    // Only folders on disk are read, so lang files inside a jar are skipped,
                    // unlike the game's resource loading.
                    if (!root.getProtocol().equals("file")) {
                        continue;
                    }
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(root.toURI()))) {
                        for (Path namespace : namespaces) {
                            Path file = namespace.resolve("lang/en_us.json");
                            if (Files.exists(file)) {
                                try (Reader reader = Files.newBufferedReader(file)) {
                                    Map<?, ?> entries = new Gson().fromJson(reader, Map.class);
                                    entries.forEach((k, v) -> language.put((String) k, (String) v));
                                }
                            }
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return language;
    }
}
