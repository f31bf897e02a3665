/*
 * Acts as one callback whose behaviour is picked by kind, and whose target is cast to whatever
 * that kind expects. The kinds cover several jobs: forcing a launcher result, marking network
 * fields as connected, dispatching to event subscribers, and forwarding service lookups. Others
 * capture the system context once and start the worker, record the app context before starting app
 * hooks, cut a text range, and react to package-install callbacks. Every branch runs inside one
 * try whose catch rethrows the original throwable unchecked. Reflection and cast failures
 * therefore reach the caller unchanged.
 */
package app.hook;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Process;
import android.system.Os;
import android.util.Log;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodHook.MethodHookParam;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.event.InstanceFactory;
import app.event.Subscription;
import app.hook3.AppContextHolder;
import app.hook3.HookStarter;
import app.hooks.PackageInstallHook;
import app.lazy.UnitValue;
import app.nethook.NetworkStateHolder;
import app.nethook.SystemServiceHook;
import app.hook4.ReflectUtils;
import app.text.MatchRange;
import app.worker.UnlockWaitRunnable;
import app.worker.WorkerHandlerHolder;
import sollevik.func.Transform;
import sollevik.hook.HookInfo;
import sollevik.log.HookLog;
import sollevik.util.Placeholder;
import sollevik.util.UnhookHolder;

public final class HookCallback extends Placeholder implements Transform {

    public final int kind;
    public final Object target;

