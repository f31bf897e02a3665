/*
 * Base for a hook installer: subclasses put their Xposed hooks in installHooks and record each
 * returned Unhook through addHook. initOnce runs installHooks under the instance lock until one
 * run finishes without throwing, then sets successful. refreshState calls initOnce while isEnabled
 * holds, and otherwise removes every recorded hook and empties the set. Callbacks registered with
 * registerCallback live in a lazily created ArrayMap, which notifyCallbacks updates under the same
 * lock. dumpObject is a standalone reflective formatter for log output.
 */
package sollevik.hook;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.ArrayMap;

import com.google.gson.internal.bind.ModuleSupport;

import de.robv.android.xposed.XC_MethodHook;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.array.ArrayUtils;
import app.lazy.Lazy;
import app.map.ArrayMapFactory;
import app.map.IndexedMap;
import app.text.UnicodeUtils;

import sollevik.log.HookLog;

/**
 * Hook的基类
 */
@SuppressWarnings({"unused"})
public abstract class BaseHook {

    // Insertion-ordered and duplicate-free, so refreshState removes hooks in the order addHook
    // recorded them, and an Unhook added twice is undone once.
    public final LinkedHashSet<XC_MethodHook.Unhook> unhooks = new LinkedHashSet<>();

    // Read once, when the hook object is constructed.
    public final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * @return true being hook environment is enable.
     */
    public boolean isEnabled() {
        // By default hooks stay active; refreshState removes hooks only when a subclass returns
        // false here.
        return true;
    }

    // Created on the first getValue; the value is cast to ArrayMap with IndexedMap keys, so the
    // factory must produce an ArrayMap.
    public final Lazy callbacks = ModuleSupport.lazy(ArrayMapFactory.instance);

    public static void registerCallback(BaseHook hook, IndexedMap callback) {
        // Installs the hooks first, retrying if an earlier attempt failed, then registers under
        // the same lock that initOnce uses.
        hook.initOnce();
        synchronized (hook) {
            // A callback that is already present is left as it is; a new one is cleared before it
            // is stored, so its recorded value is its size just after clearing.
            if (!((ArrayMap) hook.callbacks.getValue()).containsKey(callback)) {
                callback.clear();
                ((ArrayMap) hook.callbacks.getValue()).put(callback, callback.size());
            }
        }
    }

    // Synchronized, so the map is iterated under the lock that registerCallback writes under.
    public final synchronized void notifyCallbacks(int index, Object invoker) {
        // For each registered callback, removeAt(index) is tried, and setAt stores the invoker at
        // that index only when removeAt returned true.
        for (Map.Entry entry : (Set<Map.Entry>) ((ArrayMap) callbacks.getValue()).entrySet()) {
            if (((IndexedMap) entry.getKey()).removeAt(index)) {
                IndexedMap it = (IndexedMap) entry.getKey();
                it.setAt(index, invoker);
            }
        }
    }

