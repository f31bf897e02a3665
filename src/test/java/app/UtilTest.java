package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.internal.bind.ModuleSupport;
import com.google.gson.JsonParser;
import com.velneno.compo.module.hooks.configs.JsonConfig;
import com.velneno.compo.module.hooks.configs.ModuleConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fallback.FallbackRandomSource;
import app.files.FileTree;
import app.files.FileUtils;
import app.init.AppInitializer;
import app.init.InitializerException;
import app.lazy.Failure;
import app.lazy.Lazy;
import app.lazy.Pair;
import app.lazy.SafeLazy;
import app.lazy.UnitValue;
import app.lazy.UnsafeLazy;
import app.random.RandomSourceBase;
import app.types.EmptyValue;
import app.types.ItemList;
import sollevik.func.Supplier2;
import sollevik.hook.BaseHook;
import splitties.init.AppCtxInitializer;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void settingsReadBackEqualAndMissingKeysKeepDefaults() throws Exception {
        // Each setting is changed from its default, so the round trip checks real values, not
        // defaults.
        JsonConfig config = new JsonConfig();
        config.setDetailLog(false);
        config.setMaxLogSize(100);
        config.getFocusedMode().setEnable(true);
        config.getFocusedMode().getPackageList().add("com.example.notes");
        config.getAppLists().put("com.example.notes", new JsonConfig.PackageConfig(true, false, true, false, false, 3));
        JsonConfig read = JsonConfig.fromJson(config.toString());
        assertEquals(config.toString(), read.toString());
        assertEquals(config.getFocusedMode(), read.getFocusedMode());
        assertEquals(config.getAppLists(), read.getAppLists());

        // Keys missing from the JSON keep their defaults, e.g. moduleEnable true and configVersion
        // 31.
        JsonConfig partial = JsonConfig.fromJson("{\"detailLog\":false}");
        assertFalse(partial.getDetailLog());
        assertTrue(partial.getModuleEnable());
        assertEquals(31, partial.getConfigVersion());
        assertEquals(new JsonConfig.FunctionConfig(), partial.getFocusedMode());

        // Both sides are compared as parsed JSON, so whitespace and key order in the shipped file
        // don't matter.
        byte[] shipped = getClass().getClassLoader().getResourceAsStream("assets/config.json").readAllBytes();
        assertEquals(JsonParser.parseString(new String(shipped, StandardCharsets.UTF_8)), JsonParser.parseString(ModuleConfig.settings.toString()));
    }

    /**
     * This is static and shared; only First and Second add to it, so it records their creation
     * order.
     */
    static final List<String> created = new ArrayList<>();

    public static class First extends AppCtxInitializer {
        @Override
        public List dependencies() {
            return List.of(Second.class);
        }

        @Override
        public Object create(Context context) {
            created.add("first");
            return super.create(context);
        }
    }

    public static class Second extends AppCtxInitializer {
        @Override
        public Object create(Context context) {
            created.add("second");
            return super.create(context);
        }
    }

    public static class Loop extends AppCtxInitializer {
        @Override
        public List dependencies() {
            return List.of(Back.class);
        }
    }

    public static class Back extends AppCtxInitializer {
        @Override
        public List dependencies() {
            return List.of(Loop.class);
        }
    }

    @Test
    public void componentsAreCreatedOnceDependenciesFirst() {
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        initializer.initialize(First.class, new java.util.HashSet());
        // The second call must create nothing new, or the list would hold more than two entries.
        initializer.initialize(First.class, new java.util.HashSet());
        assertEquals(List.of("second", "first"), created);
        assertTrue(initializer.components.get(First.class) instanceof First);
        assertSame(RuntimeEnvironment.getApplication(), AppCtxInitializer.appCtx);
        try {
            // Loop and Back depend on each other, so this must throw and leave no half-made Loop
            // behind.
            initializer.initialize(Loop.class, new java.util.HashSet());
            fail();
        } catch (InitializerException e) {
            assertFalse(initializer.components.containsKey(Loop.class));
        }
    }

    @Test
    public void deleteRecursivelyRemovesTheTreeChildrenFirst() throws Exception {
        // The tree is root, a, a/b, a/b/c.txt and a/d.txt: 5 entries, each child before its parent
        // and root last.
        File root = Files.createTempDirectory("tree").toFile();
        new File(root, "a/b").mkdirs();
        Files.write(new File(root, "a/b/c.txt").toPath(), new byte[]{1});
        Files.write(new File(root, "a/d.txt").toPath(), new byte[]{2});
        List<File> order = new ArrayList<>();
        new FileTree(root).forEach(order::add);
        assertEquals(5, order.size());
        assertEquals(root, order.get(4));
        assertTrue(order.indexOf(new File(root, "a/b/c.txt")) < order.indexOf(new File(root, "a/b")));
        FileUtils.deleteRecursively(root);
        assertFalse(root.exists());
        // Deleting a tree that is already gone does not throw, and iterating it yields nothing.
        FileUtils.deleteRecursively(root);
        assertFalse(new FileTree(root).iterator().hasNext());
    }

    @Test
    public void lazyValuesRunTheirSupplierOnce() {
        AtomicInteger runs = new AtomicInteger();
        // Each run returns "value" plus its run count, so the number shows which run produced a
        // value.
        Supplier2 supplier = () -> "value" + runs.incrementAndGet();
        Lazy lazy = ModuleSupport.lazy(supplier);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("value1", lazy.getValue());
        assertEquals("value1", lazy.getValue());

        SafeLazy safe = new SafeLazy();
        safe.initializer = supplier;
        // The fields are set by hand, so the lazy starts out not yet initialized.
        safe.Ԫ = UnitValue.UNINITIALIZED;
        assertEquals("value2", safe.getValue());
        assertEquals("value2", safe.getValue());

        UnsafeLazy unsafe = new UnsafeLazy();
        unsafe.initializer = supplier;
        unsafe.value = UnitValue.UNINITIALIZED;
        assertEquals("value3", unsafe.getValue());
        assertEquals("value3", unsafe.getValue());
        // One run per lazy: three in all, none repeated.
        assertEquals(3, runs.get());
    }

    @Test
    public void randomSourceFallsBackFromSdk34() {
        assertTrue(RandomSourceBase.source instanceof FallbackRandomSource);
        // The fallback hands out this thread's ThreadLocalRandom itself.
        assertSame(ThreadLocalRandom.current(), RandomSourceBase.source.random());
    }

    @Test
    public void valueTypesFollowTheirEqualityRules() {
        // Equality depends on position: (null, "x") differs from ("x", null).
        assertEquals(new Pair(null, "x"), new Pair(null, "x"));
        assertNotEquals(new Pair("x", null), new Pair(null, "x"));
        // The hash is 31 × hash(first) + hash(second), with null counting as 0.
        assertEquals(31 * "a".hashCode(), new Pair("a", null).hashCode());
        IllegalStateException e = new IllegalStateException();
        // Failures are equal only when they hold the same exception instance.
        assertEquals(new Failure(e), new Failure(e));
        assertNotEquals(new Failure(e), new Failure(new IllegalStateException()));
        assertEquals(EmptyValue.INSTANCE, new EmptyValue());
        assertEquals(EmptyValue.INSTANCE.hashCode(), new EmptyValue().hashCode());
        ItemList one = new ItemList();
        ItemList two = new ItemList();
        one.items.add("a");
        assertNotEquals(one, two);
        two.items.add("a");
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        assertEquals("kotlin.Unit", UnitValue.UNIT.toString());
    }

    public static final class Plain {
        /**
         * The non-ASCII letter and the quote check that dumpObject escapes strings.
         */
        String name = "é\"";
        Object none;
    }

    @Test
    public void dumpObjectWritesEachKind() throws Exception {
        Bundle inner = new Bundle();
        inner.putString("b", "x");
        Bundle bundle = new Bundle();
        bundle.putInt("a", 1);
        bundle.putBundle("inner", inner);
        assertTrue(BaseHook.dumpObject(bundle).contains("subBundle#0{a=1, inner={b=x}}"));
        assertTrue(BaseHook.dumpObject(new int[][]{{1, 2}}).contains("1:[[1, 2]]"));
        String plain = BaseHook.dumpObject(new Plain());
        assertTrue(plain, plain.contains("\\u251cname=\"\\u00e9\\\"\"\n\\u2193none=null"));
        assertEquals("null", BaseHook.dumpObject(null));
        // A boxed Integer is dumped by its fields, so the output has a part holding the value 7.
        assertTrue(Arrays.asList(BaseHook.dumpObject(7).split("->")).contains("7,\n}"));
    }
}
