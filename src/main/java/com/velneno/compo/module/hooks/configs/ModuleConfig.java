package com.velneno.compo.module.hooks.configs;

/**
 * The module's live settings.
 */
public abstract class ModuleConfig {
    public static volatile JsonConfig settings = new JsonConfig();
}
