package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Instrumentation;
import android.os.IUserManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.internal.bind.ModuleSupport;
import com.miui.home.launcher.DeviceConfig;
import com.miui.home.launcher.EditingEntryThumbnailView;
import com.miui.home.launcher.Launcher;
import com.miui.home.launcher.OnLongClickAgent;
import com.miui.home.launcher.ThumbnailFrame;
import com.miui.home.recents.views.RecentsContainer;
import com.miui.home.settings.DefaultHomeSettings;
import com.velneno.compo.module.hooks.configs.JsonConfig;
import com.velneno.compo.module.hooks.configs.ModuleConfig;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook.MethodHookParam;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hook.DesktopHook;
import app.hook.LauncherHook;
import app.hook3.AppContextHolder;
import app.init.user.UserUnlockChecker;
import app.nethook.NetworkStateHolder;

/**
 * The module's start as the Xposed host makes it: the class in assets/xposed_init, then one hooked
 * call of each start point.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * This does what the host does: it reads the entry class name from assets/xposed_init, trimmed
     * of its line end, and calls it for one process named like its package. The test's class
     * loader is given so that module and stubs resolve alike.
     */
    static void load(String packageName) throws Throwable {
        InputStream in = StartTest.class.getClassLoader().getResourceAsStream("assets/xposed_init");
        String entry = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = packageName;
        param.processName = packageName;
        param.classLoader = StartTest.class.getClassLoader();
        ((IXposedHookLoadPackage) Class.forName(entry).getDeclaredConstructor().newInstance()).handleLoadPackage(param);
    }

    /**
     * Instrumentation.callApplicationOnCreate is an instance method called here with no object. So
     * invokeHooked runs only the module's hooks on the Robolectric app, never the original.
     */
    static Application createApp() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        Method onCreate = Instrumentation.class.getDeclaredMethod("callApplicationOnCreate", Application.class);
        XposedBridge.invokeHooked(onCreate, null, app);
        return app;
    }

    static Method method(Class<?> cls, String name, Class<?>... types) throws Exception {
        return cls.getDeclaredMethod(name, types);
    }

    @Test
    public void appStartRunsTheFocusedPackagesHooks() throws Throwable {
        // Focused mode is on for this one package only, which is also the package loaded next.
        ModuleConfig.settings = JsonConfig.fromJson("{\"focusedMode\":{\"enable\":true,\"packageList\":[\"com.example.notes\"]}}");
        load("com.example.notes");
        Application app = createApp();
        assertSame(app, AppContextHolder.context);
        assertTrue(ModuleSupport.appCreated);
        TextView view = new TextView(app);
        // The expected text shows the hooked setText stores a rewritten text in place of the one
        // given.
        XposedBridge.invokeHooked(method(TextView.class, "setText", CharSequence.class), view, "Hi, user_1!");
        assertEquals("R, R!", view.getText().toString());
    }

    @Test
    public void systemReadyStartsTheSystemHooksOnceUserZeroIsUnlocked() throws Throwable {
        load("android");
        // The proxy answers isUserUnlocked with true and every other call with null.
        UserUnlockChecker._userManager = (IUserManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IUserManager.class}, (proxy, m, args) -> m.getName().equals("isUserUnlocked") ? Boolean.TRUE : null);
        // This takes the last method named systemReady, whatever its parameter list.
        Method systemReady = null;
        for (Method m : Class.forName("com.android.server.am.ActivityManagerService").getDeclaredMethods()) {
            if (m.getName().equals("systemReady")) {
                systemReady = m;
            }
        }
        XposedBridge.invokeHooked(systemReady, null, null, null);
        assertTrue(LogTest.logged("System ready!"));
        assertTrue(LogTest.logged("Add hook at sendOnPackageInstalled."));
        assertTrue(LogTest.logged("Add hook at getService."));
        assertTrue(AppContextHolder.context != null);
        // the hook has removed itself
        AppContextHolder.context = null;
        XposedBridge.invokeHooked(systemReady, null, null, null);
        assertNull(AppContextHolder.context);
        // This is cleared so that only the install hook can set it again.
        NetworkStateHolder.instance = null;
        Method send = null;
        for (Method m : Class.forName("com.android.server.pm.PackageInstallerSession").getDeclaredMethods()) {
            if (m.getName().equals("sendOnPackageInstalled")) {
                send = m;
            }
        }
        try {
            // The hooks run before the original throws, so the holder is checked even though the
            // call fails.
            XposedBridge.invokeHooked(send, null, RuntimeEnvironment.getApplication(), null, 7, false, 0, "com.example.app", 1, false, null, null);
        } catch (Throwable expected) {
            // the original has no installer to answer here
        }
        assertTrue(NetworkStateHolder.instance != null);
    }

    @Test
    public void launcherHooksRewireTheFrameAndOpenTheDesktop() throws Throwable {
        // Default settings here, unlike the focused-mode test.
        ModuleConfig.settings = new JsonConfig();
        load("com.miui.home");
        Application app = createApp();

        Launcher launcher = new Launcher();
        EditingEntryThumbnailView thumbnails = new EditingEntryThumbnailView(app, launcher);
        // In the view, child 1 is the frame whose agent the hook sets.
        ThumbnailFrame frame = (ThumbnailFrame) thumbnails.getChildAt(1);
        XposedBridge.invokeHooked(method(EditingEntryThumbnailView.class, "reLoadThumbnails"), thumbnails);
        assertTrue(frame.mOnLongClickAgent != null);
        // A plain click opens the widgets preview and leaves the frame's own listener unrun, so
        // ownClicks stays 0. A long click then reaches that listener.
        frame.performClick();
        assertTrue(launcher.widgetsPreviewShown);
        assertEquals(0, frame.ownClicks);
        frame.performLongClick();
        assertEquals(1, frame.ownClicks);
        // the thumbnail hook has removed itself
        EditingEntryThumbnailView second = new EditingEntryThumbnailView(app, launcher);
        XposedBridge.invokeHooked(method(EditingEntryThumbnailView.class, "reLoadThumbnails"), second);
        // A fresh view's frame stays not long-clickable, so the hook ran only once.
        assertFalse(second.getChildAt(1).isLongClickable());

        Method clearVisible = method(RecentsContainer.class, "isClearContainerVisible");
        // The field stays false, yet the result follows multi-window mode alone: true outside it,
        // false inside.
        DeviceConfig.sInMultiWindowMode = false;
        assertEquals(true, XposedBridge.invokeHooked(clearVisible, new RecentsContainer()));
        DeviceConfig.sInMultiWindowMode = true;
        assertEquals(false, XposedBridge.invokeHooked(clearVisible, new RecentsContainer()));

        Method block = method(DefaultHomeSettings.class, "shouldBlockThirdDesktop", String.class);
        // Unhooked, the method would block this package. Hooked, it returns false and logs a
        // warning naming the method and its argument.
        assertEquals(false, XposedBridge.invokeHooked(block, null, "com.other.home"));
        assertTrue(LogTest.logged("[W/SolleVikHook]  com.miui.home.settings.DefaultHomeSettings;->shouldBlockThirdDesktop"));
        assertTrue(LogTest.logged("com.other.home"));
    }

    /**
     * An agent of a launcher version that has another two-argument constructor only.
     */
    public static class OtherAgent extends OnLongClickAgent {
        /**
         * The parameter types differ from the (ViewGroup, VersionTagGenerator) constructor that is
         * looked up first.
         */
        public OtherAgent(ViewGroup view, Object tag) {
            super(view, null);
        }
    }

    @Test
    public void launcherAgentWithoutTheExactConstructorTakesAnyTwoArgumentOne() throws Throwable {
        // Only OnLongClickAgent is swapped for OtherAgent; every other class loads as usual.
        ModuleSupport.appClassLoader = new ClassLoader(getClass().getClassLoader()) {
            @Override
            public Class<?> loadClass(String name) throws ClassNotFoundException {
                return name.equals("com.miui.home.launcher.OnLongClickAgent") ? OtherAgent.class : super.loadClass(name);
            }
        };
        EditingEntryThumbnailView thumbnails = new EditingEntryThumbnailView(RuntimeEnvironment.getApplication(), new Launcher());
        MethodHookParam param = new MethodHookParam();
        param.thisObject = thumbnails;
        new LauncherHook(new DesktopHook(), 0).apply(param);
        assertTrue(((ThumbnailFrame) thumbnails.getChildAt(1)).mOnLongClickAgent instanceof OtherAgent);
    }
}
