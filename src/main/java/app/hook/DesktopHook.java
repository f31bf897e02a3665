/*
 * Installs three launcher hooks in one pass. A hook on the editing entry's thumbnail reload
 * captures and rewires click handling. A hook on the recents clear-container visibility check
 * returns true whenever DeviceConfig reports the device is not in multi-window mode. A hook on the
 * home settings' third-desktop check logs the call and returns false. The clickListener field is
 * shared: the thumbnail hook fills it, and LongClickForwarder reads it.
 */
package app.hook;

import android.view.View;

import java.lang.reflect.Method;

import app.lazy.Lazy;
import app.hook4.ReflectUtils;
import sollevik.hook.BaseHook;

public final class DesktopHook extends BaseHook {

    public static final Lazy desktopHookHolder = com.google.gson.internal.bind.ModuleSupport.lazy(HookSelector.desktopHookFactory);
    /**
     * Stays null until the thumbnail hook copies the entry frame's original click listener. Once
     * it is set, that hook does nothing on later reloads.
     */
    public View.OnClickListener clickListener;

    @Override
    public final void installHooks() throws NoSuchMethodException {
        Method reloadThumbnails = ReflectUtils.findMethod(ReflectUtils.findClass("com.miui.home.launcher.EditingEntryThumbnailView"), HookSelector.reloadThumbnailsMatcher);
        LauncherHook launcherHook = new LauncherHook(this, 0);
        ReflectUtils.hookMethodOnce(reloadThumbnails, launcherHook);
        Class<?> recentsContainer = ReflectUtils.findClass("com.miui.home.recents.views.RecentsContainer");
        Class<?> deviceConfig = ReflectUtils.findClass("com.miui.home.launcher.DeviceConfig");
        // getMethod finds only public methods. HookCallback kind 0 calls this method statically
        // with no arguments on every visibility check.
        Method isInMultiWindowMode = deviceConfig.getMethod("isInMultiWindowMode");
        isInMultiWindowMode.setAccessible(true);
        HookCallback showClearButton = new HookCallback(0, isInMultiWindowMode);
        ReflectUtils.hookMethod(ReflectUtils.findMethod(recentsContainer, HookSelector.clearContainerMatcher), showClearButton);
        Class<?> defaultHomeSettings = ReflectUtils.findClass("com.miui.home.settings.DefaultHomeSettings");
        ReflectUtils.hookMethod(ReflectUtils.findMethod(defaultHomeSettings, HookSelector.blockThirdDesktopMatcher), new LauncherHook(this, 1));
    }
}
