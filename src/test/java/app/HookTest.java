package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.sysprop.DisplayProperties;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.internal.bind.ModuleSupport;

import de.robv.android.xposed.XC_MethodHook.MethodHookParam;
import de.robv.android.xposed.XposedBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.event.InstanceFactory;
import app.event.Subscription;
import app.hook.HookCallback;
import app.hook.TextHook;
import app.hook2.DebugLayoutHook;
import app.hook2.DebugLayoutMethodHook;
import app.hook4.ReflectUtils;
import app.hooks.PackageInstallHook;
import app.map.IndexedMap;
import app.nethook.NetworkStateHolder;
import app.nethook.SystemServiceHook;
import app.text.MatchRange;
import sollevik.hook.BaseHook;

@RunWith(RobolectricTestRunner.class)
public class HookTest {

    @Before
    public void setUp() {
        // Hooks resolve classes through this loader, so it is set before every test.
        ModuleSupport.appClassLoader = getClass().getClassLoader();
    }

    static Method method(Class<?> cls, String name, Class<?>... types) throws Exception {
        Method method = cls.getDeclaredMethod(name, types);
        // Accessible, so non-public and native methods can be invoked.
        method.setAccessible(true);
        return method;
    }

    @Test
    public void textHookMasksEveryWord() throws Throwable {
        ((BaseHook) TextHook.textHook.getValue()).initOnce();
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Every word, underscores and digits included, becomes R. Spaces and punctuation stay.
        XposedBridge.invokeHooked(method(TextView.class, "setText", CharSequence.class), view, "Hi, user_1!");
        assertEquals("R, R!", view.getText().toString());
        XposedBridge.invokeHooked(method(TextView.class, "setHint", CharSequence.class), view, "two words");
        assertEquals("R R", view.getHint().toString());
        // Null text reaches the view as empty text.
        XposedBridge.invokeHooked(method(TextView.class, "setText", CharSequence.class), view, (Object) null);
        assertEquals("", view.getText().toString());
    }

    @Test
    public void debugLayoutReadsTrue() throws Throwable {
        ((BaseHook) DebugLayoutHook.debugLayoutLazy.getValue()).initOnce();
        Method getBoolean = method(SystemProperties.class, "native_get_boolean", String.class, boolean.class);
        assertEquals(true, XposedBridge.invokeHooked(getBoolean, null, "debug.layout", false));
        assertEquals(false, XposedBridge.invokeHooked(getBoolean, null, "other.key", false));
        // The overload with a long key has the same name but is not taken for the String one.
        assertEquals(false, DebugLayoutMethodHook.nativeGetBooleanName.apply(
                method(SystemProperties.class, "native_get_boolean", long.class, boolean.class)));
        Method get = method(SystemProperties.class, "native_get", String.class, String.class);
        // native_get answers the text "true", not a boolean.
        assertEquals("true", XposedBridge.invokeHooked(get, null, "debug.layout", ""));
        assertEquals("none", XposedBridge.invokeHooked(get, null, "other.key", "none"));
        assertEquals(Optional.of(true), XposedBridge.invokeHooked(method(DisplayProperties.class, "debug_layout"), null));
    }