    public HookCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        try {
            switch (kind) {
                case 0:
                    MethodHookParam methodHookParam = (MethodHookParam) obj;
                    // target must be a static no-argument Method returning Boolean. When it
                    // returns false, the hooked call's result becomes true. When it returns true,
                    // the result is left as it was.
                    if (!((Boolean) ((Method) target).invoke(null)).booleanValue()) {
                        methodHookParam.setResult(true);
                    }
                    return UnitValue.UNIT;
                case 1:
                    Field field = (Field) obj;
                    field.setAccessible(true);
                    String name = field.getName();
                    if (name != null) {
                        // The switch on hashCode only narrows the choice. The equals check in each
                        // case confirms the name, so a different name with the same hash changes
                        // nothing. Fields with any other name, and null names, are left untouched,
                        // and false is returned for every field.
                        switch (name.hashCode()) {
                            case -1094184924:
                                if (name.equals("mState")) {
                                    field.set(target, NetworkInfo.State.CONNECTED);
                                }
                                break;
                            case -997466606:
                                if (name.equals("mIsAvailable")) {
                                    field.setBoolean(target, true);
                                }
                                break;
                            case -937822636:
                                if (name.equals("mDetailedState")) {
                                    field.set(target, NetworkInfo.DetailedState.CONNECTED);
                                }
                                break;
                            case 912369627:
                                if (name.equals("mNetworkType")) {
                                    // Sets the network type to 0, the value ConnectivityManager
                                    // uses for TYPE_MOBILE.
                                    field.setInt(target, 0);
                                }
                                break;
                        }
                    }
                    return false;
                case 2:
                    MethodHookParam param = (MethodHookParam) obj;
                    // Only dispatch for calls coming from app processes
                    if (Binder.getCallingUid() > Process.FIRST_APPLICATION_UID) {
                        InstanceFactory factory = InstanceFactory.getDefault();
                        Class eventClass = ((NetworkStateHolder) target).getClass();
                        CopyOnWriteArrayList subscriptions;
                        // The map of subscription lists, keyed by event class, is read under the
                        // factory's lock. Iterating a CopyOnWriteArrayList walks a snapshot, so
                        // subscribers added meanwhile cannot break the loop.
                        synchronized (factory) {
                            subscriptions = (CopyOnWriteArrayList) ((HashMap) factory.holder).get(eventClass);
                        }
                        if (subscriptions != null) {
                            for (Subscription subscription : (CopyOnWriteArrayList<Subscription>) subscriptions) {
                                // Only subscriptions whose rank has the lowest bit set receive the
                                // call, for example ranks 1 and 3 but not 2.
                                if ((subscription.rank & 1) == 1) {
                                    try {
                                        subscription.methodSignature.method.invoke(subscription.subscriber, param);
                                    } catch (InvocationTargetException e) {
                                        HookLog.logException(e);
                                    } catch (IllegalAccessException e) {
                                        throw new IllegalStateException("Unexpected exception", e);
                                    }
                                }
                            }
                        }
                    }
                    return UnitValue.UNIT;
                case 3:
                    MethodHookParam lookup = (MethodHookParam) obj;
                    HookLog.logDebug("serviceName: " + lookup.args[0] + "  " + Os.getpid() + " " + Os.gettid());
                    ((SystemServiceHook) target).notifyCallbacks(1, lookup);
                    return UnitValue.UNIT;
                case 4:
                    Object activityThread = XposedHelpers.callStaticMethod(ReflectUtils.findClass("android.app.ActivityThread"), "currentActivityThread", new Object[0]);
                    // The system context is fetched reflectively from the current ActivityThread.
                    // If no ActivityThread exists yet, context stays null and the else branch
                    // logs.
                    Context context = (Context) (activityThread != null
                            ? XposedHelpers.callMethod(activityThread, "getSystemContext", new Object[0])
                            : null);
                    if (context != null) {
                        AppContextHolder.context = context;
                        HookLog.logDebug("System ready!");
                        HookStarter hookStarter = new HookStarter();
                        // The context is stored before the start runnable is posted, so the
                        // runnable can read it.
                        WorkerHandlerHolder.handler.post(new UnlockWaitRunnable(hookStarter));
                        // This hook unhooks itself only after a context was found. A null context
                        // leaves the hook in place so the next call tries again.
                        XC_MethodHook.Unhook unhook = ((UnhookHolder) target).unhook;
                        if (unhook != null) {
                            unhook.unhook();
                        }
                    } else {
                        HookLog.logError("not instance of Context");
                    }
                    return UnitValue.UNIT;
                case 5:
                    MethodHookParam onCreate = (MethodHookParam) obj;
                    HookInfo hookInfo = (HookInfo) target;
                    Log.i("SolleVikHook", "[I/SolleVikHook] callApplicationOnCreate > " + hookInfo.packageName + " UID:" + Os.getuid());
                    // args[0] is stored as the app context before appCreated is set and
                    // startAppHooks runs, so the hooks it starts can use it.
                    AppContextHolder.context = (Context) onCreate.args[0];
                    com.google.gson.internal.bind.ModuleSupport.appCreated = true;
                    com.google.gson.internal.bind.ModuleSupport.startAppHooks(hookInfo);
                    return UnitValue.UNIT;
                case 6:
                    // The range end is inclusive, hence the +1. For example, start 2 and end 4 on
                    // "abcdef" yield "cde".
                    return ((CharSequence) target).subSequence(((MatchRange) obj).start, ((MatchRange) obj).end + 1).toString();
                default:
                    // The hooked call's args are read by position: index 4 as the return code, 5
                    // as the package name, 6 as the flags. When the code is 0 and the flags equal
                    // the hook's priority, a NetworkStateHolder is created, but only if none
                    // exists yet.
                    Object[] objArray = ((MethodHookParam) obj).args;
                    Integer returnCode = (Integer) objArray[4];
                    String pkg = (String) objArray[5];
                    Integer installFlags = (Integer) objArray[6];
                    if (returnCode != null && returnCode.intValue() == 0) {
                        int priority = ((PackageInstallHook) target).priority;
                        if (installFlags != null && installFlags.intValue() == priority) {
                            HookLog.logDebug("sendOnPackageInstalled returnCode==INSTALL_SUCCEEDED " + pkg);
                            if (NetworkStateHolder.instance == null) {
                                NetworkStateHolder.instance = new NetworkStateHolder(1);
                            }
                        }
                    }
                    return UnitValue.UNIT;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
