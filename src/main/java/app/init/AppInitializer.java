/*
 * Creates and caches components from AppCtxInitializer classes, building each class's declared
 * dependencies depth-first before calling its create with the application context. Results go into
 * components keyed by class. The initializing set passed in tracks classes still being built, so a
 * dependency loop is reported instead of recursing forever. All work runs under one static lock,
 * which the recursive calls re-enter.
 */
package app.init;

import android.content.Context;
import android.os.Trace;

import com.google.gson.internal.bind.ModuleSupport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import splitties.init.AppCtxInitializer;

public final class AppInitializer {
    public static volatile AppInitializer instance;

    public static final Object lock = new Object();

    public final HashMap components;

    public final Context appContext;

    public final HashSet initializing;

    public AppInitializer(Context context) {
        appContext = context.getApplicationContext();
        initializing = new HashSet<>();
        components = new HashMap<>();
    }

    /**
     * Instantiates target through its no-arg constructor, builds every dependency not yet in
     * components, then stores target's created object; a class already in components is not
     * created again.
     */
    @SuppressWarnings({"ConstantConditions", "unchecked"})
    public final void initialize(Class target, HashSet initializing) {
        synchronized (lock) {
            final boolean traceEnabled = ModuleSupport.isTracing();
            try {
                if (traceEnabled)
                    Trace.beginSection(target.getSimpleName());
                // Finding a class still in the set means the walk came back to it before it
                // finished. If A depends on B and B on A, initialize(A) adds A and recurses into
                // B; B then recurses into A, and this line throws.
                if (initializing.contains(target))
                    throw new IllegalStateException("Cannot initialize " + target.getName() + ". Cycle detected.");

                if (!components.containsKey(target)) {
                    initializing.add(target);

                    try {
                        final AppCtxInitializer initializer = (AppCtxInitializer) target.getDeclaredConstructor().newInstance();
                        final List dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (final Class dependency : (List<Class>) dependencies) {
                                if (!components.containsKey(dependency)) {
                                    initialize(dependency, initializing);
                                }
                            }
                        }
                        final Object component = initializer.create(appContext);

                        // The class leaves the set only after create succeeds; if anything throws,
                        // it stays in the set that was passed in.
                        initializing.remove(target);
                        components.put(target, component);
                    } catch (Throwable throwable) {
                        // Every failure is wrapped here, including the cycle exception from a
                        // nested call, so a deep failure arrives wrapped once per level.
                        throw new InitializerException(throwable);
                    }
                } else {
                    components.get(target);
                }
            } finally {
                Trace.endSection();
            }
        }
    }


}
