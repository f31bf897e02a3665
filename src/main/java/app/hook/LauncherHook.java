/*
 * Provides the two launcher-side callbacks created by DesktopHook, which share the owner's
 * clickListener. Kind 0 runs when the thumbnail reload is hooked. It copies the entry frame's
 * original click listener into the owner, makes sure the frame has a long-click agent, and then
 * swaps the handlers: a long press replays the original click, and a plain click opens the widgets
 * preview. Any other kind dumps the hooked call's types, values and a trimmed stack trace to the
 * log, then forces the result to false.
 */
package app.hook;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.robv.android.xposed.XC_MethodHook.MethodHookParam;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import app.lazy.UnitValue;
import app.hook4.ReflectUtils;
import sollevik.func.Transform;
import sollevik.hook.BaseHook;
import sollevik.log.HookLog;
import sollevik.util.Placeholder;
import sollevik.util.Utils;

public final class LauncherHook extends Placeholder implements Transform {

    public final int kind;
    public final DesktopHook owner;

    public LauncherHook(DesktopHook desktopHook, int kind) {
        this.kind = kind;
        this.owner = desktopHook;
    }

    @Override
    public final Object apply(Object obj) {
        DesktopHook desktopHook = this.owner;
        switch (this.kind) {
            case 0:
                MethodHookParam methodHookParam = (MethodHookParam) obj;
                if (desktopHook.clickListener == null) {
                    try {
                        ViewGroup thisObject = (ViewGroup) methodHookParam.thisObject;
                        // The entry's frame is expected to be the ViewGroup's second child. A
                        // different layout throws a cast or null error, which the catch below
                        // logs.
                        FrameLayout frameLayout = (FrameLayout) thisObject.getChildAt(1);
                        Object launcher = XposedHelpers.findFieldIfExists(thisObject.getClass(), "mLauncher").get(thisObject);
                        // The method must take exactly one primitive boolean. MethodClickListener
                        // later calls it with true.
                        Method showWidgetsPreview = XposedHelpers.findMethodExact(launcher.getClass(), "showWidgetsPreviewLayout", Boolean.TYPE);
                        if (desktopHook.clickListener == null && frameLayout.hasOnClickListeners()) {
                            HookLog.logDebug("get mOnClickListener");
                            Object listenerInfo = XposedHelpers.findFieldIfExists(frameLayout.getClass(), "mListenerInfo").get(frameLayout);
                            if (listenerInfo == null) {
                                HookLog.logError("get mListenerInfo==null)");
                            }
                            desktopHook.clickListener = (View.OnClickListener) XposedHelpers.findFieldIfExists(listenerInfo.getClass(), "mOnClickListener").get(listenerInfo);
                            if (desktopHook.clickListener == null) {
                                HookLog.logError("get mOnClickListener==null)");
                                // Second attempt through getDeclaredField with setAccessible, used
                                // when the XposedHelpers read gave null.
                                Field declaredField = listenerInfo.getClass().getDeclaredField("mOnClickListener");
                                declaredField.setAccessible(true);
                                desktopHook.clickListener = (View.OnClickListener) declaredField.get(listenerInfo);
                            }
                        }
                        // The agent field is looked up on the frame's superclass, not on its own
                        // class.
                        Field agentField = XposedHelpers.findFieldIfExists(frameLayout.getClass().getSuperclass(), "mOnLongClickAgent");
                        if (agentField.get(frameLayout) == null) {
                            HookLog.logError("get mOnLongClickAgent==null");
                            // First attempt uses the exact constructor taking a ViewGroup and a
                            // VersionTagGenerator, where the agent has one; the frame is passed as both.
                            Constructor exactConstructor = XposedHelpers.findConstructorExactIfExists(ReflectUtils.findClass("com.miui.home.launcher.OnLongClickAgent"), "android.view.ViewGroup", "com.miui.home.launcher.OnLongClickAgent$VersionTagGenerator");
                            if (exactConstructor != null) {
                                agentField.set(frameLayout, exactConstructor.newInstance(frameLayout, frameLayout));
                            }
                        }
                        // Checked again so the fallback below runs only when there was no exact
                        // constructor or it left the field empty.
                        if (agentField.get(frameLayout) == null) {
                            HookLog.logError("get mOnLongClickAgent==null 2");
                            // Takes the first declared constructor with two parameters, in the
                            // order the runtime returns them. When none exists,
                            // NoSuchMethodException is thrown, the catch logs it, and no listeners
                            // are installed.
                            Constructor[] declaredConstructors = ReflectUtils.findClass("com.miui.home.launcher.OnLongClickAgent").getDeclaredConstructors();
                            int length = declaredConstructors.length;
                            int i = 0;
                            Constructor constructor;
                            // Fall back to any two-argument constructor
                            while (true) {
                                if (i >= length) {
                                    constructor = null;
                                    break;
                                }
                                constructor = declaredConstructors[i];
                                if (constructor.getParameterTypes().length == 2) {
                                    break;
                                }
                                i++;
                            }
                            if (constructor == null) {
                                throw new NoSuchMethodException();
                            }
                            constructor.setAccessible(true);
                            agentField.set(frameLayout, constructor.newInstance(frameLayout, frameLayout));
                        }
                        // The swap runs only after the agent field was filled. Long-click is
                        // enabled explicitly so the forwarder fires.
                        frameLayout.setLongClickable(true);
                        frameLayout.setOnLongClickListener(new LongClickForwarder(desktopHook, frameLayout));
                        frameLayout.setOnClickListener(new MethodClickListener(showWidgetsPreview, launcher));
                    } catch (Throwable e) {
                        HookLog.logException(e);
                    }
                }
                return UnitValue.UNIT;
            default:
                MethodHookParam hookedCall = (MethodHookParam) obj;
                // getCanonicalName returns null for anonymous and local classes, so the binary
                // name is used instead.
                String typeName = hookedCall.method.getDeclaringClass().getCanonicalName();
                if (typeName == null) {
                    typeName = hookedCall.method.getDeclaringClass().getName();
                }
                String hookedName = hookedCall.method.getName();
                // For example, a one-argument shouldBlockThirdDesktop call on DefaultHomeSettings
                // gives " com.miui.home.settings.DefaultHomeSettings;->shouldBlockThirdDesktop ()
                // args.size:1::".
                typeName = " " + typeName + ";->" + hookedName + " () args.size:" + hookedCall.args.length + "::";
                StringBuilder stringBuilder = new StringBuilder("typeName::\n       args->");
                for (Object arg : hookedCall.args) {
                    if (arg != null) {
                        stringBuilder.append(arg.getClass().getTypeName() + "; ");
                    } else {
                        stringBuilder.append("null; ");
                    }
                }
                stringBuilder.append("<-        \nresult->");
                if (hookedCall.getResult() != null) {
                    stringBuilder.append(hookedCall.getResult().getClass().getTypeName() + "; <-");
                } else {
                    stringBuilder.append("null; <-");
                }
                // Collect the hooked frame and up to six following frames, skipping reflection plumbing
                StringBuilder frames = new StringBuilder();
                // Frames are skipped until the first one whose method name equals the hooked name.
                // That frame is always appended and sets started. After it, up to six more frames
                // are appended, excluding frames for reflection invoke/newInstance,
                // Class.newInstance and MethodHandle invoke*. The loop stops when the count
                // reaches zero.
                StackTraceElement[] stackTrace = new Throwable().getStackTrace();
                int remaining = 6;
                boolean started = false;
                int frame = 0;
                while (frame < stackTrace.length) {
                    String methodName = stackTrace[frame].getMethodName();
                    // Once started is set, a later frame with the same method name is treated as an
                    // ordinary frame, not a new start.
                    if (started || !Utils.nullSafeEquals(methodName, hookedName)) {
                        String className = stackTrace[frame].getClassName();
                        methodName = stackTrace[frame].getMethodName();
                        // The started && remaining > 0 part makes every frame after the start pass
                        // through this check, even one that repeats the hooked name. Filtered
                        // frames do not use up the count.
                        if ((!className.startsWith("java.lang.reflect.") || (!Utils.nullSafeEquals(methodName, "invoke") && !Utils.nullSafeEquals(methodName, "newInstance"))) && ((!className.equals("java.lang.Class") || !Utils.nullSafeEquals(methodName, "newInstance")) && ((!className.equals("java.lang.invoke.MethodHandle") || !methodName.startsWith("invoke")) && started && remaining > 0))) {
                            remaining--;
                            frames.append("   at " + stackTrace[frame] + "\n");
                            if (remaining < 1) {
                                break;
                            }
                        }
                    } else {
                        frames.append("   at " + stackTrace[frame] + "\n");
                        started = true;
                    }
                    frame++;
                }
                // The LinkedHashSet keeps argument order but drops repeats. Two arguments that
                // dump to the same text appear once.
                Set argDumps = new LinkedHashSet();
                String resultDump = "null";
                // If a dump throws, the error is logged and the output keeps whatever was
                // collected: partial args, and a result of "null".
                try {
                    for (Object arg : hookedCall.args) {
                        argDumps.add(BaseHook.dumpObject(arg));
                    }
                    resultDump = BaseHook.dumpObject(hookedCall.getResult());
                } catch (Throwable e) {
                    Log.e("SolleVikHook", "err", e);
                }
                HookLog.getLogger().log(Log.WARN, "[W/SolleVikHook] " + typeName + " -> " + stringBuilder + " \n" + "  >>>   args-> " + argDumps + " \n" + "     result-> :: " + resultDump);
                HookLog.logError("stackTrace-> \n" + frames + " \n");
                HookLog.logError("get shouldBlockThirdDesktop");
                // The matched shouldBlockThirdDesktop call returns false, whatever the original
                // returned.
                hookedCall.setResult(false);
                return UnitValue.UNIT;
        }
    }
}
