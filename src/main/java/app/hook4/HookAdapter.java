/*
 * Wraps a Transform callback as an Xposed method hook, where mode picks whether it runs before or
 * after the hooked method and whether its errors are caught. Caught errors go to the TagLogger
 * chosen from ReflectUtils and, if that logger has logToXposed set, also to the Xposed log with
 * the stack trace.
 */
package app.hook4;

import com.google.gson.internal.bind.ModuleSupport;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import logging.TagLogger;

import sollevik.func.Transform;

public final class HookAdapter extends XC_MethodHook {
	// 0: after hook with error logging, 1: before hook with error logging, 2: plain after hook
	public final int mode;
	public Transform callback;
	
	public HookAdapter(Transform callback, int mode) {
		// Callback hooks always use priority 50; only the other constructor lets the caller pick a
		// priority.
		super(50);
		this.mode = mode;
		this.callback = callback;
	}
	
	public HookAdapter(int priority) {
		super(priority);
		// Callback is left null here, so the mode 2 after hook does nothing until a callback is
		// assigned.
		mode = 2;
	}
	

	private final void handleParam(MethodHookParam param) {
		
	}

	@Override
	public void beforeHookedMethod(MethodHookParam param) throws Throwable {
		switch (this.mode) {
			case 1:
				try {
					callback.apply(param);
				} catch (Throwable t) {
					String message = "";
					// ReflectUtils.loggerOverride, when set, takes the place of the shared default
					// logger.
					TagLogger logger = ReflectUtils.loggerOverride != null ? ReflectUtils.loggerOverride : ReflectUtils.defaultLogger;
					logger.log(message, t);
					if (logger.logToXposed)
						XposedBridge.log("[E/" + logger.tag + "] " + message + ": " + ModuleSupport.stackTraceOf(t));
				}
				return;
			case 2:
				return;
			default:
				super.beforeHookedMethod(param);
				return;
		}
	}

	@Override
	public void afterHookedMethod(MethodHookParam param) throws Throwable {
		switch (this.mode) {
			case 0:
				try {
					callback.apply(param);
				} catch (Throwable t) {
					String message = "";
					TagLogger logger = ReflectUtils.loggerOverride != null ? ReflectUtils.loggerOverride : ReflectUtils.defaultLogger;
					logger.log(message, t);
					if (logger.logToXposed)
						XposedBridge.log("[E/" + logger.tag + "] " + message + ": " + ModuleSupport.stackTraceOf(t));
				}
				return;
			case 2:
				// Mode 2 neither catches nor logs, so anything the callback throws leaves this
				// method.
				if (callback != null)
					callback.apply(param);
				return;
			default:
				super.afterHookedMethod(param);
				return;
		}
	}
	
}
