import android.app.Application;
import android.app.Instrumentation;
import android.os.IUserManager;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.sysprop.DisplayProperties;
import android.widget.TextView;

import com.miui.home.launcher.EditingEntryThumbnailView;
import com.miui.home.launcher.Launcher;
import com.miui.home.launcher.ThumbnailFrame;
import com.miui.home.recents.views.RecentsContainer;
import com.miui.home.settings.DefaultHomeSettings;
import com.velneno.compo.module.hooks.configs.ModuleConfig;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.InputStream;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.init.user.UserUnlockChecker;
import app.nethook.NetworkStateHolder;
import app.worker.WorkerHandlerHolder;

/**
 * Plays the Xposed host for the module: loads the entry named in assets/xposed_init into the
 * system process, the launcher and one focused app, then runs each hooked method once through
 * the stand-in host and prints what comes back, with logcat. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Set once from assets/xposed_init at the start of run(); load() needs it.
     */
    IXposedHookLoadPackage entry;

    /**
     * Fills only the package name, process name and class loader, and gives the process the
     * package's own name. The test's class loader is used, so hooks resolve the classes that this
     * run provides.
     */
    void load(String packageName) throws Throwable {
        System.out.println("== handleLoadPackage " + packageName);
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = packageName;
        param.processName = packageName;
        param.classLoader = getClass().getClassLoader();
        entry.handleLoadPackage(param);
    }

    /**
     * Returns the first declared method with that name, so overloads are not told apart. When no
     * method has the name, it throws NoSuchMethodError.
     */
    static Method find(Class<?> cls, String name) {
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        throw new NoSuchMethodError(name);
    }

    /**
     * Prints either the return value or the throwable, so one failing call does not end the run.
     */
    static void call(String what, Member method, Object thisObject, Object... args) {
        try {
            System.out.println("-> " + what + " returned " + XposedBridge.invokeHooked(method, thisObject, args));
        } catch (Throwable thrown) {
            System.out.println("-> " + what + " threw " + thrown);
        }
    }

    @Test
    public void run() throws Throwable {
        // Logcat lines from the hooks are printed in order with this output.
        ShadowLog.stream = System.out;
        InputStream in = getClass().getClassLoader().getResourceAsStream("assets/xposed_init");
        // trim() drops the newline that ends the file, so the class name resolves.
        entry = (IXposedHookLoadPackage) Class.forName(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim())
                .getDeclaredConstructor().newInstance();
        Application app = RuntimeEnvironment.getApplication();
        // Looked up once and called for both the launcher and the focused app.
        Method onCreate = Instrumentation.class.getDeclaredMethod("callApplicationOnCreate", Application.class);

        // The system process loads first, so the systemReady hook exists before systemReady is
        // called.
        load("android");
        // the device: user 0 is unlocked
        UserUnlockChecker._userManager = (IUserManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IUserManager.class}, (proxy, m, a) -> m.getName().equals("isUserUnlocked") ? Boolean.TRUE : null);
        // Both systemReady arguments are passed as null.
        call("ActivityManagerService.systemReady", find(Class.forName("com.android.server.am.ActivityManagerService"), "systemReady"), null, null, null);
        // Waits until the worker handler reaches a task posted behind its earlier work. The await
        // result is ignored, so a timeout after 30 seconds only shows in the later output.
        CountDownLatch started = new CountDownLatch(1);
        WorkerHandlerHolder.handler.post(started::countDown);
        started.await(30, TimeUnit.SECONDS);
        // User 0 and return code 1, which is PackageManager.INSTALL_SUCCEEDED. HookTest shows that
        // only this pair creates NetworkStateHolder.instance.
        call("PackageInstallerSession.sendOnPackageInstalled(user 0, INSTALL_SUCCEEDED)",
                find(Class.forName("com.android.server.pm.PackageInstallerSession"), "sendOnPackageInstalled"),
                null, app, null, 7, false, 0, "com.example.notes", 1, false, null, null);
        System.out.println("   NetworkStateHolder.instance = " + NetworkStateHolder.instance);
        // Goes through SystemServiceHook, which logs the looked-up name.
        call("ServiceManager.getService(\"user\")", ServiceManager.class.getDeclaredMethod("getService", String.class), null, "user");

        load("com.miui.home");
        // This onCreate call is what starts the launcher hooks for com.miui.home.
        call("Instrumentation.callApplicationOnCreate", onCreate, null, app);
        Launcher launcher = new Launcher();
        EditingEntryThumbnailView thumbnails = new EditingEntryThumbnailView(app, launcher);
        ThumbnailFrame frame = (ThumbnailFrame) thumbnails.getChildAt(1);
        call("EditingEntryThumbnailView.reLoadThumbnails", find(EditingEntryThumbnailView.class, "reLoadThumbnails"), thumbnails);
        frame.performClick();
        System.out.println("   frame click: widgets preview shown = " + launcher.widgetsPreviewShown);
        frame.performLongClick();
        System.out.println("   frame long press: frame's own clicks = " + frame.ownClicks);
        call("RecentsContainer.isClearContainerVisible", find(RecentsContainer.class, "isClearContainerVisible"), new RecentsContainer());
        call("DefaultHomeSettings.shouldBlockThirdDesktop(\"com.other.home\")", find(DefaultHomeSettings.class, "shouldBlockThirdDesktop"), null, "com.other.home");

        // as a user's edit of assets/config.json would: focused mode on, with this app in its list
        ModuleConfig.settings.getFocusedMode().setEnable(true);
        // Must come before load and onCreate, because startAppHooks reads the list at onCreate.
        ModuleConfig.settings.getFocusedMode().getPackageList().add("com.example.notes");
        load("com.example.notes");
        call("Instrumentation.callApplicationOnCreate", onCreate, null, app);
        TextView view = new TextView(app);
        // HookTest expects "R, R!" here once the text hook is on.
        call("TextView.setText(\"Hi, user_1!\")", TextView.class.getDeclaredMethod("setText", CharSequence.class), view, "Hi, user_1!");
        System.out.println("   text shown = " + view.getText());
        Method getBoolean = SystemProperties.class.getDeclaredMethod("native_get_boolean", String.class, boolean.class);
        // Only the "debug.layout" key is answered as true. HookTest shows that other keys keep
        // their default.
        call("SystemProperties.native_get_boolean(\"debug.layout\", false)", getBoolean, null, "debug.layout", false);
        Method get = SystemProperties.class.getDeclaredMethod("native_get", String.class, String.class);
        call("SystemProperties.native_get(\"debug.layout\", \"\")", get, null, "debug.layout", "");
        call("DisplayProperties.debug_layout()", DisplayProperties.class.getDeclaredMethod("debug_layout"), null);

        // the log thread writes the last lines
        Thread.sleep(500);
    }
}