    // Null gives "null"; any other value gets the class-name header and then one branch chosen by
    // its type, where the first match wins.
    public static String dumpObject(Object object) throws IOException, IllegalAccessException {
        if (object == null) return "null";
        StringBuilder stringBuilder = new StringBuilder("{ ");
        int index;
        Class<?> clazz = object.getClass();
        Field[] fields = clazz.getDeclaredFields();
        stringBuilder.append(UnicodeUtils.toUnicode("object:( " + object.getClass().getName() + " )" + '\n' + '-' + '>'));
        // Of the boxed types, only these print through toString here; others such as Double or
        // Short fall through to the Serializable branch.
        if (object instanceof String
                || object instanceof Byte
                || object instanceof Long
                || object instanceof Integer
                || object instanceof Boolean) {
            stringBuilder.append(object.toString());
        } else if (object instanceof List
                || object instanceof ArrayList) {
            // ArrayList is itself a List, so every List prints through its own toString.
            stringBuilder.append(object.toString());
        } else if (object instanceof Intent) {
            // An Intent prints its own toString plus its extras, rendered by bundleToString at
            // depth 1, inside "subIntent#1:{ ... }".
            stringBuilder.append("subIntent#1:{ ");
            Intent intent = (Intent) object;
            stringBuilder.append(intent.toString());
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                stringBuilder.append(", extras=");
                stringBuilder.append(ModuleSupport.bundleToString(bundle, 1));
            }
            stringBuilder.append(" }");
        } else if (clazz.isArray()) {
            int length = Array.getLength(object);
            // Wrapping the array in a one-element Object[] lets deepToString take primitive and
            // object arrays alike; the first and last characters of that rendering are then
            // dropped, and the length is prefixed, e.g. "3:" for three elements.
            Object[] wrapper = new Object[]{object};
            StringBuilder arrayBuilder = new StringBuilder(7);
            ArrayUtils.deepToString(wrapper, arrayBuilder, new ArrayList<>());
            String array = arrayBuilder.toString();
            stringBuilder.append(length + ":" + array.substring(1, array.length() - 1));
        } else if (object instanceof Bundle) {
            stringBuilder.append("subBundle#0");
            stringBuilder.append(ModuleSupport.bundleToString(((Bundle) object), 1));
        } else if (object instanceof Serializable) {
            // This branch is checked before Parcelable, so a class that is both prints as
            // "Serializable#".
            stringBuilder.append("Serializable#" + object);
        } else if (object instanceof Parcelable) {
            stringBuilder.append("Parcelable#" + object);
        } else {
            String value;
            int length = fields.length;
            // Only the fields declared by the object's own class are listed, not inherited ones;
            // each line is marker, name=value, where every field but the last uses ├ and the last
            // uses ↓.
            for (index = 0; index < length; ++index) {
                Field field = fields[index];
                // setAccessible lets private fields be read; field.get throws the declared
                // IllegalAccessException only if access is still refused.
                field.setAccessible(true);
                stringBuilder.append(index < fields.length - 1 ? '\u251c' : '\u2193').append(fields[index].getName()).append('=');
                Object fieldValue = field.get(object);
                if (null == fieldValue) {
                    // A null value goes through append(String) and so prints as "null".
                    value = null;
                } else if ((fieldValue instanceof CharSequence)) {
                    value = fieldValue.toString();
                    if (null == value) {
                        value = "null";
                    } else {
                        // Backslashes are escaped first so that the backslashes added by the later
                        // replacements are not doubled; for example, say "hi" becomes "say
                        // \"hi\"".
                        value = value.replace("\\", "\\\\");
                        value = value.replace("\"", "\\\"");
                        value = value.replace("\n", "\\n");
                        value = value.replace("\r", "\\r");
                        value = '\"' + value + '\"';
                    }
                } else {
                    value = "" + fieldValue;
                }
                stringBuilder.append(value).append("\n");
            }
        }
        stringBuilder.append(",\n}");
        // The whole text, header included, goes through toUnicode once more before it is returned.
        return UnicodeUtils.toUnicode(stringBuilder.toString());
    }

    // A throw of any kind from here is caught by initOnce, which logs it and leaves successful
    // false, so the next call retries.
    public abstract void installHooks() throws NoSuchMethodException;

    // Volatile so that refreshState, which is not synchronized, sees the value that initOnce last
    // wrote.
    public volatile boolean successful;

    /**
     * 刷新钩子状态。
     */
    public final void refreshState() {
        // 执行条件
        if (isEnabled()) {
            initOnce();
            return;
        }
        // 若目前正在了，就取消之
        if (successful) {
            // Cleared before unhooking, so a later enabled refresh reinstalls the hooks through
            // initOnce.
            successful = false;
        } else {
            return;
        }
        // Each recorded hook is logged at info level and undone; the set is then emptied so that a
        // later install starts fresh.
        for (XC_MethodHook.Unhook unhook : unhooks) {
            HookLog.logInfo("Remove hook at " + unhook.getHookedMethod().getName() + '.');
            unhook.unhook();
        }
        unhooks.clear();
    }

    public final synchronized void initOnce() {
        // Installation runs only until it succeeds; after a failure the next call retries it.
        // Synchronized, so two threads never install the hooks twice.
        if (successful) {
            return;
        }

        try {
            installHooks();
            // 如果未抛出错误，就认为执行成功。
            successful = true;
        } catch (Throwable e) {
            successful = false;
            HookLog.logException(e);
        }
    }

    // Hooks recorded here are the only ones refreshState can undo; the debug line appears only
    // when detail logging is on.
    public final void addHook(XC_MethodHook.Unhook unhook) {
        HookLog.logDebug("Add hook at " + unhook.getHookedMethod().getName() + '.');
        unhooks.add(unhook);
    }

}
