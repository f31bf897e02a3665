/*
 * One class serves as both a supplier and a transform, with its behaviour chosen by kind; each
 * static instance fixes one role. Kinds 1, 3 and 5 are predicates over a Method that
 * DebugLayoutHook uses to find its targets. Kinds 2, 4 and 6 take the hook's MethodHookParam,
 * replace the result and return UnitValue.UNIT. Kind 0 is only used through get(), which builds
 * the DebugLayoutHook for the lazy holder; get ignores kind.
 */
package app.hook2;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Method;
import java.util.Optional;

import sollevik.func.Supplier2;
import sollevik.func.Transform;
import sollevik.log.HookLog;
import sollevik.util.Placeholder;
import sollevik.util.Utils;

import sollevik.hook.BaseHook;
import app.lazy.UnitValue;

public final class DebugLayoutMethodHook extends Placeholder implements Supplier2, Transform {
    public static final DebugLayoutMethodHook debugLayoutDefaultHook = new DebugLayoutMethodHook(0);
    public static final DebugLayoutMethodHook nativeGetBooleanName = new DebugLayoutMethodHook(1);
    public static final DebugLayoutMethodHook nativeGetBooleanHook = new DebugLayoutMethodHook(2);
    public static final DebugLayoutMethodHook nativeGetMatcher = new DebugLayoutMethodHook(3);
    public static final DebugLayoutMethodHook nativeGetHook = new DebugLayoutMethodHook(4);
    public static final DebugLayoutMethodHook debugLayoutMatcher = new DebugLayoutMethodHook(5);
    public static final DebugLayoutMethodHook debugLayoutHookItem = new DebugLayoutMethodHook(6);
    /**
     * Selects the branch in apply: 1, 3 and 5 match methods, while 2, 4 and the default branch
     * (reached by 6) rewrite results.
     */
    public final int kind;

    public DebugLayoutMethodHook(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public Object get() {
        BaseHook item = new DebugLayoutHook();
        item.successful = false;
        return item;
    }

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            // Reached for kind 6, the debug_layout accessor hook. That accessor takes no key, so
            // every call gets an Optional holding TRUE in place of what the original returned.
            default:
                XC_MethodHook.MethodHookParam param = (XC_MethodHook.MethodHookParam) obj;
                HookLog.logDebug("debug_layout " + param.getResult());
                param.setResult(Optional.ofNullable(Boolean.TRUE));
                return UnitValue.UNIT;
            case 1:
                // Matches by name and a String key, because a (long, boolean) overload shares the name.
                return Utils.nullSafeEquals(((Method) obj).getName(), "native_get_boolean")
                        && ((Method) obj).getParameterTypes()[0] == String.class;
            case 2:
                XC_MethodHook.MethodHookParam prop = (XC_MethodHook.MethodHookParam) obj;
                String booleanKey = (String) prop.args[0];
                // Only the debug.layout key is rewritten; any other key keeps the original result
                // untouched.
                if (Utils.nullSafeEquals(booleanKey, "debug.layout")) {
                    HookLog.logDebug("native_get_boolean == " + booleanKey + " " + prop.getResult());
                    prop.setResult(Boolean.TRUE);
                }
                return UnitValue.UNIT;
            case 3:
                Method method = (Method) obj;
                return Utils.nullSafeEquals(method.getName(), "native_get") && method.getParameterTypes().length == 2;
            case 4:
                XC_MethodHook.MethodHookParam stringProp = (XC_MethodHook.MethodHookParam) obj;
                String stringKey = (String) stringProp.args[0];
                if (Utils.nullSafeEquals(stringKey, "debug.layout")) {
                    HookLog.logDebug("native_get == " + stringKey + " " + stringProp.getResult());
                    // This getter returns a String, so the forced value is the text "true" rather
                    // than Boolean.TRUE as in kind 2.
                    stringProp.setResult("true");
                }
                return UnitValue.UNIT;
            case 5:
                Method accessor = (Method) obj;
                // Matches only a parameterless debug_layout, the DisplayProperties accessor hooked
                // above API 28.
                return Utils.nullSafeEquals(accessor.getName(), "debug_layout") && accessor.getParameterTypes().length == 0;
        }

    }
}