    @Test
    public void successfulInstallForUserZeroCreatesTheHolderOnce() throws Throwable {
        new PackageInstallHook().initOnce();
        Method send = null;
        // Takes the last method with this name, while HostExample's find takes the first.
        for (Method m : Class.forName("com.android.server.pm.PackageInstallerSession").getDeclaredMethods()) {
            if (m.getName().equals("sendOnPackageInstalled")) {
                send = m;
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        NetworkStateHolder.instance = null;
        // A failed install (-1) for user 0 and a successful one for user 10 both leave the holder
        // null.
        install(send, context, 0, -1);
        install(send, context, 10, 1);
        assertNull(NetworkStateHolder.instance);
        install(send, context, 0, 1);
        NetworkStateHolder first = NetworkStateHolder.instance;
        assertEquals(1, first.state);
        // A second success keeps the first holder instead of replacing it.
        install(send, context, 0, 1);
        assertSame(first, NetworkStateHolder.instance);
    }

    private static void install(Method send, Context context, int userId, int returnCode) {
        try {
            // The user id is the fifth argument and the return code the seventh.
            XposedBridge.invokeHooked(send, null, context, null, 7, false, userId, "com.example.app", returnCode, false, null, null);
        } catch (Throwable expected) {
            // the original has no installer to answer here; the hook has run before it throws
        }
    }

    static final class Recorder implements IndexedMap {
        final List<Object> values = new ArrayList<>();

        public int size() {
            return values.size();
        }

        /**
         * True only for index 1.
         */
        public boolean removeAt(int index) {
            return index == 1;
        }

        /**
         * Appends whatever index is given, so values holds the calls in order.
         */
        public void setAt(int index, Object value) {
            values.add(value);
        }

        public void clear() {
            values.clear();
        }
    }

    @Test
    public void serviceLookupsNotifyRegisteredCallbacks() throws Throwable {
        SystemServiceHook hook = new SystemServiceHook();
        Recorder recorder = new Recorder();
        BaseHook.registerCallback(hook, recorder);
        // Registered twice, yet one lookup gives one value.
        BaseHook.registerCallback(hook, recorder);
        XposedBridge.invokeHooked(method(ServiceManager.class, "getService", String.class), null, "user");
        assertEquals(1, recorder.values.size());
        assertEquals("user", ((MethodHookParam) recorder.values.get(0)).args[0]);
        assertTrue(LogTest.logged("serviceName: user"));
    }

    @Test
    public void networkInfoFieldsAreWrittenConnected() throws Exception {
        // Starts disconnected with type 1. The test then expects connected values and type 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, false, NetworkInfo.State.DISCONNECTED);
        Object[][] expected = {{"mState", NetworkInfo.State.CONNECTED}, {"mDetailedState", NetworkInfo.DetailedState.CONNECTED},
                {"mIsAvailable", true}, {"mNetworkType", 0}, {"mTypeName", "WIFI"}};
        for (Object[] pair : expected) {
            java.lang.reflect.Field field = NetworkInfo.class.getDeclaredField((String) pair[0]);
            if (pair[0].equals("mTypeName")) {
                field.setAccessible(true);
                // mTypeName is written before apply, and the test expects it unchanged afterwards.
                field.set(info, "WIFI");
            }
            // apply answers false for each field and leaves the connected value in it.
            assertEquals(false, new HookCallback(1, info).apply(field));
            assertEquals(pair[1], field.get(info));
        }
    }

    public static final class Subscriber {
        final List<Object> calls = new ArrayList<>();

        public void onEvent(MethodHookParam param) {
            calls.add(param);
        }
    }

    @Test
    public void holderSubscriptionsWithOddRankAreCalledForAppCallers() throws Exception {
        Subscriber odd = new Subscriber();
        Subscriber even = new Subscriber();
        Method onEvent = Subscriber.class.getMethod("onEvent", MethodHookParam.class);
        CopyOnWriteArrayList<Subscription> list = new CopyOnWriteArrayList<>();
        list.add(new Subscription(odd, 3, onEvent));
        list.add(new Subscription(even, 2, onEvent));
        ((java.util.HashMap) InstanceFactory.getDefault().holder).put(NetworkStateHolder.class, list);
        HookCallback callback = new HookCallback(2, new NetworkStateHolder(1));
        MethodHookParam param = new MethodHookParam();
        // Uid 10000 is the first app uid, yet it gets no call; 10001 does.
        ShadowBinder.setCallingUid(10000);
        callback.apply(param);
        assertTrue(odd.calls.isEmpty());
        ShadowBinder.setCallingUid(10001);
        callback.apply(param);
        // Only the odd-rank subscriber is called, once.
        assertEquals(List.of(param), odd.calls);
        assertTrue(even.calls.isEmpty());
    }

    public static String shown(String text) {
        return text;
    }

    @Test
    public void callbackErrorsAreLoggedAndNeverReachTheCall() throws Throwable {
        Method shown = HookTest.class.getMethod("shown", String.class);
        // Both the after and the before callback throw. The call must still return its own result,
        // and both errors must reach the log.
        ReflectUtils.hookMethod(shown, param -> {
            throw new IllegalStateException("after failed");
        });
        ReflectUtils.hookBefore(shown, param -> {
            throw new IllegalStateException("before failed");
        });
        assertEquals("text", XposedBridge.invokeHooked(shown, null, "text"));
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(i -> i.throwable != null && "after failed".equals(i.throwable.getMessage())));
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(i -> i.throwable != null && "before failed".equals(i.throwable.getMessage())));
    }

    @Test
    public void matchRangeIsInclusive() {
        // Both ends are inclusive: 2 to 4 over "abcdef" gives "cde".
        assertEquals("cde", new HookCallback(6, "abcdef").apply(new MatchRange(2, 4)));
    }
}
