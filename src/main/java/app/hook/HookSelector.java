/*
 * Defines shared singletons, one per kind, serving two roles. As a Supplier2, kind 0 builds a
 * DesktopHook and any other kind builds a TextHook, which feeds the lazy holders. As a Transform,
 * kinds 1–3 are method predicates that pick hook targets by name and parameter count. Any other
 * kind rewrites the first argument of a hooked text call.
 */
package app.hook;

import de.robv.android.xposed.XC_MethodHook.MethodHookParam;

import java.lang.reflect.Method;

import app.lazy.UnitValue;
import sollevik.func.Supplier2;
import sollevik.func.Transform;
import sollevik.util.Placeholder;
import sollevik.util.Utils;

public final class HookSelector extends Placeholder implements Supplier2, Transform {

    public static final HookSelector desktopHookFactory = new HookSelector(0);
    public static final HookSelector clearContainerMatcher = new HookSelector(1);
    public static final HookSelector reloadThumbnailsMatcher = new HookSelector(2);
    public static final HookSelector blockThirdDesktopMatcher = new HookSelector(3);
    public static final HookSelector textHookFactory = new HookSelector(4);
    public static final HookSelector wordMasker = new HookSelector(5);
    public final int kind;

    public HookSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                Method method = (Method) obj;
                // Requires both the name and zero parameters, so an overload that takes arguments
                // is not matched.
                return Utils.nullSafeEquals(method.getName(), "isClearContainerVisible")
                        && method.getParameterTypes().length == 0;

            case 2:
                return Utils.nullSafeEquals(((Method) obj).getName(), "reLoadThumbnails");

            case 3:
                Method blockMethod = (Method) obj;
                // Only the single-argument overload of shouldBlockThirdDesktop is matched.
                return Utils.nullSafeEquals(blockMethod.getName(), "shouldBlockThirdDesktop")
                        && blockMethod.getParameterTypes().length == 1;

            default:
                // Replace every word of the shown text with "R"
                MethodHookParam param = (MethodHookParam) obj;
                CharSequence charSequence = (CharSequence) param.args[0];
                if (charSequence != null) {
                    String text = charSequence.toString();
                    // \w matches letters, digits and underscore, so each run of them becomes one
                    // "R". For example, "Hi there, 42_a!" becomes "R R, R!".
                    text = text.replaceAll("\\w+", "R");
                    param.args[0] = text;
                }
                return UnitValue.UNIT;
        }
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return new DesktopHook();
            default:
                return new TextHook();
        }
    }
}
