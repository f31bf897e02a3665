package com.velneno.compo.module.hooks.configs;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The module's live settings. They start from assets/config.json, shipped beside xposed_init,
 * and keep the defaults of a new JsonConfig when that file is missing or empty.
 */
public abstract class ModuleConfig {
    /**
     * Read once, when the class loads. Volatile, so a replacement config is seen by every thread.
     */
    public static volatile JsonConfig settings = read();

    private static JsonConfig read() {
        InputStream in = ModuleConfig.class.getClassLoader().getResourceAsStream("assets/config.json");
        if (in == null) {
            return new JsonConfig();
        }
        // "\\A" makes the whole stream one token. An empty stream has no token.
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonConfig config = scanner.hasNext() ? JsonConfig.fromJson(scanner.next()) : null;
            // A null parse result also falls back to the defaults.
            return config == null ? new JsonConfig() : config;
        }
    }
}
